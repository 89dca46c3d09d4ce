/*
 * Robolectric tests of the launch screen. The first test checks that the launcher intent resolves
 * to StartActivity, that the switch shows the on drawable, and that each of three buttons opens
 * its own screen. The second test clicks the switch off and posts a notification through the
 * listener that NotificationListenerTest starts. It checks that the notification stays active,
 * that getnum() stays 0 and that DBHelper stores no package. It then clicks the switch back on and
 * checks that the same post raises the count.
 */
package com.norvonix.notification.blocker.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Preferences and DBHelper are built on this application, so they read the state the
     * activity's clicks wrote.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The app as the launcher starts it: the start screen with the switch and three ways on. */
    @Test
    public void launcherOpensStartScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        ImageView service_switch = activity.findViewById(R.id.service_switch);
        // getCreatedFromResId names the resource the drawable was loaded from, so this checks
        // which image the switch shows.
        assertEquals(R.drawable.on, shadowOf(service_switch.getDrawable()).getCreatedFromResId());

        // The two arrays are paired by index: a click on entries[i] must start screens[i].
        int[] entries = {R.id.apps_btn, R.id.silent_btn, R.id.history_btn};
        Class<?>[] screens = {AppListActivity.class, ModeSettingActivity.class, SaveNotificationActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent started by its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void switchingBlockingOffLeavesNotificationsAlone() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ImageView service_switch = activity.findViewById(R.id.service_switch);

        service_switch.performClick();
        Preferences preferences = new Preferences(app);
        assertFalse(preferences.getServiceOnOff());
        assertEquals(R.drawable.off, shadowOf(service_switch.getDrawable()).getCreatedFromResId());

        NotificationListener service = NotificationListenerTest.startListener();
        NotificationListenerTest.post(service, "com.example.chat", "Anna", "Hello");
        assertEquals(1, service.getActiveNotifications().length);
        assertEquals(0, preferences.getnum());
        assertTrue(new DBHelper(app).getnotipkgList().isEmpty());

        // The second click turns the switch back on. The same post to the same service then moves
        // getnum() from 0 to 1.
        service_switch.performClick();
        assertTrue(preferences.getServiceOnOff());
        NotificationListenerTest.post(service, "com.example.chat", "Anna", "Hello");
        assertEquals(1, preferences.getnum());
    }
}
