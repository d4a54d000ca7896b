// Stand-in for the game engine framework that the game screen attaches to (the engine is not
// part of this project). It keeps the application, the attached screen and layer, the two
// callbacks and the SNS flags; events sent to the engine are kept in order.
package com.melrolio.gameframework;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameFramework {
    /** The engine's chat sends: CHAT_TYPE and Data. */
    public interface Callback {
        void onSendChat(JSONObject info);
    }

    /** The engine's server traffic. */
    public interface EventCallback {
        void onServerEvent(int cmdId, JSONObject info, JSONObject route);

        void onServerResponse(int cmdId, JSONObject response, JSONObject route);
    }

    public enum State { NONE, STARTED, RESUMED, PAUSED, STOPPED, DESTROYED }

    private static Application application = null;
    private static Callback callback = null;
    private static State state = State.NONE;
    private static boolean inGame = false;
    private static boolean canSelectServer = false;
    private Activity activity = null;
    private FrameLayout layer = null;
    private EventCallback eventCallback = null;
    private final List<Object[]> events = new ArrayList<>();

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setCallback(Callback chatCallback) {
        callback = chatCallback;
    }

    public static Callback getCallback() {
        return callback;
    }

    public void attach(Activity screen, FrameLayout gameLayer) {
        activity = screen;
        layer = gameLayer;
    }

    public Activity getActivity() {
        return activity;
    }

    public FrameLayout getLayer() {
        return layer;
    }

    public void setEventCallback(EventCallback serverCallback) {
        eventCallback = serverCallback;
    }

    public EventCallback getEventCallback() {
        return eventCallback;
    }

    public synchronized void sendEvent(int eventId, JSONObject info) {
        events.add(new Object[] { eventId, info });
    }

    /** The events sent so far, each as { id, info }. */
    public synchronized List<Object[]> getEvents() {
        return new ArrayList<>(events);
    }

    public static void startup() {
        state = State.STARTED;
    }

    public static void SNSSetInGame(boolean value) {
        inGame = value;
    }

    public static void SNSSetCanSelectServer(boolean value) {
        canSelectServer = value;
    }

    public static boolean isInGame() {
        return inGame;
    }

    public static boolean canSelectServer() {
        return canSelectServer;
    }

    public static State getState() {
        return state;
    }

    public static void onStart() {
        state = State.STARTED;
    }

    public static void onResume() {
        state = State.RESUMED;
    }

    public static void onPause() {
        state = State.PAUSED;
    }

    public static void onStop() {
        state = State.STOPPED;
    }

    public static void onDestroy() {
        state = State.DESTROYED;
    }
}
