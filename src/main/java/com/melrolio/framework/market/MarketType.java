/*
 * Maps store identifiers between integer codes and names: parse turns a case-insensitive name into
 * its code and name turns a code back into its display name. The codes are plain int constants, so
 * any int can be passed to name.
 */
package com.melrolio.framework.market;

public class MarketType {
    public static final int GooglePlay = 1001;
    public static final int Amazon = 1002;

    public static final int Huawei = 1037;

    public static final int Aligames = 1038;
    public static final int P360 = 1039;
    /**
     * This code, 5, lies outside the 1001 to 1045 range of the others; parse and name treat it
     * like any other value.
     */
    public static final int Wechat = 5;
    public static final int Alipay = 1040;

    public static final int Xiaomi = 1042;
    public static final int Vivo = 1043;
    public static final int Oppo = 1044;

    public static final int Samsung = 1045;

    /**
     * Matching ignores case, so "GOOGLEPLAY" and "googleplay" both give 1001. Any unrecognised
     * name falls back to GooglePlay rather than failing, so a misspelt name selects that store; a
     * null name throws NullPointerException at the first equalsIgnoreCase.
     */
    public static int parse(String name) {
        if (name.equalsIgnoreCase("googleplay")) {
            return MarketType.GooglePlay;
        } else if (name.equalsIgnoreCase("amazon")) {
            return MarketType.Amazon;

        } else if (name.equalsIgnoreCase("huawei")) {
            return MarketType.Huawei;

        } else if (name.equalsIgnoreCase("aligames")) {
            return MarketType.Aligames;

        } else if (name.equalsIgnoreCase("p360")) {
            return MarketType.P360;

        } else if (name.equalsIgnoreCase("wechat")) {
            return MarketType.Wechat;

        } else if (name.equalsIgnoreCase("alipay")) {
            return MarketType.Alipay;

        } else if (name.equalsIgnoreCase("xiaomi")) {
            return MarketType.Xiaomi;

        } else if (name.equalsIgnoreCase("vivo")) {
            return MarketType.Vivo;

        } else if (name.equalsIgnoreCase("oppo")) {
            return MarketType.Oppo;

        }else if (name.equalsIgnoreCase("samsung")) {
            return MarketType.Samsung;
        }

        return MarketType.GooglePlay;
    }

    /**
     * Returns the capitalised display name for a known code, e.g. 1039 gives "P360"; an unknown
     * code gives an empty string, so parse(name(x)) returns 1001 for any unknown x.
     */
    public static String name(int type) {
        if (type == MarketType.GooglePlay) {
            return "GooglePlay";
        } else if (type == MarketType.Amazon) {
            return "Amazon";

        } else if (type == MarketType.Huawei) {
            return "Huawei";

        } else if (type == MarketType.Aligames) {
            return "Aligames";

        } else if (type == MarketType.P360) {
            return "P360";

        } else if (type == MarketType.Wechat) {
            return "Wechat";

        } else if (type == MarketType.Alipay) {
            return "Alipay";

        } else if (type == MarketType.Xiaomi) {
            return "Xiaomi";

        } else if (type == MarketType.Vivo) {
            return "Vivo";

        } else if (type == MarketType.Oppo) {
            return "Oppo";

        }else if (type == MarketType.Samsung) {
            return "Samsung";
        }

        return "";
    }
}
