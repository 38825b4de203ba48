// Stand-in for the Firebase C++ SDK's service, which no registry serves: it keeps each message that it is
// handed for the app.
package com.google.firebase.messaging.cpp;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.*;

public class ListenerService extends FirebaseMessagingService {

    public static final List<RemoteMessage> received = new ArrayList<>();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        received.add(message);
    }

}
