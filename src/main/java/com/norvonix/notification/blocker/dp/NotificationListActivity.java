/*
 * Lists the saved notifications of one app package, named by the "keyName" intent extra, and lets
 * the user delete them all. onCreate starts GetStatusTask, which reads that package's rows off the
 * UI thread, reverses them into noti_pkg and attaches a ChatRecyclerViewAdapter. The same task
 * then switches between the list and an empty message. The delete button opens a confirmation
 * dialog whose yes branch lowers the Preferences counter, deletes the package's rows, calls
 * SaveNotificationActivity.reset and leaves the screen. Banner handling on resume follows the same
 * flag and connectivity checks as ModeSettingActivity.
 */
package com.norvonix.notification.blocker.dp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

public class NotificationListActivity extends AppCompatActivity {

    RecyclerView recycler_view_pkg;
    ChatRecyclerViewAdapter adapter;
    DBHelper db;
    TextView title_app, empty_list;
    ProgressDialog pDialog;
    /**
     * Holds the rows that GetStatusTask loaded; the delete step subtracts its size from the saved
     * count.
     */
    ArrayList<NotificationListClass> noti_pkg = new ArrayList<NotificationListClass>();
    ImageView delete_btn;
    Animation objAnimation;
    /**
     * Holds the package name from the launching intent, which selects the rows to load and delete
     * and the app label shown.
     */
    String pkgdata;

    GetStatusTask get_status_task;

    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    AdView mAdView;

    //OnBackPress
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        setContentView(R.layout.activity_notification_list);
        objAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        // The intent must carry extras containing "keyName", because getExtras() is dereferenced
        // directly.
        pkgdata = getIntent().getExtras().getString("keyName");

        delete_btn = findViewById(R.id.delete_btn);
        recycler_view_pkg = findViewById(R.id.recycler_view_pkg);
        title_app = findViewById(R.id.title_app);
        empty_list = findViewById(R.id.empty_list);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recycler_view_pkg.setLayoutManager(mLayoutManager);

        db = new DBHelper(this);
        noti_pkg.clear();
        get_status_task = new GetStatusTask();
        // Loading starts before the title lookup; both use pkgdata.
        get_status_task.execute();

        final PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(pkgdata, 0);
        } catch (final PackageManager.NameNotFoundException ignored) {
        }
        // If the package is not installed, NameNotFoundException leaves applicationInfo null, and
        // the title shows "???".
        final String title = (String) ((applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo) : "???");
        title_app.setText(title);

        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                opendialog();
            }
        });

    }

    /**
     * Builds the confirmation dialog: No only closes it, while the save button performs the
     * deletion and leaves the screen.
     */
    public void opendialog() {
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.delete_dialog);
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
                Preferences preferences = new Preferences(NotificationListActivity.this);
                // Lowers the counter by the number of rows loaded for this package. For example,
                // 40 saved with 15 here gives 25.
                preferences.setnum(preferences.getnum() - noti_pkg.size());
                db.deleteAllDatapkg(pkgdata);
                // Follows the delete; the dialog then closes and onBackPressed leaves through
                // BackScreen.
                SaveNotificationActivity.reset(NotificationListActivity.this);
                dialog.dismiss();
                onBackPressed();
            }
        });
        dialog.show();
    }

    //    AsyncTask loading the saved notifications of the package
    public class GetStatusTask extends AsyncTask<String, Void, String> {

        /**
         * Runs on the UI thread and shows a non-cancelable progress dialog until onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(NotificationListActivity.this);
            pDialog.setMessage("Wait for a second ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // Runs on a worker thread: it replaces noti_pkg with this package's rows in reverse of
            // the order that getAllList returns, then wraps them in a new adapter.
            noti_pkg = (ArrayList<NotificationListClass>) db.getAllList(pkgdata);
            Collections.reverse(noti_pkg);
            adapter = new ChatRecyclerViewAdapter(NotificationListActivity.this, noti_pkg);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.cancel();
            recycler_view_pkg.setAdapter(adapter);

            // An empty result hides the delete button and shows the empty message; any rows do the
            // opposite.
            if (noti_pkg.size() == 0) {
                delete_btn.setVisibility(View.GONE);
                empty_list.setVisibility(View.VISIBLE);
            } else {
                delete_btn.setVisibility(View.VISIBLE);
                empty_list.setVisibility(View.GONE);
            }
        }
    }

    //    Admob Banner Ad Add
    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the stored flags and connectivity on each resume to show or hide the banner.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // A banner loads only when REMOVE_ADS is false, the device is online and
        // GOOGLE_PLAY_STORE_USERS_ONLY is true; otherwise ad_layout is hidden.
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
        mAdView = new AdView(this);
        mAdView.setAdSize(getAdSize());
        mAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        mAdView.loadAd(banner_adRequest);

        rel_ad_layout.addView(mAdView);
    }

    private AdSize getAdSize() {
        int screenWidthDp = this.getResources().getConfiguration().screenWidthDp;

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, screenWidthDp);
    }

    //Back Handle
    private void BackScreen() {
        // Sets the shared flag, finishes the activity and plays the exit transition.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }
}
