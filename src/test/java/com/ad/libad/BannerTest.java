/*
 * Checks which banner view GameSDKADV attaches and how it falls back. Most tests first fill the
 * library's data, either by serving remote files and running ServiceEngenie, or by writing APPS
 * into the cache with {host} replaced. They then show the banner on a plain activity and wait for
 * the library's own ad to show an image. The banner type comes from Configure.saveTypeBanner, and
 * later ACTION_ENGINESDK broadcasts are expected to make an existing banner act on changed state.
 */
package com.ad.libad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.SdkTestCase;
import com.ad.myad.Configure;
import com.ad.myad.EngineSDK;
import com.ad.myad.Utils;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

public class BannerTest extends SdkTestCase {

	private GameSDKADV showBanner(Game game) {
		activity = startActivity();
		GameSDKADV gameSDKADV = new GameSDKADV(activity, game);
		// The banner is asked for with 0 as its argument; idle then runs what that posted to the
		// main thread.
		gameSDKADV.showBanner(0);
		idle();
		return gameSDKADV;
	}

	private View content() {
		return activity.getWindow().getDecorView();
	}

	/**
	 * Ready means the MyAdview's ImageView has a drawable, that is, the icon has loaded; text
	 * alone does not count.
	 */
	private MyAdview waitForOwnAd() {
		waitFor(() -> {
			MyAdview view = find(content(), MyAdview.class);
			return view != null && find(view, ImageView.class).getDrawable() != null;
		});
		return find(content(), MyAdview.class);
	}

	@Test
	public void anOwnAdBannerShowsTheCurrentAppAndOpensItsStorePage() throws Exception {
		serveRemoteData("1", "0");
		runService();
		GameSDKADV gameSDKADV = showBanner(new Game());

		MyAdview view = waitForOwnAd();
		assertEquals(EngineSDK.infAppCurrent.name, find(view, TextView.class).getText().toString());
		view.performClick();
		// Exactly one activity was started, opening the current app's store page.
		assertEquals("[market://details?id=" + EngineSDK.infAppCurrent.link + "]", openedUris().toString());

		gameSDKADV.hideBanner();
		idle();
		// Hiding gives INVISIBLE, not GONE, so the banner keeps its space.
		assertEquals(View.INVISIBLE, view.getVisibility());
		gameSDKADV.visibleBanner();
		idle();
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	@Test
	public void anAdmobBannerThatFailsToLoadSwitchesToTheOwnAd() throws Exception {
		serveRemoteData("1", "0");
		runService();
		// Game's own AdMob id is empty, but the served configuration carries ids under PKG, so an
		// AdView is still created.
		Configure.saveTypeBanner(app, "2");
		showBanner(new Game());

		AdView admob = find(content(), AdView.class);
		assertNotNull(admob);
		// That AdView cannot load on this device; it ends GONE and the own ad takes its place.
		assertEquals(View.GONE, admob.getVisibility());
		waitForOwnAd();
	}

	@Test
	public void withoutAnyAdmobIdTheOwnAdShowsAtOnce() throws Exception {
		// Only the app list is served and no configuration, so no AdMob id exists anywhere.
		serve("CoreGame_turn4/Puzzle.json", APPS);
		Utils.writeDataToFile(cacheFile("Puzzle.json"), APPS.replace("{host}", hosts.getUrl()));
		Configure.saveTypeBanner(app, "2");
		showBanner(new Game());

		// With no id at all, no AdView is created.
		assertNull(find(content(), AdView.class));
		waitForOwnAd();
	}

	@Test
	public void anOwnAdBannerMadeOfflineShowsOnceTheNetworkIsBack() throws Exception {
		serveRemoteData("1", "0");
		runService();
		// The banner is created while offline.
		setNetworkConnected(false);
		showBanner(new Game());

		setNetworkConnected(true);
		// The broadcast tells the banner to try again now that the network is back.
		activity.sendBroadcast(new Intent(GameSDKADV.ACTION_ENGINESDK));
		idle();
		waitForOwnAd();
	}

	@Test
	public void aDisabledBannerAttachesNothingUntilTheEngineBroadcastChangesItsType() throws Exception {
		Utils.writeDataToFile(cacheFile("Puzzle.json"), APPS.replace("{host}", hosts.getUrl()));
		// With stored type "4" nothing is attached at first.
		Configure.saveTypeBanner(app, "4");
		GameSDKADV gameSDKADV = showBanner(new Game());
		assertNull(find(content(), AdvBanner.class));
		// Reaches GameSDKADV's private advBanner field by name, so renaming that field breaks this
		// test.
		Field banner = GameSDKADV.class.getDeclaredField("advBanner");
		banner.setAccessible(true);
		((AdvBanner) banner.get(gameSDKADV)).show(AdvBannerType.TYPE_DISABLE, 0);
		// Even an explicit TYPE_DISABLE show attaches nothing.
		idle();
		assertNull(find(content(), AdvBanner.class));

		// Stored type "0" plus the broadcast makes the same banner attach the own ad.
		Configure.saveTypeBanner(app, "0");
		activity.sendBroadcast(new Intent(GameSDKADV.ACTION_ENGINESDK));
		idle();
		waitForOwnAd();
	}

	@Test
	public void anOverlayBannerIsAddedThroughTheWindowManager() throws Exception {
		Configure.saveTypeBanner(app, "0");
		Game game = new Game();
		game.typeAttachBanner = TypeAttachBanner.TYPE_DRAW_OVER_VIEW;
		showBanner(game);

		// The overlay banner is not placed in the content view.
		assertNull(find(content(), AdvBanner.class));
		WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl shadow = Shadow.extract(windowManager);
		// The window manager's shadow records every added view; get() throws if no AdvBanner was
		// added.
		View banner = shadow.getViews().stream().filter(view -> view instanceof AdvBanner).findFirst().get();
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				((WindowManager.LayoutParams) banner.getLayoutParams()).type);
	}
}
