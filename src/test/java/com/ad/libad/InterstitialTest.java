/*
 * Robolectric tests of the interstitial chain of GameSDKADV. Each test stores an interstitial type
 * through Configure, builds a game, asks for an interstitial and then checks through ShadowDialog
 * whether a MyInteristital dialog ends up showing. The tests set the static show counters of
 * MobileCoreAdNetWork and MyInteristital directly, so those counters are state the test shares
 * with the SDK classes. Checks that nothing showed sleep a second and idle the main looper first,
 * since there is no condition they could wait for.
 */
package com.ad.libad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ImageView;

import com.ad.SdkTestCase;
import com.ad.myad.Configure;
import com.ad.myad.EngineSDK;
import com.ad.myad.MyInteritialAdvData;
import com.ad.myad.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class InterstitialTest extends SdkTestCase {

	/**
	 * Waits until the newest dialog Robolectric knows of is a showing MyInteristital, then returns
	 * it; the cast relies on that condition having held.
	 */
	private static MyInteristital waitForInterstitial() {
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog instanceof MyInteristital && dialog.isShowing();
		});
		return (MyInteristital) ShadowDialog.getLatestDialog();
	}

	@Test
	public void withNoNetworkAdTheChainEndsAtTheOwnInterstitial() throws Exception {
		Configure.saveTypeInteristial(app, Configure.TYPE_INTERTISTITAL_ADMOB);
		// The game carries a popup id and a MobileCore dev hash, yet the own interstitial is
		// expected, so no network serves an ad here.
		Game game = new Game();
		game.idPopupAdmob = "popup-id";
		game.devHashMobileCore = "dev-hash";
		serveRemoteData("1", "0");
		GameSDKADV gameSDKADV = startGameWithData(game);

		gameSDKADV.showInteristitial(0);
		MyInteristital dialog = waitForInterstitial();
		// The stored image URL points at promote.png on the local hosts, and the first ImageView
		// gets a drawable from it.
		assertEquals(hosts.getUrl() + "img/promote.png", MyInteritialAdvData.getUrlImage(app));
		List<ImageView> images = findAll(dialog.getWindow().getDecorView(), ImageView.class);
		assertNotNull(images.get(0).getDrawable());
		// The second ImageView acts as the close control: the dialog goes away and no URI is
		// opened.
		images.get(1).performClick();
		waitFor(() -> !dialog.isShowing());
		assertTrue(openedUris().isEmpty());
	}

	@Test
	public void mobileCoreAtItsShowCapFallsOverToTheOwnInterstitial() throws Exception {
		Configure.saveTypeInteristial(app, Configure.TYPE_INTERTISTITAL_ADMOB);
		Game game = new Game();
		game.devHashMobileCore = "dev-hash";
		serveRemoteData("1", "0");
		GameSDKADV gameSDKADV = startGameWithData(game);
		// One past COUNT_MAX_SHOW puts MobileCore over its cap before the request, so the request
		// has to fall over to the own interstitial.
		MobileCoreAdNetWork.countShow = MobileCoreAdNetWork.COUNT_MAX_SHOW + 1;

		gameSDKADV.showInteristitial(0);
		waitForInterstitial();
	}

	@Test
	public void theStartAppTypeFallsOverToTheOwnInterstitial() throws Exception {
		Configure.saveTypeInteristial(app, Configure.TYPE_INTERTISTITAL_STARTAPP);
		serveRemoteData("1", "0");
		GameSDKADV gameSDKADV = startGameWithData(new Game());

		gameSDKADV.showInteristitial(0);
		waitForInterstitial();
	}

	@Test
	public void anOwnInterstitialPastItsShowCapDoesNotShow() throws Exception {
		Configure.saveTypeInteristial(app, Configure.TYPE_INTERTISTITAL_MYADV);
		serveRemoteData("1", "0");
		GameSDKADV gameSDKADV = startGameWithData(new Game());
		// Four is taken as past the own interstitial's cap, so after a second of waiting and
		// idling no MyInteristital may be the latest dialog.
		MyInteristital.countShow = 4;

		gameSDKADV.showInteristitial(0);
		Thread.sleep(1000);
		idle();
		assertFalse(ShadowDialog.getLatestDialog() instanceof MyInteristital);
	}

	@Test
	public void theStartInterstitialNeedsAStoredImageOrSixHoursSinceInstall() throws Exception {
		Configure.saveTypeInteristial(app, Configure.TYPE_INTERTISTITAL_DISABLE);
		Configure.saveTypeInteristialStart(app, Configure.TYPE_INTERTISTITAL_MYADV);
		// No remote data is served here; the app list is parsed straight from APPS with the local
		// address filled in, and caculatorSize runs on it before the activity starts.
		EngineSDK.listInfApps = Utils.parseJsonMore(app, APPS.replace("{host}", hosts.getUrl()));
		EngineSDK.caculatorSize();
		activity = startActivity();
		GameSDKADV gameSDKADV = new GameSDKADV(activity, new Game());

		// One hour after install with no stored image, the start interstitial stays away.
		setInstalledAgo(HOUR);
		gameSDKADV.showInteristitialStart(0);
		Thread.sleep(1000);
		idle();
		assertNull(ShadowDialog.getLatestDialog());

		// Seven hours is past the six-hour wait, so the start interstitial shows.
		setInstalledAgo(7 * HOUR);
		gameSDKADV.showInteristitialStart(0);
		MyInteristital dialog = waitForInterstitial();
		waitFor(() -> !dialog.isShowing());

		// The image it stored lets the next start show within the six hours
		setInstalledAgo(HOUR);
		gameSDKADV.showInteristitialStart(0);
		waitForInterstitial();
	}

	@Test
	public void showMoreWithoutAppDataFallsBackToAnInterstitial() throws Exception {
		Configure.saveTypeInteristial(app, Configure.TYPE_INTERTISTITAL_MYADV);
		// The image and link are stored by hand with no app list loaded, so showMore returns false
		// and the own interstitial shows instead.
		MyInteritialAdvData.saveUrlImage(app, hosts.getUrl() + "img/promote.png");
		MyInteritialAdvData.saveLinkApp(app, "com.game.car");
		activity = startActivity();
		GameSDKADV gameSDKADV = new GameSDKADV(activity, new Game());

		assertFalse(gameSDKADV.showMore());
		MyInteristital dialog = waitForInterstitial();
		// Clicking the image opens the stored link as a market URI and then closes the dialog.
		find(dialog.getWindow().getDecorView(), ImageView.class).performClick();
		assertEquals("[market://details?id=com.game.car]", openedUris().toString());
		waitFor(() -> !dialog.isShowing());
	}
}
