package com.gallelix.bettingtools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.Socket;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host and opens its screens from the menu, as a user would; starts and
 * stops the stand-in data server.
 */
class Screens {

    static MainActivity start(boolean online) {
        MainActivity.mLeagues.clear();
        MainActivity.vipMessage = "";
        if (!online) {
            Context context = RuntimeEnvironment.getApplication();
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Fragment open(MainActivity activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Runs the UI thread until the background downloads have handed over the served data. */
    static void awaitDownloads() throws InterruptedException {
        for (int i = 0; i < 200 && (MainActivity.mLeagues.size() < 3 || MainActivity.vipMessage.isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Stops (false) or resumes (true) the data server: a stopped one holds each request. */
    static void setRunning(Process server, boolean running) throws Exception {
        new ProcessBuilder("kill", running ? "-CONT" : "-STOP", String.valueOf(server.pid())).start().waitFor();
    }

    static Process startDataServer() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.data_server)).getPort();
        Process server = new ProcessBuilder("bash", "stubs/dataserver/serve.sh", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/dataserver.log")).start();
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return server;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("data server did not start");
    }
}
