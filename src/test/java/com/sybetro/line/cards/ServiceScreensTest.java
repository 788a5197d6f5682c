package com.sybetro.line.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sybetro.line.cards.activity.MainActivity;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7, 8, 9, 10, 13, 14, 15, 18 and 19: the screens that show the service's data. */
public class ServiceScreensTest extends AppTestSupport {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String balance(String userId) throws Exception {
        return post(ApiConstants.getUserBalancePath, "user_unique_id", userId).getString(ApiConstants.mainBalanceKey);
    }

    @Test
    public void pocketShowsTheFiguresAndASwipeRefreshShowsAChange() throws Exception {
        JSONObject me = signUp("");
        String id = me.getString(ApiConstants.userUniqueIdKey);
        register("Joiner", me.getString(ApiConstants.refrellCodeKey));
        earnTaskReward(id);
        MainActivity main = startMain(null);
        pick(main, 2);
        assertEquals("10", text(main, R.id.tvTotalEarning));
        assertEquals("5", text(main, R.id.tvEarning));
        assertEquals("5", text(main, R.id.tvReferral));
        assertEquals("0", text(main, R.id.tvPaytm));
        remakeView(main);
        assertEquals("10", text(main, R.id.tvTotalEarning));

        post(ApiConstants.walletWithdrawalPath, "user_unique_id", id, "wallet_name", "Paytm", "mobile_no", "9812345678", "amount", "4");
        SwipeRefreshLayout swipe = main.findViewById(R.id.main_swipe);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        flush();
        assertEquals("6", text(main, R.id.tvTotalEarning));
        assertEquals("4", text(main, R.id.tvPaytm));
    }

    @Test
    public void withoutANetworkAScreenSaysSoAndSendsNothing() throws Exception {
        earnTaskReward(signUp("").getString(ApiConstants.userUniqueIdKey));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = startMain(null);
        pick(main, 2);
        assertEquals("Not connected to Internet", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(main, R.id.tvTotalEarning));
    }

    @Test
    public void redeemSendsTheRequestClearsTheFormAndShowsEachRefusal() throws Exception {
        String id = signUp("").getString(ApiConstants.userUniqueIdKey);
        earnTaskReward(id);
        MainActivity main = startMain(null);
        pick(main, 3);
        fill(main, R.id.etMobileNo, "9812345678");
        assertEquals(main.getString(R.string.enter_amount), tap(main, R.id.btnPaytmRequest));

        fill(main, R.id.etAmount, "50");
        assertEquals("Insufficient balance", tap(main, R.id.btnPaytmRequest));

        fill(main, R.id.etAmount, "3");
        assertEquals("Withdrawal request received", tap(main, R.id.btnPaytmRequest));
        assertEquals("", text(main, R.id.etMobileNo));
        assertEquals("", text(main, R.id.etAmount));
        assertEquals("2", balance(id));
    }

    @Test
    public void walletHistoryListsTheRequestsWithTheirStatus() throws Exception {
        String id = signUp("").getString(ApiConstants.userUniqueIdKey);
        earnTaskReward(id);
        for (String amount : new String[]{"1", "2"}) {
            post(ApiConstants.walletWithdrawalPath, "user_unique_id", id, "wallet_name", "Paytm", "mobile_no", "9812345678", "amount", amount);
        }
        MainActivity main = startMain("wallet");
        ((ViewPager) main.findViewById(R.id.vpWallet)).setCurrentItem(1);
        flush();
        ListView history = main.findViewById(R.id.lvWalletHistory);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals(main.getString(R.string.rs) + "2", rowText(history, 0, R.id.tvAmount));
        assertEquals("Pending", rowText(history, 1, R.id.tvStatus));
    }

    @Test
    public void networkListsWhoJoinedWithMyCodeAndTheirCounts() throws Exception {
        String code = signUp("").getString(ApiConstants.refrellCodeKey);
        String joinerCode = register("Bala", code).getString(ApiConstants.refrellCodeKey);
        register("Chitra", code);
        register("Deepa", joinerCode);
        MainActivity main = startMain(null);
        pick(main, 7);
        GridView grid = main.findViewById(R.id.gvGroup);
        assertEquals(2, grid.getAdapter().getCount());
        JSONObject first = (JSONObject) grid.getAdapter().getItem(0);
        assertEquals("Bala", first.getString(ApiConstants.userNameKey));
        assertEquals(1, first.getInt(ApiConstants.userCountKey));
        assertEquals(0, ((JSONObject) grid.getAdapter().getItem(1)).getInt(ApiConstants.userCountKey));
        remakeView(main);
        assertEquals(2, ((GridView) main.findViewById(R.id.gvGroup)).getAdapter().getCount());
    }

    @Test
    public void rechargeChecksEachInputAndTakesTheAmountOffTheBalance() throws Exception {
        String id = signUp("").getString(ApiConstants.userUniqueIdKey);
        earnTaskReward(id);
        MainActivity main = startMain(null);
        pick(main, 5);
        Spinner operator = main.findViewById(R.id.spinneroperater);
        fill(main, R.id.etMobileNo, "9812345678");
        fill(main, R.id.etAmount, "3");
        assertEquals(main.getString(R.string.plzSelectNetwork), tap(main, R.id.btnRecharge));

        operator.setSelection(1);
        fill(main, R.id.etMobileNo, "981234567");
        assertEquals(main.getString(R.string.enter_mobileno10), tap(main, R.id.btnRecharge));

        fill(main, R.id.etMobileNo, "9812345678");
        fill(main, R.id.etAmount, "30");
        assertEquals("Insufficient balance", tap(main, R.id.btnRecharge));

        fill(main, R.id.etAmount, "3");
        assertEquals("Recharge successful", tap(main, R.id.btnRecharge));
        assertEquals("2", balance(id));

        fill(main, R.id.etMobileNo, "9812345678");
        fill(main, R.id.etAmount, "1");
        ApiConstants.baseUrl = "http://127.0.0.1:1/";
        assertEquals(main.getString(R.string.request_failed), tap(main, R.id.btnRecharge));
    }

    @Test
    public void rechargeHistoryListsRechargesWithTheirDates() throws Exception {
        String id = signUp("").getString(ApiConstants.userUniqueIdKey);
        earnTaskReward(id);
        post(ApiConstants.rechargePath, "user_unique_id", id, "mobile_number", "9812345678", "amount", "3", "operator_name", "Jio");
        MainActivity main = startMain(null);
        pick(main, 6);
        ListView history = main.findViewById(R.id.lv_rechargehistory);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("Jio", rowText(history, 0, R.id.tvNetwork));
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()), rowText(history, 0, R.id.tvDate));
    }

    @Test
    public void notificationsListTheSettingsFileNotifications() throws Exception {
        signUp("");
        MainActivity main = startMain(null);
        pick(main, 8);
        ListView list = main.findViewById(R.id.lvNotification);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Redeem requests are processed within 48 hours.", rowText(list, 1, R.id.tvNotification));
        remakeView(main);
        assertEquals(3, ((ListView) main.findViewById(R.id.lvNotification)).getAdapter().getCount());
    }

    @Test
    public void howToUseHandsTheServiceVideoIdToThePlayer() throws Exception {
        signUp("");
        MainActivity main = startMain(null);
        pick(main, 11);
        assertEquals("howto-video-01", AppUtils.videoId);
        Fragment howTo = main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
        Fragment player = howTo.getChildFragmentManager().findFragmentById(R.id.youtube_layout);
        assertEquals("howto-video-01", ((TextView) player.getView()).getText().toString());
    }

    @Test
    public void whatsAppShowsAndCopiesTheSupportNumber() throws Exception {
        signUp("");
        MainActivity main = startMain(null);
        pick(main, 12);
        assertEquals("+919000012345", text(main, R.id.tvWhatsAppNo));
        remakeView(main);
        assertEquals("+919000012345", text(main, R.id.tvWhatsAppNo));
        main.findViewById(R.id.ibtnCopy).performClick();
        assertEquals("+919000012345", clipboardText());
        assertTrue(ShadowToast.showedToast("Copy to Chipboard."));
    }
}
