/*
 * Tests of ServiceEngenie, which fetches the app list, caches it in Puzzle.json and hands it to
 * EngineSDK by a broadcast with ACTION_ENGINESDK. listsSent counts those broadcasts, so a second
 * run or a failed fetch shows up as a count that does not grow. EngineSDK.startEngine starts the
 * service after its delay, and onDestroy before the delay prevents that start.
 */
package com.ad.myad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ad.SdkTestCase;

import org.junit.Test;

public class ServiceEngenieTest extends SdkTestCase {

	/**
	 * Counts every broadcast with the engine action the app has ever sent, not just new ones, so a
	 * count that stays at 1 means no new list went out.
	 */
	private int listsSent() {
		int count = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (EngineSDK.ACTION_ENGINESDK.equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void theServiceCachesTheListAndHandsItToEngineSDK() throws Exception {
		serveRemoteData("1", "0");
		Activity activity = startActivity();
		new EngineSDK().startEngine(activity, 0);
		idle();
		// With a delay of 0, startEngine has started ServiceEngenie once the looper is idled.
		assertEquals(ServiceEngenie.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		runService();

		// The list arrives asynchronously, so the test waits until all three apps are in the
		// static list.
		waitFor(() -> EngineSDK.listInfApps != null && EngineSDK.listInfApps.size() == 3);
		assertNotNull(EngineSDK.infAppCurrent);
		assertEquals(APPS.replace("{host}", hosts.getUrl()), Utils.readDataFromFile(cacheFile("Puzzle.json")));
		// The remote data also stores the promotion in Promote's preferences, with its title and
		// an active show flag.
		SharedPreferences promote = app.getSharedPreferences(Promote.PROMOTE, Context.MODE_PRIVATE);
		assertEquals("New game", promote.getString("title", null));
		assertTrue(Promote.isShow(app));
	}

	@Test
	public void anEngineDestroyedBeforeItsDelayStartsNothing() {
		EngineSDK engineSDK = new EngineSDK();
		engineSDK.startEngine(startActivity(), 1000);
		engineSDK.onDestroy();
		// Two seconds covers the 1000 ms delay, yet no service was started.
		idleFor(2000);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void aSecondRunWithTheSameVersionSendsNoNewList() throws Exception {
		serveRemoteData("1", "0");
		runService();
		assertEquals(1, listsSent());

		// The second run sees the same configure version, so the count stays at 1.
		runService();
		assertEquals(1, listsSent());
	}

	@Test
	public void aListTheHostsDoNotHaveLeavesTheCachedOne() throws Exception {
		// Only the configure file is served, so the list fetch finds nothing: the cached list is
		// kept and no broadcast goes out.
		serve("CoreGame_turn4/Puzzle_configure.json", String.format(CONFIGURE, "2", "0"));
		Utils.writeDataToFile(cacheFile("Puzzle.json"), "[{\"name\":\"cached\"}]");

		runService();

		assertEquals("[{\"name\":\"cached\"}]", Utils.readDataFromFile(cacheFile("Puzzle.json")));
		assertEquals(0, listsSent());
	}
}
