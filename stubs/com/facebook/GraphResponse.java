package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK (not served here): the answer to a graph request.
 */
public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public String toString() {
        return "{Response: " + jsonObject + "}";
    }
}
