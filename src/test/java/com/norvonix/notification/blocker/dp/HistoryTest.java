/*
 * Robolectric tests for the history screens against rows stored through DBHelper.
 * SaveNotificationActivity groups the saved notifications by app with a count, has a history
 * switch and can delete everything after a confirm dialog. NotificationListActivity gets a package
 * through the "keyName" extra, lists that app's notifications under its label and can delete them.
 * Each deletion is checked against the stored rows, against the running count in Preferences and
 * against what the screens then show.
 */
package com.norvonix.notification.blocker.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(app);
    private final Preferences preferences = new Preferences(app);

    @Before
    public void setUp() {
        // AsyncTask work runs at once on the calling thread, so the lists are loaded before the
        // assertions read them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Only Chat is installed. The shop rows belong to a package with no label, which is what
        // makes its title show "???" below.
        AppListActivityTest.install("com.example.chat", "Chat", 0);
        db.addDataItem_Sav("com.example.chat", "Anna", "Hello", "16-12-2026", "08:00");
        db.addDataItem_Sav("com.example.chat", "Ben", "Hi", "17-12-2026", "09:30");
        db.addDataItem_Sav("com.example.shop", "Sale", "50% off", "17-12-2026", "10:00");
        // The count is set to 3 to match the three saved rows, so the delete tests can trace it: 3
        // to 0 for all, and 3 to 1 when Chat's two rows go.
        preferences.setnum(3);
    }

    /**
     * Idles the main looper before returning, so the RecyclerView has laid out its children.
     */
    private static RecyclerView list(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Answers the confirm dialog that is showing: its delete or its cancel. */
    private static void confirm(boolean delete) {
        // Takes the latest dialog that was shown. save_btn confirms the delete and No_btn cancels
        // it, and the dialog must close either way.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(delete ? R.id.save_btn : R.id.No_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void savedNotificationsShowOneRowPerAppWithItsCountAndOpenIt() {
        SaveNotificationActivity activity = Robolectric.buildActivity(SaveNotificationActivity.class).setup().get();
        RecyclerView rows = list(activity, R.id.recycler_view);

        assertEquals(2, rows.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_list).getVisibility());
        assertEquals("Sale", text(rows.getChildAt(0), R.id.Title_second_chat));
        assertEquals("1", text(rows.getChildAt(0), R.id.total_num));
        assertEquals("2", text(rows.getChildAt(1), R.id.total_num));

        rows.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("com.example.chat", opened.getStringExtra("keyName"));
    }

    @Test
    public void historySwitchFlipsAndIsRemembered() {
        SaveNotificationActivity activity = Robolectric.buildActivity(SaveNotificationActivity.class).setup().get();
        ImageView history = activity.findViewById(R.id.switch_img);

        history.performClick();
        assertFalse(preferences.gethistoryStop());
        assertEquals(R.drawable.off, shadowOf(history.getDrawable()).getCreatedFromResId());

        SaveNotificationActivity again = Robolectric.buildActivity(SaveNotificationActivity.class).setup().get();
        ImageView shown = again.findViewById(R.id.switch_img);
        assertEquals(R.drawable.off, shadowOf(shown.getDrawable()).getCreatedFromResId());
        shown.performClick();
        assertTrue(preferences.gethistoryStop());
    }

    @Test
    public void deleteAllAfterConfirmEmptiesTheListAndTheCount() {
        SaveNotificationActivity activity = Robolectric.buildActivity(SaveNotificationActivity.class).setup().get();

        activity.findViewById(R.id.Delete_btn).performClick();
        confirm(false);
        assertEquals(2, db.getnotipkgList().size());
        assertEquals(3, preferences.getnum());

        activity.findViewById(R.id.Delete_btn).performClick();
        confirm(true);
        assertTrue(db.getnotipkgList().isEmpty());
        assertEquals(0, preferences.getnum());
        assertEquals(0, list(activity, R.id.recycler_view).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.Delete_btn).getVisibility());
    }

    /**
     * Starts the screen for one package the same way the history list does, through the "keyName"
     * extra.
     */
    private NotificationListActivity open(String pkg) {
        Intent intent = new Intent(app, NotificationListActivity.class).putExtra("keyName", pkg);
        return Robolectric.buildActivity(NotificationListActivity.class, intent).setup().get();
    }

    @Test
    public void oneAppsListShowsEachNotificationUnderTheAppsLabel() {
        NotificationListActivity activity = open("com.example.chat");
        RecyclerView rows = list(activity, R.id.recycler_view_pkg);

        assertEquals("Chat", text(activity.getWindow().getDecorView(), R.id.title_app));
        assertEquals(2, rows.getChildCount());
        View newest = rows.getChildAt(0);
        assertEquals("Ben", text(newest, R.id.Title_second_chat));
        assertEquals("Hi", text(newest, R.id.chat_txt));
        assertEquals("17-12-2026", text(newest, R.id.date_txt));
        assertEquals("09:30", text(newest, R.id.time_detail));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_list).getVisibility());

        assertEquals("???", text(open("com.example.shop").getWindow().getDecorView(), R.id.title_app));

        NotificationListActivity none = open("com.example.none");
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_list).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.delete_btn).getVisibility());
    }

    @Test
    public void deletingOneAppsHistoryLowersTheCountRefreshesTheListAndCloses() {
        SaveNotificationActivity saved = Robolectric.buildActivity(SaveNotificationActivity.class).setup().get();
        list(saved, R.id.recycler_view).getChildAt(1).performClick();
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class,
                shadowOf(saved).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.delete_btn).performClick();
        confirm(true);

        assertTrue(db.getAllList("com.example.chat").isEmpty());
        assertEquals(1, db.getAllList("com.example.shop").size());
        assertEquals(1, preferences.getnum());
        assertTrue(activity.isFinishing());
        RecyclerView rows = list(saved, R.id.recycler_view);
        assertEquals(1, rows.getChildCount());
        assertEquals("Sale", text(rows.getChildAt(0), R.id.Title_second_chat));
    }
}
