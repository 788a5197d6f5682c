/*
 * Checks MainActivity's navigation and the screens whose content comes from the signed-in user's
 * details or fixed data. Each test first signs a user up through the form so UserPrefs holds a
 * user. It then starts MainActivity with an optional isFromNotification extra and moves with
 * Home's tiles, drawer picks, Back or the wallet pager. flush follows each step so fragment
 * transactions and requests finish before the asserts.
 */
package com.sybetro.line.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetro.line.cards.activity.MainActivity;
import com.sybetro.line.cards.fragments.BalanceFragment;
import com.sybetro.line.cards.fragments.GroupFragment;
import com.sybetro.line.cards.fragments.HomeFragment;
import com.sybetro.line.cards.fragments.NotificationFragment;
import com.sybetro.line.cards.fragments.PaytmRequestFragment;
import com.sybetro.line.cards.fragments.ProfileFragment;
import com.sybetro.line.cards.fragments.TaskFragment;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.UserPrefs;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;
import org.junit.Test;

/** Jobs 4, 9, 11, 16, 17, 20 and 22: the menu and the screens that need no service data. */
public class MainActivityTest extends AppTestSupport {

    /**
     * Gives whatever fragment sits in nav_contentframe; while the wallet pager shows, this is not
     * what the user sees.
     */
    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
    }

    @Test
    public void homeTilesAndDrawerShowTheirScreensAndBackReturnsHome() throws Exception {
        signUp("");
        MainActivity main = startMain(null);
        assertTrue(content(main) instanceof HomeFragment);

        // The three arrays are matched by index: tile, expected fragment and expected title.
        int[] tiles = {R.id.llTodayTask, R.id.llPocket, R.id.llRedeem, R.id.llNetwork};
        Class<?>[] screens = {TaskFragment.class, BalanceFragment.class, PaytmRequestFragment.class, GroupFragment.class};
        String[] titles = {"Today Task", "Pocket", "Redeem", "Network"};
        for (int i = 0; i < tiles.length; i++) {
            // The Home view is looked up again on each pass because Back puts a new HomeFragment
            // in the frame.
            content(main).getView().findViewById(tiles[i]).performClick();
            flush();
            assertEquals(screens[i], content(main).getClass());
            assertEquals(titles[i], main.getTitle());
            // Back from a tile's screen returns to Home, because that screen is not Home and it
            // left a back-stack entry.
            main.onBackPressed();
            flush();
            assertTrue(content(main) instanceof HomeFragment);
            assertEquals("Home", main.getTitle());
        }

        pick(main, 10);
        assertTrue(content(main) instanceof ProfileFragment);
        assertEquals("Profile", main.getTitle());
        ListView drawer = main.findViewById(R.id.lvDrawer);
        View row = drawer.getAdapter().getView(10, null, drawer).findViewById(R.id.itemLayout);
        // The picked row, built afresh by the adapter, carries the selected drawable.
        assertEquals(R.drawable.drawer_row_selected, shadowOf(row.getBackground()).getCreatedFromResId());
    }

    @Test
    public void walletExtraOpensTheWalletPagerAndNotificationExtraTheList() throws Exception {
        JSONObject me = signUp("");
        // The reward gives the balance that the withdrawal of 2 below draws on.
        earnTaskReward(me.getString(ApiConstants.userUniqueIdKey));
        post(ApiConstants.walletWithdrawalPath, "user_unique_id", me.getString("user_unique_id"),
                "wallet_name", "Paytm", "mobile_no", "9812345678", "amount", "2");

        // The wallet extra opens position 4, so the pager shows and the frame is hidden.
        MainActivity main = startMain("wallet");
        ViewPager pager = main.findViewById(R.id.vpWallet);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals("Wallet", main.getTitle());
        assertTrue(main.findViewById(R.id.btnPaytmRequest).isShown());
        // Page 1 holds the history list, and the one withdrawal gives one row.
        pager.setCurrentItem(1);
        flush();
        ListView history = main.findViewById(R.id.lvWalletHistory);
        assertEquals(1, history.getAdapter().getCount());

        // A fresh activity with the notification extra starts on position 8.
        main = startMain("notification");
        assertTrue(content(main) instanceof NotificationFragment);
    }

    @Test
    public void shareTileSendsTheReferCode() throws Exception {
        JSONObject me = signUp("");
        MainActivity main = startMain(null);
        main.findViewById(R.id.llShare).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text carries the code after the "Refer Code :-" prefix.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Refer Code :-" + me.getString(ApiConstants.refrellCodeKey)));
    }

    @Test
    public void inviteShowsAndCopiesTheReferCode() throws Exception {
        String code = signUp("").getString(ApiConstants.refrellCodeKey);
        MainActivity main = startMain(null);
        // Position 9 is Invite.
        pick(main, 9);
        assertEquals(code, ((TextView) main.findViewById(R.id.tvRefercode)).getText().toString());
        main.findViewById(R.id.ibCopyRefer).performClick();
        assertEquals(code, clipboardText());
    }

    @Test
    public void profileShowsTheStoredDetailsAndAnAdOnlyWithAnAdUnit() throws Exception {
        JSONObject me = signUp("");
        MainActivity main = startMain(null);
        // Position 10 is Profile. Each label is joined to its stored value with its own spacing,
        // which these exact strings pin down.
        pick(main, 10);
        assertEquals("Mobile No:-9812345678", ((TextView) main.findViewById(R.id.tvMobileNo)).getText().toString());
        assertEquals("User Name:- Asha", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("Refer:- " + me.getString(ApiConstants.refrellCodeKey), ((TextView) main.findViewById(R.id.tvRefer)).getText().toString());
        assertEquals("Email:-" + me.getString(ApiConstants.userEmailKey), ((TextView) main.findViewById(R.id.tvEmail)).getText().toString());
        // With no ad unit stored, the ad container has no children.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.llytNativeAd)).getChildCount());

        UserPrefs.setAdUnitId("unit-1");
        // Picking Profile again makes a new fragment through createScreen, so the screen is built
        // again after the unit is stored.
        pick(main, 10);
        assertTrue(((ViewGroup) main.findViewById(R.id.llytNativeAd)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void moreAppsListsTheAppAndCopiesItsCode() throws Exception {
        signUp("");
        MainActivity main = startMain(null);
        // Position 13 is More Apps; its first row and code come from the service's data.
        pick(main, 13);
        ListView apps = main.findViewById(R.id.lvMoreApp);
        View row = apps.getAdapter().getView(0, null, apps);
        assertEquals("Diwali Crackers", ((TextView) row.findViewById(R.id.tvAppName)).getText().toString());
        row.findViewById(R.id.ibtnCopy).performClick();
        assertEquals("456ZZZ", clipboardText());
    }
}
