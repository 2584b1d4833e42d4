package com.linecorp.linesdk;

/**
 * Stand-in for the LINE SDK (not served here): the credential a login hands out.
 */
public class LineCredential {
    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
