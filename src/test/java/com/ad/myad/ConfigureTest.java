/*
 * Tests of Configure.ischeckUpdateConfigure and FixData.fixALLData against files served by the
 * local hosts. serveConfigure writes a configure JSON, and the checks read the stored values back
 * through Configure's getters. An update reports a change when the version is new or when the
 * cached app list is missing. A non-JSON answer or a lost network leaves what was stored.
 */
package com.ad.myad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ad.SdkTestCase;

import org.junit.Test;

import java.io.File;
import java.io.IOException;

public class ConfigureTest extends SdkTestCase {

	/**
	 * The value under PKG, "banner-id;popup-id", is split at the semicolon into the AdMob banner
	 * id and the interstitial id.
	 */
	private void serveConfigure(String version, String banner) throws IOException {
		serve("CoreGame_turn4/Puzzle_configure.json", "{\"configure\":{\"version\":\"" + version + "\",\"banner\":\""
				+ banner + "\",\"interis\":\"0\",\"interis_start\":\"1\",\"" + PKG + "\":\"banner-id;popup-id\"}}");
	}

	@Test
	public void checkUpdateStoresANewVersionAndKeepsTheSameOne() throws IOException {
		serveConfigure("7", "0");

		assertTrue(Configure.ischeckUpdateConfigure(app));
		assertEquals("0", Configure.getTypeBanner(app));
		assertEquals("0", Configure.getTypeInteristial(app));
		assertEquals("1", Configure.getTypeInteristialStart(app));
		assertEquals("banner-id", Configure.getIdAdmobBanner(app));
		assertEquals("popup-id", Configure.getIdAdmobInteristial(app));
		assertEquals("7", Configure.getVersionStorage(app));

		// Same version, app list already cached: no change, and the new banner type is not stored
		Utils.writeDataToFile(cacheFile("Puzzle.json"), "[]");
		serveConfigure("7", "2");
		assertFalse(Configure.ischeckUpdateConfigure(app));
		assertEquals("0", Configure.getTypeBanner(app));
	}

	@Test
	public void checkUpdateWithoutTheAppListCacheReportsAChange() throws IOException {
		serveConfigure("7", "0");
		assertTrue(Configure.ischeckUpdateConfigure(app));
		// Without the Puzzle.json cache, a second check with the same version still reports a
		// change.
		assertTrue(Configure.ischeckUpdateConfigure(app));
	}

	@Test
	public void aNonJsonAnswerLeavesTheStoredValues() throws IOException {
		Configure.saveTypeBanner(app, "4");
		// The answer is HTML instead of JSON, so the banner type set by hand stays "4" and no
		// version is stored.
		serve("CoreGame_turn4/Puzzle_configure.json", "<html>maintenance</html>");

		Configure.ischeckUpdateConfigure(app);

		assertEquals("4", Configure.getTypeBanner(app));
		assertNull(Configure.getVersionStorage(app));
	}

	@Test
	public void withoutANetworkNothingIsFetched() throws IOException {
		serveConfigure("7", "0");
		// With the network reported down, nothing is fetched or cached, and the banner type reads
		// "2", which is what the getter gives when nothing was stored.
		setNetworkConnected(false);

		assertNull(Configure.getDataFromSever(app));
		Configure.ischeckUpdateConfigure(app);
		assertFalse(cacheFile("Puzzle_configure.json").exists());
		assertEquals("2", Configure.getTypeBanner(app));
	}

	@Test
	public void fixAllDataRefillsMissingAndBrokenCachesOnly() throws IOException {
		// Each host base serves a different list, so the copy in each place shows which one filled
		// it. The turn 0 list fills the missing storage folder, turn 1 replaces the broken copy,
		// and the valid copy is kept, so turn 2 is never used. The app cache gets turn 3.
		serve("CoreGame/more_en.json", "[{\"name\":\"turn 0\"}]");
		serve("CoreGame_turn2/more_en.json", "[{\"name\":\"turn 1\"}]");
		serve("CoreGame_turn3/more_en.json", "[{\"name\":\"turn 2\"}]");
		serve("CoreGame_turn4/Puzzle.json", "[{\"name\":\"turn 3\"}]");
		File sdcard = android.os.Environment.getExternalStorageDirectory();
		File broken = new File(sdcard, FixData.getNameDirDevice(1) + "/Puzzle.json");
		File valid = new File(sdcard, FixData.getNameDirDevice(2) + "/Puzzle.json");
		broken.getParentFile().mkdirs();
		valid.getParentFile().mkdirs();
		Utils.writeDataToFile(broken, "not json");
		Utils.writeDataToFile(valid, "[{\"name\":\"kept\"}]");

		FixData.fixALLData(app);

		assertEquals("[{\"name\":\"turn 0\"}]", Utils.readDataFromFile(new File(sdcard, "cacheasdfdsafsdfasdf/Puzzle.json")));
		assertEquals("[{\"name\":\"turn 1\"}]", Utils.readDataFromFile(broken));
		assertEquals("[{\"name\":\"kept\"}]", Utils.readDataFromFile(valid));
		assertEquals("[{\"name\":\"turn 3\"}]", Utils.readDataFromFile(cacheFile("Puzzle.json")));
	}
}
