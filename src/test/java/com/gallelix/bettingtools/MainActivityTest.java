/*
 * Checks that the menu opens every screen with a built view in two setups. Online with no data
 * server running, each download fails and is only logged; offline, no download is attempted.
 * Offline, the Poisson screen's team button opens a dialog holding just the no-internet text
 * instead of the team list, and shows no toast.
 */
package com.gallelix.bettingtools;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallelix.bettingtools.Fragments.OddsConversionFragment;
import com.gallelix.bettingtools.Fragments.PoissonCalculatorFragment;
import com.gallelix.bettingtools.Fragments.TrixieFragment;
import com.gallelix.bettingtools.Fragments.VipTipsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Opens a screen through the menu, then checks both its type and that its view was created.
     */
    private void assertOpens(MainActivity activity, int menuItem, Class<? extends Fragment> screen) {
        Fragment shown = Screens.open(activity, menuItem);
        assertTrue(screen.isInstance(shown));
        assertNotNull(shown.getView());
    }

    @Test
    public void startsOnFirstScreenAndMenuOpensEachScreenWithServerDown() {
        MainActivity activity = Screens.start(true);
        Fragment first = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(first instanceof OddsConversionFragment);

        assertOpens(activity, R.id.menu_trixie, TrixieFragment.class);
        assertOpens(activity, R.id.menu_poisson, PoissonCalculatorFragment.class);
        assertOpens(activity, R.id.menu_vip_tips, VipTipsFragment.class);
        // Returning to the first screen through the menu shows it can be rebuilt there, not only
        // created by onCreate.
        assertOpens(activity, R.id.menu_odds_conversion, OddsConversionFragment.class);
    }

    @Test
    public void offlineEveryScreenOpensAndTeamDialogSaysNoInternet() {
        MainActivity activity = Screens.start(false);
        assertOpens(activity, R.id.menu_trixie, TrixieFragment.class);
        assertOpens(activity, R.id.menu_vip_tips, VipTipsFragment.class);
        assertOpens(activity, R.id.menu_poisson, PoissonCalculatorFragment.class);

        activity.findViewById(R.id.buttonSelectTeamA).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The absence of teamListView shows the list layout was not used; the message is read as
        // the first child of the dialog's content frame.
        assertNull(dialog.findViewById(R.id.teamListView));
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        assertEquals(activity.getString(R.string.no_internet), ((TextView) content.getChildAt(0)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
