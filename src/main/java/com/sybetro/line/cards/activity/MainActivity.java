/*
 * Hosts the signed-in screens and switches between them by drawer position. onCreate builds one
 * DrawerItem for each entry of screens and gives the wallet ViewPager its tab adapter. On a fresh
 * start it picks the first screen from the isFromNotification extra. Every switch goes through
 * showScreen, which empties the back stack and shows either the pager or nav_contentframe. For
 * every position but the wallet, it puts the fragment that createScreen maps from the position
 * into the frame. onBackPressed relies on this to send every state other than a bare Home back to
 * position 0.
 */
package com.sybetro.line.cards.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sybetro.line.cards.R;
import com.sybetro.line.cards.adapter.DrawerAdapter;
import com.sybetro.line.cards.adapter.DrawerItem;
import com.sybetro.line.cards.adapter.TabPagerAdapter;
import com.sybetro.line.cards.fragments.BalanceFragment;
import com.sybetro.line.cards.fragments.GroupFragment;
import com.sybetro.line.cards.fragments.HomeFragment;
import com.sybetro.line.cards.fragments.HowToUseFragment;
import com.sybetro.line.cards.fragments.InviteFragment;
import com.sybetro.line.cards.fragments.MoreAppFragment;
import com.sybetro.line.cards.fragments.NotificationFragment;
import com.sybetro.line.cards.fragments.PaytmRequestFragment;
import com.sybetro.line.cards.fragments.ProfileFragment;
import com.sybetro.line.cards.fragments.RechargeFragment;
import com.sybetro.line.cards.fragments.RechargeHistoryFragment;
import com.sybetro.line.cards.fragments.TaskFragment;
import com.sybetro.line.cards.fragments.WhatsAppFragment;

import java.util.ArrayList;

/**
 * Hosts the screens in nav_contentframe, the wallet screen in a ViewPager, and the drawer that
 * lists them all.
 */
public class MainActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    /**
     * The index here is the drawer position. The two constants below and createScreen's cases must
     * follow this order, and showScreen takes the title from it.
     */
    private static final String[] screens = {"Home", "Today Task", "Pocket", "Redeem", "Wallet",
            "Recharge", "Recharge History", "Network", "Notifications", "Invite", "Profile",
            "How To Use", "WhatsApp", "More Apps"};
    /**
     * Position 4 has no fragment; showScreen shows the pager instead of the frame.
     */
    private static final int walletScreen = 4;
    private static final int notificationScreen = 8;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private DrawerAdapter drawerAdapter;
    private View contentFrame;
    private ViewPager walletPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.lvDrawer);
        contentFrame = findViewById(R.id.nav_contentframe);
        walletPager = (ViewPager) findViewById(R.id.vpWallet);
        walletPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));

        ArrayList<DrawerItem> items = new ArrayList<>();
        for (String screen : screens) {
            items.add(new DrawerItem(screen));
        }
        drawerAdapter = new DrawerAdapter(this, R.layout.row_drawer, items);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(this);

        // After a recreation the fragment manager restores its own fragments, so a screen is only
        // put in on a fresh start.
        if (savedInstanceState == null) {
            // "notification" opens position 8, "wallet" opens position 4, and anything else opens
            // Home. Calling equals on the literal lets a missing, null extra fall through to Home.
            String from = getIntent().getStringExtra("isFromNotification");
            if ("notification".equals(from)) {
                showScreen(notificationScreen, null);
            } else if ("wallet".equals(from)) {
                showScreen(walletScreen, null);
            } else {
                showScreen(0, null);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showScreen(position, view);
    }

    /**
     * Shows the screen at a drawer position, sets the title, highlights its row and closes the
     * drawer. Screens picked here replace the back stack that Home's tiles build.
     */
    private void showScreen(int position, View row) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so screens pushed by Home's
        // tiles are not left under the new one.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        boolean wallet = position == walletScreen;
        walletPager.setVisibility(wallet ? View.VISIBLE : View.GONE);
        contentFrame.setVisibility(wallet ? View.GONE : View.VISIBLE);
        if (wallet) {
            walletPager.setCurrentItem(0);
        } else {
            // There is no addToBackStack here, so drawer picks never add back-stack entries; Back
            // is handled by onBackPressed instead.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.nav_contentframe, createScreen(position)).commit();
        }
        setTitle(screens[position]);
        // row is null when the switch comes from onCreate or Back rather than from a tap.
        drawerAdapter.setSelected(position, row);
        drawerAdapter.notifyDataSetChanged();
        drawerLayout.closeDrawer(drawerList);
    }

    private Fragment createScreen(int position) {
        // Position 0, and any position without a case, gives Home; the wallet position never
        // reaches here.
        switch (position) {
            case 1: return new TaskFragment();
            case 2: return new BalanceFragment();
            case 3: return new PaytmRequestFragment();
            case 5: return new RechargeFragment();
            case 6: return new RechargeHistoryFragment();
            case 7: return new GroupFragment();
            case 8: return new NotificationFragment();
            case 9: return new InviteFragment();
            case 10: return new ProfileFragment();
            case 11: return new HowToUseFragment();
            case 12: return new WhatsAppFragment();
            case 13: return new MoreAppFragment();
            default: return new HomeFragment();
        }
    }

    /**
     * Back closes the drawer, then returns to Home from any other screen, then leaves.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
        } else if (walletPager.getVisibility() == View.VISIBLE || !(current instanceof HomeFragment)
                || getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // For example, Profile picked from the drawer is not Home, and a screen opened from a
            // Home tile leaves a back-stack entry; either way Back shows Home. Only Home in the
            // frame, with the pager hidden and an empty back stack, lets the activity close.
            showScreen(0, null);
        } else {
            super.onBackPressed();
        }
    }
}
