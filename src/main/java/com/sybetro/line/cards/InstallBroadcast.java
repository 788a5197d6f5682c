/*
 * Takes the package name from the scheme-specific part of the broadcast's data URI. It acts only
 * while AppUtils.installFlag is set: it clears the flag, resets the timer to 0, reports the
 * package with AppUtils.installReferrer through TaskAssignActivity.reportTaskResult, and then
 * empties the referrer.
 */
package com.sybetro.line.cards;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sybetro.line.cards.activity.TaskAssignActivity;
import com.sybetro.line.cards.utils.AppUtils;
import com.sybetro.line.cards.utils.UserPrefs;

public class InstallBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = intent.getData().getEncodedSchemeSpecificPart();
        if (AppUtils.installFlag) {
            AppUtils.installFlag = false;
            UserPrefs.setTimer(0L);
            TaskAssignActivity.reportTaskResult("1", "", pkg, AppUtils.installReferrer);
            AppUtils.installReferrer = "";
        }
    }
}
