// Stand-in for the Facebook SDK's graph response.
package com.facebook;

import org.json.JSONObject;

/**
 * Wraps one graph call's JSON result.
 */
public class GraphResponse {
    private final JSONObject object;

    public GraphResponse(JSONObject object) {
        this.object = object;
    }

    public JSONObject getJSONObject() {
        return object;
    }

    @Override
    public String toString() {
        return "{Response: " + object + "}";
    }
}
