/*
 * One stored row: a package, its on/off text and a row id, kept as strings.
 */
package com.norvonix.notification.blocker.dp;

public class CustomeListClass {
    public String OnOff = "";
    public String pkg = "";
    public String row_id = "";
}
