/*
 * Hosts a single screen container that starts on the odds-conversion screen and swaps in one of
 * four screens from the options menu. On a fresh start with a network, it downloads a VIP message
 * and league tables on a background thread. The results land in two static fields, vipMessage and
 * mLeagues, which the screens read. Each field is written only on the UI thread, and a VIP screen
 * that is already showing is told to refresh. The network check is made once in onCreate and
 * passed to the Poisson screen as an argument.
 */
package com.gallelix.bettingtools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.gallelix.bettingtools.Fragments.OddsConversionFragment;
import com.gallelix.bettingtools.Fragments.PoissonCalculatorFragment;
import com.gallelix.bettingtools.Fragments.TrixieFragment;
import com.gallelix.bettingtools.Fragments.VipTipsFragment;
import com.gallelix.bettingtools.Model.League;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Hosts the four screens, switched from the options menu, and downloads the VIP message and the
 * league tables in the background.
 */
public class MainActivity extends AppCompatActivity implements
        OddsConversionFragment.OnFragmentInteractionListener,
        TrixieFragment.OnFragmentInteractionListener,
        PoissonCalculatorFragment.OnFragmentInteractionListener,
        VipTipsFragment.OnFragmentInteractionListener {

    private static final String TAG = "MainActivity";
    // The leagues downloaded in all; the Poisson screen counts those still to come
    public static final int LEAGUE_COUNT = 26;

    /**
     * Starts empty and is replaced once the download succeeds; a failed download leaves it empty.
     */
    public static String vipMessage = "";
    /**
     * Appended to only on the UI thread, one league per successful download in index order. Failed
     * indices are simply absent, so its size can end below LEAGUE_COUNT.
     */
    public static List<League> mLeagues = new ArrayList<League>();

    private boolean connectedToInternet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as offline; this value is set
        // only here, for the activity's lifetime.
        connectedToInternet = network != null && network.isConnected();

        // A restored activity gets its fragment back from the fragment manager, so adding another
        // here would stack a second screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new OddsConversionFragment()).commit();
            // The downloads are static, so an activity made again in the same process keeps them
            if (connectedToInternet && mLeagues.isEmpty())
                downloadData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.menu_odds_conversion:
                fragment = new OddsConversionFragment();
                break;
            case R.id.menu_trixie:
                fragment = new TrixieFragment();
                break;
            case R.id.menu_poisson:
                fragment = new PoissonCalculatorFragment();
                // Only the Poisson screen receives the network state, passed under the
                // CONNECTED_TO_INTERNET key.
                Bundle arguments = new Bundle();
                arguments.putBoolean("CONNECTED_TO_INTERNET", connectedToInternet);
                fragment.setArguments(arguments);
                break;
            case R.id.menu_vip_tips:
                fragment = new VipTipsFragment();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // replace drops the current screen, and since no back stack entry is added, Back does not
        // return to it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        return true;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * Fetches the VIP message, then the leagues one at a time, from the data server. What arrives
     * is handed over on the UI thread; a failed download is logged and skipped.
     */
    private void downloadData() {
        // The base address is read on the UI thread before the worker starts. Each file name is
        // appended to it directly, so it has to end with a slash.
        final String server = getString(R.string.data_server);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The VIP message is fetched first, so a slow server delays every league
                    // behind it.
                    final String message = download(server + "vip_message.txt");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vipMessage = message;
                            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                            // updateQuote is only valid once the screen's view exists
                            if (shown instanceof VipTipsFragment && shown.getView() != null)
                                ((VipTipsFragment) shown).updateQuote();
                        }
                    });
                } catch (IOException e) {
                    Log.w(TAG, "VIP message not downloaded", e);
                }

                // League files are named by index, from 0.json to 25.json. Parsing happens here on
                // the background thread, so only a finished League crosses over to the UI thread.
                for (int i = 0; i < LEAGUE_COUNT; i++) {
                    try {
                        final League league = new League(new JSONObject(download(server + "leagues/" + i + ".json")));
                        // The Poisson screen takes new leagues from the end of mLeagues
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLeagues.add(league);
                            }
                        });
                    } catch (IOException | JSONException e) {
                        Log.w(TAG, "League " + i + " not downloaded", e);
                    }
                }
            }
        }).start();
    }

    /**
     * Reads the whole response body as one string: the \A delimiter matches only at the start of
     * input, so the scanner's single token is everything, and an empty body gives "". Connecting
     * and reading each wait up to ten seconds before an IOException. The finally block disconnects
     * on success and failure alike.
     */
    private static String download(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next().trim() : "";
        } finally {
            connection.disconnect();
        }
    }
}
