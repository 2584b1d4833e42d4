/*
 * Getters for a signed-in account; unlike the Play services class, it has no getServerAuthCode,
 * getGivenName or getFamilyName and is not Parcelable.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Stand-in for Google Sign-In (not served here): a signed-in account. Fields not asked for in the
 * options are null.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String idToken, String email, String displayName, Uri photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{id=" + id + ", email=" + email + ", name=" + displayName + "}";
    }
}
