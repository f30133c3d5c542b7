/*
 * Shows a list screen of other games. When Wi-Fi, mobile data or any active network is connected,
 * onCreate starts LoadGamesTask with this activity, sends one analytics event and attaches
 * GameItemClickListener to the list. With no connection it only shows a toast. A result code of
 * 100 from an activity launched from here restarts the screen with its own intent.
 */
package com.dralavia.helpsanta;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.dralavia.helpsanta.utility.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * Lists more games. The list is loaded in the background when a network connection is available.
 */
public class MoreGames extends ListActivity {

    static String GAMES_URL = "http://www.game-studio.example/android_connect/helpsanta.php";
    AppHelper helper = new AppHelper();
    ProgressDialog progressDialog = null;
    /**
     * These list fields are package-visible, so the task and the click listener can reach them
     * through the activity they are given.
     */
    JSONArray gamesJson = null;
    ArrayList<HashMap<String, String>> gameItems;
    ArrayList<Drawable> gameIcons;
    ArrayList<String> gameNames;
    Activity activity;

    /**
     * Google Analytics tracker for this screen
     */
    private Tracker tracker;
    /**
     * The tracker and analytics are set only on the network path of onCreate.
     */
    private GoogleAnalytics analytics;

    /**
     * Checks Wi-Fi, then mobile, then the active network, and returns true at the first one that
     * reports connected. It returns false when none is connected or when every lookup yields null.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            return true;
        } else {

            activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                return true;
            } else {

                activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 finishes this screen and starts the same intent again, so onCreate
        // reruns and the list is loaded afresh.
        if (100 == resultCode) {
            Intent myIntent = getIntent();
            finish();
            startActivity(myIntent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_games);
        // Without a network only gameIcons is created. gameItems stays null and no click listener
        // is attached, so the screen is an empty list with a toast.
        gameIcons = new ArrayList<Drawable>();
        if (this.isNetworkAvailable()) {

            gameItems   = new ArrayList<HashMap<String, String>>();


            new LoadGamesTask(this).execute();
            activity    = this;
            this.analytics = GoogleAnalytics.getInstance(activity);
            tracker = analytics.getTracker("UA-XXXXXXXX-X");
            // Sends one event per visit, with category, action and label all set to MoreGames and
            // a value of 1.
            tracker.sendEvent("MoreGames",
                    "MoreGames",
                    "MoreGames", 1L);
            getListView().setOnItemClickListener(new GameItemClickListener(this));
        }

        else {

            Toast.makeText(getApplicationContext(), "No network available", Toast.LENGTH_LONG).show();
        }
    }

}
