/*
 * Robolectric tests for the silent-times screens: adding a time through ModeSettingActivity's
 * form, refusing an incomplete one, switching, deleting and editing through EditTaskActivity, and
 * how an enabled window stops NotificationListener from clearing. The local clock is steered by
 * changing the default time zone. Times are picked by calling the picker dialog's listener
 * directly, and results are checked both in the stored events and in the list rows.
 */
package com.norvonix.notification.blocker.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SilentTimesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(app);
    /**
     * The zone the JVM started with is kept so tearDown can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // AsyncTask work runs at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // 9:30 falls inside the 9:05 to 9:55 windows that the tests add.
        setClock(9, 30);
    }

    @After
    public void tearDown() {
        // setClock changes the JVM-wide default zone, so it is restored to keep later tests on the
        // real zone.
        TimeZone.setDefault(zone);
    }

    /**
     * The app reads the JVM's clock, which a test cannot set; a time zone chosen for the purpose
     * makes the local time now hour:minute.
     */
    private static void setClock(int hour, int minute) {
        // Epoch milliseconds divided by 60000 give minutes, and mod 1440 gives minutes since UTC
        // midnight.
        long utcMinutes = System.currentTimeMillis() / 60000 % (24 * 60);
        // floorMod keeps the offset in 0 to 1439. For example, to get 9:30 at 23:10 UTC: 570 -
        // 1390 = -820, and floorMod gives 620, which is GMT+10:20.
        long offset = Math.floorMod(hour * 60 + minute - utcMinutes, 24 * 60);
        // 620 minutes is formatted as "GMT+10:20", a custom zone ID that TimeZone accepts.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
    }

    /** Taps a time field and answers the time dialog that opens with hour:minute. */
    private static void pickTime(AppCompatActivity activity, int field, int hour, int minute) {
        // After the tap, the looper is idled so the dialog fragment is shown. It is found by the
        // tag the screen adds it under, and its listener is called as if the user had picked
        // hour:minute with zero seconds.
        activity.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = (TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Timepickerdialog");
        assertTrue(dialog.getDialog().isShowing());
        dialog.getOnTimeSetListener().onTimeSet(dialog, hour, minute, 0);
        dialog.dismiss();
    }

    /**
     * Only the times are picked, so the name stays at the form's default, which the first test
     * shows to be "Meeting".
     */
    private static void addSilentTime(ModeSettingActivity activity, int startHour, int startMinute, int endHour, int endMinute) {
        showForm(activity, true);
        pickTime(activity, R.id.start_time_custom, startHour, startMinute);
        pickTime(activity, R.id.end_time_custom, endHour, endMinute);
        activity.findViewById(R.id.Set_custom_Alarm).performClick();
    }

    /** Shows the form (formShown) or folds it away to make room for the list, as its header does. */
    private static void showForm(ModeSettingActivity activity, boolean formShown) {
        // The header toggles the form, so it is tapped only when the current visibility differs
        // from the wanted one.
        if ((activity.findViewById(R.id.custom_date_time_layout).getVisibility() == View.VISIBLE) != formShown) {
            activity.findViewById(R.id.custom_time_date_btn).performClick();
        }
    }

    /**
     * The form is folded first so the list has room and its rows get laid out.
     */
    private static View row(ModeSettingActivity activity, int position) {
        showForm(activity, false);
        RecyclerView list = activity.findViewById(R.id.Custom_date_time);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position);
    }

    /** Taps the edit button of a listed silent time and opens the edit screen it asks for. */
    private static EditTaskActivity openEdit(ModeSettingActivity list, int position) {
        row(list, position).findViewById(R.id.edit_btn).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(EditTaskActivity.class, edit).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private List<EventListClass> events() {
        return db.getEventList();
    }

    @Test
    public void addingASilentTimeStoresItOnAndListsIt() {
        ModeSettingActivity activity = Robolectric.buildActivity(ModeSettingActivity.class).setup().get();

        addSilentTime(activity, 9, 5, 14, 30);

        assertEquals("Add Successfully", ShadowToast.getTextOfLatestToast());
        EventListClass event = events().get(0);
        assertEquals("Meeting", event.Event_name);
        assertEquals("09:05", event.Start_time_Event);
        assertEquals("14:30", event.End_time_Event);
        assertEquals(ModeSettingActivity.todayDate(), event.Date_Event);
        assertEquals("on", event.onoff);
        View row = row(activity, 0);
        assertEquals("Meeting", text(row, R.id.Event_name));
        assertEquals("09:05", text(row, R.id.Start_time_Event));
        assertEquals("14:30", text(row, R.id.End_time_Event));
        assertEquals(ModeSettingActivity.todayDate(), text(row, R.id.Date_Event));
    }

    @Test
    public void aMissingTimeOrTypedNameIsRefused() {
        ModeSettingActivity activity = Robolectric.buildActivity(ModeSettingActivity.class).setup().get();
        View save = activity.findViewById(R.id.Set_custom_Alarm);

        save.performClick();
        assertEquals("Set start time first", ShadowToast.getTextOfLatestToast());
        pickTime(activity, R.id.start_time_custom, 9, 5);
        save.performClick();
        assertEquals("Set end time first", ShadowToast.getTextOfLatestToast());
        pickTime(activity, R.id.end_time_custom, 9, 55);

        activity.findViewById(R.id.my_spinner).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.other_txt).getVisibility());
        save.performClick();
        assertEquals("Please Enter Event Name", ShadowToast.getTextOfLatestToast());
        assertTrue(events().isEmpty());

        ((EditText) activity.findViewById(R.id.other_txt)).setText("Gym");
        save.performClick();
        assertEquals("Gym", events().get(0).Event_name);
    }

    @Test
    public void aListedSilentTimeSwitchesOffAndOnAndIsDeleted() {
        db.addDataItem_EVENT("Meeting", "09:05", "09:55", "daily", "on");
        db.addDataItem_EVENT("Family Time", "18:00", "20:00", "01-01-2027", "on");
        ModeSettingActivity activity = Robolectric.buildActivity(ModeSettingActivity.class).setup().get();
        // The newest is listed first.
        assertEquals("Family Time", text(row(activity, 0), R.id.Event_name));
        ImageView onoff = row(activity, 1).findViewById(R.id.onoff_img);
        assertEquals(R.drawable.on, shadowOf(onoff.getDrawable()).getCreatedFromResId());

        onoff.performClick();
        assertEquals("off", events().get(0).onoff);
        assertEquals(R.drawable.off, shadowOf(onoff.getDrawable()).getCreatedFromResId());
        onoff.performClick();
        assertEquals("on", events().get(0).onoff);
        assertEquals("09:05", events().get(0).Start_time_Event);

        row(activity, 0).findViewById(R.id.delete_btn).performClick();
        assertEquals(1, events().size());
        assertEquals("Meeting", events().get(0).Event_name);
        RecyclerView list = activity.findViewById(R.id.Custom_date_time);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void editingOpensFilledInAndSavesTheNewTimeSwitchedOn() {
        db.addDataItem_EVENT("Gym", "09:05", "09:55", "daily", "off");
        ModeSettingActivity list = Robolectric.buildActivity(ModeSettingActivity.class).setup().get();

        EditTaskActivity activity = openEdit(list, 0);
        assertEquals("09:05", text(activity.getWindow().getDecorView(), R.id.start_time_custom));
        assertEquals("09:55", text(activity.getWindow().getDecorView(), R.id.end_time_custom));
        assertEquals("Gym", ((EditText) activity.findViewById(R.id.other_txt)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.checked_img).getVisibility());

        pickTime(activity, R.id.start_time_custom, 8, 15);
        activity.findViewById(R.id.Set_custom_Alarm).performClick();

        assertEquals("Update Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        EventListClass event = events().get(0);
        assertEquals("Gym", event.Event_name);
        assertEquals("08:15", event.Start_time_Event);
        assertEquals("09:55", event.End_time_Event);
        assertEquals("daily", event.Date_Event);
        assertEquals("on", event.onoff);
        assertEquals("08:15", text(row(list, 0), R.id.Start_time_Event));
    }

    @Test
    public void editingADatedSilentTimeKeepsItsDate() {
        db.addDataItem_EVENT("Gym", "09:05", "09:55", "01-01-2027", "on");
        ModeSettingActivity list = Robolectric.buildActivity(ModeSettingActivity.class).setup().get();

        openEdit(list, 0).findViewById(R.id.Set_custom_Alarm).performClick();

        assertEquals("01-01-2027", events().get(0).Date_Event);
    }

    @Test
    public void insideAnEnabledSilentTimeNotificationsAreLeftAlone() {
        ModeSettingActivity activity = Robolectric.buildActivity(ModeSettingActivity.class).setup().get();
        activity.findViewById(R.id.daily_check_box).performClick();
        addSilentTime(activity, 9, 5, 9, 55);
        assertEquals("daily", events().get(0).Date_Event);
        NotificationListener service = NotificationListenerTest.startListener();
        Preferences preferences = new Preferences(app);

        NotificationListenerTest.post(service, "com.example.chat", "Anna", "Hello");
        assertEquals(1, service.getActiveNotifications().length);
        assertEquals(0, preferences.getnum());

        // Switched off, the window no longer silences anything.
        row(activity, 0).findViewById(R.id.onoff_img).performClick();
        NotificationListenerTest.post(service, "com.example.chat", "Anna", "Hello");
        assertEquals(0, service.getActiveNotifications().length);
        assertEquals(1, preferences.getnum());

        // The same window on today's date.
        activity.findViewById(R.id.daily_check_box).performClick();
        addSilentTime(activity, 9, 5, 9, 55);
        assertEquals(ModeSettingActivity.todayDate(), events().get(1).Date_Event);
        NotificationListenerTest.post(service, "com.example.chat", "Anna", "Hello");
        assertEquals(1, service.getActiveNotifications().length);
        assertEquals(1, preferences.getnum());

        setClock(10, 30);
        NotificationListenerTest.post(service, "com.example.chat", "Anna", "Hello");
        assertEquals(0, service.getActiveNotifications().length);
        assertEquals(2, preferences.getnum());
    }
}
