/*
 * Drives the odds-conversion screen offline, since it is the screen shown at start. It converts
 * decimal odds to a percentage and back, and opens the worked example.
 */
package com.gallelix.bettingtools;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OddsConversionFragmentTest {

    @Test
    public void convertsOddsToProbabilityAndBack() {
        MainActivity activity = Screens.start(false);
        EditText decimal = (EditText) activity.findViewById(R.id.decimalText);
        EditText probability = (EditText) activity.findViewById(R.id.probabilityText);

        decimal.setText("2.50");
        activity.findViewById(R.id.convertOdds).performClick();
        // 100 / 2.50 = 40, shown as a double, hence "40.0".
        assertEquals("40.0", probability.getText().toString());

        probability.setText("40");
        activity.findViewById(R.id.convertProbability).performClick();
        // And back again: 100 / 40 = 2.5.
        assertEquals("2.5", decimal.getText().toString());

        decimal.setText("");
        activity.findViewById(R.id.convertOdds).performClick();
        // An empty field gives "0.0" rather than an error or Infinity.
        assertEquals("0.0", probability.getText().toString());
    }

    @Test
    public void seeExampleOpensHtmlHelp() {
        MainActivity activity = Screens.start(false);
        activity.findViewById(R.id.seeExample).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The markup is rendered, not shown
        assertTrue(text.contains("100 / 2.50 = 40%"));
        assertTrue(!text.contains("<b>"));
    }
}
