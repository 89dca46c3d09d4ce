/*
 * Stand-in for the FastSave key-value library, which no registry here serves. It holds only the
 * members the app calls. Nothing in the app stores a value in it, so every key answers the
 * default its caller gives: REMOVE_ADS and GOOGLE_PLAY_STORE_USERS_ONLY stay false (unpaid, ads
 * hidden).
 */
package com.appizona.yehiahd.fastsave;

public class FastSave {

    private static final FastSave instance = new FastSave();

    public static FastSave getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }
}
