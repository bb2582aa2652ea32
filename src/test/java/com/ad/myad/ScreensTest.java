package com.ad.myad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.SdkTestCase;
import com.ad.libad.GameSDKADV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class ScreensTest extends SdkTestCase {

	/**
	 * Listener callbacks are recorded in order, so a click that ends by closing the dialog reads
	 * like "[rate, close]".
	 */
	private final List<String> calls = new ArrayList<String>();

	private final OnEngineSDKListenner listener = new OnEngineSDKListenner() {
		public void onClose() {
			calls.add("close");
		}

		public void onExit() {
			calls.add("exit");
		}

		public void onMore() {
			calls.add("more");
		}

		public void onRate() {
			calls.add("rate");
		}
	};

	/**
	 * The cast fails unless the newest dialog is an ExitApp, so calling this also checks that back
	 * led to the exit dialog.
	 */
	private static View pressBack(GameSDKADV gameSDKADV) {
		gameSDKADV.onBackPress();
		idle();
		ExitApp dialog = (ExitApp) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog.getWindow().getDecorView();
	}

	/**
	 * Builds each row through the adapter with no recycled view and reads its first TextView, so
	 * the names come in adapter order.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(find(list.getAdapter().getView(i, null, list), TextView.class).getText().toString());
		}
		return names;
	}

	@Test
	public void backShowsTheExitDialogWithTheListOfApps() throws Exception {
		serveRemoteData("1", "0");
		// Every "promote" field is stripped from APPS, so the exit dialog falls back to its list
		// of three apps.
		serve("CoreGame_turn4/Puzzle.json", APPS.replaceAll(",\"promote\":\"[^\"]*\"", ""));
		View dialog = pressBack(startGameWithData(new Game()));

		List<ImageButton> buttons = findAll(dialog, ImageButton.class);
		assertEquals(4, buttons.size());
		for (ImageButton button : buttons) {
			assertNotNull(button.getBackground());
		}
		assertNotNull(find(dialog, ImageView.class).getDrawable());
		ListView list = find(dialog, ListView.class);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("[Zombie Run, Car Race, Bubble Pop]", names(list).toString());
	}

	@Test
	public void aDuePromotionImageFillsTheExitDialogAndOpensItsApp() throws Exception {
		serveRemoteData("1", "0");
		View dialog = pressBack(startGameWithData(new Game()));

		// The promotion image is the second child of the first RelativeLayout; while it shows, the
		// list is INVISIBLE rather than GONE.
		ImageView image = (ImageView) find(dialog, RelativeLayout.class).getChildAt(1);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(View.INVISIBLE, find(dialog, ListView.class).getVisibility());
		// The image loads asynchronously from the local hosts, hence the wait before clicking.
		waitFor(() -> image.getDrawable() != null);
		image.performClick();
		// The click opens the store page of EngineSDK.infAppExit.
		assertEquals("[market://details?id=" + EngineSDK.infAppExit.link + "]", openedUris().toString());
	}

	@Test
	public void aPromotionImageThatFailsToLoadLeavesTheListOfApps() throws Exception {
		serveRemoteData("1", "0");
		GameSDKADV gameSDKADV = startGameWithData(new Game());
		// With the served file deleted, the local hosts answer 404 for the image, so the dialog
		// goes back to the visible list.
		new File(remote, "img/promote.png").delete();

		ListView list = find(pressBack(gameSDKADV), ListView.class);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals("[Zombie Run, Car Race, Bubble Pop]", names(list).toString());
	}

	@Test
	public void theExitButtonsTellTheListenerAndDoTheirJobs() throws Exception {
		serveRemoteData("1", "0");
		GameSDKADV gameSDKADV = startGameWithData(new Game());
		gameSDKADV.setOnEngineSDKListernner(listener);

		// Button 0 only closes.
		findAll(pressBack(gameSDKADV), ImageButton.class).get(0).performClick();
		assertEquals("[close]", calls.toString());

		calls.clear();
		// Button 3 rates: the listener hears rate and then close, and the game's own store page
		// opens.
		findAll(pressBack(gameSDKADV), ImageButton.class).get(3).performClick();
		assertEquals("[rate, close]", calls.toString());
		assertEquals("[market://details?id=" + PKG + "]", openedUris().toString());

		calls.clear();
		// Button 2 starts ListApp2DActivity with the three apps in a bundle under "data_engine",
		// key "data".
		findAll(pressBack(gameSDKADV), ImageButton.class).get(2).performClick();
		assertEquals("[more, close]", calls.toString());
		Intent more = shadowOf(app).getNextStartedActivity();
		assertEquals(ListApp2DActivity.class.getName(), more.getComponent().getClassName());
		assertEquals(3, more.getBundleExtra("data_engine").getParcelableArrayList("data").size());

		calls.clear();
		// Button 1 exits: the listener hears exit and then close, and the process kill is recorded
		// by ShadowProcess.
		findAll(pressBack(gameSDKADV), ImageButton.class).get(1).performClick();
		assertEquals("[exit, close]", calls.toString());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void withoutAppDataTheExitDialogAsksPlainly() throws Exception {
		setInstalledAgo(0);
		activity = startActivity();
		// No remote data is served and no service runs, so the engine has no app list and exit
		// falls back to a plain alert.
		EngineSDK engineSDK = new EngineSDK();
		engineSDK.setOnEngineSDKListenner(listener);
		engineSDK.startEngine(activity, 0);
		idle();

		engineSDK.showDialogExitPotrait();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you exit ?", shadowOf(dialog).getMessage());
		// The negative button only closes; the positive one below finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("[close]", calls.toString());

		engineSDK.showDialogExitPotrait();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showMoreListsEveryAppAndARowOpensItsStorePage() throws Exception {
		serveRemoteData("1", "0");
		GameSDKADV gameSDKADV = startGameWithData(new Game());

		assertTrue(gameSDKADV.showMore());
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The started intent is replayed into a real ListApp2DActivity, and recreate checks that
		// the list is still built after the activity is rebuilt.
		ActivityController<ListApp2DActivity> more = Robolectric.buildActivity(ListApp2DActivity.class, intent).setup();
		more.recreate();
		ListView list = find(more.get().getWindow().getDecorView(), ListView.class);
		assertEquals("[Zombie Run, Car Race, Bubble Pop]", names(list).toString());
		// Row 1 is Car Race, so its click opens com.game.car.
		list.getAdapter().getView(1, null, list).performClick();
		assertEquals("[market://details?id=com.game.car]", openedUris().toString());
	}

	@Test
	public void theMoreGamesScreenWithoutDataFinishes() {
		// Started with no extras, the activity finishes at once.
		assertTrue(Robolectric.buildActivity(ListApp2DActivity.class).setup().get().isFinishing());
	}

	@Test
	public void theRatePromptOfTheEngineOpensTheGamesStorePageOnce() throws Exception {
		// Two days after install, the engine shows the rate prompt itself within 200 ms of idling.
		setInstalledAgo(2 * 24 * HOUR);
		activity = startActivity();
		new EngineSDK().startEngine(activity, 0);
		idleFor(200);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate Application", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("[market://details?id=" + PKG + "]", openedUris().toString());

		// Once the prompt has been accepted, a new Rate shows nothing, so the latest alert is
		// still the first one.
		new Rate(activity).show(0);
		idle();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theRatePromptWaitsADayAndStaysAwayOnceDeclined() throws Exception {
		// One hour after install there is no prompt; at 25 hours one shows.
		setInstalledAgo(HOUR);
		activity = startActivity();
		new Rate(activity).show(0);
		idle();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		setInstalledAgo(25 * HOUR);
		new Rate(activity).show(0);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No, Thanks!", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Declining with "No, Thanks!" stops later prompts and opens no store page.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		new Rate(activity).show(0);
		idle();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(openedUris().isEmpty());
	}

	@Test
	public void aNotificationOpensTheAppsStorePageAndReplacesTheOneWithItsId() throws Exception {
		// APPS is not served here, so {host} is replaced by hand and the icons then load from the
		// local hosts.
		List<InfApp> apps = Utils.parseJsonMore(app, APPS.replace("{host}", hosts.getUrl()));
		// The icon of the second app already has the launcher icon size, 48 px here
		Files.copy(Paths.get("example/data/img/icon.png"), new File(remote, "img/icon48.png").toPath());
		apps.get(1).icon = hosts.getUrl() + "img/icon48.png";
		ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

		// A null app posts nothing.
		NotifycationCustom.showNotifycation(app, null, 7);
		assertEquals(0, manager.size());
		// Both apps use id 7, so the second replaces the first, and the manager holds one
		// notification, Car Race's.
		NotifycationCustom.showNotifycation(app, apps.get(0), 7);
		NotifycationCustom.showNotifycation(app, apps.get(1), 7);

		assertEquals(1, manager.size());
		Notification notification = manager.getNotification(7);
		assertEquals("Car Race", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Try it game Car Race", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The posted large icon must not be recycled; it comes from the icon that already had
		// launcher size.
		assertFalse(notification.getLargeIcon().getBitmap().isRecycled());
		// The content intent opens the app's store page.
		assertEquals("market://details?id=com.game.car",
				shadowOf(notification.contentIntent).getSavedIntent().getDataString());
	}
}
