package com.sybetro.line.cards;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.sybetro.line.cards.activity.LoginActivity;
import com.sybetro.line.cards.activity.MainActivity;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;
import com.sybetro.line.cards.utils.UserPrefs;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import service.ServiceStub;

/** Runs the app in Robolectric against the service stand-in, started once on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    private static HttpServer server;
    private static int users;
    private static PausedExecutorService background;

    @BeforeClass
    public static void startService() throws Exception {
        if (server == null) {
            server = ServiceStub.start(0, "stubs/service.properties");
        }
    }

    @Before
    public void pointAppAtService() {
        ApiConstants.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        AppUtils.clearSession();
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Runs the main looper and every AsyncTask started on it until both are idle. */
    public static void flush() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    public static JSONObject post(String path, String... keysAndValues) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject(AppUtils.postRequest(path, params));
    }

    /** Registers a user straight with the service; returns the user object. */
    public static JSONObject register(String name, String referral) throws Exception {
        return post(ApiConstants.registerPath, "user_name", name, "user_email", "user" + ++users + "@example.com",
                "mobile_no", "9000000000", "user_password", "secret", "referral", referral).getJSONObject("data");
    }

    /** Signs a new user up through LoginActivity; returns the details the app stored. */
    public static JSONObject signUp(String referral) throws Exception {
        UserPrefs.setUserId("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, R.id.etName, "Asha");
        fill(login, R.id.etEmail, "member" + ++users + "@example.com");
        fill(login, R.id.etMobileNo, "9812345678");
        fill(login, R.id.etPassword, "secret");
        fill(login, R.id.etReferral, referral);
        login.findViewById(R.id.btnSignUp).performClick();
        flush();
        return new JSONObject(UserPrefs.getUserDetails());
    }

    /** Taps a view, lets what it starts finish, and returns the latest message shown. */
    public static String tap(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        flush();
        return ShadowToast.getTextOfLatestToast();
    }

    public static void fill(android.app.Activity activity, int id, String text) {
        ((android.widget.TextView) activity.findViewById(id)).setText(text);
    }

    /** Gives the user money the way the service pays it: a finished task. */
    public static void earnTaskReward(String userId) throws Exception {
        post(ApiConstants.niceWorkPath, "user_unique_id", userId, "task", "6", "package_name", "com.example.recipebox");
    }

    public static MainActivity startMain(String fromNotification) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (fromNotification != null) {
            intent.putExtra("isFromNotification", fromNotification);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        flush();
        return main;
    }

    /** Picks a drawer row, as a tap on it does. */
    public static void pick(MainActivity main, int position) {
        ListView drawer = main.findViewById(R.id.lvDrawer);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        flush();
    }

    /** Destroys and makes again the content screen's view while the fragment lives on, as a pager does. */
    public static void remakeView(MainActivity main) {
        android.support.v4.app.Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
        main.getSupportFragmentManager().beginTransaction().detach(screen).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(screen).commitNow();
        flush();
    }

    public static String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
