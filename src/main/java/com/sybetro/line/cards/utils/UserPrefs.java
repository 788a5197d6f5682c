/*
 * Static getters and setters over one private SharedPreferences file, looked up from the
 * application context on every call. Each setter uses commit, so the write finishes before it
 * returns. Getters return "", 0 or 7 when nothing is stored. User details are stored through
 * SerializationUtil as a letter-encoded serialized string, while every other value is stored
 * directly. WhatsAppFragment reads the user id and the ad unit id from here.
 */
package com.sybetro.line.cards.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybetro.line.cards.FastRedeemApp;

import java.io.IOException;

public class UserPrefs {

    /**
     * These strings are the names stored on disk; changing one hides values saved under the old
     * name.
     */
    private static final String userDetailsKey = "userDetails";
    private static final String userIdKey = "user_id";
    private static final String dateKey = "date";
    private static final String gcmIdKey = "gcm_id";
    private static final String mainBalanceKey = "main_balance";
    private static final String currentClickKey = "CurrentClick";
    private static final String maxAdClickKey = "MaxAdClick";
    private static final String marqueeKey = "Marquee";
    private static final String timerKey = "timer";
    private static final String gepsTimerKey = "geps_timer";
    private static final String bbKey = "bb";
    private static final String ffKey = "ff";
    private static final String bb1Key = "bb1";
    private static final String ff1Key = "ff1";
    /**
     * Read by WhatsAppFragment.loadAd, which shows no banner while this is empty.
     */
    private static final String adUnitIdKey = "nn";
    private static final String fpKey = "fp";
    private static final String taskDateKey = "task_date";
    private static final String fpffKey = "fpff";
    private static final String taskCountKey = "task_count";

    public static String getFp() {
        return getPreferences().getString(fpKey, "");
    }

    public static void setFp(String fp) {
        getPreferences().edit().putString(fpKey, fp).commit();
    }

    public static String getBb() {
        return getPreferences().getString(bbKey, "");
    }

    public static void setBb(String bb) {
        getPreferences().edit().putString(bbKey, bb).commit();
    }

    public static String getFf() {
        return getPreferences().getString(ffKey, "");
    }

    public static void setFf(String ff) {
        getPreferences().edit().putString(ffKey, ff).commit();
    }

    public static String getBb1() {
        return getPreferences().getString(bb1Key, "");
    }

    public static void setBb1(String bb1) {
        getPreferences().edit().putString(bb1Key, bb1).commit();
    }

    public static String getFf1() {
        return getPreferences().getString(ff1Key, "");
    }

    public static void setFf1(String ff1) {
        getPreferences().edit().putString(ff1Key, ff1).commit();
    }

    public static String getAdUnitId() {
        return getPreferences().getString(adUnitIdKey, "");
    }

    public static void setAdUnitId(String adUnitId) {
        getPreferences().edit().putString(adUnitIdKey, adUnitId).commit();
    }

    public static int getMaxAdClick() {
        // With no stored value the limit is 7.
        return getPreferences().getInt(maxAdClickKey, 7);
    }

    public static void setMaxAdClick(int maxAdClick) {
        getPreferences().edit().putInt(maxAdClickKey, maxAdClick).commit();
    }


    public static int getCurrentClick() {
        return getPreferences().getInt(currentClickKey, 0);
    }

    public static void setCurrentClick(int currentClick) {
        getPreferences().edit().putInt(currentClickKey, currentClick).commit();
    }

    /**
     * Looked up on every call rather than cached; Android returns the same SharedPreferences
     * instance for a given name within a process, so this costs little.
     */
    private static SharedPreferences getPreferences() {
        return FastRedeemApp.getAppContext().getSharedPreferences("FastRedeemApp", Context.MODE_PRIVATE);
    }

    public static String getUserDetails() throws IOException, ClassNotFoundException {
        // With nothing stored the default "" deserializes to null, so callers get null. The cast
        // expects the stored object to be a String.
        return (String) SerializationUtil.deserialize(getPreferences().getString(userDetailsKey, ""));
    }

    public static boolean setUserDetails(String userDetails) throws IOException {
        // Returns commit's result, false if the write failed. A null argument is stored as "",
        // which reads back as null.
        return getPreferences().edit().putString(userDetailsKey, SerializationUtil.serialize(userDetails)).commit();
    }

    public static String getGcmId() {
        return getPreferences().getString(gcmIdKey, "");
    }

    public static void setGcmId(String gcmId) {
        getPreferences().edit().putString(gcmIdKey, gcmId).commit();
    }

    public static void setTimer(long time) {
        getPreferences().edit().putLong(timerKey, time).commit();
    }

    public static long getTimer() {
        // 0 means no time has been stored.
        return getPreferences().getLong(timerKey, 0);
    }

    public static void setGepsTimer(long time) {
        getPreferences().edit().putLong(gepsTimerKey, time).commit();
    }

    public static long getGepsTimer() {
        return getPreferences().getLong(gepsTimerKey, 0);
    }

    public static String getUserId() {
        // Returns "" before a user id is stored; WhatsAppFragment sends this value as it is.
        return getPreferences().getString(userIdKey, "");
    }

    public static void setUserId(String userId) {
        getPreferences().edit().putString(userIdKey, userId).commit();
    }

    public static String getDate() {
        return getPreferences().getString(dateKey, "");
    }

    public static void setDate(String date) {
        getPreferences().edit().putString(dateKey, date).commit();
    }

    public static String getFpff() {
        return getPreferences().getString(fpffKey, "");
    }

    public static void setFpff(String fpff) {
        getPreferences().edit().putString(fpffKey, fpff).commit();
    }

    public static String getTaskCount() {
        // Task count is stored as a string, not an int, so callers parse it themselves.
        return getPreferences().getString(taskCountKey, "");
    }

    public static void setTaskCount(String taskCount) {
        getPreferences().edit().putString(taskCountKey, taskCount).commit();
    }

    public static String getTaskDate() {
        return getPreferences().getString(taskDateKey, "");
    }

    public static void setTaskDate(String taskDate) {
        getPreferences().edit().putString(taskDateKey, taskDate).commit();
    }
}
