/*
 * Fetches the game catalogue as JSON off the UI thread and shows it as a list in the MoreGames
 * activity. onPreExecute shows a progress dialog. doInBackground runs fetchGames, which fills
 * games.gameItems with one map per game and games.gameIcons with one downloaded image per item.
 * onPostExecute runs showGames, which dismisses the dialog, builds gameNames and sets a
 * GameListAdapter. These lists live on the shared MoreGames instance and stay aligned by index.
 */
package com.dralavia.helpsanta;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class LoadGamesTask extends AsyncTask<String, String, String> {
    final MoreGames games;

    LoadGamesTask(MoreGames games) {
        super();
        this.games = games;
    }

    /**
     * A response is used only if its success field equals 1. Game entries are read from the array
     * under TAG_GAME_DETAILS.
     */
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_GAME_DETAILS="helpsanta";


    //To load the images of games from the internet
    private Drawable loadDrawable(String url) {
        try {
            InputStream inputStream = (InputStream) new URL(url).getContent();
            Drawable draw = Drawable.createFromStream(inputStream, "src name");
            inputStream.close();
            return draw;
        } catch (Exception e) {
            System.out.println("Exc=" + e);
            return null;
        }
    }

    protected String fetchGames(String... args) {
        ArrayList params = new ArrayList();

        // json stays null if the host cannot be resolved, and then no items are added.
        JSONObject json=null;
        try{
        	json = games.helper.makeHttpRequest(MoreGames.GAMES_URL, "GET", params);
        }
        catch(UnknownHostException e){
        	e.printStackTrace();
        }
        catch(UnknownError e){
        	e.printStackTrace();
        }
        try {
            // A JSONException on any entry, such as a missing key, ends the loop and keeps only
            // the entries before it.
            if (json != null && json.getInt(TAG_SUCCESS) == 1) {
                games.gamesJson = json.getJSONArray(TAG_GAME_DETAILS);

                // looping through all games
                for (int i = 0; i < games.gamesJson.length(); i++) {
                    JSONObject c = games.gamesJson.getJSONObject(i);

                    // Storing each json item in variable
                    String pid = c.getString("pid");
                    String name = c.getString("game_name");
                    String order = c.getString("order");
                    String gameLink = c.getString("game_link");
                    String imageLink = c.getString("image_link");
                    String gameDesc = c.getString("game_desc");

                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();

                    // adding each child node to HashMap key => value
                    map.put("pid", pid);
                    map.put("game_name", name);
                    map.put("game_desc", gameDesc);
                    map.put("order", order);
                    map.put("game_link", gameLink);
                    map.put("image_link", imageLink);

                    // adding HashMap to ArrayList
                    games.gameItems.add(map);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Images load in the same order as gameItems, and failures add null, so index i in
        // gameIcons always matches index i in gameItems.
        for (int i = 0; i < games.gameItems.size(); i++) {
            games.gameIcons.add(loadDrawable(games.gameItems.get(i).get("image_link")));
        }
        // The result is not used; onPostExecute receives null.
        return null;
    }


    

    /**
     * Runs on the UI thread after fetchGames. gameNames is filled with game names, which become the
     * row text.
     */
    protected void showGames(String file_url) {
        games.progressDialog.dismiss();

        // gameNames is rebuilt, so it has exactly gameItems.size() entries in the same order.
        games.gameNames = new ArrayList<String>();
        for (int i = 0; i < games.gameItems.size(); i++) {
            games.gameNames.add(games.gameItems.get(i).get("game_name"));
        }
        // With no items, a toast is shown and the activity finishes, and the adapter below is
        // still set.
        if (games.gameItems.size() == 0) {
            Toast.makeText(games.getApplicationContext(), "Sorry,unable connect to the server.", Toast.LENGTH_LONG).show();
            games.activity.finish();
        }
        games.setListAdapter(new GameListAdapter(this));

    }

    @Override
    protected String doInBackground(String... args) {
        return this.fetchGames(args);

    }


    @Override
    protected void onPostExecute(String file_url) {
        this.showGames(file_url);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created here on the UI thread before doInBackground starts; showGames
        // dismisses it.
        games.progressDialog = new ProgressDialog(games);
        games.progressDialog.setMessage("Loading Game list. Please wait...");
        games.progressDialog.setIndeterminate(false);
        games.progressDialog.setCancelable(true);
        games.progressDialog.show();
    }
}
