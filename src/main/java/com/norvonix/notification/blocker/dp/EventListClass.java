/*
 * A plain holder for one event's text fields, each starting as an empty string.
 */
package com.norvonix.notification.blocker.dp;

public class EventListClass {

    public String Event_name = "";
    public String Start_time_Event = "";
    public String End_time_Event = "";
    public String Date_Event = "";
    public String row_id_Event = "";
    public String onoff = "";

}
