/*
 * Checks Utilities.round, the decimal-digits filter on a real EditText, and Poisson2Variable
 * against closed-form values.
 */
package com.gallelix.bettingtools;

import android.text.InputFilter;
import android.widget.EditText;

import com.gallelix.bettingtools.Util.Poisson2Variable;
import com.gallelix.bettingtools.Util.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the screens rest on: rounding, the digits filter and the Poisson model.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void roundsHalfUpAndKeepsNonFiniteValues() {
        // The double nearest 2.675 lies just below it, but BigDecimal.valueOf works from its
        // decimal string "2.675", so half-up gives 2.68. Negatives round away from zero, so -1.235
        // becomes -1.24.
        assertEquals(2.68, Utilities.round(2.675, 2), 0);
        assertEquals(-1.24, Utilities.round(-1.235, 2), 0);
        assertEquals(Double.POSITIVE_INFINITY, Utilities.round(1 / 0d, 2), 0);
        assertTrue(Double.isNaN(Utilities.round(0 / 0d, 2)));
    }

    @Test
    public void digitsFilterRefusesEditsPastEitherLimit() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // Allows at most two digits on each side of the point.
        field.setFilters(new InputFilter[]{new Utilities.DecimalDigitsInputFilter(2, 2)});
        field.setText(".");
        assertEquals(".", field.getText().toString());
        field.setText("12.34");
        // "112.34" and then "12.345" break the limits, so both edits are refused and the text
        // stays "12.34".
        field.getText().insert(0, "1");
        field.getText().append("5");
        // Deleting the point would leave four digits before it
        field.getText().delete(2, 3);
        assertEquals("12.34", field.getText().toString());
        field.getText().delete(4, 5);
        assertEquals("12.3", field.getText().toString());
        field.setText("1.2.3");
        // setText runs the filters against empty existing text, so the refused "1.2.3" is replaced
        // by nothing and the field ends empty.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void poissonModelTakesGoalsAsIndependentPoissonVariables() {
        Poisson2Variable model = new Poisson2Variable(2.5, 1);
        double home0 = Math.exp(-2.5), away0 = Math.exp(-1);
        assertEquals(1, model.getHomeOdds() + model.getDrawOdds() + model.getAwayOdds(), 1e-12);
        assertEquals(home0 * away0, model.getScoreOdds(0), 1e-15);
        // Home goals first: 1-0, then 0-1
        assertEquals(2.5 * home0 * away0, model.getScoreOdds(1), 1e-15);
        assertEquals(home0 * away0, model.getScoreOdds(2), 1e-15);
        // Index 14 is the score 2-3: two home goals at e^-2.5·2.5²/2 and three away goals at
        // e^-1·1/6.
        assertEquals(2.5 * 2.5 / 2 * home0 * away0 / 6, model.getScoreOdds(14), 1e-15);
        // Over and under n.5 split the total goals, a Poisson variable of mean 3.5
        double upToOne = Math.exp(-3.5) * 4.5;
        assertEquals(upToOne, model.getUnder(1), 1e-12);
        assertEquals(1 - upToOne, model.getOver(1), 1e-12);
        assertEquals((1 - home0) * (1 - away0), model.getScoreBothTeams(), 1e-12);
        assertEquals(1, model.getScoreBothTeams() + model.getNotScoreBothTeams(), 1e-12);

        // The largest averages the fields take lose nothing to the tail
        Poisson2Variable large = new Poisson2Variable(99.99, 0.5);
        // For 99.99 the table runs to (int)(99.99 + 10·√99.99) + 20 = 199 + 20 = 219 goals, so the
        // three outcomes still sum to 1.
        assertEquals(1, large.getHomeOdds() + large.getDrawOdds() + large.getAwayOdds(), 1e-9);
        assertEquals(1, large.getOver(4), 1e-9);
    }
}
