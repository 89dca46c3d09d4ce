/*
 * Sets the switch image from the stored service state when the screen opens, and each tap flips
 * both the preference and the image. Three buttons each start another screen through the shared
 * open helper.
 */
package com.norvonix.notification.blocker.dp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher, also opened from the summary notification. It holds the blocking switch, kept in
 * Preferences as the service state, and the ways into the Apps, Silent times and History screens.
 */
public class StartActivity extends AppCompatActivity {

    Preferences preferences;
    ImageView service_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        preferences = new Preferences(this);

        service_switch = findViewById(R.id.service_switch);
        // The image is set before the listener is attached, so it matches Preferences every time
        // the activity is created, including when it is recreated.
        if (preferences.getServiceOnOff()) {
            service_switch.setImageResource(R.drawable.on);
        } else {
            service_switch.setImageResource(R.drawable.off);
        }
        service_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is read again at each tap rather than taken from the image, so
                // the stored value decides which way the switch flips.
                if (preferences.getServiceOnOff()) {
                    preferences.setServiceOnOff(false);
                    service_switch.setImageResource(R.drawable.off);
                } else {
                    preferences.setServiceOnOff(true);
                    service_switch.setImageResource(R.drawable.on);
                }
            }
        });

        open(R.id.apps_btn, AppListActivity.class);
        open(R.id.silent_btn, ModeSettingActivity.class);
        open(R.id.history_btn, SaveNotificationActivity.class);
    }

    /**
     * screen is final so the anonymous listener can capture it. The id must exist in
     * activity_start; otherwise findViewById returns null and setOnClickListener throws
     * NullPointerException.
     */
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, screen));
            }
        });
    }
}
