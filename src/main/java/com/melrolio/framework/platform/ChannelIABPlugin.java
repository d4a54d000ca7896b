/*
 * Passes billing events from Java to native game code. Each runNative method captures its
 * arguments in final parameters and queues a Runnable on the Cocos2d-x GL surface view, so the
 * matching native callback runs on the GL thread rather than on the caller's thread.
 */
package com.melrolio.framework.platform;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class ChannelIABPlugin {
	private static final String TAG = "ChannelIABPlugin";
	
	public ChannelIABPlugin() {
    }
	
	/**
	 * Native callbacks; within this class they are called only from events queued by the runNative
	 * wrappers below.
	 */
	public static native void nativeOnPurchased(int type, String strJsonPurchaseInfo, String strSignature);
	public static native void nativeOnFailed(int type, String strItemKey, String strInfo);
    public static native void nativeOnDelayed(int type, String strItemKey, String strInfo);
    public static native void nativeOnVerified(int type, String strItemKey, String strInfo);
	public static native void nativeOnReceiveItemInfo(int type, String strJsonSkuDetail);
	
	public static void runNativeOnPurchased(final int type, final String strJsonPurchaseInfo, final String strSignature) {
		// Cocos2dxGLSurfaceView.getInstance() must return a live view when this runs; queued
		// events run in order on the GL thread, so results from successive calls arrive in the
		// order they were posted.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                ChannelIABPlugin.nativeOnPurchased(type, strJsonPurchaseInfo, strSignature);
            }
        });
	}
	/**
	 * Same queuing as above, forwarding the item key and info text to nativeOnFailed.
	 */
	public static void runNativeOnFailed(final int type, final String strItemKey, final String strInfo) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                ChannelIABPlugin.nativeOnFailed(type, strItemKey, strInfo);
            }
        });
	}
    /**
     * Same queuing, forwarding the item key and info text to nativeOnDelayed.
     */
    public static void runNativeOnDelayed(final int type, final String strItemKey, final String strInfo) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                ChannelIABPlugin.nativeOnDelayed(type, strItemKey, strInfo);
            }
        });
    }
    /**
     * Same queuing, forwarding the item key and info text to nativeOnVerified.
     */
    public static void runNativeOnVerified(final int type, final String strItemKey, final String strInfo) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                ChannelIABPlugin.nativeOnVerified(type, strItemKey, strInfo);
            }
        });
    }
	/**
	 * Same queuing, forwarding one JSON string to nativeOnReceiveItemInfo.
	 */
	public static void runNativeOnReceiveItemInfo(final int type, final String strJsonSkuDetail) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                ChannelIABPlugin.nativeOnReceiveItemInfo(type, strJsonSkuDetail);
            }
        });
	}
}
