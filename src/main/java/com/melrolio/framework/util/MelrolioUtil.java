/*
 * Exposes device and app details as public static strings with plain getters, and can end the app.
 * Nothing in this class assigns the fields, so each getter returns null until other code sets the
 * matching field.
 */
package com.melrolio.framework.util;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 *
 * 工具类
 *
 *
 */
public class MelrolioUtil {

    public static String _deviceId; // 设备唯一识别码
    public static String _appVersion; // 应用版本号
    public static String _packageName; // 应用包名
    public static String _osVersion; // 系统版本
    public static String _language; // 语言
    public static String _region;   // device's region
    public static String _deviceName; // 设备名称
    public static String _writablePath; // 当前应用存档目录
    public static String _dataPath; // 当前应用外部数据目录
    public static String _appPath; // 当前应用安装目录
    public static String _obbPath; // 当前应用分包目录
    public static String _buildVersion; // 设备版本

    public static String deviceId() {
        return _deviceId;
    }

    public static String appVersion() {
        return _appVersion;
    }

    public static String packageName() {
        return _packageName;
    }

    public static String osVersion() {
        return _osVersion;
    }

    public static String language() { return _language;}

    public static String region() { return _region; }

    public static String deviceName() {
        return _deviceName;
    }

    public static String writablePath() {
        return _writablePath;
    }

    public static String dataPath() {
        return _dataPath;
    }

    public static String appPath() {
        return _appPath;
    }

    public static String obbPath() {
        return _obbPath;
    }

    public static String buildVersion() { return _buildVersion; }

    /**
     * Finishes the Cocos2d-x activity when there is one, then System.exit(0) ends the whole
     * process, so no code after the call runs. A context that is not an Activity makes the cast
     * throw ClassCastException.
     */
    public static void exitApp() {
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        if (activity != null) {
            activity.finish();
        }
        System.exit(0);
    }
}
