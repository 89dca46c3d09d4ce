/*
 * Stand-in for the HorizontalPicker library's listener, which no registry here serves.
 */
package com.github.jhonnyx2012.horizontalpicker;

import org.joda.time.DateTime;

public interface DatePickerListener {
    void onDateSelected(DateTime dateSelected);
}
