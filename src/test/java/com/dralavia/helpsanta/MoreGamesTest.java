/*
 * Runs the more-games screen against a GamesServer that serves a games file, with
 * MoreGames.GAMES_URL pointed at its port. Each test opens the screen from the main menu and waits
 * for the list that its background fetch fills. It checks the rows, the store link, and the toasts
 * for no network, an empty list and a stopped server.
 */
package com.dralavia.helpsanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import gameserver.GamesServer;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {

	GamesServer server;

	@After
	public void stopServer() {
		// Runs after each test, even when an assertion fails, so the server never outlives it.
		if (server != null) server.stop();
	}

	/**
	 * A null file starts no server and keeps the GAMES_URL already set; the no-network and
	 * stopped-server cases use this.
	 */
	MoreGames open(File games) throws Exception {
		if (games != null) {
			// Port 0 lets the server take a free port, which port() reads back.
			server = new GamesServer(0, games);
			server.start();
			MoreGames.GAMES_URL = "http://127.0.0.1:" + server.port() + "/helpsanta.php";
		}
		// Set before the screen opens, so anything fetched with URL.getContent comes back as a
		// stream.
		AppHost.streamUrlContent();
		Main_menu main = (Main_menu) AppHost.launch().get();
		main.findViewById(R.id.more_games).performClick();
		return Robolectric.buildActivity(MoreGames.class, AppHost.next(main, MoreGames.class)).setup().get();
	}

	/** The list is filled when the background fetch has ended and the main looper runs. */
	static void awaitList(MoreGames games) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Polls every 20 ms for up to 10 s, idling the main looper each time so posted results
		// run. On timeout it returns without failing, and the asserts that follow report the
		// problem.
		while (games.getListAdapter() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void listsTheServersGamesAndOpensOne() throws Exception {
		MoreGames games = open(new File("stubs/gameserver/games.tsv"));
		assertTrue(games.progressDialog.isShowing());
		awaitList(games);
		ListView list = games.getListView();
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Reindeer Run", ((TextView) row.findViewById(R.id.game_name)).getText());
		assertEquals("Guide the reindeer over the rooftops on Christmas Eve.",
				((TextView) row.findViewById(R.id.game_descr)).getText());
		assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());

		shadowOf(list).performItemClick(1);
		Intent link = shadowOf(games).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("market://details?id=com.example.reindeerrun", link.getDataString());
	}

	@Test
	public void noNetworkSaysSo() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		open(null);
		assertEquals("No network available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyListOrNoServerClosesTheScreen() throws Exception {
		// An empty file gives an empty list, which the screen reports like a failed connection.
		File empty = File.createTempFile("games", ".tsv");
		empty.deleteOnExit();
		MoreGames games = open(empty);
		awaitList(games);
		assertEquals("Sorry,unable connect to the server.", ShadowToast.getTextOfLatestToast());
		assertTrue(games.isFinishing());

		int port = server.port();
		server.stop();
		server = null;
		// The port just freed has nothing listening on it, so the fetch fails.
		MoreGames.GAMES_URL = "http://127.0.0.1:" + port + "/helpsanta.php";
		games = open(null);
		awaitList(games);
		assertEquals("Sorry,unable connect to the server.", ShadowToast.getTextOfLatestToast());
		assertTrue(games.isFinishing());
	}
}
