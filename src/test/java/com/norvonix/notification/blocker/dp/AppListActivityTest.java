/*
 * Robolectric tests for AppListActivity. Before each test, two user apps and one system app are
 * put into the shadow package manager. The tests check that only user apps are listed and stored
 * "off", and that the first open is marked done. They check how single rows and the mark-all
 * header switch apps in DBHelper and Preferences. A last test checks the path taken when
 * notification access is missing.
 */
package com.norvonix.notification.blocker.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(app);

    @Before
    public void setUp() {
        // Makes AsyncTask work run at once on the calling thread, so whatever the activity loads
        // in the background is already done when setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install("com.example.chat", "Chat", 0);
        install("com.example.shop", "Shop", 0);
        // FLAG_SYSTEM marks this app as a system app, so the tests can check that it is left out
        // of the list and the database.
        install("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM);
    }

    /**
     * Static so HistoryTest can install apps the same way. nonLocalizedLabel gives the app a label
     * without any resources, and that label is the name the list shows.
     */
    static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The system records granted listeners in the secure setting "enabled_notification_listeners"
     * as "package/class". Without this entry, the activity takes the no-access path that the last
     * test checks.
     */
    private void grantAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationListener.class.getName());
    }

    /**
     * Idles the main looper first, so pending layout and posted work finish before the rows are
     * read. The row is matched by the package text it shows, and a missing package fails the test.
     */
    private View row(ListView list, String pkg) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.app_package)).getText().toString().equals(pkg)) {
                return row;
            }
        }
        throw new AssertionError(pkg + " not listed");
    }

    @Test
    public void listsUserAppsStoredOffAndEndsFirstOpen() {
        grantAccess();
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.installed_app_list);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.list_app_name)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("Chat") && names.contains("Shop"));
        assertFalse(names.contains("Phone"));
        assertTrue(db.CheckExist("com.example.chat", "off"));
        assertFalse(db.CheckpkgExist("com.android.phone"));
        assertFalse(new Preferences(app).getFirstOpen());
        assertEquals(View.GONE, row(list, "com.example.chat").findViewById(R.id.donecheckbtn_dialog).getVisibility());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tappingARowSwitchesThatAppAndClearsMarkAll() {
        grantAccess();
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.installed_app_list);

        row(list, "com.example.chat").findViewById(R.id.checkboxrel_dialog).performClick();
        assertTrue(db.CheckExist("com.example.chat", "on"));
        assertTrue(db.CheckExist("com.example.shop", "off"));

        activity.findViewById(R.id.checkboxrel).performClick();
        assertEquals(1, new Preferences(app).getmarkall());
        assertTrue(db.CheckExist("com.example.shop", "on"));
        assertEquals(View.VISIBLE, row(list, "com.example.shop").findViewById(R.id.donecheckbtn_dialog).getVisibility());

        row(list, "com.example.chat").findViewById(R.id.checkboxrel_dialog).performClick();
        assertTrue(db.CheckExist("com.example.chat", "off"));
        assertEquals(0, new Preferences(app).getmarkall());
        assertEquals(View.GONE, activity.findViewById(R.id.done_img).getVisibility());

        activity.findViewById(R.id.checkboxrel).performClick();
        activity.findViewById(R.id.checkboxrel).performClick();
        assertEquals(0, new Preferences(app).getmarkall());
        assertTrue(db.CheckExist("com.example.chat", "off") && db.CheckExist("com.example.shop", "off"));
    }

    @Test
    public void withoutNotificationAccessSaysSoAndOpensListenerSettings() {
        Robolectric.buildActivity(AppListActivity.class).setup();

        assertEquals("Please Enable Notification Access For This App", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.getAction());
    }
}
