/*
 * Runs pushes through WeducListenerService under Robolectric and prints what came out: the
 * notifications posted, the badge broadcasts sent, and the messages handed on to ListenerService.
 * push builds a RemoteMessage from a comma-separated key=value string and delivers it to a newly
 * created service. registerLauncher has to run before any push so that badge broadcasts can be
 * seen. WeducListenerServiceTest reuses these helpers.
 */
package com.belsaria.weducmobile.activity;

import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.cpp.ListenerService;
import java.util.List;
import java.util.regex.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Example, not a test: mvn test -Dtest=PushExample -Dpush=title=Hello,body=Welcome,badge=3 */
@RunWith(RobolectricTestRunner.class)
public class PushExample {

    /**
     * Makes the package manager resolve the BADGE_COUNT_UPDATE action, so any lookup for a handler
     * of that intent finds one.
     */
    static void registerLauncher() {
        shadowOf(getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), new ResolveInfo());
    }

    // Hands a push, given as key=value pairs joined by commas, to the service made as Android does.
    static RemoteMessage push(String pairs) {
        Bundle data = new Bundle();
        // A key is any run without commas or equals signs, and a value may be empty. For example,
        // "title=,body=Yo" gives title "" and body "Yo". A value can never contain a comma.
        Matcher pair = Pattern.compile("([^,=]+)=([^,]*)").matcher(pairs);
        while (pair.find()) {
            data.putString(pair.group(1), pair.group(2));
        }
        RemoteMessage message = new RemoteMessage(data);
        // buildService(...).create() runs onCreate before the message is delivered, so each push
        // gets a new service instance.
        Robolectric.buildService(WeducListenerService.class).create().get().onMessageReceived(message);
        return message;
    }

    static List<Notification> notifications() {
        return shadowOf(getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void deliver() {
        registerLauncher();
        // With no -Dpush property the string is empty, so the message carries an empty bundle.
        push(System.getProperty("push", ""));
        notifications().forEach(posted -> System.out.println(
                "notification: " + posted.extras.get("android.title") + " / " + posted.extras.get("android.text")));
        shadowOf(getApplication()).getBroadcastIntents().forEach(
                badge -> System.out.println("badge: " + badge.getExtras().get("badge_count")));
        // received is static, so it holds every message delivered so far in this JVM, not only the
        // one from this push.
        ListenerService.received.forEach(received -> System.out.println("to the app: " + received.getData()));
    }

}
