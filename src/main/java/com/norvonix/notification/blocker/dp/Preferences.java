/*
 * Wraps the private shared-preferences file "block_notification", holding three switches that
 * default to true and two integers that default to 0, among them the count of hidden
 * notifications. Each setter commits at once, so another Preferences instance reading right after
 * sees the new value.
 */
package com.norvonix.notification.blocker.dp;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private String PREFMANAGER_NAME = "block_notification";
    int APP_STA = 0;

    private String serviceoff = "serviceoff";
    private String historyStop = "historyStop";
    public String markall = "markall";
    public String num_not = "num_not";
    public String firstopen = "firstopen";

    public Preferences(Context context) {
        pref = context.getSharedPreferences(PREFMANAGER_NAME, Context.MODE_PRIVATE);
        // One editor, made here, serves every setter of this instance.
        editor = pref.edit();
    }

    public boolean getFirstOpen() {
        return pref.getBoolean(firstopen, true);
    }

    public boolean getServiceOnOff() {
        return pref.getBoolean(serviceoff, true);
    }

    public boolean gethistoryStop() {
        return pref.getBoolean(historyStop, true);
    }

    public int getmarkall() {
        return pref.getInt(markall, 0);
    }

    public int getnum() {
        return pref.getInt(num_not, 0);
    }

    public void setFirstOpen(boolean data) {

        editor.putBoolean(firstopen, data);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public void setServiceOnOff(boolean data) {

        editor.putBoolean(serviceoff, data);
        editor.commit();
    }


    public void sethistoryStop(boolean data) {

        editor.putBoolean(historyStop, data);
        editor.commit();
    }

    public void setmarkall(int data) {

        editor.putInt(markall, data);
        editor.commit();
    }

    public void setnum(int data) {

        editor.putInt(num_not, data);
        editor.commit();
    }


}
