/*
 * Static fields holding the device type, the platform and whether they were set.
 */
package com.melrolio.framework.net;

/**
 * What the game screen tells the network layer about this client.
 */
public class GameContext {
    public static int deviceType;
    public static int platform;
    public static boolean configured;
}
