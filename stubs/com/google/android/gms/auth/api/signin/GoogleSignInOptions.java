package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In (not served here): what a sign-in asks for.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, true, false, true);

    final String serverClientId;
    final boolean id;
    final boolean email;
    final boolean profile;

    private GoogleSignInOptions(String serverClientId, boolean id, boolean email, boolean profile) {
        this.serverClientId = serverClientId;
        this.id = id;
        this.email = email;
        this.profile = profile;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean id;
        private boolean email;
        private boolean profile;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            id = options.id;
            email = options.email;
            profile = options.profile;
        }

        /** The account then carries an ID token for this server. */
        public Builder requestIdToken(String serverClientId) {
            // This stub stores any server client id unchecked, unlike Google Sign-In, which
            // rejects an empty one.
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, id, email, profile);
        }
    }
}
