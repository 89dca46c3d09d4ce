/*
 * Keeps the app's SQLite database in three tables: per-package on/off rows in Notification, saved
 * notification records in SaveTable, and dated time-range events in EventTable. Check methods run
 * a query and turn its row count into a boolean. Add, update and delete methods write single rows
 * or clear whole tables. List methods copy cursor rows into item objects. Each method gets its
 * database from the helper, which creates all tables on first open and drops and rebuilds them
 * when the version changes. Every column except the row ids is TEXT, so the date and time filters
 * in the queries compare text, not numbers.
 */
package com.norvonix.notification.blocker.dp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    // Database name
    private static final String Database_name = "Blocknotification.db";
    /**
     * Every query builds its SQL from these table names; onCreate runs only once per installed
     * database, so renaming a table without raising the version passed to super would leave
     * queries pointing at tables that do not exist.
     */
    private static final String Table_name = "Notification";
    private static final String SaveTable = "SaveTable";
    private static final String EventTable = "EventTable";
    private SQLiteDatabase db;

    // Table Columns LABEL
    String KEY_ROW_ID = "ID";
    /**
     * These column names are instance fields, and the create statements below read them in their
     * initializers, so the names must stay declared above those statements.
     */
    String KEY_PACKAGE = "pkg";
    String KEY_OnOff = "OnOff";


    // Table Create Statements
    String CREATE_EVENT_TABLE = "create table " + Table_name + " (" + KEY_ROW_ID
            + " integer primary key autoincrement, " + KEY_PACKAGE + " TEXT, "
            + KEY_OnOff + " TEXT);";

    // Table Columns LABEL
    String KEY_ROW_ID_SAV = "ID";
    /**
     * The create statement lists the time column before the date column; inserts and reads use
     * column names, not positions, so that order has no effect on them.
     */
    String KEY_package_name_SAV = "package_name";
    String KEY_Notitfication_Title_SAV = "Notitfication_Title";
    String KEY_Notification_Text_SAV = "Notification_Text";
    String KEY_Notification_Date_SAV = "Notification_Date";
    String KEY_Notification_Time_SAV = "Notification_Time";


    // Table Create Statements
    String CREATE_EVENT_TABLE_SAV = "create table " + SaveTable + " (" + KEY_ROW_ID_SAV
            + " integer primary key autoincrement, " + KEY_package_name_SAV
            + " TEXT, " + KEY_Notitfication_Title_SAV
            + " TEXT, " + KEY_Notification_Text_SAV
            + " TEXT, " + KEY_Notification_Time_SAV
            + " TEXT, " + KEY_Notification_Date_SAV

            + " TEXT);";

    // Table Columns LABEL
    String KEY_ROW_ID_EVENT = "ID";
    String KEY_NAME_EVENT = "Event_Name";
    /**
     * The start, end and date values are stored as TEXT, and CheckSilentExist compares them as
     * text.
     */
    String KEY_START_TIME_EVENT = "Start_Ttime";
    String KEY_END_TIME_EVENT = "End_Time";
    String KEY_DATE_EVENT = "Date";
    String KEY_ONOFF_EVENT = "onoff";


    // Table Create Statements
    String CREATE_EVENT_EVENT_TABLE = "create table " + EventTable + " (" + KEY_ROW_ID_EVENT
            + " integer primary key autoincrement, " + KEY_NAME_EVENT
            + " TEXT, " + KEY_START_TIME_EVENT
            + " TEXT, " + KEY_END_TIME_EVENT
            + " TEXT, " + KEY_ONOFF_EVENT
            + " TEXT, " + KEY_DATE_EVENT

            + " TEXT);";


    /**
     * Scratch fields reused by the list methods: each loop pass assigns a new object before adding
     * it, so list entries are distinct, but after a call the field still holds the last item
     * built, and all calls on one helper share these fields.
     */
    CustomeListClass CustomeListClass;
    NotificationListClass notificationlistclass;
    NotificationListClass notificationlistclass_pkg;
    CustomeListClass customelistclass;
    EventListClass eventlistclass;


    public DBHelper(Context context) {

        // Version 2 is passed here; opening a database stored with a different version number runs
        // onUpgrade, which deletes the rows in all three tables.
        super(context, Database_name, null, 2);

    }

    /**
     * Check whether a package row with the given on/off state exists.
     *
     * @param pkgnm  package name
     * @param onoff  on/off state
     * @return true if exist else false
     */

    public boolean CheckExist(String pkgnm, String onoff) {
        SQLiteDatabase db = getReadableDatabase();
        // Both the package name and the state must match exactly, so a package stored as "off"
        // gives false when asked about "on".
        Cursor cursor = db.rawQuery("SELECT * FROM " + Table_name + " WHERE "
                + KEY_PACKAGE + "=? AND " + KEY_OnOff + "=?",
                new String[]{String.valueOf(pkgnm), String.valueOf(onoff)});

        // Only the row count is used; the cursor is closed before either result is returned, and
        // any count of one or more gives true.
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            if (count == 0)
                return false;
            else {

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Check whether an enabled event on the given date spans the given time.
     *
     * @param date  event date
     * @param time  time to check

     * @return true if exist else false
     */

    public boolean CheckSilentExist(String date, String time) {
        SQLiteDatabase db = getReadableDatabase();

        // Only rows stored with the exact text 'on' count, and the strict inequalities leave out
        // the range ends. For date D, an event from "09:00" to "10:00" matches time "09:30" but
        // not "09:00" or "10:00". Because this is a text comparison, times must sort as text the
        // way they sort on a clock: "09:30" < "10:00" holds, but "9:30" > "10:00" as text.
        Cursor cursor = db.rawQuery("SELECT * FROM " + EventTable + " WHERE "
                + KEY_ONOFF_EVENT + "= 'on' AND " +
                ""+KEY_DATE_EVENT + "=? AND "+KEY_START_TIME_EVENT +"<? AND "+KEY_END_TIME_EVENT+">?",
                new String[]{String.valueOf(date), String.valueOf(time), String.valueOf(time)});

        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            if (count == 0)
                return false;
            else {

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Check whether the same notification is already saved for the given date.
     *
     * @param  pkg     package name
     * @return true if exist else false
     */

    public boolean CheckWordExist(String pkg, String title, String txt,String date) {
        SQLiteDatabase db = getReadableDatabase();

        // A row counts as a match only when package, title, text and date are all equal; the time
        // column is not compared, so the same notification at two times on one day is reported as
        // already present.
        Cursor cursor = db.rawQuery("SELECT * FROM " + SaveTable + " WHERE "
                + KEY_package_name_SAV + "=?" +
                " AND "+KEY_Notitfication_Title_SAV + "=? AND "+KEY_Notification_Text_SAV+""+ "=?" +
                " AND "+KEY_Notification_Date_SAV+""+ "=?",
                new String[]{String.valueOf(pkg), String.valueOf(title), String.valueOf(txt), String.valueOf(date)});

        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            if (count == 0)
                return false;
            else {

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Check whether a row for the given package exists.
     *
     * @param pkgnm package name
     * @return true if exist else false
     */

    public boolean CheckpkgExist(String pkgnm) {
        SQLiteDatabase db = getReadableDatabase();

        // Any row for the package counts, whatever its on/off value.
        Cursor cursor = db.rawQuery("SELECT * FROM " + Table_name + " WHERE "
                + KEY_PACKAGE + "=?", new String[]{String.valueOf(pkgnm)});

        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            if (count == 0)
                return false;
            else {

                return true;
            }
        } else {
            return false;
        }
    }

    // Delete event item
    public void DeleteDataItem(int IDdelete) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The row id is written straight into the where clause; an id with no row deletes nothing.
        db.delete(EventTable, KEY_ROW_ID_EVENT + "=" + IDdelete, null);

    }


    public void UpdateDATAItem(String pkg, String onoff) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_PACKAGE, pkg);
        cv.put(KEY_OnOff, onoff);

        String condition = KEY_PACKAGE + "=?";

        // Every row whose package equals pkg gets the new state, and pkg is written back
        // unchanged; if no row exists, nothing is inserted, so callers use CheckpkgExist and
        // addDataItem to create one.
        db.update(Table_name, cv, condition, new String[]{String.valueOf(pkg)});

    }

    public void UpdateDATAItem_EVENT(int pos,String name, String start_time,String end_time,String date, String onoff) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_NAME_EVENT, name);
        cv.put(KEY_START_TIME_EVENT, start_time);
        cv.put(KEY_END_TIME_EVENT, end_time);
        cv.put(KEY_DATE_EVENT, date);
        cv.put(KEY_ONOFF_EVENT, onoff);


        // All five columns are overwritten on the row whose id is pos; an id with no row changes
        // nothing.
        String condition = KEY_ROW_ID_EVENT + "=" + pos;

        db.update(EventTable, cv, condition, null);

    }

    // Add new DB item
    public int addDataItem(String pkg, String onoff) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_PACKAGE, pkg);
        values.put(KEY_OnOff, onoff);
        this.getWritableDatabase();

        // insert returns the new row id, or -1 if the insert fails; the long result is cast to
        // int.
        return (int) db.insert(Table_name, null, values);
    }

    // Add New DB item
    public void addDataItem_EVENT(String name,String start_time,String end_time,String date, String onoff) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_NAME_EVENT, name);
        values.put(KEY_START_TIME_EVENT, start_time);
        values.put(KEY_END_TIME_EVENT, end_time);
        values.put(KEY_DATE_EVENT, date);
        values.put(KEY_ONOFF_EVENT, onoff);


        // The new row id is not returned, so callers cannot tell whether the insert succeeded.
        db.insert(EventTable, null, values);
    }

    // Add new DB item
    public int addDataItem_Sav(String package_name, String Notitfication_Title,
                               String Notification_Text, String Notification_Date, String Notification_time) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_package_name_SAV, package_name);
        values.put(KEY_Notitfication_Title_SAV, Notitfication_Title);
        values.put(KEY_Notification_Text_SAV, Notification_Text);
        values.put(KEY_Notification_Date_SAV, Notification_Date);
        values.put(KEY_Notification_Time_SAV, Notification_time);
        this.getWritableDatabase();

        // Returns the new SaveTable row id cast to int, or -1 if the insert fails.
        return (int) db.insert(SaveTable, null, values);
    }


    public boolean check_event_on_off(int no, String on) {
        SQLiteDatabase db = getReadableDatabase();
        // The row id is joined into the SQL and the state is bound, so the result is true only
        // when that one event row has exactly the given state text.
        Cursor cursor = db.rawQuery("SELECT " + "*" + " FROM " + EventTable
                + " WHERE " + KEY_ROW_ID_EVENT + "=" + no +" AND "+KEY_ONOFF_EVENT+"=?",
                new String[]{String.valueOf(on)});
        if (cursor != null) {

            int count = cursor.getCount();
            cursor.close();
            if (count == 0)
                return false;
            else {
                return true;
            }

        } else {
            return false;
        }

    }




    // Delete All DB item
    public void deleteAllData() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears only the package on/off table; saved notifications and events stay.
        db.execSQL("delete from " + Table_name);

    }

    // Delete saved notifications of one package
    public void deleteAllDatapkg(String pkg) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Removes every saved notification of one package; the package's on/off row in the
        // Notification table is left in place.
        db.delete(SaveTable,   KEY_package_name_SAV + "=?", new String[]{String.valueOf(pkg)});


    }

    // Delete All DB item
    public void deleteAllsData() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears only SaveTable; package settings and events stay.
        db.execSQL("delete from " + SaveTable);

    }

    // Get enabled rows of a package
    public List getEnabledPkgList(String pkgnm) {
        List<CustomeListClass> Items = new ArrayList<CustomeListClass>();
        SQLiteDatabase db = getReadableDatabase();

        // Only rows stored with the exact text 'on' are returned, so a package stored as "off"
        // yields an empty list.
        Cursor c = db.rawQuery("SELECT * FROM " + Table_name +" WHERE "+KEY_PACKAGE+"=? AND "+KEY_OnOff+"= 'on'",
                new String[]{String.valueOf(pkgnm)});

        if (c != null) {
            // With no rows, a message is logged and an empty list is returned, not null; the same
            // holds for every list method below.
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        CustomeListClass = new CustomeListClass();
                        CustomeListClass.row_id = String
                                .valueOf(c.getInt(c.getColumnIndex(KEY_ROW_ID)));
                        CustomeListClass.pkg = c.getString(c.getColumnIndex(KEY_PACKAGE));
                        CustomeListClass.OnOff = c.getString(c.getColumnIndex(KEY_OnOff));
                        Items.add(CustomeListClass);

                    } while (c.moveToNext());
                }
            } else {
                Log.e("Cursor ::", "Cursor null...");

            }
            c.close();
        }

        return Items;
    }

    // Get saved notifications of a package
    public List getAllList(String pkgnm) {

        List<NotificationListClass> Items = new ArrayList<NotificationListClass>();
        SQLiteDatabase db = getReadableDatabase();

        // Rows come back in whatever order SQLite returns them, because the query has no ORDER BY.
        Cursor c = db.rawQuery("SELECT * FROM " + SaveTable + " WHERE " +KEY_package_name_SAV + "=?",
                new String[]{String.valueOf(pkgnm)});

        if (c != null) {
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        notificationlistclass = new NotificationListClass();
                        notificationlistclass.row_id = String
                                .valueOf(c.getInt(c.getColumnIndex(KEY_ROW_ID_SAV)));
                        notificationlistclass.pkg = c.getString(c.getColumnIndex(KEY_package_name_SAV));
                        notificationlistclass.Title = c.getString(c.getColumnIndex(KEY_Notitfication_Title_SAV));
                        notificationlistclass.Text = c.getString(c.getColumnIndex(KEY_Notification_Text_SAV));
                        notificationlistclass.Date = c.getString(c.getColumnIndex(KEY_Notification_Date_SAV));
                        notificationlistclass.Time = c.getString(c.getColumnIndex(KEY_Notification_Time_SAV));

                        Items.add(notificationlistclass);

                    } while (c.moveToNext());
                }
            } else {
                Log.e("Cursor ::", "Cursor null...");

            }
            c.close();
        }

        return Items;
    }

    public List getAllpkgonoff() {
        List<CustomeListClass> Items = new ArrayList<CustomeListClass>();
        SQLiteDatabase db = getReadableDatabase();

        // Returns every package row whatever its state.
        Cursor c = db.rawQuery("SELECT * FROM " + Table_name, null);

        if (c != null) {
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        customelistclass = new CustomeListClass();
                        customelistclass.row_id = String
                                .valueOf(c.getInt(c.getColumnIndex(KEY_ROW_ID)));
                        customelistclass.pkg = c.getString(c.getColumnIndex(KEY_PACKAGE));
                        customelistclass.OnOff = c.getString(c.getColumnIndex(KEY_OnOff));

                        Items.add(customelistclass);

                    } while (c.moveToNext());
                }
            } else {
                Log.e("Cursor ::", "Cursor null...");

            }
            c.close();
        }

        return Items;
    }


    // Get all events
    public List getEventList() {

        List<EventListClass> Items = new ArrayList<EventListClass>();
        SQLiteDatabase db = getReadableDatabase();

        // Returns all events, enabled or not; filtering by date or state is left to the caller.
        Cursor c = db.rawQuery("SELECT * FROM " + EventTable, null);

        if (c != null) {
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        eventlistclass = new EventListClass();
                        eventlistclass.row_id_Event = String
                                .valueOf(c.getInt(c.getColumnIndex(KEY_ROW_ID_EVENT)));
                        eventlistclass.Event_name = c.getString(c.getColumnIndex(KEY_NAME_EVENT));
                        eventlistclass.Start_time_Event = c.getString(c.getColumnIndex(KEY_START_TIME_EVENT));
                        eventlistclass.End_time_Event = c.getString(c.getColumnIndex(KEY_END_TIME_EVENT));
                        eventlistclass.Date_Event = c.getString(c.getColumnIndex(KEY_DATE_EVENT));
                        eventlistclass.onoff = c.getString(c.getColumnIndex(KEY_ONOFF_EVENT));

                        Items.add(eventlistclass);

                    } while (c.moveToNext());
                }
            } else {
                Log.e("Cursor ::", "Cursor null...");

            }
            c.close();
        }
        return Items;
    }


    // Get one saved notification row per package
    public List getnotipkgList() {

        List<NotificationListClass> Items = new ArrayList<NotificationListClass>();
        SQLiteDatabase db = getReadableDatabase();

        // GROUP BY with SELECT * gives one row per distinct package name; in SQLite the other
        // columns in that row come from one row of the group, and the query does not pick which
        // one.
        Cursor c = db.rawQuery("SELECT * FROM " + SaveTable +" GROUP BY "+KEY_package_name_SAV, null);

        if (c != null) {
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        notificationlistclass_pkg = new NotificationListClass();
                        notificationlistclass_pkg.row_id = String
                                .valueOf(c.getInt(c.getColumnIndex(KEY_ROW_ID_SAV)));
                        notificationlistclass_pkg.pkg = c.getString(c.getColumnIndex(KEY_package_name_SAV));
                        notificationlistclass_pkg.Title = c.getString(c.getColumnIndex(KEY_Notitfication_Title_SAV));
                        notificationlistclass_pkg.Text = c.getString(c.getColumnIndex(KEY_Notification_Text_SAV));
                        notificationlistclass_pkg.Date = c.getString(c.getColumnIndex(KEY_Notification_Date_SAV));
                        notificationlistclass_pkg.Time = c.getString(c.getColumnIndex(KEY_Notification_Time_SAV));

                        Items.add(notificationlistclass_pkg);

                    } while (c.moveToNext());
                }
            } else {
                Log.e("Cursor ::", "Cursor null...");

            }
            c.close();
        }

        return Items;
    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs on the first open of a fresh database and again from onUpgrade; all three tables
        // are created in the same call.
        database.execSQL(CREATE_EVENT_TABLE);
        database.execSQL(CREATE_EVENT_TABLE_SAV);
        database.execSQL(CREATE_EVENT_EVENT_TABLE);
    }

    /**
     * The old and new version numbers are ignored: every upgrade drops all three tables and
     * creates them empty, so stored settings, saved notifications and events are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + Table_name);
        db.execSQL("DROP TABLE IF EXISTS " + SaveTable);
        db.execSQL("DROP TABLE IF EXISTS " + EventTable);


        // create new tables
        onCreate(db);
    }

    /**
     * Counts the matching SaveTable rows by stepping through the cursor and returns the count as
     * decimal text, e.g. three rows give "3" and none give "0".
     */
    public String total_num(String pkgnm) {
        String countQuery = "SELECT * FROM " + SaveTable +" WHERE "+KEY_package_name_SAV + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(pkgnm)});

        int cnt = 0;
        if (cursor.moveToFirst()) {
            do {
                cnt++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Closes the database connection; the next call to getReadableDatabase or
        // getWritableDatabase opens it again.
        db.close();
        return "" + cnt;
    }
}
