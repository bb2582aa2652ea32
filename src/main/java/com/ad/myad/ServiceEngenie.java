/*
 * Does all its work on a new thread per start command, so onStartCommand returns at once.
 * START_NOT_STICKY means the system does not restart it if it is killed. The thread fetches and
 * caches the app list only when Configure reports a changed configuration, and it runs
 * FixData.fixALLData on every start. stopSelf follows an exception too, and hosts treat that stop
 * as the sign of completion, as SdkTestCase.runService does.
 */
package com.ad.myad;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.core.io.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Off the main thread: checks the remote configuration, and when it changed fetches the app list,
 * caches it and sends it to EngineSDK with ACTION_ENGINESDK; then refills the other turns' caches
 * and stops itself.
 */
public class ServiceEngenie extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only ever started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (Configure.ischeckUpdateConfigure(ServiceEngenie.this)) {
						updateDataMore();
					}
					FixData.fixALLData(ServiceEngenie.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				stopSelf();
			}
		}).start();
		return START_NOT_STICKY;
	}

	/**
	 * Up to 8 attempts, like Configure.getDataFromSever; the first non-empty JSON body wins.
	 */
	private void updateDataMore() {
		for (int i = 0; i < 8; i++) {
			// The turn and its URL are read again on every attempt rather than fixed before the
			// loop.
			String url = FixData.getUrlMore(this, FixData.getTurn());
			String data = NetworkUtils.getDataFromServer(url);
			// An empty or non-JSON body counts as a failed attempt. After 8 failures nothing is
			// cached or broadcast.
			if (!TextUtils.isEmpty(data) && Utils.isJson(data)) {
				Log.d("ServiceEngenie", "url more ok:" + url);
				File fMore = Utils.getFilePathCacheDirMySDK(this, Utils.getNameFileMore(this));
				// With storage unmounted there is no cache file, but a list that parses is still
				// broadcast.
				if (fMore != null) {
					Utils.writeDataToFile(fMore, data);
				}
				ArrayList<InfApp> listInfApps = Utils.parseJsonMore(this, data);
				// Valid JSON that is not an array of objects is still written to the cache, but
				// nothing is broadcast.
				if (listInfApps != null) {
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("data", listInfApps);
					Intent intent = new Intent(EngineSDK.ACTION_ENGINESDK);
					// EngineSDK's receiver is not exported: only this package's broadcasts reach it.
					intent.setPackage(getPackageName());
					intent.putExtra("data_engine", bundle);
					sendBroadcast(intent);
				}
				// Any usable body ends the retries, whether or not it parsed into apps.
				break;
			}
		}
	}
}
