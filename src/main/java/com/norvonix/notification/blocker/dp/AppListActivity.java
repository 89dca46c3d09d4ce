/*
 * Lists the user's non-system installed apps with a per-app on/off checkmark and a mark-all
 * toggle, keeping each state in DBHelper and the mark-all flag in Preferences. onCreate wires the
 * views, restores the mark-all checkmark from preferences and starts GetMyStoriesTask. That task
 * loads the packages and their stored states off the UI thread, then builds the AppListAdapter and
 * sends the user to notification listener settings if access is missing. onResume decides whether
 * to show a banner ad from FastSave flags and connectivity. The static done_d and preferences let
 * AppListAdapter clear mark-all through setuncheckmark, so that call depends on onCreate having
 * run first.
 */
package com.norvonix.notification.blocker.dp;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AppListActivity extends AppCompatActivity {
    /**
     * Holds the rows from db.getAllpkgonoff; mark-all loops over their pkg fields, and the list is
     * reloaded after each bulk update so it matches the stored states.
     */
    public static ArrayList<CustomeListClass> Listcalss = new ArrayList<>();
    AdRequest banner_adRequest;
    DBHelper db;
    /**
     * Set in onCreate; visible means mark-all is on, matching a markall preference of 1.
     */
    public static ImageView done_d = null;
    public static Preferences preferences = null;
    /**
     * Filled by the background task and reused whenever the adapter is rebuilt.
     */
    private List<AppList> installedApps = null;
    private AppListAdapter installedAppAdapter = null;
    ListView userInstalledApps = null;
    RelativeLayout checkboxrel = null;
    LinearLayout lin_progress = null;
    Animation objAnimation = null;
    RelativeLayout rel_ad_layout = null;
    AdView adView = null;

    /**
     * Called by the adapter when one app is turned off, since not every app is then on: it hides
     * the checkmark and stores markall 0. Both statics are null until onCreate has run.
     */
    public static void setuncheckmark() {
        done_d.setVisibility(View.GONE);
        preferences.setmarkall(0);
    }

    /**
     * Ads are shown only when REMOVE_ADS is false and the device is online; for example,
     * REMOVE_ADS false while offline goes to HideViews, and REMOVE_ADS true hides the ad without
     * checking the network.
     */
    private void AdMobConsent() {
        boolean removeAds = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (!removeAds) {
            boolean status = EUGeneralClass.isOnline(this);
            if (status) {
                AdsProcess();
                return;
            } else {
                HideViews();
                return;
            }
        }
        HideViews();
    }

    /**
     * Even when online, the banner loads only if the GOOGLE_PLAY_STORE_USERS_ONLY flag is true;
     * otherwise the container is hidden.
     */
    private void AdsProcess() {
        boolean google_play_store_users_only = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        if (google_play_store_users_only) {
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }

    /**
     * The container is looked up again here because this can run before LoadAdMobBannerAd has ever
     * set rel_ad_layout.
     */
    private void HideViews() {
        this.rel_ad_layout = findViewById(R.id.ad_layout);
        this.rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        // A fresh request is built on each load, and the container is made visible again in case
        // an earlier resume hid it.
        this.banner_adRequest = new AdRequest.Builder().build();
        this.rel_ad_layout = findViewById(R.id.ad_layout);
        this.rel_ad_layout.setVisibility(View.VISIBLE);
        // The banner of an earlier resume is replaced, not stacked.
        if (this.adView != null) {
            this.rel_ad_layout.removeView(this.adView);
            this.adView.destroy();
        }
        adView = new AdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(this.banner_adRequest);
        this.rel_ad_layout.addView(adView);
    }

    /**
     * Uses an anchored adaptive banner sized to the current screen width, so a 360 dp wide
     * configuration asks for a 360 dp wide banner.
     */
    private AdSize getAdSize() {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getResources().getConfiguration().screenWidthDp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        setContentView(R.layout.activity_app_list);
        // Assigned before markall is read and before any adapter exists, because setuncheckmark
        // uses this static.
        preferences = new Preferences(this);
        this.objAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        this.db = new DBHelper(this);
        this.userInstalledApps = findViewById(R.id.installed_app_list);
        this.checkboxrel = findViewById(R.id.checkboxrel);
        done_d = findViewById(R.id.done_img);
        this.lin_progress = findViewById(R.id.lin_progress);
        // Restores the mark-all checkmark: 1 shows it, and any other value hides it.
        int markall = preferences.getmarkall();
        if (markall == 1) {
            done_d.setVisibility(View.VISIBLE);
        } else {
            done_d.setVisibility(View.GONE);
        }
        // Toggles mark-all from the checkmark's current visibility: if it is visible, every
        // package in Listcalss is written "off" and markall becomes 0; otherwise every package is
        // written "on" and markall becomes 1.
        this.checkboxrel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibile = AppListActivity.done_d.getVisibility();
                if (visibile == View.VISIBLE) {
                    AppListActivity.done_d.setVisibility(View.GONE);
                    for (int i = 0; i < AppListActivity.Listcalss.size(); i++) {
                        String pkg = AppListActivity.Listcalss.get(i).pkg;
                        AppListActivity.this.db.UpdateDATAItem(pkg, "off");
                    }
                    AppListActivity.Listcalss.clear();
                    // Reloaded from the database so the in-memory rows match the states just
                    // written.
                    AppListActivity.Listcalss = (ArrayList) AppListActivity.this.db.getAllpkgonoff();
                    // A new adapter is set because each row reads its checkmark from the database
                    // only when it is bound.
                    AppListActivity.this.installedAppAdapter = new AppListAdapter(AppListActivity.this, AppListActivity.this.installedApps);
                    AppListActivity.this.userInstalledApps.setAdapter(AppListActivity.this.installedAppAdapter);
                    AppListActivity.preferences.setmarkall(0);
                    return;
                }
                AppListActivity.done_d.setVisibility(View.VISIBLE);
                for (int i = 0; i < AppListActivity.Listcalss.size(); i++) {
                    String pkg = AppListActivity.Listcalss.get(i).pkg;
                    AppListActivity.this.db.UpdateDATAItem(pkg, "on");
                }
                AppListActivity.Listcalss.clear();
                AppListActivity.Listcalss = (ArrayList) AppListActivity.this.db.getAllpkgonoff();
                AppListActivity.this.installedAppAdapter = new AppListAdapter(AppListActivity.this, AppListActivity.this.installedApps);
                AppListActivity.this.userInstalledApps.setAdapter(AppListActivity.this.installedAppAdapter);
                AppListActivity.preferences.setmarkall(1);
            }
        });
        // Listcalss and installedApps are empty or null until this task finishes; its onPreExecute
        // hides the mark-all control so it cannot be tapped before then.
        new GetMyStoriesTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Run on each resume so that changes to the flags or to connectivity since the last visit
        // take effect.
        AdMobConsent();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        // The flag is set before finish so it is in place when the screen closes.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }

    /**
     * Collects non-system apps and adds any package the database lacks with the state "off", also
     * setting first-open to false. An exception ends the loop and returns what was collected so
     * far: if the third package throws, only the first two are listed.
     */
    private List<AppList> getInstalledApps() {
        ArrayList<AppList> apps = new ArrayList<>();
        List<PackageInfo> packageList = getPackageManager().getInstalledPackages(0);
        try {
            for (int i = 0; i < packageList.size(); i++) {
                PackageInfo packageInfo = packageList.get(i);
                if (!isSystemPackage(packageInfo)) {
                    String appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                    Drawable icon = packageInfo.applicationInfo.loadIcon(getPackageManager());
                    String pkg = packageInfo.applicationInfo.packageName;
                    apps.add(new AppList(appName, icon, pkg));
                    if (!this.db.CheckpkgExist(pkg)) {
                        this.db.addDataItem(pkg, "off");
                        preferences.setFirstOpen(false);
                    }
                }
            }
            return apps;
        } catch (Exception e) {
            return apps;
        }
    }

    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // Updated system apps keep FLAG_SYSTEM, so they are excluded too.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Runs the package scan and database reads off the UI thread, then touches views only in
     * onPreExecute and onPostExecute.
     */
    private class GetMyStoriesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            AppListActivity.this.lin_progress.setVisibility(View.VISIBLE);
            AppListActivity.this.checkboxrel.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // getInstalledApps runs first because it inserts missing packages, so the following
            // getAllpkgonoff already includes them.
            AppListActivity.this.installedApps = AppListActivity.this.getInstalledApps();
            AppListActivity.Listcalss.clear();
            AppListActivity.Listcalss = (ArrayList) AppListActivity.this.db.getAllpkgonoff();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AppListActivity.this.lin_progress.setVisibility(View.GONE);
            AppListActivity.this.checkboxrel.setVisibility(View.VISIBLE);
            // The adapter is built on the UI thread once installedApps is ready.
            AppListActivity.this.installedAppAdapter = new AppListAdapter(AppListActivity.this, AppListActivity.this.installedApps);
            AppListActivity.this.userInstalledApps.setAdapter(AppListActivity.this.installedAppAdapter);
            Set<String> sets = NotificationManagerCompat.getEnabledListenerPackages(AppListActivity.this.getApplicationContext());
            // If this app is not an enabled notification listener, the user is sent to the system
            // listener settings. FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
            // application context.
            if (!sets.contains(AppListActivity.this.getApplicationContext().getPackageName())) {
                MDToast.makeText(AppListActivity.this, "Please Enable Notification Access For This App", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                AppListActivity.this.getApplicationContext().startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
