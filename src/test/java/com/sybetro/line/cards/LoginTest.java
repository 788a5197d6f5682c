/*
 * Checks LoginActivity's launch decision, sign-up, sign-in and the logout control in MainActivity
 * against the HTTP service that AppTestSupport starts. Users are made either straight through the
 * service with register or through the form with signUp. flush drains the main looper and the
 * paused AsyncTasks, so each reply is handled before the asserts. Refusal texts and amounts
 * asserted here come from the service.
 */
package com.sybetro.line.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.sybetro.line.cards.activity.LoginActivity;
import com.sybetro.line.cards.activity.MainActivity;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.UserPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 1, 2, 3 and 12: the launcher, sign up, sign in and log out. */
public class LoginTest extends AppTestSupport {

    @Test
    public void signedOutShowsTheFormAndSignedInOpensMain() {
        // With no user id stored, the form stays open and the activity does not finish.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.etEmail).isShown());

        // Any non-empty id makes onCreate finish and start MainActivity without a request.
        UserPrefs.setUserId("7");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpWithReferralStoresTheUserAndPaysTheInviter() throws Exception {
        JSONObject inviter = register("Ravi", "");
        // The inviter's code sits under refrellCodeKey in the user object the service returned.
        JSONObject me = signUp(inviter.getString(ApiConstants.refrellCodeKey));

        assertEquals("Asha", me.getString(ApiConstants.userNameKey));
        assertEquals(me.getString(ApiConstants.userUniqueIdKey), UserPrefs.getUserId());
        JSONObject balance = post(ApiConstants.getUserBalancePath, "user_unique_id", inviter.getString("user_unique_id"));
        // The service credits the inviter's referral earning, read back as the string "5".
        assertEquals("5", balance.getString(ApiConstants.referralEarningKey));

        // The inviter sees the joiner in the network screen.
        UserPrefs.setUserId(inviter.getString(ApiConstants.userUniqueIdKey));
        MainActivity main = startMain(null);
        // Position 7 is Network, shown by GroupFragment.
        pick(main, 7);
        GridView grid = main.findViewById(R.id.gvGroup);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Asha", ((JSONObject) grid.getAdapter().getItem(0)).getString(ApiConstants.userNameKey));
    }

    @Test
    public void signUpRefusalsAndEmptyFieldsShowAMessageAndStoreNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, R.id.etEmail, "nobody@example.com");
        fill(login, R.id.etPassword, "secret");
        // Email and password are filled but the name is not, so the first sign-up check fails
        // before any request.
        assertEquals(login.getString(R.string.enter_name), tap(login, R.id.btnSignUp));

        fill(login, R.id.etName, "Nobody");
        fill(login, R.id.etMobileNo, "9812345678");
        fill(login, R.id.etReferral, "NOSUCH");
        // The local checks now pass, and the refusal text comes from the server.
        assertEquals("Unknown referral code", tap(login, R.id.btnSignUp));

        fill(login, R.id.etEmail, register("Ravi", "").getString(ApiConstants.userEmailKey));
        fill(login, R.id.etReferral, "");
        // Only email and referral change, so this refusal is for the duplicate email alone.
        assertEquals("Email already registered", tap(login, R.id.btnSignUp));
        assertEquals("", UserPrefs.getUserId());
        // No refusal stored a user or left the screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signInRefusesAWrongPasswordThenSignsIn() throws Exception {
        JSONObject user = register("Meena", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, R.id.etEmail, user.getString(ApiConstants.userEmailKey));
        fill(login, R.id.etPassword, "wrong");
        // Sign-in skips the name and mobile checks, so email and password are enough to reach the
        // server.
        assertEquals("Invalid email or password", tap(login, R.id.btnSignIn));
        assertEquals("", UserPrefs.getUserId());

        fill(login, R.id.etPassword, "secret");
        login.findViewById(R.id.btnSignIn).performClick();
        // flush lets LoginTask finish, which stores the user and finishes the activity.
        flush();
        assertEquals(user.getString(ApiConstants.userUniqueIdKey), UserPrefs.getUserId());
        assertEquals("Meena", new JSONObject(UserPrefs.getUserDetails()).getString(ApiConstants.userNameKey));
        assertTrue(login.isFinishing());
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() throws Exception {
        signUp("");
        MainActivity main = startMain(null);
        main.findViewById(R.id.llLogout).performClick();

        assertEquals("", UserPrefs.getUserId());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
