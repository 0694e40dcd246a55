/*
 * Runs the app online against a local data server that each test starts and kills, and checks the
 * two screens that use the downloads: the VIP message and the Poisson team dialog. Each test
 * pauses the server before the activity starts, so the requests hang while the screen opens. It
 * then resumes the server and runs the UI thread until the data is handed over. This proves the
 * screens take up data that arrives after they open.
 */
package com.gallelix.bettingtools;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gallelix.bettingtools.Fragments.VipTipsFragment;
import com.gallelix.bettingtools.Util.Poisson2Variable;
import com.gallelix.bettingtools.Util.Utilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The jobs that use the downloads, with the stand-in data server up.
 */
@RunWith(RobolectricTestRunner.class)
public class DataServerTest {

    private Process server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startDataServer();
    }

    /**
     * waitFor after the forced kill lets the process exit before the next test starts its own
     * server on the same port.
     */
    @After
    public void stopServer() throws Exception {
        server.destroyForcibly();
        server.waitFor();
    }

    @Test
    public void vipScreenShowsServedMessageAlsoWhenItArrivesAfterOpening() throws Exception {
        // Trimmed to match, since the download trims what it receives.
        String served = new String(Files.readAllBytes(Paths.get("stubs/dataserver/vip_message.txt")), "UTF-8").trim();
        Screens.setRunning(server, false);
        MainActivity activity = Screens.start(true);
        VipTipsFragment vip = (VipTipsFragment) Screens.open(activity, R.id.menu_vip_tips);
        TextView message = (TextView) vip.getView().findViewById(R.id.vip_message);
        // Still empty, because the paused server is holding the request and nothing has been
        // handed over yet.
        assertEquals("", message.getText().toString());

        Screens.setRunning(server, true);
        Screens.awaitDownloads();
        // The same message view now shows the text, which can only happen through MainActivity
        // refreshing a VIP screen that is showing with its view.
        assertEquals(served, message.getText().toString());
        // A screen opened after the download shows the message at once
        vip = (VipTipsFragment) Screens.open(activity, R.id.menu_vip_tips);
        assertEquals(served, ((TextView) vip.getView().findViewById(R.id.vip_message)).getText().toString());
    }

    @Test
    public void teamDialogListsServedLeaguesAndPickFillsGoalAverage() throws Exception {
        // The screen is open before the leagues arrive: the select button adds them to the dialog
        Screens.setRunning(server, false);
        MainActivity activity = Screens.start(true);
        Screens.open(activity, R.id.menu_poisson);
        Screens.setRunning(server, true);
        Screens.awaitDownloads();

        Button selectHome = (Button) activity.findViewById(R.id.buttonSelectTeamA);
        selectHome.performClick();
        // MainActivity expects 26 leagues and three have arrived: 26 - 3 = 23.
        assertEquals("23 Leagues are still being downloaded.", ShadowToast.getTextOfLatestToast());

        Dialog dialog = ShadowDialog.getLatestDialog();
        ExpandableListView list = (ExpandableListView) dialog.findViewById(R.id.teamListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        assertEquals("Premier Division", adapter.getGroup(0));
        assertEquals("41 North City", adapter.getChild(0, 0));

        // Flat positions: group 0, then the expanded group 1 and its first team
        list.expandGroup(1);
        list.performItemClick(adapter.getChildView(1, 0, false, null, list), 2, 0);
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.select_team) + "Valley United", selectHome.getText().toString());
        assertEquals("1.95", ((EditText) activity.findViewById(R.id.homeGoalAverageEdit)).getText().toString());
        // The away field is still empty, and the expected value treats it as an average of 0,
        // under which the home side wins whenever it scores.
        String homeWin = Utilities.round(new Poisson2Variable(1.95, 0).getHomeOdds() * 100, 2) + "%";
        assertEquals(homeWin, ((TextView) activity.findViewById(R.id.tableHomeProbability)).getText().toString());
    }
}
