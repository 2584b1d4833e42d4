package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * Stand-in for LINE login (not served here). getLoginIntent makes up a user and an access token
 * for this login and puts them into the extras of the returned Intent; the app starts it for
 * result, and getLoginResultFromIntent reads them back from the result data (RESULT_OK with that
 * Intent): SUCCESS with credential and profile. Null data (back pressed) is CANCEL; data without
 * those extras is INTERNAL_ERROR.
 */
public class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.stand_in.LOGIN";
    private static final String EXTRA_CHANNEL_ID = "channel_id";
    private static final String EXTRA_SCOPES = "scopes";
    private static final String EXTRA_TOKEN = "access_token";
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_NAME = "display_name";
    private static final String EXTRA_PICTURE = "picture_url";

    private static final SecureRandom random = new SecureRandom();

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : params.scopes) {
            scopes.add(scope.getCode());
        }
        String userId = "U" + hex(16);
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putStringArrayListExtra(EXTRA_SCOPES, scopes);
        intent.putExtra(EXTRA_TOKEN, hex(32));
        intent.putExtra(EXTRA_USER_ID, userId);
        if (scopes.contains(Scope.PROFILE.getCode())) {
            intent.putExtra(EXTRA_NAME, "LINE " + userId.substring(userId.length() - 6));
            intent.putExtra(EXTRA_PICTURE, "content://com.linecorp.linesdk.stand_in/picture/" + userId);
        }
        return intent;
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, new LineApiError("login cancelled"));
        }
        if (!data.hasExtra(EXTRA_TOKEN)) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null,
                    new LineApiError("no login result in the intent"));
        }
        String picture = data.getStringExtra(EXTRA_PICTURE);
        LineProfile profile = new LineProfile(data.getStringExtra(EXTRA_USER_ID), data.getStringExtra(EXTRA_NAME),
                picture == null ? null : Uri.parse(picture), "");
        return new LineLoginResult(LineApiResponseCode.SUCCESS,
                new LineCredential(new LineAccessToken(data.getStringExtra(EXTRA_TOKEN))), profile, null);
    }
}
