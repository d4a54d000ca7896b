/*
 * Reads the app's store ("market") and platform from string resources, opens a store page, and
 * drives one in-app purchase plugin per market through reflection. The constructor stores the
 * instance in a static field, and the static helpers read the activity from it, so an instance
 * must exist before market(), platform(), sub_markets() or gotoAppStore() are called. onCreate
 * asks market() for the current store, createMarket loads and initialises the matching plugin
 * class, and the result is kept in iapPlugin. The later lifecycle calls read market() again,
 * rebuild the same class name and invoke that class's methods on iapPlugin. Checked reflection
 * exceptions are logged rather than rethrown.
 */
package com.melrolio.framework.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melrolio.framework.core.AppActivity;
import com.melrolio.framework.market.MarketType;
import com.melrolio.framework.util.MelrolioLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class MarketUtil {
    /**
     * Shared instance for the static helpers; it holds whichever MarketUtil was constructed most
     * recently.
     */
    public static MarketUtil marketUtil = null;

    public MarketUtil(AppActivity _appActivity) {
        appActivity = _appActivity;

        // Each new instance replaces the previous one here, so static calls always use the latest
        // activity.
        marketUtil = this;
    }

    /**
     * Returns at once with no instance; otherwise the store lookup and the activity start are
     * posted to the UI thread and run later, not before this method returns.
     */
    public static void gotoAppStore() {
        if (marketUtil == null)
            return;

        marketUtil.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The market is resolved inside the runnable, when it runs on the UI thread, not
                // when gotoAppStore is called.
                int market = market();
                Context app = marketUtil.appActivity.getApplicationContext();
                String url = "";
                if (market == MarketType.GooglePlay) {
                    // Only Google Play builds the page address from this app's package name; the
                    // other markets use fixed pages that do not depend on the package.
                    url = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
                }
                else if (market == MarketType.Amazon) {
                    url = "http://dl.gamestudio.example/gd_amazon.htm";
                }
                else if (market == MarketType.Huawei) {
                    url = "http://dl.gamestudio.example/gd_huawei.htm";
                }
                else if (market == MarketType.Aligames) {
                    url = "http://dl.gamestudio.example/gd_aligames.htm";
                }
                else if (market == MarketType.P360) {
                    url = "http://dl.gamestudio.example/gd_360.htm";
                }
                else {
                    // no store page is opened for the other markets, market 0 included
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The activity is started from the application context rather than an Activity,
                // which Android allows only with FLAG_ACTIVITY_NEW_TASK; the store screen is also
                // kept off the recents list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.setData(Uri.parse(url));
                marketUtil.appActivity.getApplicationContext().startActivity(intent);
            }
        });
    }

    /**
     * Finds the string resource named "market" by name at runtime. getIdentifier returns 0 when no
     * such resource exists, and that case returns 0. Otherwise the resource text is turned into a
     * market id by MarketType.parse.
     */
    public static int market() {
        Context app = marketUtil.appActivity.getApplicationContext();
        int resId = app.getResources().getIdentifier("market", "string", app.getPackageName());
        if (resId <= 0) {
            return 0;
        } else {
            String marketName = app.getResources().getString(resId);
            return MarketType.parse(marketName);
        }
    }

    /**
     * Same lookup as market(), for a string resource named "platform", parsed by
     * PlatformType.parse; 0 means the resource is absent.
     */
    public static int platform() {
        Context app = marketUtil.appActivity.getApplicationContext();
        int resId = app.getResources().getIdentifier("platform", "string", app.getPackageName());
        if (resId <= 0) {
            return 0;
        } else {
            String platformName = app.getResources().getString(resId);
            return PlatformType.parse(platformName);
        }
    }

    /**
     * Collects the market ids named by the resources sub_market_1 through sub_market_10. An absent
     * index is skipped rather than ending the scan, so sub_market_2 and sub_market_5 alone still
     * yield both. Because a set is used, two resources naming the same market give one entry. With
     * none present the set is empty.
     */
    public static Set<Integer> sub_markets() {
        Set<Integer> set = new HashSet<Integer>();
        Context app = marketUtil.appActivity.getApplicationContext();
        for(int i=1; i<=10; ++i) {
            int resId = app.getResources().getIdentifier("sub_market_" + String.valueOf(i), "string", app.getPackageName());
            if (resId != 0) {
                String marketName = app.getResources().getString(resId);
                set.add(MarketType.parse(marketName));
            }
        }
        return set;
    }

    // instantiates the IAP plugin class for the given market by reflection
    private Object createMarket(Bundle savedInstanceState, int market) {
        // Stays null when the class or its constructor cannot be found, so callers see null as "no
        // plugin".
        Object plugin = null;
        try {
            // The plugins are set up in three ways. The Google Play class takes an Activity in its
            // constructor and gets the saved state through onCreate(Bundle). The Amazon class
            // takes the AppActivity and has no onCreate call. Every channel plugin has a
            // no-argument constructor followed by onCreate(AppActivity).
            if (market == MarketType.GooglePlay) {
                Class cls = Class.forName("com.melrolio.framework.platform.GooglePlayIABPlugin");
                // getDeclaredConstructor matches only a constructor declared with exactly this
                // parameter type.
                Constructor c = cls.getDeclaredConstructor(Activity.class);
                // plugin is assigned before onCreate runs. If onCreate throws, the
                // InvocationTargetException is caught and null is returned.
                plugin = c.newInstance(appActivity);
                Method m = cls.getDeclaredMethod("onCreate", Bundle.class);
                m.invoke(plugin, savedInstanceState);
            }
            else if(market == MarketType.Amazon) {
                String s = "com.melrolio.framework.platform.AmazonIABPlugin";
                Class cls = Class.forName(s);
                Constructor c = cls.getDeclaredConstructor(AppActivity.class);
                plugin = c.newInstance(appActivity);
            }
            else if(market == MarketType.Huawei) {
                Class cls = Class.forName("com.melrolio.framework.platform.ChannelIABPluginHuawei");
                plugin = cls.getDeclaredConstructor().newInstance();
                Method m = cls.getDeclaredMethod("onCreate", AppActivity.class);
                m.invoke(plugin, appActivity);
            }
            else if(market == MarketType.Aligames) {
                Class cls = Class.forName("com.melrolio.framework.platform.ChannelIABPluginAligames");
                plugin = cls.getDeclaredConstructor().newInstance();
                Method m = cls.getDeclaredMethod("onCreate", AppActivity.class);
                m.invoke(plugin, appActivity);
            }
            else if(market == MarketType.P360) {
                Class cls = Class.forName("com.melrolio.framework.platform.ChannelIABPluginP360");
                plugin = cls.getDeclaredConstructor().newInstance();
                Method m = cls.getDeclaredMethod("onCreate", AppActivity.class);
                m.invoke(plugin, appActivity);
            }
            else if(market == MarketType.Wechat) {
                Class cls = Class.forName("com.melrolio.framework.platform.ChannelIABPluginWechat");
                plugin = cls.getDeclaredConstructor().newInstance();
                Method m = cls.getDeclaredMethod("onCreate", AppActivity.class);
                m.invoke(plugin, appActivity);
            }
            else if (market == MarketType.Alipay) {
                Class cls = Class.forName("com.melrolio.framework.platform.ChannelIABPluginAlipay");
                plugin = cls.getDeclaredConstructor().newInstance();
                Method m = cls.getDeclaredMethod("onCreate", AppActivity.class);
                m.invoke(plugin, appActivity);
            }
            else {
                // Any other market id loads the class named by this prefix plus
                // MarketType.name(market). A new channel therefore only needs a class with the
                // matching name, a no-argument constructor and onCreate(AppActivity).
                String s = "com.melrolio.framework.platform.ChannelIABPlugin" + MarketType.name(market);
                Class cls = Class.forName(s);
                plugin = cls.getDeclaredConstructor().newInstance();
                Method m = cls.getDeclaredMethod("onCreate", AppActivity.class);
                m.invoke(plugin, appActivity);
            }
        }
        catch (ClassNotFoundException e) {
            MelrolioLog.d("Class not found " + e);
        } catch (NoSuchMethodException npme) {
            // When this comes from the onCreate lookup, the instance has already been assigned and
            // is still returned, even though its onCreate never ran.
            MelrolioLog.d("NoSuchMethodException " + npme);
        } catch (InstantiationException e) {
            MelrolioLog.d("InstantiationException " + e);
        } catch (IllegalAccessException e) {
            MelrolioLog.d("IllegalAccessException " + e);
        } catch (InvocationTargetException e) {
            MelrolioLog.d("InvocationTargetException " + e);
            plugin = null;
        }
        return plugin;
    }

    /**
     * Must follow construction. It overwrites any earlier plugin, and a null result turns the
     * other lifecycle methods into no-ops.
     */
    public void onCreate(Bundle savedInstanceState) {
        int market = MarketUtil.market();
        iapPlugin = createMarket(savedInstanceState, market);
    }

    /**
     * Returns true only when the plugin reports the result as handled. It returns false when there
     * is no plugin, when the plugin declines, and after any of the caught exceptions.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            int market = MarketUtil.market();
            String iapPluginName = "";
            if (iapPlugin != null) {
                // The method is looked up on the class chosen from the current market. Markets
                // without a branch here, such as Amazon, resolve through MarketType.name. That class
                // must match the one createMarket instantiated, or the lookup fails and false is
                // returned.
                if(market == MarketType.GooglePlay) {
                    iapPluginName = "com.melrolio.framework.platform.GooglePlayIABPlugin";
                } else if(market == MarketType.Huawei) {
                    iapPluginName = "com.melrolio.framework.platform.ChannelIABPluginHuawei";
                } else if(market == MarketType.Aligames) {
                    iapPluginName = "com.melrolio.framework.platform.ChannelIABPluginAligames";
                } else if(market == MarketType.P360) {
                    iapPluginName = "com.melrolio.framework.platform.ChannelIABPluginP360";
                } else if(market == MarketType.Wechat) {
                    iapPluginName = "com.melrolio.framework.platform.ChannelIABPluginWechat";
                } else {
                    iapPluginName = "com.melrolio.framework.platform.ChannelIABPlugin" + MarketType.name(market);
                }
                // Each branch above assigns a non-empty name, so this check passes whenever a
                // plugin exists.
                if (iapPluginName.length() > 0) {
                    Method m;
                    Class cls = Class.forName(iapPluginName);
                    // A non-null Intent goes to handleActivityResult(int, int, Intent) and a null
                    // one to handleActivityResult2(int, int), so a plugin must declare whichever
                    // variant it expects to receive.
                    if(data != null) {
                        // getDeclaredMethod finds only methods declared on this exact class, not
                        // inherited ones. When the method is missing it throws rather than
                        // returning null, and control goes to the NoSuchMethodException handler.
                        m = cls.getDeclaredMethod("handleActivityResult", int.class, int.class, Intent.class);
                        if(m != null) {
                            // The plugin method must return a boolean. A null Boolean result fails
                            // when it is unboxed, and the NullPointerException handler below
                            // catches that.
                            boolean handled = (Boolean)m.invoke(iapPlugin, requestCode, resultCode, data);
                            if(handled) {
                                MelrolioLog.d("onActivityResult handled by " + iapPluginName + ": " + requestCode + "," + resultCode + "," + data);
                                return true;
                            }
                        }
                    }
                    else {
                        m = cls.getDeclaredMethod("handleActivityResult2", int.class, int.class);
                        if(m != null) {
                            boolean handled = (Boolean)m.invoke(iapPlugin, requestCode, resultCode);
                            if(handled) {
                                MelrolioLog.d("onActivityResult2 handled by " + iapPluginName + ": " + requestCode + "," + resultCode);
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            MelrolioLog.d("Class not found " + e);
        } catch (NoSuchMethodException npme) {
            MelrolioLog.d("NoSuchMethodException " + npme);
        } catch (IllegalAccessException e) {
            // Raised when the plugin's method is not accessible from here, for example when it is
            // private.
            MelrolioLog.d("IllegalAccessException " + e);
        } catch (InvocationTargetException e) {
            MelrolioLog.d("InvocationTargetException " + e);
        }
        catch (NullPointerException e) {
            MelrolioLog.d("NullPointerException " + e);
        }
        return false;
    }

    /**
     * This only affects the plugin when iapPlugin was created. Amazon has no branch, so it resolves
     * through the MarketType.name fallback.
     */
    public void onDestroy() {
        try {
            // The market is read again rather than remembered. Method.invoke needs iapPlugin to be
            // an instance of the class looked up below, so the market resource must match the one
            // used in onCreate.
            int market = market();
            if (iapPlugin != null) {
                if(market == MarketType.GooglePlay) {
                    Class cls = Class.forName("com.melrolio.framework.platform.GooglePlayIABPlugin");
                    // The plugin must declare a public no-argument onDestroy on its own class.
                    Method m = cls.getDeclaredMethod("onDestroy");
                    m.invoke(iapPlugin);
                } else if(market == MarketType.Huawei) {
                    Class cls = Class.forName("com.melrolio.framework.platform.ChannelIABPluginHuawei");
                    Method m = cls.getDeclaredMethod("onDestroy");
                    m.invoke(iapPlugin);
                } else if(market == MarketType.Aligames) {
                    Class cls = Class.forName("com.melrolio.framework.platform.ChannelIABPluginAligames");
                    Method m = cls.getDeclaredMethod("onDestroy");
                    m.invoke(iapPlugin);
                } else if(market == MarketType.P360) {
                    Class cls = Class.forName("com.melrolio.framework.platform.ChannelIABPluginP360");
                    Method m = cls.getDeclaredMethod("onDestroy");
                    m.invoke(iapPlugin);
                } else if(market == MarketType.Wechat) {
                    Class cls = Class.forName("com.melrolio.framework.platform.ChannelIABPluginWechat");
                    Method m = cls.getDeclaredMethod("onDestroy");
                    m.invoke(iapPlugin);
                } else {
                    String s = "com.melrolio.framework.platform.ChannelIABPlugin" + MarketType.name(market);
                    Class cls = Class.forName(s);
                    Method m = cls.getDeclaredMethod("onDestroy");
                    m.invoke(iapPlugin);
                }
            }
        } catch (ClassNotFoundException e) {
            MelrolioLog.d("Class not found " + e);
        } catch (NoSuchMethodException npme) {
            MelrolioLog.d("NoSuchMethodException " + npme);
        } catch (IllegalAccessException e) {
            MelrolioLog.d("IllegalAccessException " + e);
        } catch (InvocationTargetException e) {
            MelrolioLog.d("InvocationTargetException " + e);
        }
    }

    /**
     * Only the Amazon plugin receives onResume. GooglePlay is matched explicitly so that it does
     * nothing.
     */
    public void onResume() {
        try {
            int market = market();
            if (iapPlugin != null) {
                if(market == MarketType.GooglePlay) {
                } else if(market == MarketType.Amazon) {
                    Class cls = Class.forName("com.melrolio.framework.platform.AmazonIABPlugin");
                    // Called without arguments on the Amazon plugin instance, which createMarket
                    // built with an AppActivity constructor.
                    Method m = cls.getDeclaredMethod("onResume");
                    m.invoke(iapPlugin);
                }
            }
        } catch (ClassNotFoundException e) {
            MelrolioLog.d("Class not found " + e);
        } catch (NoSuchMethodException npme) {
            MelrolioLog.d("NoSuchMethodException " + npme);
        } catch (IllegalAccessException e) {
            MelrolioLog.d("IllegalAccessException " + e);
        } catch (InvocationTargetException e) {
            MelrolioLog.d("InvocationTargetException " + e);
        }
    }

    /**
     * Held as Object because plugin classes are reached only through reflection. It is null until
     * onCreate creates a plugin, and it stays null if creation fails.
     */
    private Object iapPlugin = null;
    private Set<Object> subIapPlugins = new HashSet<Object>();
    /**
     * Set once by the constructor. Every static helper gets its application context through this
     * field on the shared instance.
     */
    private AppActivity appActivity = null;
}
