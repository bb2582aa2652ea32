/*
 * Keeps a small set of promotion settings (icon URL, image URL, link, title, two show flags and a
 * view count) in one private SharedPreferences file, with one save method and one read method per
 * key. Each setter opens the file, writes one key and commits it. Each getter reads the same key
 * and falls back to a default. Each setter and its getter must use the same key string:
 * saveShowStart writes "isshow", which isShowStart reads. A null context makes setters do nothing
 * and getters return 0, false or null, and any exception is printed and swallowed.
 */
package com.ad.myad;

import android.content.Context;
import android.content.SharedPreferences;

public class MyInteritialAdvData {

    /**
     * Name of the private preferences file behind every getter and setter in this class.
     */
    public static final String NAME_PREFERENCE = "MyInteristital";

    public final static int COUNT_MAX_PROMOTE = 1;

    /**
     * Writes the URL under "icon_app", the key getIconApp reads back.
     */
    public static void saveIconApp(Context context, String url) {
        if (context == null)
            return;
        try {
            SharedPreferences prf = context.getSharedPreferences(
                    NAME_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prf.edit();
            edit.putString("icon_app", url);
            // commit writes synchronously on the calling thread before returning, so a getter
            // called straight after sees the new value.
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes under "url_image", read back by getUrlImage.
     */
    public static void saveUrlImage(Context context, String url) {
        if (context == null)
            return;
        try {
            SharedPreferences prf = context.getSharedPreferences(
                    NAME_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prf.edit();
            edit.putString("url_image", url);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes under "link_app", read back by getLinkApp.
     */
    public static void saveLinkApp(Context context, String link) {
        if (context == null)
            return;
        try {
            SharedPreferences prf = context.getSharedPreferences(
                    NAME_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prf.edit();
            edit.putString("link_app", link);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes under "title_app", read back by getTitleApp.
     */
    public static void saveTitleApp(Context context, String title) {
        if (context == null)
            return;
        try {
            SharedPreferences prf = context.getSharedPreferences(
                    NAME_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prf.edit();
            edit.putString("title_app", title);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses key "isshow", which is separate from the exit flag "isshowExit", so the start and exit
     * flags change independently.
     */
    public static void saveShowStart(Context context, boolean isShow) {
        if (context == null)
            return;
        try {
            SharedPreferences prf = context.getSharedPreferences(
                    NAME_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prf.edit();
            edit.putBoolean("isshow", isShow);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the value under "count" rather than adding to it, so raising it from 2 to 3 takes
     * getCountViewPomote and then saveCountViewPomote(context, 3).
     */
    public static void saveCountViewPomote(Context context, int count) {
        if (context == null)
            return;
        try {
            SharedPreferences prf = context.getSharedPreferences(
                    NAME_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prf.edit();
            edit.putInt("count", count);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes under "isshowExit", read back by isShowExit.
     */
    public static void saveShowExit(Context context, boolean isShow) {
        if (context == null)
            return;
        try {
            SharedPreferences prf = context.getSharedPreferences(
                    NAME_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prf.edit();
            edit.putBoolean("isshowExit", isShow);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for a null context or a key never written, and also when getInt throws because
     * "count" holds a non-int value, since that exception is caught.
     */
    public static int getCountViewPomote(Context context) {
        if (context == null)
            return 0;
        int count = 0;
        try {
            SharedPreferences prf = context.getSharedPreferences(
                    NAME_PREFERENCE, Context.MODE_PRIVATE);
            count = prf.getInt("count", 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * False unless saveShowExit(context, true) has been stored.
     */
    public static boolean isShowExit(Context context) {
        if (context == null)
            return false;
        boolean isShow = false;
        try {
            SharedPreferences prf = context.getSharedPreferences(
                    NAME_PREFERENCE, Context.MODE_PRIVATE);
            isShow = prf.getBoolean("isshowExit", false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isShow;
    }

    /**
     * Reads "isshow" and is false until saveShowStart stores true.
     */
    public static boolean isShowStart(Context context) {
        if (context == null)
            return false;
        boolean isShow = false;
        try {
            SharedPreferences prf = context.getSharedPreferences(
                    NAME_PREFERENCE, Context.MODE_PRIVATE);
            isShow = prf.getBoolean("isshow", false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isShow;
    }

    /**
     * Returns null when nothing has been saved yet, so callers must handle a missing icon.
     */
    public static String getIconApp(Context context) {
        if (context == null)
            return null;
        String icon_app = null;
        try {
            SharedPreferences prf = context.getSharedPreferences(
                    NAME_PREFERENCE, Context.MODE_PRIVATE);
            icon_app = prf.getString("icon_app", null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return icon_app;
    }

    /**
     * Null until saveUrlImage has stored a value.
     */
    public static String getUrlImage(Context context) {
        if (context == null)
            return null;
        String url_image = null;
        try {
            SharedPreferences prf = context.getSharedPreferences(
                    NAME_PREFERENCE, Context.MODE_PRIVATE);
            url_image = prf.getString("url_image", null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return url_image;
    }

    /**
     * Null until saveLinkApp has stored a value.
     */
    public static String getLinkApp(Context context) {
        if (context == null)
            return null;
        String link_app = null;
        try {
            SharedPreferences prf = context.getSharedPreferences(
                    NAME_PREFERENCE, Context.MODE_PRIVATE);
            link_app = prf.getString("link_app", null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return link_app;
    }

    /**
     * Null until saveTitleApp has stored a value.
     */
    public static String getTitleApp(Context context) {
        if (context == null)
            return null;
        String title_app = null;
        try {
            SharedPreferences prf = context.getSharedPreferences(
                    NAME_PREFERENCE, Context.MODE_PRIVATE);
            title_app = prf.getString("title_app", null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return title_app;
    }
}
