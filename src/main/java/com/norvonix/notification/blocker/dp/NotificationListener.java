/*
 * Watches every notification posted on the device and, while the service switch in Preferences is
 * on, hides matching ones unless a silent entry in DBHelper covers the current minute. When
 * getFirstOpen is true, any other app's notification with a title or text clears the whole shade.
 * Otherwise only packages with enabled entries in the database are cancelled, one notification at
 * a time. Each hidden notification raises the stored count, and createNotification2 reposts an
 * ongoing notification showing it. Details are saved to the database with date and time, though in
 * per-package mode only while the history switch is on and no matching entry exists.
 */
package com.norvonix.notification.blocker.dp;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class NotificationListener extends NotificationListenerService {

    /**
     * These fields live across callbacks, so notificationtext still holds the last text seen, from
     * any package, when the next notification arrives.
     */
    String notitficationTitle, date, time;

    DBHelper db;

    TextToSpeech t1;
    private NotificationManager notifManager;
    boolean silent;
    Notification notification;
    /**
     * A fixed id makes each notify call replace the one ongoing counter notification instead of
     * adding another.
     */
    private static final int NOTIF_ID = 432156789;
    private NotificationCompat.Builder mBuilder;
    private RemoteViews mRemoteViews;

    Preferences preferences;
    ArrayList<CustomeListClass> Listcalss = new ArrayList<>();
    String notificationtext = "" , totaltxt;
    Boolean exist = false;
    String language = "en";

    /**
     * Day-month-year with two-digit day and month and a four-digit year; CheckSilentExist matches
     * this exact string, with "daily" as the other key.
     */
    public static String currentDate() {                              // get current Date
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date();
        return df.format(date);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void updateNotification() {
        String tot_title="xcmn";
        createNotification2(tot_title);


    }

    /**
     * The layout shows the launcher icon, the app name, a fixed content string and the blocked
     * count, and the result is posted under NOTIF_ID.
     */
    public void createNotification2(String aMessage) {
        mRemoteViews = new RemoteViews(getPackageName(),R.layout.custom_notification_small);
        mRemoteViews.setImageViewResource(R.id.notif_icon , R.mipmap.ic_launcher);
        mRemoteViews.setTextViewText(R.id.notif_title, getResources().getString(R.string.app_name));
        mRemoteViews.setTextViewText(R.id.notif_content, getResources().getString(R.string.content_text));
        // The count is read fresh from storage, so it matches what onNotificationPosted has just
        // committed with setnum.
        int getnum = new Preferences(this).getnum();
        mRemoteViews.setTextViewText(R.id.total_notify, getnum+"");

        final String NOTIFICATION_CHANNEL_ID = getString(R.string.app_name);
        CharSequence channelName = getString(R.string.app_name);

        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when none exists under this id, so later calls reuse it
            // with its first settings.
            NotificationChannel mChannel = notifManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);

            if (mChannel == null) {
                // Create the channel for the notification
                mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
                // Configure the notification channel.
                mChannel.setDescription("We are continue ");
                mChannel.enableVibration(true);
                mChannel.setLightColor(getColor(R.color.colorPrimaryDark));
                mChannel.setVibrationPattern(new long[]{100});
                notifManager.createNotificationChannel(mChannel);
            }
        }



        Intent intent = new Intent(this, StartActivity.class);
        intent.setAction("cancel");

        intent.putExtra("toastMessage","close");



        Intent intent2 = new Intent(this, StartActivity.class);
        // Tapping the notification opens StartActivity as a new task and clears any existing task
        // stack.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent;
        // From Android 12 a PendingIntent must state whether it is mutable, so the S branch passes
        // FLAG_MUTABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_notify)
                .setContentTitle(channelName)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setContent(mRemoteViews)
                .setAutoCancel(false)
                .setVibrate(new long[]{100});
        notification = mBuilder.build();
        // Assigning flags replaces those the builder set, making the notification ongoing and
        // exempt from clear-all.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;


        // The same id replaces the previous counter notification.
        notifManager.notify(NOTIF_ID, notification);


    }


    public String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        // 24-hour hours and minutes, so 2:05 pm gives "14:05"; silent entries match per minute.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm");
        String currentDateTimeString = mdformat.format(calendar.getTime());
        currentDateTimeString = "" + currentDateTimeString;
        return currentDateTimeString;
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate() {
        super.onCreate();

        // The counter notification appears as soon as the service starts, showing the stored count
        // before anything is blocked.
        createNotification2("notification");


    }

    @SuppressLint("NewApi")
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        // Any exception is printed and dropped, so one bad notification does not stop the
        // listener.
        try {


            final String pkgAdded = sbn.getPackageName();
            preferences = new Preferences(this);
            boolean service_state = preferences.getServiceOnOff();

            if (service_state && !pkgAdded.equals("")) {
                // True, the default, selects clear-everything mode; false selects the per-package
                // mode below.
                boolean first_open = preferences.getFirstOpen();
                if (first_open) {

                    // Skipping its own package stops a loop: updateNotification posts a
                    // notification from this package, which would call back here, be counted and
                    // be reposted again.
                    if (pkgAdded.equals("com.norvonix.notification.blocker.dp")) {
                    } else {
                        // A missing title stays null and missing text becomes "", so the check
                        // below needs at least one to be non-empty.
                        notitficationTitle = Objects.toString(sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE), null);
                        notificationtext = Objects.toString(sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT), "");
                        if (!TextUtils.isEmpty(notitficationTitle) || !notificationtext.equals("") )
                        {
                            time = getCurrentTime();
                            date = currentDate();
                            db = new DBHelper(this);
                            // When CheckSilentExist is true for the current minute, on today's date
                            // or daily, the notification is left alone: it is not cleared, counted
                            // or saved.
                            silent = db.CheckSilentExist(date, time) || db.CheckSilentExist("daily", time);
                            if (!silent) {

                                // This clears every notification the listener may cancel, not only
                                // sbn.
                                cancelAllNotifications();
                                // Read, add one, store: a stored 4 becomes 5, and
                                // updateNotification then shows 5.
                                int receiver_num = preferences.getnum();
                                receiver_num++;
                                preferences.setnum(receiver_num);
                                updateNotification();

                                // In this mode every hidden notification is saved, with no history
                                // switch or duplicate check.
                                db.addDataItem_Sav(pkgAdded, notitficationTitle, notificationtext, date, time);
                            }
                        }

                    }

                } else {


                    db = new DBHelper(this);
                    Listcalss.clear();
                    // An empty list means this package is not blocked, so its notification is left
                    // alone.
                    Listcalss = (ArrayList<CustomeListClass>) db.getEnabledPkgList(pkgAdded);
                    if (Listcalss.size() == 0) {

                    } else {
                        // Text containing "new Messages" is left alone: not cancelled, counted or
                        // saved.
                        if (Objects.toString(sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT), "").contains("new Messages")) {


                        } else {
                            // Text equal to the last handled text is skipped, so a repost with
                            // unchanged text is not counted or saved twice.
                            if (notificationtext.equals(Objects.toString(sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT), ""))) {

                            } else {
                                time = getCurrentTime();
                                date = currentDate();

                                // The silent check runs before the title and text fields are
                                // overwritten for this notification.
                                silent = db.CheckSilentExist(date, time) || db.CheckSilentExist("daily", time);
                                notitficationTitle = Objects.toString(sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE), null);
                                notificationtext = Objects.toString(sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT), "");
                                totaltxt = notificationtext;
                                if (!silent) {
                                    // Only this notification is cancelled, by its key.
                                    cancelNotification(sbn.getKey());
                                    int receiver_num = preferences.getnum();
                                    receiver_num++;
                                    preferences.setnum(receiver_num);
                                    updateNotification();
                                }

                                // Saving sits outside the silent check, so silenced notifications
                                // are still recorded while the history switch is on, which is the
                                // default.
                                if (preferences.gethistoryStop() == true) {

                                    // When CheckWordExist reports true for this package, title,
                                    // text and date, nothing is saved.
                                    exist = db.CheckWordExist(pkgAdded, notitficationTitle, notificationtext, date);


                                    if (!exist) {
                                        notificationtext = Objects.toString(sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT), "");
                                        db.addDataItem_Sav(pkgAdded, notitficationTitle, notificationtext, date, time);
                                    }
                                }
                            }


                        }

                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);

    }
}
