package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for Facebook login (not served here). logIn (started by LoginButton) makes up a user
 * and a token for this login, puts them into the extras of the login Intent and starts it for
 * result with {@link #REQUEST_CODE}. The result comes back through the app's onActivityResult to
 * CallbackManager.onActivityResult: RESULT_OK with that Intent (its extras) as data gives
 * onSuccess(LoginResult), RESULT_CANCELED gives onCancel(), anything else onError().
 */
public class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    public static final String ACTION_LOGIN = "com.facebook.stand_in.LOGIN";
    static final String EXTRA_TOKEN = "access_token";
    static final String EXTRA_USER_ID = "user_id";
    static final String EXTRA_PERMISSIONS = "permissions";

    private static LoginManager instance;
    private final SecureRandom random = new SecureRandom();
    private AccessToken currentToken;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_TOKEN)) {
                currentToken = new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_USER_ID));
                callback.onSuccess(new LoginResult(currentToken));
            } else {
                callback.onError(new FacebookException("Facebook login failed, result " + resultCode));
            }
        });
    }

    /** Starts a login for a user made up now. */
    public void logIn(Activity activity, Collection<String> permissions) {
        StringBuilder userId = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            userId.append(i == 0 ? 1 + random.nextInt(9) : random.nextInt(10));
        }
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder("EAA");
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_TOKEN, token.toString());
        intent.putExtra(EXTRA_USER_ID, userId.toString());
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        currentToken = null;
    }
}
