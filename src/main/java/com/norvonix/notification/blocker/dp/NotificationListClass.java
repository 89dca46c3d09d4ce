/*
 * Holds one saved notification row: id, package, title, text, date and time, each a string that
 * defaults to empty.
 */
package com.norvonix.notification.blocker.dp;

public class NotificationListClass {
    public String row_id = "";
    public String pkg = "";
    public String Title = "";
    public String Text = "";
    public String Date = "";
    public String Time = "";

}
