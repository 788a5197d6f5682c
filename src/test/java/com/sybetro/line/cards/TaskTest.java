package com.sybetro.line.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.sybetro.line.cards.activity.MainActivity;
import com.sybetro.line.cards.activity.TaskAssignActivity;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6: a task opened from today's tasks, and its credit after the install. */
public class TaskTest extends AppTestSupport {

    private TaskAssignActivity openTask(String row) {
        MainActivity main = startMain(null);
        pick(main, 1);
        main.findViewById(row.equals("2") ? R.id.llTask2 : R.id.llTask5).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(row, open.getStringExtra("task"));
        TaskAssignActivity task = Robolectric.buildActivity(TaskAssignActivity.class, open).setup().get();
        flush();
        return task;
    }

    /**
     * Robolectric registers manifest receivers by action alone, so a broadcast with data reaches
     * none: the receiver that the manifest names for it is handed the intent, as the system does.
     */
    private static void installed(String packageName) throws Exception {
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance())
                .onReceive(RuntimeEnvironment.getApplication(), intent);
        flush();
    }

    private static String earning(String userId) throws Exception {
        return post(ApiConstants.getUserBalancePath, "user_unique_id", userId).getString(ApiConstants.earningKey);
    }

    @Test
    public void taskRowOpensTheTaskAndStartArmsTrackingAndOpensTheStore() throws Exception {
        signUp("");
        TaskAssignActivity task = openTask("2");
        assertEquals("Install Weather Now", ((TextView) task.findViewById(R.id.tvTaskName)).getText().toString());

        task.findViewById(R.id.btnStart).performClick();
        assertTrue(AppUtils.installFlag);
        assertEquals("utm_source=fastredeem&utm_medium=task2", AppUtils.installReferrer);
        assertEquals("market://details?id=com.example.weathernow", shadowOf(task).getNextStartedActivity().getDataString());
    }

    @Test
    public void installWhileArmedCreditsTheRewardOnce() throws Exception {
        String id = signUp("").getString(ApiConstants.userUniqueIdKey);
        installed("com.example.stepcounter");
        assertEquals("0", earning(id));

        openTask("5").findViewById(R.id.btnStart).performClick();
        installed("com.example.stepcounter");
        assertEquals("3", earning(id));
        assertEquals("Task completed: 3 added", ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.installFlag);

        installed("com.example.stepcounter");
        assertEquals("3", earning(id));
    }

    @Test
    public void anotherAppsInstallIsRefused() throws Exception {
        String id = signUp("").getString(ApiConstants.userUniqueIdKey);
        openTask("2").findViewById(R.id.btnStart).performClick();
        installed("com.example.other");
        assertEquals("This app is not the task's app", ShadowToast.getTextOfLatestToast());
        assertEquals("0", earning(id));
    }

    @Test
    public void anUnknownTaskShowsTheRefusalAndCannotStart() throws Exception {
        signUp("");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TaskAssignActivity.class).putExtra("task", "9");
        TaskAssignActivity task = Robolectric.buildActivity(TaskAssignActivity.class, open).setup().get();
        flush();
        assertEquals("No such task", ShadowToast.getTextOfLatestToast());
        task.findViewById(R.id.btnStart).performClick();
        assertFalse(AppUtils.installFlag);
    }
}
