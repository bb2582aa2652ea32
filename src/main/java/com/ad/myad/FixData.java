/*
 * Builds request URLs for configure and "more" data and refills missing "more" files on external
 * storage. Each URL joins a random entry of PREFIX_HOSTS, a turn directory from DIRFIXS_HOST and a
 * file name; turns 0 to 2 use fixed English names, while turn 3 uses Configure.getCategory.
 * fixALLData walks all four turns, pairing each with the device directory at the same index.
 */
package com.ad.myad;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.core.io.DeviceUtils;
import com.core.io.NetworkUtils;

import java.io.File;
import java.util.Random;

public class FixData {
	public static final String PREFIX_DIR_DEVICE = "cacheasdfdsafsdfasdf";
	/**
	 * When zero or more, getTurn returns it instead of 3; it must stay below DIRFIXS_HOST.length
	 * or URL building throws.
	 */
	public static int TEST = -1;
	public static final String[] PREFIX_HOSTS = {
			"https://host1.example/",
			"https://host2.example/",
			"https://host3.example/",
			"https://host4.example/",
			"https://host5.example/",
			"https://host6.example/",
			"https://host7.example/",
			"https://host8.example/"
	};

	public static String[] DIRFIXS_HOST = { "CoreGame", "CoreGame_turn2",
			"CoreGame_turn3", "CoreGame_turn4" };
	/**
	 * Paired by index with DIRFIXS_HOST, so both arrays must keep the same length; index 0 yields
	 * PREFIX_DIR_DEVICE alone, index 2 yields it plus "2".
	 */
	public static String[] DIRFIXS_DEVICE = { "", "1", "2", "3" };

	/**
	 * 
	 * @param index
	 * @return PREFIX_DIR_DEVICE followed by the device suffix at index
	 */
	public static String getNameDirDevice(int index) {
		return FixData.PREFIX_DIR_DEVICE + FixData.DIRFIXS_DEVICE[index];
	}

	public static void fixALLData(Context context) {
		try {
			if (DeviceUtils.isExistExternalStorage(context)
					&& DeviceUtils.isAvaliableNetwork(context)) {
				// Each turn runs in its own try block, so one failing directory does not stop the
				// others. A file is fetched only when it is absent, empty or not JSON, with up to
				// 8 random-host attempts, and the first JSON body is written.
				for (int index = 0; index < FixData.DIRFIXS_HOST.length; index++) {
					try {
						String nameDirDevice = FixData
								.getNameDirDevice(index);
						Logger.d("SDK_TEST", "fix data:" + nameDirDevice);
						File fdSDCard = Environment.getExternalStorageDirectory();
						File dirCache = new File(fdSDCard, nameDirDevice);
						if (!dirCache.exists()) {
							dirCache.mkdirs();
						}

						File fileDataMore = new File(dirCache,
								Utils.getNameFileMore(context));
						String data = Utils.readDataFromFile(fileDataMore);
						if (TextUtils.isEmpty(data) || !Utils.isJson(data)) {
							for (int i = 0; i < 8; i++) {
								String url = FixData.getUrlMore(context, index);
								Logger.d("SDK_TEST", "fixing.... data:" + url);
								data = NetworkUtils.getDataFromServer(url);
								if (!TextUtils.isEmpty(data)
										&& Utils.isJson(data)) {
									Logger.d("ServiceEngenie", "fixed ...url more ok:" + url);
									Utils.writeDataToFile(fileDataMore, data);
									break;
								}

							}

						}

					}catch(Exception e){
						e.printStackTrace();
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static int getTurn() {
		return (FixData.TEST >= 0) ? FixData.TEST : 3;
	}

	public static String getUrlConfigure(Context context, int indexUrlDevice) {
		Random ran = new Random();
		StringBuilder sb = new StringBuilder();
		sb.append(FixData.PREFIX_HOSTS[ran
				.nextInt(FixData.PREFIX_HOSTS.length)]);
		sb.append(FixData.DIRFIXS_HOST[indexUrlDevice]);
		sb.append("/");
		// Turn 3 example: with category Global the path after the host is
		// CoreGame_turn4/Global_configure.json.
		if (indexUrlDevice >= 3) {
			sb.append(Configure.getCategory(context));
			sb.append("_configure");
			sb.append(".json");
		} else {
			sb.append(Configure.URL_EN);
		}
		return sb.toString();
	}

	public static String getUrlMore(Context context, int indexUrlDevice) {
		Random ran = new Random();
		StringBuilder sb = new StringBuilder();
		sb.append(FixData.PREFIX_HOSTS[ran
				.nextInt(FixData.PREFIX_HOSTS.length)]);
		sb.append(FixData.DIRFIXS_HOST[indexUrlDevice]);
		sb.append("/");
		if (indexUrlDevice >= 3) {
			sb.append(Configure.getCategory(context));
			sb.append(".json");
		} else {
			sb.append("more_en.json");
		}
		return sb.toString();
	}
}
