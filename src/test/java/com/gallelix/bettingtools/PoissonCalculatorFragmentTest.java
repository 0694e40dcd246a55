/*
 * Opens the Poisson screen offline before each test and checks the cells it fills from
 * Poisson2Variable. These are the probability, odds, over/under, score and both-teams-to-score
 * cells. Values are read straight from the displayed text, so rounding and formatting are part of
 * what is checked.
 */
package com.gallelix.bettingtools;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.gallelix.bettingtools.Util.Poisson2Variable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PoissonCalculatorFragmentTest {

    private MainActivity activity;

    @Before
    public void openPoisson() {
        activity = Screens.start(false);
        Screens.open(activity, R.id.menu_poisson);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Both fields empty give averages of 0, so each side scores nothing with probability 1. That
     * is a certain 0-0 draw with a home win at 0, and odds of 1 / 0 show as Infinity because
     * rounding passes it through.
     */
    @Test
    public void emptyAveragesShowCertainGoallessDraw() {
        assertEquals("0.0%", text(R.id.tableHomeProbability));
        assertEquals("100.0%", text(R.id.tableDrawProbability));
        assertEquals("Infinity", text(R.id.tableHomeOdds));
        assertEquals("1.0", text(R.id.score_0_0));
    }

    @Test
    public void goalAveragesFillEveryTable() {
        ((EditText) activity.findViewById(R.id.homeGoalAverageEdit)).setText("2.5");
        ((EditText) activity.findViewById(R.id.awayGoalAverageEdit)).setText("1");
        // Setting the text alone refreshes the tables; no button is pressed. The model supplies
        // the cells whose expected values are computed rather than written out.
        Poisson2Variable model = new Poisson2Variable(2.5, 1);

        // The three rounded shares add to 99.99%; odds are 1 over each probability, for example 1
        // / 0.7004 ≈ 1.43.
        assertEquals("70.04%", text(R.id.tableHomeProbability));
        assertEquals("16.82%", text(R.id.tableDrawProbability));
        assertEquals("13.13%", text(R.id.tableAwayProbability));
        assertEquals("1.43", text(R.id.tableHomeOdds));
        assertEquals("5.94", text(R.id.tableDrawOdds));
        assertEquals("7.62", text(R.id.tableAwayOdds));
        assertEquals(String.valueOf(Math.round(model.getOver(2) * 100) / 100d), text(R.id.over2));
        assertEquals(String.valueOf(Math.round(model.getUnder(4) * 100) / 100d), text(R.id.under4));
        // Away side's 2-1 win is the score 1-2
        assertEquals(String.valueOf(Math.round(model.getScoreOdds(7) * 100) / 100d), text(R.id.score_2_1_away));
        // A home 1-0 is 2.5·e^-2.5 · e^-1 ≈ 0.0755, giving 0.08; an away 1-0 is e^-2.5 · e^-1 ≈
        // 0.0302, giving 0.03.
        assertEquals("0.08", text(R.id.score_1_0_home));
        assertEquals("0.03", text(R.id.score_1_0_away));
        assertEquals(String.valueOf(Math.round(model.getScoreBothTeams() * 100) / 100d), text(R.id.bothTeamsToScore));
    }

    @Test
    public void tappingGoalFieldMarksItsTeamCustom() {
        activity.findViewById(R.id.awayGoalAverageEdit).performClick();
        assertEquals(activity.getString(R.string.select_team) + "CUSTOM", text(R.id.buttonSelectTeamB));
        assertEquals(activity.getString(R.string.select_team), text(R.id.buttonSelectTeamA));
    }

    @Test
    public void seeExampleOpensHtmlHelp() {
        activity.findViewById(R.id.seeExample).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text.contains("home win 70.04% (odds 1.43)"));
    }
}
