/*
 * Tests of Promote, the promotion that the remote data turns on. startGameWithPromotion serves
 * data with the given promotion type, runs the service, starts the game's default setup and idles
 * past Promote.TIME_DELAY_PROMOTE_DEFAULT. A dialog promotion then shows an alert, while a direct
 * one waits for the game to be destroyed and then opens its link. Either way, the stored show flag
 * is cleared once the promotion has been used.
 */
package com.ad.libad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;

import com.ad.SdkTestCase;
import com.ad.myad.Promote;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PromoteTest extends SdkTestCase {

	/**
	 * The idle covers the full default delay, so by the time this returns, any promotion due has
	 * already acted.
	 */
	private GameSDKADV startGameWithPromotion(String type) throws Exception {
		serveRemoteData("1", type);
		runService();
		Activity activity = startActivity();
		GameSDKADV gameSDKADV = new GameSDKADV(activity, new Game());
		gameSDKADV.initAllDefault();
		idleFor(Promote.TIME_DELAY_PROMOTE_DEFAULT);
		return gameSDKADV;
	}

	@Test
	public void aDialogPromotionShowsAfterTheDelayAndItsButtonClearsTheFlag() throws Exception {
		startGameWithPromotion(Promote.TYPE_DIALOG);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("New game", shadowOf(dialog).getTitle());
		assertEquals("Try our new game", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(Promote.isShow(app));
		assertTrue(openedUris().contains("http://promo.example/new"));
	}

	@Test
	public void aDialogPromotionOfAnInstalledAppStaysAway() throws Exception {
		setInstalledAgo(0);
		// The promoted package is installed before the game starts, so the dialog promotion must
		// not appear.
		PackageInfo promoted = new PackageInfo();
		promoted.packageName = "com.promo.game";
		shadowOf(app.getPackageManager()).installPackage(promoted);

		startGameWithPromotion(Promote.TYPE_DIALOG);

		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aDirectPromotionOpensItsLinkWhenTheGameCloses() throws Exception {
		GameSDKADV gameSDKADV = startGameWithPromotion(Promote.TYPE_DIRECT);
		assertTrue(Promote.isShow(app));
		// The result is dropped so that the check below sees only the link that onDestroy opens.
		openedUris();

		gameSDKADV.onDestroy();

		assertEquals("[http://promo.example/new]", openedUris().toString());
		assertFalse(Promote.isShow(app));
	}
}
