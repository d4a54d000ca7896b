/*
 * Maps login platform names to fixed integer ids and decides, from boolean resources in the app
 * package, whether a platform is enabled. parse turns a name into an id, and typeEnabled takes
 * that id. WeChat, QQ, Twitter and Facebook share one switch, SMS is always on, and each other
 * vendor platform reads its own bool resource.
 */
package com.melrolio.framework.platform;

import android.content.Context;

/**
 *PlatformType 通用平台ID列表
 *
 */
public class PlatformType {

    //standard 3party
    public final static int WeChat = 5;
    public final static int QQ = 6;
    /**
     * UC and Aligames share the value 13, so parse returns 13 for either name, and typeEnabled
     * checks enable_aligames for both.
     */
    public final static int UC = 13;
    public final static int Aligames = 13;
    public final static int Xiaomi = 16;
    public final static int P360 = 18;
    public final static int Twitter = 35;
    public final static int HUAWEI = 36;
    public final static int Oppo = 39;
    public final static int Vivo = 38;
    public final static int Samsung = 41;
    public final static int Facebook = 112;

    //special platformID
    public final static int SMS = 99999;       //短信登陆


    /**
     * Matching ignores case, so "wechat" and "WECHAT" both give 5. A name not listed here returns
     * 0, which no constant uses; this includes Oppo, Vivo and Samsung. A null name throws
     * NullPointerException.
     */
    public static int parse(String platform){
        if(platform.equalsIgnoreCase("WeChat"))
            return WeChat;
        else if(platform.equalsIgnoreCase("QQ"))
            return QQ;
        else if(platform.equalsIgnoreCase("UC"))
            return UC;
        else if(platform.equalsIgnoreCase("Aligames"))
            return Aligames;
        else if(platform.equalsIgnoreCase("Xiaomi"))
            return Xiaomi;
        else if(platform.equalsIgnoreCase("P360"))
            return P360;

        else if(platform.equalsIgnoreCase("Twitter"))
            return Twitter;
        else if(platform.equalsIgnoreCase("HUAWEI"))
            return HUAWEI;
        else if(platform.equalsIgnoreCase("Facebook"))
            return Facebook;
        else if(platform.equalsIgnoreCase("SMS"))
            return SMS;

        return 0;
    }

    /**
     * This never throws. When a resource is missing, getIdentifier returns 0, getBoolean then
     * throws Resources.NotFoundException, and the catch turns that into false. Ids with no branch,
     * such as the 0 that parse gives for an unknown name, also give false.
     */
    public static final boolean typeEnabled(int platformType, Context context){
        try{
            // The four stock platforms are checked first, so enable_stock3party alone switches
            // them; no per-vendor resource is ever read for them.
            if(isStock3Party(platformType)){
                int resId = context.getResources().getIdentifier("enable_stock3party", "bool", context.getPackageName());
                return context.getResources().getBoolean(resId);
            }else {
                // SMS needs no resource and is enabled in every build.
                if(platformType == SMS){
                    return true;
                }else if(platformType == HUAWEI){
                    int resId = context.getResources().getIdentifier("enable_huawei", "bool", context.getPackageName());
                    return context.getResources().getBoolean(resId);
                }else if(platformType == Aligames){
                    int resId = context.getResources().getIdentifier("enable_aligames", "bool", context.getPackageName());
                    return context.getResources().getBoolean(resId);
                }else if(platformType == Xiaomi){
                    int resId = context.getResources().getIdentifier("enable_xiaomi", "bool", context.getPackageName());
                    return context.getResources().getBoolean(resId);
                }else if(platformType == P360){
                    int resId = context.getResources().getIdentifier("enable_360", "bool", context.getPackageName());
                    return context.getResources().getBoolean(resId);
                }else if(platformType == Vivo){
                    int resId = context.getResources().getIdentifier("enable_vivo", "bool", context.getPackageName());
                    return context.getResources().getBoolean(resId);
                }else if(platformType == Oppo){
                    int resId = context.getResources().getIdentifier("enable_oppo", "bool", context.getPackageName());
                    return context.getResources().getBoolean(resId);
                }else if(platformType == Samsung){
                    int resId = context.getResources().getIdentifier("enable_samsung", "bool", context.getPackageName());
                    return context.getResources().getBoolean(resId);
                }
            }
        }catch (Exception e){
        }

        return false;
    }

    /**
     * True for Facebook, Twitter, WeChat and QQ only.
     */
    private static final boolean isStock3Party(int p){
        return p == Facebook || p == Twitter
                || p == WeChat || p == QQ;
    }
}
