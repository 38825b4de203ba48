/*
 * Checks how WeducListenerService responds to pushes: a badge count is broadcast only when it is
 * zero or more, and a notification that opens WeducActivity is posted only when both title and
 * body are non-empty. Notifications are held back while WeducActivity is resumed. Every message
 * except an empty one is passed on to ListenerService. Each test uses the PushExample helpers.
 */
package com.belsaria.weducmobile.activity;

import static com.belsaria.weducmobile.activity.PushExample.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.messaging.cpp.ListenerService;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WeducListenerServiceTest {

    @Before
    public void setUp() {
        // Each test starts from a fresh application, so the badge intent has to be registered
        // again every time.
        registerLauncher();
    }

    @Test
    public void badgeTakesNonNegativeCountsOnly() {
        push("badge=3");
        // The -1 count sends no broadcast, so only the first push appears.
        push("badge=-1");
        var broadcasts = shadowOf(getApplication()).getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        assertEquals(3, broadcasts.get(0).getExtras().get("badge_count"));
    }

    @Test
    public void titleAndBodyPostNotificationThatOpensActivity() {
        push("title=Hi,body=Yo");
        var posted = notifications().get(0);
        assertEquals("Weduc", posted.getChannelId());
        assertEquals("Hi", posted.extras.get("android.title"));
        assertEquals("Yo", posted.extras.get("android.text"));
        var tap = shadowOf(posted.contentIntent).getSavedIntent().getComponent();
        assertEquals(WeducActivity.class.getName(), tap.getClassName());
    }

    @Test
    public void missingOrEmptyTitleOrBodyPostsNothing() {
        // An empty title counts the same as a missing one.
        push("title=,body=Yo");
        push("body=Yo");
        assertEquals(0, notifications().size());
    }

    @Test
    public void resumedActivityHoldsNotificationsBack() {
        // setup() resumes the activity, which sets WeducActivity's static flag. pause() clears it
        // again.
        var activity = Robolectric.buildActivity(WeducActivity.class).setup();
        push("title=Hi,body=Yo");
        assertEquals(0, notifications().size());
        activity.pause();
        push("title=Hi,body=Yo");
        assertEquals(1, notifications().size());
    }

    @Test
    public void pushesWithDataReachTheAppAndEmptyOnesDont() {
        // received is static and other tests push into it too, so it is cleared before the counts
        // are checked.
        ListenerService.received.clear();
        var message = push("badge=-1");
        push("");
        // The badge=-1 push is still passed on even though no badge was sent. The empty push is
        // not.
        assertEquals(List.of(message), ListenerService.received);
    }

}
