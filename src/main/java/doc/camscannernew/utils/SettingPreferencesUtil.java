/*
 * Typed get and set helpers over one private SharedPreferences file named receive_pref, which
 * every key shares. Each setter opens an editor, writes one value and calls apply. apply updates
 * the in-memory copy at once and writes to disk asynchronously, so a later getter in the same
 * process already sees the new value. Getters without a default argument fall back to false, 0 or
 * an empty string.
 */
package doc.camscannernew.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingPreferencesUtil {

    private static final String NAME_PREF = "receive_pref";
    public static final  String  TAG_ENABLE_FISRT_INSTALLAPP = "TAG_FISRT_INSTALLAPP";
    /**
     * A key holds one type: reading a boolean key with getInt or getString throws
     * ClassCastException, so each tag must be read with the same kind of getter it was written
     * with.
     */
    public static void setTagEnable(Context context, String tag, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(tag, value);
        editor.apply();
    }

    /**
     * Returns false for a key never written, which is how WelcomeActivity detects its first
     * launch.
     */
    public static boolean isTagEnable(Context context, String tag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        boolean value = sharedPreferences.getBoolean(tag, false);
        return value;
    }

    /**
     * Same read, with the caller-chosen default b for an absent key.
     */
    public static boolean isTagEnable(Context context, String tag, boolean b) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(tag, b);
    }

    /**
     * Writes into the same key space as setDialogTiming; the two string setters behave
     * identically.
     */
    public static void setTagValueStr(Context context, String tag, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(tag, value);
        editor.apply();
    }

    /**
     * value is an Integer unboxed for putInt, so passing null throws NullPointerException.
     */
    public static void setDialogCount(Context context, String tag, Integer value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(tag, value);
        editor.apply();
    }
    /**
     * Returns 0 when absent; the boxed result is never null because getInt returns a primitive.
     */
    public static Integer getDialogCount(Context context, String tag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        return  sharedPreferences.getInt(tag, 0);
    }

    /**
     * Identical write to setTagValueStr; pairs with getDialogTiming, which defaults to an empty
     * string.
     */
    public static void setDialogTiming(Context context, String tag, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(tag, value);
        editor.apply();
    }

    public static String getDialogTiming(Context context, String tag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        return  sharedPreferences.getString(tag, "");
    }

    public static String getTagValueStr(Context context, String tag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        return  sharedPreferences.getString(tag, "");
    }

    public static String getTagValueStr(Context context, String tag, String b) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString(tag, b);
    }

    /**
     * Shares the key file with setDialogCount, so getDialogCount and getTagValueInt read the same
     * stored int for a given tag.
     */
    public static void setTagValueInt(Context context, String tag, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(tag, value);
        editor.apply();
    }

    public static int getTagValueInt(Context context, String tag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(tag, 0);
    }

    public static int getTagValueInt(Context context, String tag, int b) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(tag, b);
    }

    /**
     * Long values are kept apart from ints: a key written by setTagValueInt throws
     * ClassCastException when read with getLong, because no conversion is done.
     */
    public static void setTagValueLong(Context context, String tag, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(tag, value);
        editor.apply();
    }

    public static long getTagValueLong(Context context, String tag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(tag, 0);
    }

    public static long getTagValueLong(Context context, String tag, long b) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(tag, b);
    }

}
