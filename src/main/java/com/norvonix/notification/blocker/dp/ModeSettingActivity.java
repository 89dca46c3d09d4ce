/*
 * Lets the user define timed events and lists the events already stored. The user picks a title
 * from the spinner, or types one under Other, then a start and end time through the time dialog,
 * then either a day from the horizontal date picker or the daily box. The save button passes these
 * values to db.addDataItem_EVENT with the flag "on". The time and date callbacks only fill s_time,
 * e_time and date_db, and the save handler reads those fields later. Each save reloads the list
 * through GetStatusTask, the static resat does the same reload synchronously for callers holding
 * only a Context, and every resume shows or hides the banner area from stored flags and network
 * state.
 */
package com.norvonix.notification.blocker.dp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.isapanah.awesomespinner.AwesomeSpinner;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class ModeSettingActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DatePickerListener {

    /**
     * These fields are static so that resat, which has no instance, can reach the database helper,
     * the list, the adapter and the RecyclerView; each onCreate or reload replaces them.
     */
    public static DBHelper db;
    public static EventRecyclerViewAdapter adapter;
    public static RecyclerView Custom_date_time;
    public static ArrayList<EventListClass> Custom_list = new ArrayList<EventListClass>();
    /**
     * Holds the most recently created instance; onCreate sets it.
     */
    public static ModeSettingActivity modesettingactivity;

    TextView Set_custom_Alarm;
    /**
     * sttime routes the next onTimeSet result: "stc" goes to the start label and "etc" to the end
     * label, while the initial "st" matches neither, so nothing is stored. title_txt starts as
     * "Meeting", the spinner's first entry, and date_db starts empty, so the save handler falls
     * back to today.
     */
    String sttime = "st", ampm, mTime, start_time_db, end_time_db, date_db = "", title_txt = "Meeting";
    int mMinute, mHour, year, month, day;
    TextView start_time_custom, end_time_custom;
    LinearLayout custom_date_time_layout, list_layout;

    RelativeLayout custom_time_date_btn;
    ImageView custom_time_date_img;
    EditText other_txt;
    String datelong;
    LinearLayout date_rel;
    RelativeLayout daily_check_box;
    ImageView checked_img;
    /**
     * Mirrors the visibility of checked_img; while it is true, the save stores "daily" in place of
     * a date.
     */
    boolean daily = false;
    GetStatusTask get_status_task;
    ProgressDialog pDialog;

    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    AdView mAdView;

    /**
     * Hold 24-hour "HH:mm" strings from onTimeSet and stay null until the matching time is picked,
     * which the save handler checks. They are not cleared after a save, so the next event reuses
     * them unless the user picks new times.
     */
    private String s_time;
    private String e_time;

    //OnBackPress
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, BackScreen finishes the activity and plays the exit
        // transition.
        BackScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        setContentView(R.layout.activity_mode_setting);
        modesettingactivity = this;
        db = new DBHelper(this);

        Set_custom_Alarm = findViewById(R.id.Set_custom_Alarm);
        start_time_custom = findViewById(R.id.start_time_custom);
        end_time_custom = findViewById(R.id.end_time_custom);
        custom_date_time_layout = findViewById(R.id.custom_date_time_layout);
        custom_time_date_btn = findViewById(R.id.custom_time_date_btn);
        custom_time_date_img = findViewById(R.id.custom_time_date_img);
        date_rel = findViewById(R.id.date_rel);
        other_txt = findViewById(R.id.other_txt);
        list_layout = findViewById(R.id.list_layout);
        daily_check_box = findViewById(R.id.daily_check_box);
        checked_img = findViewById(R.id.checked_img);

        // The visibility of checked_img holds the toggle state: turning daily on shows the tick,
        // hides date_rel and sets daily, and a second tap reverses all three.
        daily_check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checked_img.getVisibility() == View.VISIBLE) {
                    checked_img.setVisibility(View.GONE);
                    date_rel.setVisibility(View.VISIBLE);
                    daily = false;
                } else {
                    checked_img.setVisibility(View.VISIBLE);
                    date_rel.setVisibility(View.GONE);
                    daily = true;
                }
            }
        });

        //Spinner
        AwesomeSpinner spinner = findViewById(R.id.my_spinner);
        List<String> list = new ArrayList<String>();
        list.add("Meeting");
        list.add("Shopping Time");
        list.add("Date Time");
        list.add("Travelling Time");
        list.add("Go for Event");
        list.add("Family Time");
        list.add("Other");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        spinner.setAdapter(arrayAdapter);

        spinner.setOnSpinnerItemClickListener(new AwesomeSpinner.onSpinnerItemClickListener<String>() {
            @Override
            public void onItemSelected(int position, String itemAtPosition) {
                // Choosing Other reveals other_txt, whose text replaces title_txt at save time;
                // any other choice hides the field and becomes the title directly.
                if (itemAtPosition.equals("Other")) {
                    other_txt.setVisibility(View.VISIBLE);
                } else {
                    other_txt.setVisibility(View.GONE);
                }
                title_txt = itemAtPosition;
            }
        });
        // Position 0 is "Meeting", which matches the initial value of title_txt.
        spinner.setSelection(0);
        spinner.setSelectedItemHintColor(getResources().getColor(R.color.blue_txt));
        spinner.setHintTextColor(getResources().getColor(R.color.blue_txt));
        spinner.setDownArrowTintColor(getResources().getColor(R.color.blue_txt));

        Set_custom_Alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the times that onTimeSet captured. A missing start is reported before a
                // missing end, and nothing is stored until both exist.
                start_time_db = s_time;
                end_time_db = e_time;
                if (start_time_db != null) {
                    if (end_time_db != null) {
                        // Daily takes priority. Otherwise, an empty date_db (no day picked) or a
                        // "daily" left from an earlier save, with the box since cleared, becomes
                        // today as dd-MM-yyyy, and a picked day is kept. date_db is not reset
                        // after saving, so it carries into the next event.
                        if (daily) {
                            date_db = "daily";
                        } else if (date_db.equals("") || date_db.equals("daily")) {
                            date_db = todayDate();
                        }
                        // While Other is visible, an empty name blocks the save with a warning;
                        // otherwise the typed text becomes the title.
                        if (other_txt.getVisibility() == View.VISIBLE) {
                            if (other_txt.getText().toString().equals("")) {
                                MDToast.makeText(ModeSettingActivity.this, "Please Enter Event Name", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            } else {
                                title_txt = other_txt.getText().toString();
                                db.addDataItem_EVENT(title_txt, start_time_db, end_time_db, date_db, "on");

                                MDToast.makeText(ModeSettingActivity.this, "Add Successfully", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                                // referesh reloads the list so the new row appears.
                                referesh();
                            }
                        } else {
                            db.addDataItem_EVENT(title_txt, start_time_db, end_time_db, date_db, "on");

                            MDToast.makeText(ModeSettingActivity.this, "Add Successfully", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                            referesh();
                        }
                    } else {
                        MDToast.makeText(ModeSettingActivity.this, "Set end time first", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    }
                } else {
                    MDToast.makeText(ModeSettingActivity.this, "Set start time first", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            }
        });

        custom_time_date_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the custom section and swaps the arrow image to match.
                if (custom_date_time_layout.getVisibility() == View.VISIBLE) {
                    custom_time_date_img.setImageResource(R.drawable.next_img);
                    custom_date_time_layout.setVisibility(View.GONE);
                } else {
                    custom_time_date_img.setImageResource(R.drawable.down_img);
                    custom_date_time_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        // current date and time
        final Calendar calendar = Calendar.getInstance();
        // Seeds mHour and mMinute with the current time; onTimeSet overwrites both.
        mHour = calendar.get(calendar.HOUR_OF_DAY);
        mMinute = calendar.get(calendar.MINUTE);
        year = calendar.get(calendar.YEAR);
        month = calendar.get(calendar.MONTH);
        day = calendar.get(calendar.DAY_OF_MONTH);

        start_time_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks which label the dialog result belongs to before the dialog opens.
                sttime = "stc";
                setTime(view);
            }
        });
        end_time_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sttime = "etc";
                setTime(view);
            }
        });

        HorizontalPicker picker = findViewById(R.id.datePicker);
        // Registers this activity as the DatePickerListener, so onDateSelected receives each
        // chosen day.
        picker.setListener(this)
                .setOffset(0)
                .setDateSelectedColor(getResources().getColor(R.color.blue_txt))
                .setDateSelectedTextColor(getResources().getColor(R.color.white))
                .setMonthAndYearTextColor(getResources().getColor(R.color.blue_txt))
                .setTodayButtonTextColor(getResources().getColor(R.color.green_color))
                .setTodayDateTextColor(getResources().getColor(R.color.blue_txt))
                .setTodayDateBackgroundColor(getResources().getColor(R.color.blue_txt))
                .setUnselectedDayTextColor(getResources().getColor(R.color.black))
                .setDayOfWeekTextColor(getResources().getColor(R.color.blue_txt))
                .setUnselectedDayTextColor(getResources().getColor(R.color.blue_txt)).showTodayButton(false)
                .init();
        picker.setBackgroundColor(Color.TRANSPARENT);

        Custom_date_time = findViewById(R.id.Custom_date_time);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        Custom_date_time.setLayoutManager(mLayoutManager);
        db = new DBHelper(this);
        // Custom_list is static, so clearing it drops rows left from an earlier instance before
        // the task refills it.
        Custom_list.clear();
        get_status_task = new GetStatusTask();
        get_status_task.execute();
    }

    //Time Picker
    public void setTime(View v) {
        Calendar now = Calendar.getInstance();
        // Opens the dialog at the current time in 12-hour mode, since the last argument is
        // is24HourMode. The chosen time comes back to onTimeSet because this activity is the
        // listener.
        TimePickerDialog tpd = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
        tpd.setThemeDark(false);
        tpd.setAccentColor(getResources().getColor(R.color.blue_txt));
        tpd.show(getSupportFragmentManager(), "Timepickerdialog");
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int h, int m, int s) {
        mHour = h;
        mMinute = m;

        // val keeps the 24-hour form with both parts zero-padded for storage. For example, h=9,
        // m=5 gives "09:05", and h=14, m=30 gives "14:30".
        String val;
        if (mMinute < 10)
            val = (mHour < 10 ? "0" : "") + mHour + ":" + "0" + m;
        else
            val = (mHour < 10 ? "0" : "") + mHour + ":" + m;

        // mTime is the display form. Hours above 12 lose 12 and 12 itself stays, so 14:30 shows as
        // "2:30  PM" and 12:05 as "12:05  PM". The hour is not padded, so 9:05 shows as "9:05
        // AM", and mHour keeps the converted value afterwards.
        if (mHour >= 12) {
            if (mHour > 12) {
                mHour = mHour - 12;
            }
            ampm = "PM";
        } else {
            ampm = "AM";
        }
        if (mMinute < 10) {
            mTime = mHour + ":" + "0" + m + "  " + ampm;
        } else {
            mTime = mHour + ":" + m + "  " + ampm;
        }

        // Updates only the label chosen by the last click, along with its stored 24-hour value.
        if (sttime.equals("stc")) {
            start_time_custom.setText(mTime);
            s_time = val;
        } else if (sttime.equals("etc")) {
            end_time_custom.setText(mTime);
            e_time = val;
        }
    }

    //Adapter Refresh
    public void referesh() {
        // Reloads asynchronously: it resets the layout manager, recreates the helper and empties
        // the shared list, then starts a new GetStatusTask, which shows the progress dialog and
        // swaps in a new adapter when it finishes.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        Custom_date_time.setLayoutManager(mLayoutManager);
        db = new DBHelper(this);
        Custom_list.clear();
        get_status_task = new GetStatusTask();
        get_status_task.execute();
    }

    // Reloads the event list synchronously
    public static void resat(Context ctx) {
        // Performs the same reload as referesh, but on the calling thread with no progress dialog
        // and needing only a Context. Custom_date_time must already have been set by onCreate.
        GridLayoutManager mLayoutManager = new GridLayoutManager(ctx, 1);
        Custom_date_time.setLayoutManager(mLayoutManager);
        db = new DBHelper(ctx);
        Custom_list.clear();
        Custom_list = (ArrayList<EventListClass>) db.getEventList();
        // Reverses the order that getEventList returns, as GetStatusTask also does.
        Collections.reverse(Custom_list);
        adapter = new EventRecyclerViewAdapter(ctx, Custom_list);
        Custom_date_time.setAdapter(adapter);
    }

    //Date Picker
    @Override
    public void onDateSelected(final DateTime dateSelected) {
        Log.i("HorizontalPicker", "Selected date is " + dateSelected.toString());
        // Keeps the ISO string of the Joda DateTime and converts it at once, so date_db holds the
        // last picked day as dd-MM-yyyy.
        datelong = dateSelected.toString();

        date_db = currentDate();

    }

    /**
     * Parses the leading yyyy-MM-dd'T'HH:mm:ss part of datelong, since parse(String) does not need
     * to consume the whole text and so ignores the milliseconds and zone offset that follow. It
     * then reformats only the date as dd-MM-yyyy and drops the time of day.
     */
    public String currentDate() {
        //date format
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date newDate = null;
        try {
            newDate = sdf.parse(datelong);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(newDate);

    }

    /**
     * Formats the device's current date in the same dd-MM-yyyy shape that currentDate produces, so
     * both paths store one form.
     */
    public static String todayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(new Date());

    }

    //    AsyncTask loading the event list
    public class GetStatusTask extends AsyncTask<String, Void, String> {

        /**
         * Runs on the UI thread before loading and shows a non-cancelable progress dialog, which
         * onPostExecute dismisses.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(ModeSettingActivity.this);
            pDialog.setMessage("Wait for a second ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // Runs on a worker thread, where the event list is read, reversed and wrapped in a new
            // adapter; the adapter is attached only in onPostExecute on the UI thread.
            Custom_list = (ArrayList<EventListClass>) db.getEventList();
            Collections.reverse(Custom_list);
            adapter = new EventRecyclerViewAdapter(ModeSettingActivity.this, Custom_list);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.cancel();
            Custom_date_time.setAdapter(adapter);
        }
    }

    //    Admob Banner Ad Add
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a change to the stored flags or to connectivity shows or hides
        // the banner on return.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // A banner loads only when REMOVE_ADS is false, the device is online and
        // GOOGLE_PLAY_STORE_USERS_ONLY is true; every other combination hides ad_layout.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            //Google Play Store
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        // The banner of an earlier resume is replaced, not stacked.
        if (mAdView != null) {
            rel_ad_layout.removeView(mAdView);
            mAdView.destroy();
        }
        // Builds the banner in code with the shared unit id and adds it to ad_layout after its
        // load is requested.
        mAdView = new AdView(this);
        mAdView.setAdSize(getAdSize());
        mAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        mAdView.loadAd(banner_adRequest);

        rel_ad_layout.addView(mAdView);
    }

    private AdSize getAdSize() {
        // Requests an adaptive anchored size for the current orientation at the full screen width
        // in dp.
        int screenWidthDp = this.getResources().getConfiguration().screenWidthDp;

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, screenWidthDp);
    }

    //Back Handle
    private void BackScreen() {
        // Sets the shared is_show_open_ad flag before finishing, then plays the exit transition.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }
}
