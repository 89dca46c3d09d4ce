/*
 * Lets the user edit one stored event. The intent extras give the row id, title, start and end
 * times and date, and these prefill a title spinner, two time fields, a daily check mark and a
 * horizontal date picker. Picks made in the time dialog arrive through onTimeSet and picks made in
 * the date picker arrive through onDateSelected. Both write into fields that the save button's
 * handler checks before it updates the row through DBHelper and closes the screen. On every resume
 * AdMobConsent decides whether a native ad and an interstitial load. A back press shows a loaded
 * interstitial before BackScreen closes the activity.
 */
package com.norvonix.notification.blocker.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.isapanah.awesomespinner.AwesomeSpinner;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;

/**
 * The activity is its own time-set listener and date-picker listener, so both the time dialog and
 * the picker call back into this instance.
 */
public class EditTaskActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DatePickerListener {

    /**
     * The title that gets saved. onCreate replaces it with the "Title" extra, and each spinner
     * pick replaces it again; at save time the custom text replaces it when the Other field is
     * visible.
     */
    String title_txt = "Meeting";
    DBHelper db;
    TextView Set_custom_Alarm;
    TextView start_time_custom;
    TextView end_time_custom;

    LinearLayout custom_date_time_layout;
    RelativeLayout custom_time_date_btn;

    Animation push_animation;
    /**
     * True when the event repeats every day. The check box toggles it, and on save it makes the
     * stored date "daily".
     */
    boolean daily = false;

    RelativeLayout daily_check_box;
    LinearLayout date_rel;
    ImageView checked_img;
    EditText other_txt;

    /**
     * Holds the stored date of a dated event, or "" until a date is picked, "daily" for a
     * repeating event, or otherwise "dd-MM-yyyy" text. If it is still "" or "daily" when saving a
     * non-daily event, today's date is used.
     */
    String date_db = "";
    String start_time_db;
    String end_time_db;
    /**
     * The start and end as "HH:mm", the form the listener compares; the fields show 12-hour text.
     */
    private String s_time;
    private String e_time;
    /**
     * The database row being edited, parsed from the "idpos" extra; text that is not a whole
     * number makes Integer.parseInt throw in onCreate.
     */
    int row_id;

    /**
     * The last picked date as the DateTime's toString text; currentDate parses it.
     */
    String datelong;

    /**
     * Runs on each resume. If ads were removed or the device is offline, the ad layout is hidden;
     * otherwise AdsProcess makes the final choice.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            boolean isInternetAvailable;

            isInternetAvailable = EUGeneralClass.isOnline(EditTaskActivity.this);

            if (isInternetAvailable) {
                AdsProcess();
            } else {
                HideViews();
            }

        } else {
            HideViews();
        }
    }

    /**
     * Both FastSave flags default to false. With nothing stored, ads are not removed, so
     * AdsProcess runs, but the Play flag is false, so the layout is hidden and no ad is requested.
     */
    private void AdsProcess() {
        boolean google_play_status;
        google_play_status = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        if (google_play_status) {
            LoadAdMobNativeAd();
            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }
    }

    /**
     * Closes the screen with the exit transition and sets is_show_open_ad back to true, after
     * DisplayInterstitialAd set it to false while the interstitial was up.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }

    /**
     * A dismissal and a failure to show both lead to BackScreen, so the activity closes only once
     * the ad is off screen. The reference is cleared as soon as the ad shows, so a second back
     * press skips straight to closing.
     */
    private void DisplayInterstitialAd() {
        if (ad_mob_interstitial != null) {
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.e("TAG", "The ad was dismissed.");
                    BackScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e("TAG", "The ad failed to show.");
                    BackScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    ad_mob_interstitial = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }
        ad_mob_interstitial.show(EditTaskActivity.this);
        EUGeneralHelper.is_show_open_ad = false;

    }

    /**
     * Hides the ad_layout container whenever ads should not appear on this screen.
     */
    private void HideViews() {
        // Finding Controls
        rel_native_ad = findViewById(R.id.ad_layout);

        rel_native_ad.setVisibility(View.GONE);
    }

    /**
     * The load is asynchronous. ad_mob_interstitial stays null until onAdLoaded runs, so a back
     * press before then simply closes the screen.
     */
    private void LoadAdMobInterstitialAd() {
        try {

            interstitial_adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(EditTaskActivity.this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    ad_mob_interstitial = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    ad_mob_interstitial = null;
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a loader for one native ad whose video starts muted. When the ad loads, a fresh ad
     * view is inflated, filled and put into native_ad_layout; a failure is only logged.
     */
    private void LoadAdMobNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(EditTaskActivity.this, EUGeneralHelper.ad_mob_native_ad_id);
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null);
                        PopulateAdMobNativeAdView(unifiedNativeAd, adView);
                        // Drops the previous ad view first, because each resume can load another
                        // ad into the same frame.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("Unified Native:", "Failed to load native ad!");
                    }
                })
                .build();

        native_ad_request = new AdRequest.Builder().build();

        adLoader.loadAd(native_ad_request);

    }

    /**
     * Binds the ad's assets to the views of the inflated layout. It also keeps the ad in
     * ad_mob_native_ad so onPause and onDestroy can destroy it.
     */
    private void PopulateAdMobNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        ad_mob_native_ad = nativeAd;

        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline and media content are guaranteed to be in every NativeAd.
        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());
        ((TextView) Objects.requireNonNull(adView.getBodyView())).setText(nativeAd.getBody());
        ((Button) Objects.requireNonNull(adView.getCallToActionView())).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(Objects.requireNonNull(nativeAd.getIcon()).getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.VISIBLE);
            ((TextView) Objects.requireNonNull(adView.getPriceView())).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.VISIBLE);
            ((TextView) Objects.requireNonNull(adView.getStoreView())).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) Objects.requireNonNull(adView.getStarRatingView()))
                    .setRating(Objects.requireNonNull(nativeAd.getStarRating()).floatValue());
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) Objects.requireNonNull(adView.getAdvertiserView())).setText(nativeAd.getAdvertiser());
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.VISIBLE);
        }

        // These calls override the checks above. Body, store and price always end up hidden, and
        // rating and advertiser are always shown, even when the ad lacks them.
        Objects.requireNonNull(adView.getBodyView()).setVisibility(View.GONE);
        Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.VISIBLE);
        Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.VISIBLE);
        adView.getStoreView().setVisibility(View.GONE);
        adView.getPriceView().setVisibility(View.GONE);

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Shows the interstitial only when one has loaded and the process is at least STARTED; in
     * every other case the screen closes at once.
     */
    private void ShowAdMobInterstitialAd() {
        if (ad_mob_interstitial != null) {

            boolean is_app_in_resumed = ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);

            if (is_app_in_resumed) {
                DisplayInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * Turns datelong into dd-MM-yyyy text. The pattern stops at seconds, and
     * DateFormat.parse(String) does not need to consume the whole string, so the milliseconds and
     * offset that follow in a Joda DateTime's text are ignored.
     */
    public String currentDate() {
        Date myDate = null;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            myDate = formatter.parse(datelong);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy");
        String dat = formatter1.format(myDate);

        return dat;

    }

    /**
     * Today's date in the default time zone, in the same dd-MM-yyyy form currentDate returns; the
     * save handler uses it as its fallback date.
     */
    public static String todayDate() {
        Date myDate = null;
        myDate = new Date();
        SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy");
        String dat = formatter1.format(myDate);

        return dat;

    }

    /**
     * The interstitial is tried only when the Play flag is set and ads have not been removed;
     * otherwise the screen closes directly.
     */
    @Override
    public void onBackPressed() {

        boolean google_play_status;
        google_play_status = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);

        if (google_play_status) {
            boolean is_purchased;
            is_purchased = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
            if (!is_purchased) {
                ShowAdMobInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConstants.overridePendingTransitionEnter(this);
        setContentView(R.layout.activity_edit_task);


        // The press animation played on the save button when it is tapped.
        push_animation = AnimationUtils.loadAnimation(EditTaskActivity.this, R.anim.view_push);

        db = new DBHelper(this);

        Set_custom_Alarm = findViewById(R.id.Set_custom_Alarm);
        start_time_custom = findViewById(R.id.start_time_custom);
        end_time_custom = findViewById(R.id.end_time_custom);

        custom_date_time_layout = findViewById(R.id.custom_date_time_layout);
        custom_time_date_btn = findViewById(R.id.custom_time_date_btn);
        date_rel = findViewById(R.id.date_rel);
        other_txt = findViewById(R.id.other_txt);
        daily_check_box = findViewById(R.id.daily_check_box);
        checked_img = findViewById(R.id.checked_img);

        // The daily flag follows the check mark's visibility, so the image decides which way the
        // toggle goes. The date row is hidden while daily is on.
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

        start_time_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records which field opened the dialog, so onTimeSet writes the result to the
                // start field and not the end field.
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


        // Every extra is expected to be present. pos is parsed as an int and ddt is compared with
        // equals, so neither may be null.
        String pos = getIntent().getExtras().getString("idpos");
        String ttt = getIntent().getExtras().getString("Title");
        String st = getIntent().getExtras().getString("start_time");
        String et = getIntent().getExtras().getString("end_time");
        String ddt = getIntent().getExtras().getString("date");

        row_id = Integer.parseInt(pos);
        title_txt = ttt;
        start_time_custom.setText(st);
        end_time_custom.setText(et);
        // Unless a new time is picked, the save button writes these extras back unchanged. The
        // start and end fields show the extras as they were given.
        s_time = st;
        e_time = et;

        AwesomeSpinner spinner = findViewById(R.id.my_spinner);

        List<String> list = new ArrayList<>();

        // The order of this list must match the indices used by setSelection below, where "Other"
        // is index 6.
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

                if (itemAtPosition.equals("Other")) {
                    other_txt.setVisibility(View.VISIBLE);
                } else {
                    other_txt.setVisibility(View.GONE);
                }

                title_txt = itemAtPosition;
            }
        });

        // Maps the stored title to its list index. A title matching none of the first six counts
        // as custom text: it selects Other and fills the text field.
        if (title_txt.equals("Meeting")) {
            spinner.setSelection(0);
        } else if (title_txt.equals("Shopping Time")) {
            spinner.setSelection(1);
        } else if (title_txt.equals("Date Time")) {
            spinner.setSelection(2);
        } else if (title_txt.equals("Travelling Time")) {
            spinner.setSelection(3);
        } else if (title_txt.equals("Go for Event")) {
            spinner.setSelection(4);
        } else if (title_txt.equals("Family Time")) {
            spinner.setSelection(5);
        } else {
            spinner.setSelection(6);
            other_txt.setVisibility(View.VISIBLE);
            other_txt.setText(title_txt);
        }

        HorizontalPicker picker = findViewById(R.id.datePicker);
        // Colors come from resources. Because this activity is the listener, each date tapped in
        // the picker reaches onDateSelected.
        picker.setListener(this).setOffset(0).setDateSelectedColor(getResources().getColor(R.color.blue_txt)).setDateSelectedTextColor(getResources().getColor(R.color.white)).setMonthAndYearTextColor(getResources().getColor(R.color.blue_txt)).setTodayButtonTextColor(getResources().getColor(R.color.green_color)).setTodayDateTextColor(getResources().getColor(R.color.blue_txt)).setTodayDateBackgroundColor(getResources().getColor(R.color.blue_txt)).setUnselectedDayTextColor(getResources().getColor(R.color.black)).setDayOfWeekTextColor(getResources().getColor(R.color.blue_txt)).setUnselectedDayTextColor(getResources().getColor(R.color.blue_txt)).showTodayButton(false).init();

        picker.setBackgroundColor(Color.TRANSPARENT);

        spinner.setSelectedItemHintColor(getResources().getColor(R.color.blue_txt));
        spinner.setHintTextColor(getResources().getColor(R.color.blue_txt));
        spinner.setDownArrowTintColor(getResources().getColor(R.color.blue_txt));


        Set_custom_Alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(push_animation);

                // Takes the current times when the button is tapped. An empty string means "not
                // set"; the start time is checked first, then the end time.
                start_time_db = s_time;
                end_time_db = e_time;

                if (!start_time_db.equals("")) {
                    if (!end_time_db.equals("")) {

                        if (daily) {
                            // Daily overrides any picked date, so any date text held in date_db is
                            // replaced by "daily".
                            date_db = "daily";
                        } else {

                            if (date_db.equals("") || date_db.equals("daily")) {
                                date_db = todayDate();
                            }

                        }

                        // A visible Other field means the title is custom. Its text replaces
                        // title_txt and must not be empty; if it is, nothing is saved and the
                        // screen stays open.
                        if (other_txt.getVisibility() == View.VISIBLE) {
                            if (!other_txt.getText().toString().equals("")) {
                                title_txt = other_txt.getText().toString();

                                // Each update stores the event with the state "on", then calls
                                // ModeSettingActivity.resat with this context before the screen
                                // closes.
                                db.UpdateDATAItem_EVENT(row_id, title_txt, start_time_db, end_time_db, date_db, "on");
                                MDToast.makeText(EditTaskActivity.this, "Update Successfully", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                                ModeSettingActivity.resat(EditTaskActivity.this);
                                finish();
                            } else {
                                MDToast.makeText(EditTaskActivity.this, "Please Enter Event Name", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }
                        } else {

                            // Here title_txt holds either the spinner pick or the title that came
                            // in the extras.
                            db.UpdateDATAItem_EVENT(row_id, title_txt, start_time_db, end_time_db, date_db, "on");
                            MDToast.makeText(EditTaskActivity.this, "Update Successfully", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                            ModeSettingActivity.resat(EditTaskActivity.this);
                            finish();
                        }

                    } else {
                        MDToast.makeText(EditTaskActivity.this, "Set End Time First", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    }
                } else {
                    MDToast.makeText(EditTaskActivity.this, "Set Start Time First", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }

            }
        });

        // Restores the daily flag from the stored date text. The date row stays visible either
        // way. The stored calendar date is not loaded into the picker, but it is kept in date_db,
        // so saving keeps it until a new date is picked.
        if (ddt.equals("daily")) {
            date_rel.setVisibility(View.VISIBLE);
            daily = true;
            checked_img.setVisibility(View.VISIBLE);
        } else {
            date_rel.setVisibility(View.VISIBLE);
            daily = false;
            checked_img.setVisibility(View.GONE);
            date_db = ddt;
        }

        date_rel.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the pick in date_db as dd-MM-yyyy, going through datelong and currentDate. If daily
     * is on, a save still writes "daily" over it.
     */
    @Override
    public void onDateSelected(final DateTime dateSelected) {
        Log.i("HorizontalPicker", "Selected date is " + dateSelected.toString());
        datelong = dateSelected.toString();

        date_db = currentDate();
    }

    /**
     * Working values for onTimeSet: the 12-hour text, the adjusted hour and the AM/PM suffix.
     */
    String mTime;
    int mHour;
    String ampm;
    /**
     * Names the time field that opened the dialog. Its starting value "st" matches neither branch
     * in onTimeSet, so a time set before either field is tapped changes nothing.
     */
    String sttime = "st";

    /**
     * Converts to 12-hour text with two spaces before the suffix. For example, 0:05 gives "12:05
     * AM", 12:30 gives "12:30  PM" and 15:07 gives "3:07  PM". Seconds are dropped and the hour is
     * not zero-padded. The value saved is kept beside it as "HH:mm", e.g. "15:07".
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

        // Convert 24-hour value to 12-hour clock text
        mHour = hourOfDay;
        if (mHour >= 12) {
            if (mHour > 12) {
                mHour = mHour - 12;
            }
            ampm = "PM";

        } else {
            if (mHour == 0) {
                mHour = 12;
            }
            ampm = "AM";
        }

        if (minute < 10) {
            mTime = mHour + ":0" + minute + "  " + ampm;
        } else {
            mTime = mHour + ":" + minute + "  " + ampm;

        }

        // Zero-pads both the hour and the minute of the 24-hour value; for example, 9:05 gives
        // "09:05".
        String val = (hourOfDay < 10 ? "0" : "") + hourOfDay + (minute < 10 ? ":0" : ":") + minute;
        if (sttime.equals("stc")) {
            start_time_custom.setText(mTime);
            s_time = val;
        } else if (sttime.equals("etc")) {
            end_time_custom.setText(mTime);
            e_time = val;
        }

    }

    /**
     * Opens the dialog at the current local hour and minute in 12-hour mode, which is the false
     * argument. The chosen time comes back through onTimeSet, and sttime there picks which field
     * it fills.
     */
    public void setTime(View v) {

        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                this,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                false
        );

        tpd.setThemeDark(false);
        tpd.setAccentColor(getResources().getColor(R.color.blue_txt));
        tpd.show(getSupportFragmentManager(), "Timepickerdialog");

    }

    /**
     * Null until a load succeeds, and null again once the ad has shown or a load has failed.
     */
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;
    RelativeLayout rel_native_ad;
    NativeAd ad_mob_native_ad;
    AdRequest native_ad_request;

    /**
     * Releases the native ad kept by PopulateAdMobNativeAdView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad_mob_native_ad != null) {
            ad_mob_native_ad.destroy();
        }
    }

    /**
     * Destroys the native ad when the screen pauses; onResume then runs AdMobConsent, which can
     * request a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (ad_mob_native_ad != null) {
            ad_mob_native_ad.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }
}
