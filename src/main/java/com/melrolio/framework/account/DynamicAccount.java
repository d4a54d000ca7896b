/*
 * Forwards each AccountInterface call except type(), plus onCreate, authorizeCallback and
 * onDestroy, to an instance of a class named only by a string, so the caller needs no compile-time
 * link to it. onCreate must run first: it loads the class, builds it with its no-argument
 * constructor and calls its onCreate(AppActivity). Every later call is skipped while that instance
 * is null. Each forwarding method looks the class and method up again by name. It catches and
 * logs, rather than throws, a missing class or method, an access error or an exception from the
 * target. onDestroy forwards and then drops the instance, so afterwards every call does nothing
 * and the boolean methods return false.
 */
package com.melrolio.framework.account;

import android.content.Intent;

import com.melrolio.framework.core.AppActivity;
import com.melrolio.framework.util.MelrolioLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DynamicAccount implements AccountInterface {
    private final String TAG = "DynamicAccount";
    private AppActivity appActivity = null;
    /**
     * Returned by type() as given; the target's own type() is never asked.
     */
    private int accountType = 0;
    /**
     * Binary class name passed to Class.forName on every call; if it does not match a loadable
     * class exactly, each call only logs ClassNotFoundException.
     */
    private String accountClassName = "";
    /**
     * Target instance. It is null before onCreate constructs it and after onDestroy, and every
     * forwarding method checks it before doing any reflection.
     */
    private Object account = null;

    public DynamicAccount(int type, String className) {
        accountType = type;
        accountClassName = className;
    }

    /**
     * Must be called before any other forwarding method. getDeclaredMethod finds only methods
     * declared on the named class itself, not inherited ones, so the target must declare each
     * method with exactly these parameter types. Facebook in this package declares every method
     * looked up in this class.
     */
    public void onCreate(AppActivity appActivity) {
        this.appActivity = appActivity;
        Class<?> c;
        try {
            c = Class.forName(accountClassName);
            // account is assigned before the target's onCreate is invoked, so if that call throws,
            // the instance stays set and later calls still reach it.
            account = c.getDeclaredConstructor().newInstance();
            Method method = c.getDeclaredMethod("onCreate", AppActivity.class);
            method.invoke(account, appActivity);
        } catch (ClassNotFoundException e) {
            MelrolioLog.d("Class not found " + e.toString());
        } catch (NoSuchMethodException e) {
            MelrolioLog.d("NoSuchMethodException " + e.toString());
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {

        }
    }

    /**
     * Needs no target, so it answers even when onCreate never built one.
     */
    @Override
    public int type() {
        return accountType;
    }

    @Override
    public void login(boolean force) {
        Class<?> c = null;
        try {
            if (null != account) {
                c = Class.forName(accountClassName);
                // Boolean.TYPE is the primitive boolean class, so the target must declare
                // login(boolean), not login(Boolean).
                Method method = c.getDeclaredMethod("login", Boolean.TYPE);
                method.invoke(account, force);
            }
        } catch (ClassNotFoundException e) {
            MelrolioLog.d("Class not found " + e.toString());
        } catch (NoSuchMethodException e) {
            MelrolioLog.d("NoSuchMethodException " + e.toString());
        } catch (IllegalAccessException e) {
            MelrolioLog.d("IllegalAccessException " + e.toString());
        } catch (InvocationTargetException e) {
            MelrolioLog.d("InvocationTargetException " + e.toString());
        }
    }

    @Override
    public void share(String imagePath, String caption) {
        Class<?> c = null;
        try {
            if (null != account) {
                c = Class.forName(accountClassName);
                // The two-String signature selects the image-path overload; the three-String
                // lookup below selects the link overload.
                Method method = c.getDeclaredMethod("share", String.class, String.class);
                method.invoke(account, imagePath, caption);
            }
        } catch (ClassNotFoundException e) {
            MelrolioLog.d("Class not found " + e.toString());
        } catch (NoSuchMethodException e) {
            MelrolioLog.d("NoSuchMethodException " + e.toString());
        } catch (IllegalAccessException e) {
            MelrolioLog.d("IllegalAccessException " + e.toString());
        } catch (InvocationTargetException e) {
            MelrolioLog.d("InvocationTargetException " + e.toString());
        }
    }

    @Override
    public void share(String pictureUrl, String title, String description) {
        Class<?> c = null;
        try {
            if (null != account) {
                c = Class.forName(accountClassName);
                Method method = c.getDeclaredMethod("share", String.class, String.class, String.class);
                method.invoke(account, pictureUrl, title, description);
            }
        } catch (ClassNotFoundException e) {
            MelrolioLog.d("Class not found " + e.toString());
        } catch (NoSuchMethodException e) {
            MelrolioLog.d("NoSuchMethodException " + e.toString());
        } catch (IllegalAccessException e) {
            MelrolioLog.d("IllegalAccessException " + e.toString());
        } catch (InvocationTargetException e) {
            MelrolioLog.d("InvocationTargetException " + e.toString());
        }
    }

    @Override
    public boolean validRequestCode(int requestCode) {
        Class<?> c = null;
        try {
            if (null != account) {
                c = Class.forName(accountClassName);
                Method method = c.getDeclaredMethod("validRequestCode", int.class);
                // The target's boolean comes back boxed and is unboxed here; any exception caught
                // below falls through to the false at the end.
                return (Boolean) method.invoke(account, requestCode);
            }
        } catch (ClassNotFoundException e) {
            MelrolioLog.d("Class not found " + e.toString());
        } catch (NoSuchMethodException e) {
            MelrolioLog.d("NoSuchMethodException " + e.toString());
        } catch (IllegalAccessException e) {
            MelrolioLog.d("IllegalAccessException " + e.toString());
        } catch (InvocationTargetException e) {
            MelrolioLog.d("InvocationTargetException " + e.toString());
        }

        return false;
    }

    /**
     * Not part of AccountInterface, so callers need a DynamicAccount reference to use it. It
     * returns true once the target's authorizeCallback returns without throwing, whatever that
     * method itself returns. It returns false when there is no target or a reflection step fails.
     */
    public boolean authorizeCallback(int requestCode, int resultCode, Intent data) {
        Class<?> c = null;
        try {
            if (null != account) {
                c = Class.forName(accountClassName);
                Method method = c.getDeclaredMethod("authorizeCallback", int.class, int.class, Intent.class);
                method.invoke(account, requestCode, resultCode, data);
                return true;
            }
        } catch (ClassNotFoundException e) {
            MelrolioLog.d("Class not found " + e.toString());
        } catch (NoSuchMethodException e) {
            MelrolioLog.d("NoSuchMethodException " + e.toString());
        } catch (IllegalAccessException e) {
            MelrolioLog.d("IllegalAccessException " + e.toString());
        } catch (InvocationTargetException e) {
            MelrolioLog.d("InvocationTargetException " + e.toString());
        }

        return false;
    }

    public void onDestroy() {
        Class<?> c = null;
        try {
            if (null != account) {
                c = Class.forName(accountClassName);
                Method method = c.getDeclaredMethod("onDestroy");
                method.invoke(account);
            }
        } catch (ClassNotFoundException e) {
            MelrolioLog.d("Class not found " + e.toString());
        } catch (NoSuchMethodException e) {
            MelrolioLog.d("NoSuchMethodException " + e.toString());
        } catch (IllegalAccessException e) {
            MelrolioLog.d("IllegalAccessException " + e.toString());
        } catch (InvocationTargetException e) {
            MelrolioLog.d("InvocationTargetException " + e.toString());
        }

        // Cleared even when forwarding failed, so this is the last call that reaches the target
        // and all later calls are no-ops.
        account = null;
    }

    @Override
    public void inviteFriends(String message) {
        Class<?> c = null;
        try {
            if (null != account) {
                c = Class.forName(accountClassName);
                Method method = c.getDeclaredMethod("inviteFriends", String.class);
                method.invoke(account, message);
            }
        } catch (ClassNotFoundException e) {
            MelrolioLog.d("Class not found " + e.toString());
        } catch (NoSuchMethodException e) {
            MelrolioLog.d("NoSuchMethodException " + e.toString());
        } catch (IllegalAccessException e) {
            MelrolioLog.d("IllegalAccessException " + e.toString());
        } catch (InvocationTargetException e) {
            MelrolioLog.d("InvocationTargetException " + e.toString());
        }
    }

    @Override
    public void onPause() {
        Class<?> c = null;
        try {
            if (null != account) {
                c = Class.forName(accountClassName);
                // onPause and onResume forward to no-argument methods of the same name on the
                // target.
                Method method = c.getDeclaredMethod("onPause");
                method.invoke(account);
            }
        } catch (ClassNotFoundException e) {
            MelrolioLog.d("Class not found " + e.toString());
        } catch (NoSuchMethodException e) {
            MelrolioLog.d("NoSuchMethodException " + e.toString());
        } catch (IllegalAccessException e) {
            MelrolioLog.d("IllegalAccessException " + e.toString());
        } catch (InvocationTargetException e) {
            MelrolioLog.d("InvocationTargetException " + e.toString());
        }
    }

    @Override
    public void onResume() {
        Class<?> c = null;
        try {
            if (null != account) {
                c = Class.forName(accountClassName);
                Method method = c.getDeclaredMethod("onResume");
                method.invoke(account);
            }
        } catch (ClassNotFoundException e) {
            MelrolioLog.d("Class not found " + e.toString());
        } catch (NoSuchMethodException e) {
            MelrolioLog.d("NoSuchMethodException " + e.toString());
        } catch (IllegalAccessException e) {
            MelrolioLog.d("IllegalAccessException " + e.toString());
        } catch (InvocationTargetException e) {
            MelrolioLog.d("InvocationTargetException " + e.toString());
        }
    }
}
