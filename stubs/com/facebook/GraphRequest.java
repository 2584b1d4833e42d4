package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK (not served here): the "me" request. No Graph API here: the
 * profile of the token's user is made up from its user id, with the fields asked for in "fields"
 * (id, name and picture when none are given), and returned on the main Looper.
 */
public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = new JSONObject();
            String id = accessToken.getUserId();
            String fields = parameters.getString("fields", "id,name,picture");
            try {
                for (String field : fields.split(",")) {
                    switch (field.trim()) {
                        case "id":
                            me.put("id", id);
                            break;
                        case "name":
                            me.put("name", "Facebook User " + id.substring(id.length() - 4));
                            break;
                        case "picture":
                            me.put("picture", new JSONObject().put("data",
                                    new JSONObject().put("url", "content://com.facebook.stand_in/picture/" + id)));
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            if (callback != null) {
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
