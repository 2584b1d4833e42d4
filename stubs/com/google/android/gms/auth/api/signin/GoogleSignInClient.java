package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import java.security.SecureRandom;

/**
 * Stand-in for Google Sign-In (not served here). getSignInIntent makes up an account for this
 * sign-in (as the options ask) and puts it into the extras of the returned Intent; the app starts
 * it for result, and GoogleSignIn.getSignedInAccountFromIntent reads the account back from the
 * result data (RESULT_OK with that Intent). A result without those extras (e.g. back pressed,
 * data null) is a cancelled sign-in.
 */
public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.stand_in.SIGN_IN";
    static final String EXTRA_ID = "id";
    static final String EXTRA_ID_TOKEN = "id_token";
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_NAME = "display_name";
    static final String EXTRA_PHOTO = "photo_url";

    private final GoogleSignInOptions options;
    private final SecureRandom random = new SecureRandom();

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        StringBuilder id = new StringBuilder("1");
        for (int i = 0; i < 20; i++) {
            id.append(random.nextInt(10));
        }
        String user = "user" + id.substring(id.length() - 6);
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_ID, id.toString());
        if (options.serverClientId != null) {
            byte[] bytes = new byte[24];
            random.nextBytes(bytes);
            intent.putExtra(EXTRA_ID_TOKEN, android.util.Base64.encodeToString(bytes,
                    android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE));
        }
        if (options.email) {
            intent.putExtra(EXTRA_EMAIL, user + "@example.com");
        }
        if (options.profile) {
            intent.putExtra(EXTRA_NAME, "Google " + user);
            intent.putExtra(EXTRA_PHOTO, "content://com.google.android.gms.stand_in/photo/" + id);
        }
        return intent;
    }
}
