/*
 * Prices a trixie on the offline Trixie screen from three odds, a stake and one win/loss switch
 * per leg. Outlay, return, profit and row colours are read back after each change. Profit above
 * zero colours the profit row with the home colour, below zero with the away colour, and exactly
 * zero white. A losing leg's row takes the away colour.
 */
package com.gallelix.bettingtools;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TrixieFragmentTest {

    private MainActivity activity;

    @Before
    public void openTrixie() {
        activity = Screens.start(false);
        Screens.open(activity, R.id.menu_trixie);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Row colours are expected as plain ColorDrawable backgrounds; any other background makes this
     * cast fail.
     */
    private int colour(int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private void type(String odds1, String odds2, String odds3, String stake) {
        ((EditText) activity.findViewById(R.id.row1Text)).setText(odds1);
        ((EditText) activity.findViewById(R.id.row2Text)).setText(odds2);
        ((EditText) activity.findViewById(R.id.row3Text)).setText(odds3);
        ((EditText) activity.findViewById(R.id.stakeText)).setText(stake);
    }

    @Test
    public void pricesTrixieFromOddsStakeAndSwitches() {
        type("2", "2", "2", "1");
        ((Switch) activity.findViewById(R.id.switch1)).setChecked(true);
        ((Switch) activity.findViewById(R.id.switch2)).setChecked(true);
        ((Switch) activity.findViewById(R.id.switch3)).setChecked(true);
        // A treble and three doubles
        assertEquals("4.0", text(R.id.totalOutlay));
        // All legs win at odds 2: three doubles at 2 × 2 = 4 each plus the treble at 8 return 20.
        // Less the outlay of 4, that leaves a profit of 16.
        assertEquals("20.0", text(R.id.totalReturn));
        assertEquals("16.0", text(R.id.totalProfit));
        assertEquals(ContextCompat.getColor(activity, R.color.colorTableHome), colour(R.id.profitRowLayout));
        assertEquals(activity.getString(R.string.win), text(R.id.switch3));

        ((Switch) activity.findViewById(R.id.switch2)).setChecked(false);
        ((Switch) activity.findViewById(R.id.switch3)).setChecked(false);
        // Only leg 1 wins, so every double and the treble fail: return 0 and profit -4.
        assertEquals("0.0", text(R.id.totalReturn));
        assertEquals("-4.0", text(R.id.totalProfit));
        assertEquals(ContextCompat.getColor(activity, R.color.colorTableAway), colour(R.id.profitRowLayout));
        assertEquals(ContextCompat.getColor(activity, R.color.colorTableAway), colour(R.id.row2));
        assertEquals(activity.getString(R.string.loss), text(R.id.switch2));

        // The double of legs 1 and 2 returns the outlay: break-even
        ((Switch) activity.findViewById(R.id.switch2)).setChecked(true);
        assertEquals("4.0", text(R.id.totalReturn));
        assertEquals("0.0", text(R.id.totalProfit));
        assertEquals(ContextCompat.getColor(activity, R.color.colorWhite), colour(R.id.profitRowLayout));
    }

    @Test
    public void fieldWithoutDigitShowsNoStake() {
        // A stake of "." has no digit, so no stake can be read and the outlay shows text instead
        // of a number.
        type("2", "2", "2", ".");
        assertEquals("No Stake", text(R.id.totalOutlay));
        // The switch path used to parse "." and throw
        ((Switch) activity.findViewById(R.id.switch1)).setChecked(true);
        assertEquals("No Stake", text(R.id.totalOutlay));
        // On this path the return shows "0", not "0.0".
        assertEquals("0", text(R.id.totalReturn));
    }
}
