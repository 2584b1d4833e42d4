/*
 * Firebase messaging hooks: incoming messages are only logged by sender, and each new token is
 * saved to preferences under FIREBASE_TOKEN, replacing the previous one.
 */
package com.web.ibook.ui.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.utils.common.SpUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        LogUtil.log("MyFirebaseMessagingServ", "From: " + message.getFrom());
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        SpUtils.putString(this, "FIREBASE_TOKEN", s);
    }
}
