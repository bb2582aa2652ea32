/*
 * Runs the whole library once on a Robolectric device and prints what a player would see. Every
 * remote host is pointed at LocalHosts serving example/data, storage is mounted and a Wi-Fi
 * connection is reported. The run then starts GameActivity, runs the ServiceEngenie it requested
 * and reads the banner, the exit dialog and the more-games list. A second launch relies only on
 * the cache that the first run wrote. Progress depends on moving the main looper's fake clock
 * alongside real time, which waitFor does.
 */
package com.ad.example;

import static com.ad.SdkTestCase.findAll;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ad.hosts.LocalHosts;
import com.ad.libad.MyAdview;
import com.ad.libad.MyInteristital;
import com.ad.myad.EngineSDK;
import com.ad.myad.ExitApp;
import com.ad.myad.FixData;
import com.ad.myad.ListApp2DActivity;
import com.ad.myad.MyInteritialAdvData;
import com.ad.myad.ServiceEngenie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device's part: serves example/data as the maker's hosts, starts GameActivity twice, and
 * prints what the player sees.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleDevice {

	/**
	 * Every line gets the same prefix so the example's output can be picked out of the runner's
	 * log.
	 */
	private static void say(String line) {
		System.out.println("example> " + line);
	}

	/** Lets the device's clock run with real time until the condition holds. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Allows 20 s of real time, then throws instead of hanging the run.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("nothing showed up");
			}
			// The real sleep gives background threads such as the service and the image loads time
			// to work. Advancing the fake clock by the same 20 ms lets delayed main-thread posts
			// come due.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/**
	 * Asks the adapter for a fresh row for each position by passing a null convertView, and takes
	 * the text of the row's first TextView. For an AdapterList2D row that is the app name. It
	 * throws if a row has no TextView.
	 */
	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(findAll(list.getAdapter().getView(i, null, list), TextView.class).get(0).getText().toString());
		}
		return names;
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocalHosts hosts = new LocalHosts(new File("example/data"));
		// Every host entry now names the local server, so whichever host the library picks reads
		// example/data.
		Arrays.fill(FixData.PREFIX_HOSTS, hosts.getUrl());
		// Without mounted storage getFilePathCacheDirMySDK returns null and nothing is cached for
		// the second launch.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));

		// First start: the engine starts ServiceEngenie after 6 s; the host runs it
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		// Seven seconds of fake time passes the engine's 6 s delay, so its service start has been
		// recorded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		// Robolectric only records started services, so the host's part is done here: the service
		// is built from the recorded intent and started.
		Intent started = shadowOf(app).getNextStartedService();
		ServiceController<ServiceEngenie> service = Robolectric.buildService(ServiceEngenie.class, started);
		service.create().startCommand(0, 1);
		// ServiceEngenie's thread calls stopSelf after its update and fixALLData, and also after
		// an exception, so this is the signal that the work is done.
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());

		View content = game.get().getWindow().getDecorView();
		// Waits until a banner exists, is visible and its first TextView has text, which shows the
		// app list has reached it.
		waitFor(() -> !findAll(content, MyAdview.class).isEmpty()
				&& findAll(content, MyAdview.class).get(0).getVisibility() == View.VISIBLE
				&& findAll(findAll(content, MyAdview.class).get(0), TextView.class).get(0).length() > 0);
		// Reads the banner's text for the printed line.
		say("banner: " + findAll(findAll(content, MyAdview.class).get(0), TextView.class).get(0).getText());

		// Back: the exit dialog shows a due promotion image, or else the list of apps
		View exit = null;
		// At most 8 rounds. When the dialog shows a promotion image instead of the list, the first
		// ImageButton is clicked and back is pressed again. After 8 rounds the last dialog is read
		// as it is.
		for (int i = 0; i < 8; i++) {
			game.get().onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			// The cast assumes that back always produced an ExitApp as the latest dialog; any
			// other dialog throws ClassCastException.
			exit = ((ExitApp) ShadowDialog.getLatestDialog()).getWindow().getDecorView();
			if (findAll(exit, ListView.class).get(0).getVisibility() == View.VISIBLE) {
				break;
			}
			say("exit dialog: promotion image " + EngineSDK.infAppExit.promote);
			findAll(exit, ImageButton.class).get(0).performClick();
		}
		for (String name : rows(findAll(exit, ListView.class).get(0))) {
			say("exit dialog row: " + name);
		}

		// More: the list of more games
		findAll(exit, ImageButton.class).get(2).performClick();
		// The click is expected to have started an activity. Robolectric records it, and the
		// activity is built from that intent so its list can be read.
		Intent more = shadowOf(app).getNextStartedActivity();
		ListApp2DActivity moreGames = Robolectric.buildActivity(ListApp2DActivity.class, more).setup().get();
		say("More started " + more.getComponent().getShortClassName() + ": "
				+ rows(findAll(moreGames.getWindow().getDecorView(), ListView.class).get(0)));
		// Ends the first activity completely so that the next one is a fresh launch.
		game.pause().stop().destroy();

		// Next start: the start interstitial shows a promotion image from the cached data
		Robolectric.buildActivity(GameActivity.class).setup();
		// No service runs this time, so the interstitial can only come from data cached by the
		// first run.
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog instanceof MyInteristital && dialog.isShowing();
		});
		say("next start, interstitial: " + MyInteritialAdvData.getUrlImage(app));
		// Stops the local server once the interstitial has been read.
		hosts.stop();
	}
}
