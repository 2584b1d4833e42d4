/*
 * Only the profile fields are kept; this stub is not Parcelable, unlike the LINE SDK's
 * LineProfile.
 */
package com.linecorp.linesdk;

import android.net.Uri;

/**
 * Stand-in for the LINE SDK (not served here): the profile of the logged-in user.
 */
public class LineProfile {
    private final String userId;
    private final String displayName;
    private final Uri pictureUrl;
    private final String statusMessage;

    public LineProfile(String userId, String displayName, Uri pictureUrl, String statusMessage) {
        this.userId = userId;
        this.displayName = displayName;
        this.pictureUrl = pictureUrl;
        this.statusMessage = statusMessage;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPictureUrl() {
        return pictureUrl;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
