/*
 * Small helpers for date and time text, list filtering, screen size and opening a store listing.
 * The two search methods share checkSearchString, a case-insensitive match of the query's
 * characters in order. Both return a new list and leave the caller's list unchanged.
 */
package doc.camscannernew.utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import doc.camscannernew.model.DocScannerListModel;
import doc.camscannernew.model.FileInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Utils {

    /**
     * Formats in the device's default time zone as a two-digit day, a two-digit month and a
     * four-digit year, separated by slashes.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDate(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return simpleDateFormat.format(new Date(timestamp));
    }

    /**
     * Uses a 12-hour clock with an AM/PM marker, e.g. 13:05 local time prints 01:05 PM in an
     * English locale.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTime(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
        return simpleDateFormat.format(new Date(timestamp));
    }

    /**
     * An empty query returns a copy of the whole list; query and every name must be non-null,
     * since equals and toLowerCase are called on them.
     */
    public static ArrayList<FileInfo> searchInList(String query, ArrayList<FileInfo> list) {
        ArrayList<FileInfo> filterList = new ArrayList<>();

        if (query.equals("")) {
            filterList.addAll(list);
            return filterList;
        }
        for (FileInfo fileInfo : list) {
            if (checkSearchString(fileInfo.getName().toLowerCase(),query.toLowerCase() )) {
                filterList.add(fileInfo);
            }
        }
        return filterList;
    }

    /**
     * Same filter as searchInList for DocScannerListModel items, matched on getName().
     */
    public static ArrayList<DocScannerListModel> docSearchList(String query, ArrayList<DocScannerListModel> list) {
        ArrayList<DocScannerListModel> filterList = new ArrayList<>();

        if (query.equals("")) {
            filterList.addAll(list);
            return filterList;
        }
        for (DocScannerListModel docScannerListModel : list) {
            if (checkSearchString(docScannerListModel.getName().toLowerCase(),query.toLowerCase() )) {
                filterList.add(docScannerListModel);
            }
        }
        return filterList;
    }

    // True when all characters of query appear in name in the same order
    private static boolean checkSearchString(String name, String query) {
        boolean isMatch = true;
        String str = name;
        // Each found character cuts str just past it, which enforces the order: name annual report
        // matches query arp, but query pa fails because no a follows the p.
        for (int i = 0; i < query.length(); i++) {
            int index = str.indexOf(query.charAt(i));
            if (index == -1) {
                isMatch = false;
                break;
            }
            str = str.substring(index + 1);
        }
        return isMatch;
    }

    /**
     * Pixel sizes come from the current display metrics, so they follow the current orientation.
     */
    public static int getWidthScreen(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightScreen(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Tries the store app's market scheme first and opens the store's web page only if no activity
     * handles it; an ActivityNotFoundException from that second start is not caught.
     */
    public static void launcherMarket(Context context, String appPackageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
