/*
 * Connects the native side's social-account requests to the platform account implementations and
 * sends the results back through JNI callbacks. Each static entry point forwards to the single
 * instance recorded by the constructor. If no instance exists, it returns silently, or false for
 * isEnabled. Each request checks that its platform type is enabled, then runs on the UI thread
 * against Facebook, SMS sharing, or the one dynamically registered account whose type matches.
 * Results go back through the notifyClient methods, which run the native callbacks on the GL
 * thread. addAccount must come before onCreate, which reads what it stored, and onCreate must run
 * before any request or lifecycle call, since they all use the activity it keeps.
 */
package com.melrolio.framework.account;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melrolio.framework.core.AppActivity;
import com.melrolio.framework.platform.PlatformType;

import java.util.ArrayList;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class MelrolioAccount {

    /**
     * Null until a MelrolioAccount has been constructed.
     */
    public static MelrolioAccount getInstance() {
        return accounts;
    }

    /**
     * Does nothing when no instance exists yet. Otherwise requestLogin checks the type and posts
     * the login, so any reply arrives later through a native callback, not as a return value.
     */
    public static void login(int type, final boolean fbPermissionsChanged) {
        if (accounts == null) {
            return;
        }
        accounts.requestLogin(type, fbPermissionsChanged);
    }

    public static void shareImage(final int accountType, final String imagePath, final String message) {
        if (accounts == null) {
            return;
        }
        accounts.requestShareImage(accountType, imagePath, message);
    }

    public static void shareLink(final int accountType, final String url, final String title, final String message) {
        if (accounts == null) {
            return;
        }
        accounts.requestShareUrl(accountType, url, title, message);
    }

    public static void inviteFriends(final int accountType, final String message) {
        if (accounts == null) {
            return;
        }
        accounts.requestInviteFriends(accountType, message);
    }

    /**
     * Only the value 1 turns friend features on, so 0, 2 or any other value turns them off.
     */
    public static void setUseFriendFunc(int flag) {
        useFriendFunc = (flag == 1);
    }

    /**
     * Only one dynamic account is kept, so a second call replaces the first type and class name.
     * The values take effect only at the next onCreate, which reads them.
     */
    public static void addAccount(int platformType, String className) {
        dynamicAccountType = platformType;
        dynamicAccountClass = className;
    }

    /**
     * Falls back to 1 when the package manager cannot find the package, so callers always get a
     * number.
     */
    public static int versionCode() {
        int ver = 1;
        try {
            PackageInfo pinfo = Cocos2dxActivity.getContext().getPackageManager().getPackageInfo(Cocos2dxHelper.getCocos2dxPackageName(), 0);
            ver = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    /**
     * Returns only the language code of the default locale, e.g. "en" for an English locale,
     * without any region part.
     */
    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isEnabled(int type) {
        if (accounts == null) {
            return false;
        }
        return accounts.requestIsEnabled(type);
    }

    /**
     * These are implemented in native code through JNI, and each one is called only from its
     * matching notify method below, on the GL thread.
     */
    public static native void nativePermissionsRequested();

    public static native void nativeSetMySocialInfo(int type, String id, String name, String picture);

    public static native void nativeSetFriendsSocialInfo(int type, ArrayList<String> socialInfo);

    public static native void nativeSentInvitationToFriends(int type, ArrayList<String> ids);

    public static native void nativeGetGCAccount(int accountType, String gcAccount, String gcToken, String nickName, String headImgUrl);

    public static native void nativeLoginFailed(int type);

    public static native void nativeShareResult(int type, boolean result);

    public static native void nativeInitFinished(boolean result);

    /**
     * Facebook is created only when its type is enabled. SMS sharing is always created. The
     * dynamic account needs both a non-empty class name and an enabled type.
     */
    public void onCreate(AppActivity activity) {
        appActivity = activity;
        if (PlatformType.typeEnabled(PlatformType.Facebook, appActivity.getApplicationContext())) {
            facebook = new Facebook();
            facebook.onCreate(activity);
        }
        smsShare = new SMSShare();
        smsShare.onCreate(activity);
        // An empty class name, the default, means addAccount was never called, so no dynamic
        // account is built.
        if (dynamicAccountClass.length() > 0 && PlatformType.typeEnabled(dynamicAccountType, appActivity.getApplicationContext())) {
            dynamicAccount = new DynamicAccount(dynamicAccountType, dynamicAccountClass);
            dynamicAccount.onCreate(activity);
        }
    }

    /**
     * Facebook is torn down under the same enabled check that created it in onCreate. SMS sharing
     * gets no teardown call here.
     */
    public void onDestroy() {
        if (PlatformType.typeEnabled(PlatformType.Facebook, appActivity.getApplicationContext())) {
            facebook.onDestroy();
        }
        if (dynamicAccount != null) {
            dynamicAccount.onDestroy();
        }
        // Clearing the field stops later onResume, onPause and authorizeCallback calls from
        // reaching the destroyed account, since each checks for null.
        dynamicAccount = null;
    }

    /**
     * A disabled type is answered at once with a login failure. An enabled type is handed to its
     * account on the UI thread.
     */
    public void requestLogin(final int gcType, final boolean fbPermissionsChanged) {
        if (!PlatformType.typeEnabled(gcType, appActivity.getApplicationContext())) {
            notifyClientLoginFailed(gcType);
            return;
        }
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Branch order matters: a dynamic account registered with the Facebook or SMS type is
                // never reached. An enabled type matching no branch gets no reply.
                if (gcType == PlatformType.Facebook) {
                    facebook.login(fbPermissionsChanged);
                } else if (gcType == PlatformType.SMS) {
                    smsShare.login(fbPermissionsChanged);
                } else if (dynamicAccount != null && gcType == dynamicAccount.type()) {
                    dynamicAccount.login(fbPermissionsChanged);
                }
            }
        });
    }

    /**
     * A disabled type gets an immediate false share result. Otherwise the image path and message
     * go to the matching account on the UI thread, using the same branch order as requestLogin.
     */
    private void requestShareImage(final int gcType, final String imagePath, final String message) {
        if (!PlatformType.typeEnabled(gcType, appActivity.getApplicationContext())) {
            notifyClientShareResult(gcType, false);
            return;
        }
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PlatformType.Facebook == gcType) {
                    facebook.share(imagePath, message);
                } else if (PlatformType.SMS == gcType) {
                    smsShare.share(imagePath, message);
                } else if (dynamicAccount != null && gcType == dynamicAccount.type()) {
                    dynamicAccount.share(imagePath, message);
                }
            }
        });

    }

    /**
     * Routes like requestShareImage but calls the three-argument share, which for SMS is the only
     * variant that does anything.
     */
    private void requestShareUrl(final int gcType, final String url, final String title, final String message) {
        if (!PlatformType.typeEnabled(gcType, appActivity.getApplicationContext())) {
            notifyClientShareResult(gcType, false);
            return;
        }
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PlatformType.Facebook == gcType) {
                    facebook.share(url, title, message);
                } else if (PlatformType.SMS == gcType) {
                    smsShare.share(url, title, message);
                } else if (dynamicAccount != null && gcType == dynamicAccount.type()) {
                    dynamicAccount.share(url, title, message);
                }
            }
        });

    }

    /**
     * Unlike login and sharing, a disabled type returns here without any notification to the
     * native side.
     */
    private void requestInviteFriends(final int gcType, final String message) {
        if (!PlatformType.typeEnabled(gcType, appActivity.getApplicationContext())) {
            return;
        }
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PlatformType.Facebook == gcType) {
                    facebook.inviteFriends(message);
                } else if (PlatformType.SMS == gcType) {
                    smsShare.inviteFriends(message);
                } else if (dynamicAccount != null && gcType == dynamicAccount.type()) {
                    dynamicAccount.inviteFriends(message);
                }
            }
        });
    }

    /**
     * Every notify method defers its native call to the GL thread, so the native side receives
     * results on that thread whichever thread reports them.
     */
    public void notifyClientGCAccount(final int type, final String gcAccount, final String gcToken, final String nickName, final String headImgUrl) {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeGetGCAccount(type, gcAccount, gcToken, nickName, headImgUrl);
            }
        });
    }

    public void notifyClientMySocialInfo(final int type, final String gcId, final String gcName, final String picture) {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeSetMySocialInfo(type, gcId, gcName, picture);
            }
        });

    }

    /**
     * The list is passed by reference into the Runnable, so changes made to it before the GL
     * thread runs would be seen by the native call.
     */
    public void notifyClientFriendsSocialInfo(final int type, final ArrayList<String> vfriends) {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeSetFriendsSocialInfo(type, vfriends);
            }
        });
    }

    public void notifyClientSentInvitationToFriends(final int type, final ArrayList<String> friends) {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeSentInvitationToFriends(type, friends);
            }
        });
    }

    public void notifyClientLoginFailed(final int type) {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeLoginFailed(type);
            }
        });
    }

    public void notifyClientShareResult(final int type, final boolean result) {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeShareResult(type, result);
            }
        });
    }

    public void notifyClientInitFinished(final boolean result) {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeInitFinished(result);
            }
        });
    }

    public void notifyPermissionsRequested() {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativePermissionsRequested();
            }
        });
    }

    /**
     * The dynamic account gets the first chance at an activity result, then Facebook. Each is
     * asked only if its type is enabled and it accepts the request code, and the first one
     * returning true ends the search. A result neither one handles is ignored.
     */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        if (dynamicAccount != null && PlatformType.typeEnabled(dynamicAccount.type(), appActivity.getApplicationContext())) {
            if (dynamicAccount.validRequestCode(requestCode)) {
                if (dynamicAccount.authorizeCallback(requestCode, resultCode, data)) {
                    return;
                }
            }
        }
        if (PlatformType.typeEnabled(PlatformType.Facebook, appActivity.getApplicationContext())) {
            if (facebook.validRequestCode(requestCode)) {
                if (facebook.authorizeCallback(requestCode, resultCode, data)) {
                    return;
                }
            }
        }
    }

    /**
     * Only the dynamic account receives resume and pause here; Facebook and SMS sharing are not
     * forwarded.
     */
    public void onResume() {
        if (dynamicAccount != null && PlatformType.typeEnabled(dynamicAccount.type(), appActivity.getApplicationContext())) {
            dynamicAccount.onResume();
        }
    }

    public void onPause() {
        if (dynamicAccount != null && PlatformType.typeEnabled(dynamicAccount.type(), appActivity.getApplicationContext())) {
            dynamicAccount.onPause();
        }
    }

    /**
     * Facebook defers to its own static check, and SMS is always reported as enabled. Any other
     * type counts only when it matches the created dynamic account. PlatformType.typeEnabled is
     * not consulted here.
     */
    private boolean requestIsEnabled(final int gcType) {
        if (PlatformType.Facebook == gcType) {
            return Facebook.isEnabled();
        } else if (PlatformType.SMS == gcType) {
            return true;
        } else {
            return (dynamicAccount != null && gcType == dynamicAccount.type());
        }
    }

    private AppActivity appActivity = null;
    private Facebook facebook = null;
    private SMSShare smsShare = null;
    /**
     * These are static so that addAccount can record them before any instance or activity exists.
     * The defaults mean no dynamic account.
     */
    private static String dynamicAccountClass = "";
    private static int dynamicAccountType = 0;
    private DynamicAccount dynamicAccount = null;

    public static boolean useFriendFunc = false;

    /**
     * Set by the constructor, so each new instance replaces the previous one and the static entry
     * points act on the latest.
     */
    public static MelrolioAccount accounts = null;

    public MelrolioAccount() {
        accounts = this;
    }
}
