// Stand-in for the Facebook SDK's graph request: answers from the objects put in this
// stand-in's graph by path, else with an empty object, on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private static final Map<String, JSONObject> graph = new ConcurrentHashMap<>();
    private final String graphPath;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        // Token, parameters and method are ignored here; the Facebook SDK sends all three with the
        // request.
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static void putGraphObject(String graphPath, JSONObject object) {
        graph.put(graphPath, object);
    }

    public void executeAsync() {
        JSONObject found = graph.get(graphPath);
        final JSONObject object = found != null ? found : new JSONObject();
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new GraphResponse(object)));
    }
}
