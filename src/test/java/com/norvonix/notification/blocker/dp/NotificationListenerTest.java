/*
 * Robolectric tests for NotificationListener. The post helper adds a notification to the service's
 * active set and passes the same StatusBarNotification to onNotificationPosted. The tests then
 * count what is still active, check the running count in Preferences and read the saved rows from
 * DBHelper. summaryCount reads the number shown in the summary notification's layout.
 * SilentTimesTest reuses startListener and post.
 */
package com.norvonix.notification.blocker.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {

    /**
     * post raises this before each use, so every test notification gets its own id and does not
     * replace an earlier one.
     */
    private static int id;

    private final Application app = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(app);
    private final Preferences preferences = new Preferences(app);

    static NotificationListener startListener() {
        // create() runs the service's onCreate only. The summary test shows that the summary
        // notification is already posted by then.
        return Robolectric.buildService(NotificationListener.class).create().get();
    }

    /** Has the system post a notification of pkg: it becomes active and the listener is told. */
    static void post(NotificationListener service, String pkg, String title, String text) {
        Notification notification = new Notification.Builder(service, "test")
                .setSmallIcon(R.mipmap.ic_notify).setContentTitle(title).setContentText(text).build();
        // addActiveNotification returns the key it gave the notification. The matching entry from
        // getActiveNotifications is the one passed on, so what the listener cancels leaves the
        // active set that the tests count.
        String key = shadowOf(service).addActiveNotification(pkg, ++id, notification);
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                service.onNotificationPosted(sbn);
            }
        }
    }

    /** The count that the summary notification shows. */
    static String summaryCount(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The summary is looked up under the fixed id that the listener posts it with.
        Notification summary = shadowOf(manager).getNotification(432156789);
        // contentView holds RemoteViews. Applying them into a FrameLayout inflates real views, so
        // the count text can be read.
        return ((TextView) summary.contentView.apply(context, new FrameLayout(context))
                .findViewById(R.id.total_notify)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private List<NotificationListClass> saved(String pkg) {
        return db.getAllList(pkg);
    }

    @Test
    public void summaryIsPostedWhenTheServiceStarts() {
        preferences.setnum(7);
        startListener();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification summary = shadowOf(manager).getNotification(432156789);
        assertTrue((summary.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(StartActivity.class.getName(),
                shadowOf(summary.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("7", summaryCount(app));
        View view = summary.contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.app_name), ((TextView) view.findViewById(R.id.notif_title)).getText().toString());
        assertEquals(app.getString(R.string.content_text), ((TextView) view.findViewById(R.id.notif_content)).getText().toString());
    }

    @Test
    public void beforeAppsScreenEveryOtherAppIsClearedCountedAndSaved() {
        NotificationListener service = startListener();

        post(service, "com.example.chat", "Anna", "Hello");
        assertEquals(0, service.getActiveNotifications().length);
        assertEquals(1, preferences.getnum());
        assertEquals("1", summaryCount(app));
        List<NotificationListClass> rows = saved("com.example.chat");
        assertEquals(1, rows.size());
        assertEquals("Anna", rows.get(0).Title);
        assertEquals("Hello", rows.get(0).Text);
        assertEquals(NotificationListener.currentDate(), rows.get(0).Date);

        post(service, app.getPackageName(), "Own", "Own text");
        assertEquals(1, service.getActiveNotifications().length);
        assertEquals(1, preferences.getnum());
        assertTrue(saved(app.getPackageName()).isEmpty());

        // A notification with no title is handled too; its row keeps no title.
        post(service, "com.example.mail", null, "You have mail");
        assertEquals(0, service.getActiveNotifications().length);
        assertEquals(2, preferences.getnum());
        rows = saved("com.example.mail");
        assertEquals(1, rows.size());
        assertEquals(null, rows.get(0).Title);
        assertEquals("You have mail", rows.get(0).Text);
    }

    @Test
    public void afterAppsScreenOnlyAppsSwitchedOnAreClearedAndHistoryFollowsItsSwitch() {
        preferences.setFirstOpen(false);
        db.addDataItem("com.example.chat", "on");
        db.addDataItem("com.example.shop", "off");
        NotificationListener service = startListener();

        post(service, "com.example.shop", "Sale", "50% off");
        assertEquals(1, service.getActiveNotifications().length);
        assertEquals(0, preferences.getnum());
        assertTrue(saved("com.example.shop").isEmpty());

        // Only the listed app's notification is cleared; the other app's stays.
        post(service, "com.example.chat", "Anna", "Hello");
        assertEquals(1, service.getActiveNotifications().length);
        assertEquals(1, preferences.getnum());
        assertEquals(1, saved("com.example.chat").size());

        // The same text again, and a "new Messages" digest, are ignored.
        post(service, "com.example.chat", "Anna", "Hello");
        post(service, "com.example.chat", "Chat", "3 new Messages");
        assertEquals(3, service.getActiveNotifications().length);
        assertEquals(1, preferences.getnum());

        // A repeat of an earlier text is cleared and counted but saved once for the day.
        post(service, "com.example.chat", "Anna", "Bye");
        post(service, "com.example.chat", "Anna", "Hello");
        // "Bye" and then "Hello" add 2 to the count, giving 3. Only "Bye" adds a row, so Chat has
        // 2 saved. "Hello" right after "Hello" was ignored, but after "Bye" it is counted.
        assertEquals(3, preferences.getnum());
        assertEquals(2, saved("com.example.chat").size());

        // A notification with no text is cleared, counted and saved as well.
        post(service, "com.example.chat", "Anna", null);
        assertEquals(3, service.getActiveNotifications().length);
        assertEquals(4, preferences.getnum());
        assertEquals(3, saved("com.example.chat").size());

        // With historyStop false, the next one is still cleared and counted, giving 5 in the count
        // and the summary. No row is added, so Chat keeps its 3.
        preferences.sethistoryStop(false);
        post(service, "com.example.chat", "Anna", "Not kept");
        assertEquals(5, preferences.getnum());
        assertEquals("5", summaryCount(app));
        assertEquals(3, saved("com.example.chat").size());
    }
}
