/*
 * Gives every Robolectric test of the library the same device. Each test gets a fresh temporary
 * folder served by LocalHosts as every remote host, mounted storage, a connected network and the
 * Puzzle category stored, and the library's static state is reset. Tests place remote files with
 * serve or serveRemoteData and then play the host with runService. waitFor pairs real sleeps with
 * the main looper's fake clock, so background threads and delayed main-thread tasks both progress.
 * findAll and find walk view trees, and openedUris drains recorded activity starts.
 */
package com.ad;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ad.hosts.LocalHosts;
import com.ad.libad.AdmobAdNetWork;
import com.ad.libad.ChartBoostNetWork;
import com.ad.libad.GameSDKADV;
import com.ad.libad.MobileCoreAdNetWork;
import com.ad.libad.MyInteristital;
import com.ad.libad.TypeAttachBanner;
import com.ad.myad.Configure;
import com.ad.myad.EngineSDK;
import com.ad.myad.FixData;
import com.ad.myad.ServiceEngenie;
import com.ad.myad.Utils;
import com.google.android.gms.ads.AdSize;
import com.ironsource.mobilcore.MobileCore;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A device with external storage mounted and a connected network, and the maker's hosts served
 * from a temporary folder by LocalHosts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	/**
	 * Has to match Game.getCategory and the file names serveRemoteData writes.
	 */
	protected static final String CATEGORY = "Puzzle";
	/**
	 * Used as a key inside CONFIGURE and by setInstalledAgo to look up the package's info.
	 */
	protected static final String PKG = "com.studio.libadvbanner";
	/**
	 * Takes two %s values: the configuration version, then the promotion type. For example,
	 * format(CONFIGURE, "1", "0") gives version "1" and type "0"; the banner, interis and
	 * interis_start fields stay fixed, and PKG's entry carries two ids joined by ';'.
	 */
	protected static final String CONFIGURE = "{\"configure\":{\"version\":\"%s\",\"banner\":\"0\",\"interis\":\"2\","
			+ "\"interis_start\":\"0\",\"" + PKG + "\":\"banner-id;popup-id\"},\"Promote\":{\"type\":\"%s\","
			+ "\"title\":\"New game\",\"msg\":\"Try our new game\",\"positive\":\"Open\",\"negative\":\"Later\","
			+ "\"link\":\"http://promo.example/new\",\"pkg\":\"com.promo.game\"}}";
	/**
	 * Three apps that share the same icon and promotion image. Tests that write this list straight
	 * into the cache replace {host} with hosts.getUrl() themselves.
	 */
	protected static final String APPS = "[{\"name\":\"Zombie Run\",\"icon\":\"{host}img/icon.png\",\"link\":\"com.game.zombie\","
			+ "\"promote\":\"{host}img/promote.png\"},"
			+ "{\"name\":\"Car Race\",\"icon\":\"{host}img/icon.png\",\"link\":\"com.game.car\","
			+ "\"promote\":\"{host}img/promote.png\"},"
			+ "{\"name\":\"Bubble Pop\",\"icon\":\"{host}img/icon.png\",\"link\":\"com.game.bubble\","
			+ "\"promote\":\"{host}img/promote.png\"}]";

	/**
	 * A new folder for each test, removed afterwards, so served files never leak between tests.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * 3,600,000 ms, for install ages given to setInstalledAgo.
	 */
	protected static final long HOUR = 60 * 60 * 1000L;

	protected Application app;
	protected Activity activity;
	protected File remote;
	protected LocalHosts hosts;

	@Before
	public void setUpDevice() throws Exception {
		app = RuntimeEnvironment.getApplication();
		remote = temp.newFolder("remote");
		hosts = new LocalHosts(remote);
		// All host entries point at this test's server, which serves the remote folder.
		Arrays.fill(FixData.PREFIX_HOSTS, hosts.getUrl());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		setNetworkConnected(true);
		// With the category stored, Utils' file names are the Puzzle ones that serveRemoteData
		// writes remotely.
		Configure.saveCategory(app, CATEGORY);
		// The library keeps its state in statics, which outlive a test
		EngineSDK.listInfApps = null;
		EngineSDK.infAppCurrent = null;
		EngineSDK.infAppExit = null;
		EngineSDK.isFirst = true;
		EngineSDK.positionCurrentApp = 0;
		Utils.PKG_CURRRENT = null;
		// The show and click counters are zeroed too, so any per-session limits start from zero in
		// every test.
		MyInteristital.countShow = 0;
		ChartBoostNetWork.countShow = 0;
		MobileCoreAdNetWork.countShow = 0;
		AdmobAdNetWork.countClicked = 0;
		AdmobAdNetWork.countInterstitialAd = 0;
		// The img folder gets two PNGs from the library's own assets, so the icon and promote URLs
		// in APPS resolve to real images.
		Files.createDirectories(remote.toPath().resolve("img"));
		Files.copy(Paths.get("src/main/assets/exitadv/bg_item.png"), remote.toPath().resolve("img/icon.png"));
		Files.copy(Paths.get("src/main/assets/exitadv/top_banner.png"), remote.toPath().resolve("img/promote.png"));
	}

	@After
	public void tearDownDevice() {
		// The loader is torn down so the next test's initImageLoader initialises it again with
		// that test's context.
		hosts.stop();
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	protected void serve(String path, String content) throws IOException {
		File file = new File(remote, path);
		// Parent folders are created first, so nested paths such as CoreGame_turn4/... can be
		// served.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/** Serves the configuration of the given version and promotion type, and the three apps. */
	protected void serveRemoteData(String version, String promoteType) throws IOException {
		// Both files go under CoreGame_turn4, the remote folder the library's requests reach in
		// these tests.
		serve("CoreGame_turn4/" + CATEGORY + "_configure.json", String.format(CONFIGURE, version, promoteType));
		serve("CoreGame_turn4/" + CATEGORY + ".json", APPS);
	}

	/** The host's part of running ServiceEngenie: create it, start it and wait until it stops itself. */
	protected void runService() {
		// The service is built without an intent; ServiceEngenie does not read the one it is
		// started with.
		final ServiceController<ServiceEngenie> controller = Robolectric.buildService(ServiceEngenie.class);
		controller.create().startCommand(0, 1);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(controller.get()).isStoppedBySelf();
			}
		});
		// A final idle delivers whatever the service posted to the main thread, such as the
		// ACTION_ENGINESDK broadcast, before the caller checks results.
		idle();
	}

	protected File cacheFile(String name) {
		// Returns null when storage is unmounted, like the library's own calls.
		return Utils.getFilePathCacheDirMySDK(app, name);
	}

	protected void setNetworkConnected(boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network models the device being offline.
		shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	protected void setInstalledAgo(long millis) throws Exception {
		// The returned PackageInfo is the one the package manager keeps, so the edit takes effect;
		// for example, 2 * HOUR means installed two hours ago.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PKG);
		info.firstInstallTime = System.currentTimeMillis() - millis;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper, its clock keeping pace, until the condition holds while background threads work. */
	protected static void waitFor(Callable<Boolean> condition) {
		// Allows 15 s; going past it fails the test with "timed out".
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				assertTrue("timed out", System.currentTimeMillis() < end);
				Thread.sleep(20);
				idleFor(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static Activity startActivity() {
		// A blank Activity, taken through resume by setup().
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * A game that has started the engine, whose ServiceEngenie has handed it the app list that the
	 * test serves. Installed today, so that the rate prompt stays away.
	 */
	protected GameSDKADV startGameWithData(Game game) throws Exception {
		// Install time 0 ms ago, so the rate prompt does not come up.
		setInstalledAgo(0);
		activity = startActivity();
		GameSDKADV gameSDKADV = new GameSDKADV(activity, game);
		gameSDKADV.startEngineSDK(0);
		// Runs the engine's posted work before the service is started by hand.
		idle();
		runService();
		// Fails here if the service's broadcast never reached EngineSDK.
		assertNotNull(EngineSDK.infAppCurrent);
		return gameSDKADV;
	}

	/** Every view of the type under root, depth first. */
	public static <T extends View> List<T> findAll(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// The root itself is included, and results come in pre-order.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** The first view of the type under root, or null. */
	protected static <T extends View> T find(View root, Class<T> type) {
		List<T> found = findAll(root, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The data of every activity started since the last call. */
	protected List<String> openedUris() {
		List<String> uris = new ArrayList<String>();
		Intent intent;
		// getNextStartedActivity removes each intent it returns, so a later call sees only newer
		// starts.
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			// Intents without data add null.
			uris.add(intent.getDataString());
		}
		return uris;
	}

	/** A game's ids, as a host of GameSDKADV hands them in. */
	public static class Game implements GameSDKADV.AbsGameSDKADV {
		/**
		 * Every id starts empty, which turns its network off; tests set the fields they need.
		 */
		public String idAdmob = "";
		public String idPopupAdmob = "";
		public String devHashMobileCore = "";
		public String chartBoostAppId = "";
		public String chartBoostAppSignature = "";
		/**
		 * Tests switch this to TYPE_DRAW_OVER_VIEW to check the overlay path.
		 */
		public TypeAttachBanner typeAttachBanner = TypeAttachBanner.TYPE_CONTENT_VIEW;

		public TypeAttachBanner getTypeAttachBanner() {
			return typeAttachBanner;
		}

		public int getGravity() {
			return com.ad.libad.AdvBanner.GRAVITY_DEFAULT;
		}

		public String getidAdmob() {
			return idAdmob;
		}

		public String getIdPopupAdomb() {
			return idPopupAdmob;
		}

		public AdSize getAdSizeAdmob() {
			return AdSize.BANNER;
		}

		public String getidDeviceTest() {
			return null;
		}

		public String getDevHashMobileCore() {
			return devHashMobileCore;
		}

		public MobileCore.AD_UNITS getAdUnitsMobileCore() {
			return MobileCore.AD_UNITS.INTERSTITIAL;
		}

		public MobileCore.LOG_TYPE getLogTypeMobileCore() {
			return MobileCore.LOG_TYPE.PRODUCTION;
		}

		public String getChartBoostAppId() {
			return chartBoostAppId;
		}

		public String getChartBoostAppSignature() {
			return chartBoostAppSignature;
		}

		public String getIdAppStartapp() {
			return "";
		}

		public String getIdDevStartapp() {
			return "";
		}

		public String getCategory() {
			return CATEGORY;
		}
	}
}
