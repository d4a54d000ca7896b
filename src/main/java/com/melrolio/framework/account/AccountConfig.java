/*
 * Build-time flags for which account integrations to include; being static final booleans, they
 * are constants that the compiler inlines into every reader.
 */
package com.melrolio.framework.account;

public class AccountConfig {
    // 是否包含Twitter账号
    public static final boolean Twitter = true;

    // 是否包含微信账号
    public static final boolean Wechat = true;

    // 是否包含Facebook账号
    public static final boolean Facebook = true;

    // 是否包含QQ账号
    public static final boolean QQ = true;

    // 是否包含Huawei账号
    public static final boolean Huawei = false;

    public static final boolean AppsFlyer = true;
}
