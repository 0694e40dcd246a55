package com.gallelix.bettingtools.Util;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

public class Utilities {

    /**
     * Rounds half up to the given places. Infinity and NaN come back unchanged, so 1/0 shows as
     * Infinity.
     */
    public static double round(double value, int places) {
        if (Double.isInfinite(value) || Double.isNaN(value))
            return value;
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Refuses an edit that would leave more digits than allowed before or after the decimal
     * point. A lone "." passes.
     */
    public static class DecimalDigitsInputFilter implements InputFilter {

        private Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            mPattern = Pattern.compile("\\d{0," + digitsBeforeZero + "}(\\.\\d{0," + digitsAfterZero + "})?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            // null keeps the edit; the replaced text itself undoes it
            if (mPattern.matcher(result).matches())
                return null;
            return dest.subSequence(dstart, dend);
        }
    }
}
