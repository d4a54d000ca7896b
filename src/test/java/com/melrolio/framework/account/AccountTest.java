/*
 * Robolectric tests that drive MelrolioAccount's static entry points on a real AppActivity. They
 * check two things: the calls that reach native code, read in order through NativeCalls.settle(),
 * and the screens the activity starts. Each test calls start() first, so native calls and screens
 * from activity startup are already cleared. answer() then plays the user's reply to the screen
 * the last call opened, and the result goes back through onActivityResult. TestAccount stands in
 * for an account type that MelrolioAccount creates from a class name, and it logs every call it
 * receives.
 */
package com.melrolio.framework.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.share.widget.ShareDialog;
import com.melrolio.NativeCalls;
import com.melrolio.framework.core.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { NativeCalls.App.class, NativeCalls.Account.class, NativeCalls.Ads.class, NativeCalls.Iab.class,
        NativeCalls.Push.class, NativeCalls.Schema.class })
public class AccountTest {
    /** A dynamic account, created by name. */
    public static class TestAccount {
        /**
         * Static because the test never holds the instance: it only passes the class name to
         * addAccount. setUp clears the list so entries don't carry over between tests.
         */
        static final List<String> calls = new ArrayList<>();

        public void onCreate(AppActivity activity) {
            calls.add("onCreate");
        }

        public void login(boolean force) {
            calls.add("login " + force);
        }

        public void share(String imagePath, String caption) {
            calls.add("share " + caption);
        }

        public void share(String url, String title, String description) {
            calls.add("share " + title);
        }

        public void inviteFriends(String message) {
            calls.add("invite " + message);
        }

        /**
         * Claims request code 777 only. The dynamic-account test sends 777 through
         * onActivityResult and expects "result 777". The Facebook login result in the same test
         * never reaches authorizeCallback.
         */
        public boolean validRequestCode(int requestCode) {
            return requestCode == 777;
        }

        public boolean authorizeCallback(int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode);
            return true;
        }

        public void onResume() {
            calls.add("onResume");
        }

        public void onPause() {
            calls.add("onPause");
        }
    }

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    // setup() runs the activity through create, start and resume. settle() followed by clear()
    // drops the native calls made during startup, and clearing started activities makes answer()
    // see only screens opened by the test itself.
    private void start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        NativeCalls.settle();
        NativeCalls.clear();
        shadowOf(activity).clearNextStartedActivities();
    }

    @Before
    public void setUp() {
        // Resetting the current token matters here: with a cached token, login answers at once and
        // opens no screen, which would break every test that expects a login screen.
        NativeCalls.clear();
        AccessToken.setCurrentAccessToken(null);
        MelrolioAccount.setUseFriendFunc(0);
        TestAccount.calls.clear();
    }

    @After
    public void tearDown() {
        MelrolioAccount.addAccount(0, "");
    }

    // Takes the next activity started for a result and feeds resultCode and data back through the
    // shadow, so the activity's onActivityResult runs with that screen's request code. Returns the
    // started intent so the caller can check the extras it was opened with.
    private Intent answer(int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(started, resultCode, data);
        return started;
    }

    @Test
    public void loginWithACachedTokenAnswersAtOnce() {
        start();
        // With a token already current for u1, login(112, false) reports the account straight
        // away, and no screen is started.
        AccessToken.setCurrentAccessToken(new AccessToken("u1", List.of("public_profile")));
        MelrolioAccount.login(112, false);
        assertEquals(List.of("nativeGetGCAccount[112, u1, u1, , ]"), NativeCalls.settle());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginScreenGivesTheAccountThenMyInfoAndFriends() throws Exception {
        start();
        // These are the responses the "/me" and "u2/friends" graph requests get after login. They
        // produce the nativeSetMySocialInfo and nativeSetFriendsSocialInfo calls checked below.
        GraphRequest.putGraphObject("/me", new JSONObject(
                "{\"id\":\"u2\",\"name\":\"Ann\",\"picture\":{\"data\":{\"url\":\"http://pic/u2\"}}}"));
        GraphRequest.putGraphObject("u2/friends", new JSONObject(
                "{\"data\":[{\"id\":\"f1\",\"name\":\"Bob\",\"picture\":{\"data\":{\"url\":\"http://pic/f1\"}}}]}"));
        // With the friend function on (1), the login screen also asks for user_friends and the
        // friend list is fetched. Compare the cancel test, which asks for public_profile only.
        MelrolioAccount.setUseFriendFunc(1);
        MelrolioAccount.login(112, true);
        Intent data = new Intent().putExtra("access_token", "t2").putExtra("user_id", "u2")
                .putExtra("permissions", new String[] { "public_profile", "user_friends" });
        Intent screen = answer(Activity.RESULT_OK, data);
        assertEquals(List.of("public_profile", "user_friends"), List.of(screen.getStringArrayExtra("permissions")));
        assertEquals(List.of("nativeGetGCAccount[112, u2, u2, , ]", "nativeSetMySocialInfo[112, u2, Ann, http://pic/u2]",
                "nativeSetFriendsSocialInfo[112, [f1, Bob, http://pic/f1]]"), NativeCalls.settle());
        // The token returned by the login screen becomes the current one, so a later login would
        // take the cached path.
        assertEquals("u2", AccessToken.getCurrentAccessToken().getUserId());
    }

    @Test
    public void cancelErrorAndDisabledTypeFailTheLogin() {
        start();
        // First failure: the screen is cancelled. Second: RESULT_OK carries an "error" extra.
        // Third: type 36, which isEnabled reports as off, fails without opening any screen, so it
        // needs no answer().
        MelrolioAccount.login(112, false);
        Intent screen = answer(Activity.RESULT_CANCELED, null);
        assertEquals(List.of("public_profile"), List.of(screen.getStringArrayExtra("permissions")));
        MelrolioAccount.login(112, false);
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        MelrolioAccount.login(36, false);
        assertEquals(List.of("nativeLoginFailed[112]", "nativeLoginFailed[112]", "nativeLoginFailed[36]"),
                NativeCalls.settle());
    }

    @Test
    public void sharesReportTheDialogsResult() throws Exception {
        start();
        File image = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a real 4x4 PNG so the path handed to shareImage points to a decodable image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With no share handler resolvable, this shareImage opens no screen and reports false.
        // That is the first expected result, and it is why answer() below picks up the link screen
        // instead.
        MelrolioAccount.shareImage(112, image.getPath(), "my pets");
        MelrolioAccount.shareLink(112, "http://game/link.png", "title", "message");
        Intent linkScreen = answer(Activity.RESULT_CANCELED, null);
        assertEquals("http://game/link.png", linkScreen.getStringExtra("image_url"));
        assertEquals("title", linkScreen.getStringExtra("title"));
        assertEquals("message", linkScreen.getStringExtra("description"));
        // With the Facebook app's share screen, photos show too.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.facebook.katana";
        app.activityInfo.name = "ShareActivity";
        // Registering a resolver for ShareDialog.ACTION_SHARE makes the package manager report a
        // handler. The next shareImage then opens a photo screen, whose OK gives the only true
        // result.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(ShareDialog.ACTION_SHARE), app);
        MelrolioAccount.shareImage(112, image.getPath(), "my pets");
        Intent photoScreen = answer(Activity.RESULT_OK, new Intent());
        assertEquals(List.of("my pets"), photoScreen.getStringArrayListExtra("captions"));
        // Type 36 is disabled, so this share reports false at once, and it comes last in the
        // expected order.
        MelrolioAccount.shareLink(36, "http://game/link.png", "title", "message");
        assertEquals(List.of("nativeShareResult[112, false]", "nativeShareResult[112, false]",
                "nativeShareResult[112, true]", "nativeShareResult[36, false]"), NativeCalls.settle());
    }

    @Test
    public void smsLinkShareOpensAnSmsScreen() {
        start();
        MelrolioAccount.shareLink(99999, "http://game", "Play", "now");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("Play now http://game", sms.getStringExtra("sms_body"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void inviteReportsTheInvitedIds() {
        start();
        MelrolioAccount.inviteFriends(112, "Join me");
        // The ids in the "to" extra are passed to native code as the invited list, in the same
        // order.
        Intent screen = answer(Activity.RESULT_OK,
                new Intent().putExtra("to", new String[] { "f1", "f2" }));
        assertEquals("Join me", screen.getStringExtra("message"));
        assertEquals(List.of("nativeSentInvitationToFriends[112, [f1, f2]]"), NativeCalls.settle());
    }

    @Test
    public void aDynamicAccountIsCreatedByNameAndSeesResultsBeforeFacebook() {
        // Registered before start() so the account exists when the activity is created. That is
        // why its log begins with onCreate and then onResume from startup.
        MelrolioAccount.addAccount(35, TestAccount.class.getName());
        start();
        MelrolioAccount.login(35, true);
        MelrolioAccount.shareImage(35, "a.png", "img");
        MelrolioAccount.shareLink(35, "http://x", "link", "d");
        MelrolioAccount.inviteFriends(35, "come");
        // The pause and resume here add the second onPause/onResume pair to the expected log.
        controller.pause().resume();
        activity.onActivityResult(777, Activity.RESULT_OK, null);
        // The Facebook login still fails normally after the dynamic account took request 777. Its
        // request code is not in the test account's log, because validRequestCode rejects it.
        MelrolioAccount.login(112, true);
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(List.of("onCreate", "onResume", "login true", "share img", "share link", "invite come", "onPause", "onResume",
                "result 777"), TestAccount.calls);
        assertEquals(List.of("nativeLoginFailed[112]"), NativeCalls.settle());
        // Type 35 counts as enabled once a class is registered for it; compare the false result
        // for 35 in the next test.
        assertTrue(MelrolioAccount.isEnabled(35));
    }

    @Test
    public void staticQueriesAnswerAsWritten() {
        start();
        assertTrue(MelrolioAccount.isEnabled(112));
        assertTrue(MelrolioAccount.isEnabled(99999));
        assertFalse(MelrolioAccount.isEnabled(35));
        // Only 1 turns the friend function on, as shown by 2 giving false and 1 giving true.
        MelrolioAccount.setUseFriendFunc(2);
        assertFalse(MelrolioAccount.useFriendFunc);
        MelrolioAccount.setUseFriendFunc(1);
        assertTrue(MelrolioAccount.useFriendFunc);
        // 13 matches the build version the AppActivity test reads, and "en" is the test runtime's
        // default language.
        assertEquals(13, MelrolioAccount.versionCode());
        assertEquals("en", MelrolioAccount.getCurrentLanguage());
    }
}
