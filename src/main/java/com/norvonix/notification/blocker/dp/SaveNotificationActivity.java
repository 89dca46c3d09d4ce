/*
 * Shows saved notification history grouped by package, with a switch for history saving, a
 * delete-all dialog and ads. The views, lists, database and adapter are static so the static
 * GetStatusTask can use them; they belong to the most recently created activity. Loading runs
 * set_list, then reset, then the task, which shows a progress dialog, builds lists and adapter in
 * the background, then attaches the adapter and toggles the empty view. On back, an interstitial
 * ad may show before the screen finishes.
 */
package com.norvonix.notification.blocker.dp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;

public class SaveNotificationActivity extends AppCompatActivity {
    public static RecyclerView recycler_view;
    public static TextView empty_list;

    /**
     * These two lists are filled together, and the adapter pairs them by index.
     */
    public static ArrayList<NotificationListClass> pkg_list = new ArrayList<NotificationListClass>();
   public static DBHelper db;
    public static ImageView Delete_btn;

    public static RecyclerViewPKGAdapter adapter;
    public static ProgressDialog pDialog;
    public static Animation objAnimation;
    public static SaveNotificationActivity saveNotificationActivity;
    public static GetStatusTask get_status_task;

    public static Preferences preferences;
    public static ImageView switch_button;
    public static Dialog dialog;
    public static ArrayList<String> pkg_total = new ArrayList<String>();

    AdRequest banner_adRequest, interstitial_adRequest;
    RelativeLayout rel_ad_layout;
    InterstitialAd ad_mob_interstitial;
    AdView ad_mob_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        setContentView(R.layout.activity_save_notification);
        // GetStatusTask uses this reference as its context, so it must be set before set_list runs
        // below.
        saveNotificationActivity = this;
        objAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        Delete_btn = findViewById(R.id.Delete_btn);
        empty_list = findViewById(R.id.empty_list);
        Delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(objAnimation);
                infodialog();

            }
        });
        preferences = new Preferences(this);

        switch_button = findViewById(R.id.switch_img);
        // The image mirrors the history switch, which defaults to on.
        boolean service_state = preferences.gethistoryStop();
        if (service_state == true) {
            switch_button.setImageResource(R.drawable.on);
        } else {
            switch_button.setImageResource(R.drawable.off);
        }
        switch_button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // NotificationListener reads this flag for each notification, so a change applies
                // from the next one.
                boolean data = preferences.gethistoryStop();

                if (data == true) {
                    preferences.sethistoryStop(false);
                    switch_button.setImageResource(R.drawable.off);

                } else {
                    preferences.sethistoryStop(true);
                    switch_button.setImageResource(R.drawable.on);

                }
            }
        });

        set_list();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Ads are rechecked on each resume, since the ad-removal flag or connectivity may have
        // changed.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // With ads removed or no connection, the ad area is hidden.
        boolean should_disable_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (!should_disable_ads) {
            if (EUGeneralClass.isOnline(SaveNotificationActivity.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void AdsProcess() {
        // Ads load only when this flag is true; otherwise the ad area is hidden.
        boolean google_play_status = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        if (google_play_status) {
            LoadAdMobBannerAd();
            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }
    }

    private void LoadAdMobBannerAd() {
        banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        // The banner of an earlier resume is replaced, not stacked.
        if (ad_mob_banner != null) {
            rel_ad_layout.removeView(ad_mob_banner);
            ad_mob_banner.destroy();
        }
        ad_mob_banner = new AdView(this);
        ad_mob_banner.setAdSize(getAdSize());
        ad_mob_banner.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        ad_mob_banner.loadAd(banner_adRequest);
        rel_ad_layout.addView(ad_mob_banner);
    }

    private void LoadAdMobInterstitialAd() {
        try {
            interstitial_adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous; the field stays null until onAdLoaded runs and is reset to
            // null on failure.
            InterstitialAd.load(SaveNotificationActivity.this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    ad_mob_interstitial = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    ad_mob_interstitial = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ShowAdMobInterstitialAd() {
        // An interstitial is shown only when one is loaded and the app process is at least
        // started; otherwise the screen finishes at once.
        if (ad_mob_interstitial != null) {
            Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                DisplayInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void DisplayInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // Once shown, the reference is cleared so the same ad is not shown again; dismissal or
            // a failure to show finishes the screen.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    ad_mob_interstitial = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    BackScreen();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    BackScreen();
                }
            });
        }
        ad_mob_interstitial.show(SaveNotificationActivity.this);
        // The flag is cleared while the interstitial is up and set back to true in BackScreen.
        EUGeneralHelper.is_show_open_ad = false;
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        // The exit animation is applied after finish so it plays for this activity's close.
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }

    private AdSize getAdSize() {
        // The width in dp lets the adaptive banner choose its height for the current orientation.
        int screenWidth = getResources().getConfiguration().screenWidthDp;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, screenWidth);

    }

    /**
     * Both lists are emptied before the task refills them, so pkg_list and pkg_total stay aligned
     * by index for the adapter.
     */
    public static void reset(Activity activity) {
       // A fresh database helper is stored in the static field that doInBackground and the delete
       // dialog both use.
       db = new DBHelper(activity);
        pkg_list.clear();
        pkg_total.clear();
        get_status_task = new GetStatusTask();
        get_status_task.execute();
    }

    public static class GetStatusTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // This needs saveNotificationActivity set; the dialog cannot be cancelled, so it stays
            // until onPostExecute.
            pDialog = new ProgressDialog(SaveNotificationActivity.saveNotificationActivity);
            pDialog.setMessage("Wait for a second ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... params) {


            // The list is replaced by the one from the database and reversed, so entries [a, b, c]
            // show as [c, b, a].
            pkg_list = (ArrayList<NotificationListClass>) db.getnotipkgList();
            Collections.reverse(pkg_list);

            for (int i = 0; i < pkg_list.size(); i++) {
                // One total per package, added in the same order, keeps pkg_total aligned with
                // pkg_list by index.
                pkg_total.add(db.total_num(pkg_list.get(i).pkg));
            }

            // The adapter is built off the main thread but attached only in onPostExecute.
            adapter = new RecyclerViewPKGAdapter(SaveNotificationActivity.saveNotificationActivity, pkg_list, pkg_total);

            return null;
        }


        protected void onPostExecute(String result) {
            pDialog.cancel();

            // onPostExecute runs on the main thread, where views may be changed.
            recycler_view.setAdapter(adapter);

            // With no saved packages, the delete button is hidden and the empty message shown.
            if (pkg_list.size() == 0) {
                Delete_btn.setVisibility(View.GONE);
                empty_list.setVisibility(View.VISIBLE);
            } else {
                Delete_btn.setVisibility(View.VISIBLE);
                empty_list.setVisibility(View.GONE);
            }

        }
    }


    public void infodialog() {
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.info_dialog);
        TextView No_btn = dialog.findViewById(R.id.No_btn);
        TextView save_btn = dialog.findViewById(R.id.save_btn);
        No_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(objAnimation);
                dialog.dismiss();
            }
        });
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(objAnimation);
                Preferences preferences = new Preferences(SaveNotificationActivity.this);
                // Confirming resets the hidden count to 0, deletes all saved data, then reloads
                // the now empty list.
                preferences.setnum(0);
                db.deleteAllsData();
                dialog.dismiss();
                set_list();

            }
        });

        dialog.show();
    }

    public void set_list() {
        recycler_view = findViewById(R.id.recycler_view);

        // A grid with one span lays rows out as a single column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recycler_view.setLayoutManager(mLayoutManager);
        reset(saveNotificationActivity);
    }

    @Override
    public void onBackPressed() {
        // An interstitial is tried only when the Play Store flag is on and ads are not removed;
        // every other case finishes at once.
        boolean google_play_status = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        if (google_play_status) {
            boolean should_disable_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
            if (!should_disable_ads) {
                ShowAdMobInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }
}
