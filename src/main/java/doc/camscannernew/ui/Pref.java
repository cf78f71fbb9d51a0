/*
 * Reads and writes string, int and boolean values by key in one app-private preferences file.
 * Every method runs in the same order: openPref fills the static field, the value is read or
 * written, then the field is set back to null. Writes use apply, which updates the in-memory
 * values at once and saves to disk in the background, so a get with the same key right after a set
 * already sees the new value.
 */
package doc.camscannernew.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over the private "MY_PREFS" file. Each call opens it with the given
 * context, and the static field is cleared afterwards, so no Context-bound reference is held
 * between calls.
 */
public class Pref {
    private static SharedPreferences myPref;

    private static void openPref(Context context) {
        myPref = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key is absent; a key stored with another type makes getString
     * throw ClassCastException.
     */
    public static String getStringValue(Context context, String key, String defValue) {
        openPref(context);
        String def = myPref.getString(key, defValue);
        myPref = null;
        return def;
    }

    public static void setStringValue(Context context, String key, String value) {
        openPref(context);
        SharedPreferences.Editor edit = myPref.edit();
        edit.putString(key, value);
        edit.apply();
        myPref = null;
    }

    /**
     * Ints, strings and booleans share one file, so each key should always be used with the same
     * type.
     */
    public static void setIntValue(Context context, String key, int value) {
        openPref(context);
        SharedPreferences.Editor edit = myPref.edit();
        edit.putInt(key, value);
        edit.apply();
        myPref = null;
    }

    public static int getIntValue(Context context, String key, int defValue) {
        openPref(context);
        int def = myPref.getInt(key, defValue);
        myPref = null;
        return def;
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        openPref(context);
        boolean def = myPref.getBoolean(key, defValue);
        myPref = null;
        return def;
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        openPref(context);
        SharedPreferences.Editor edit = myPref.edit();
        edit.putBoolean(key, value);
        edit.apply();
        myPref = null;
    }
}
