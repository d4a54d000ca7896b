/*
 * Fixed integer ids for third-party push services, shared as plain constants.
 */
package com.melrolio.framework.platform;

/**
 *PushType 统一第三方推送ID列表
 *
 */
public class PushType {

    public static final int GooglePlay_Push = 2;    //GooglePlay推送
    public static final int Ji_Push = 101;
    public static final int Huawei_Push = 1037;     //华为推送



}
