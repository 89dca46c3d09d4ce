/*
 * Stand-in for the AwesomeSpinner library's view, which no registry here serves. It holds only the
 * members the app calls: it shows the chosen item (a hint before one is chosen) and a down arrow;
 * a tap lists the adapter's items in a dialog, and choosing one, or setSelection, shows that item
 * and then hands it to the listener.
 */
package com.isapanah.awesomespinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AwesomeSpinner extends LinearLayout {

    public interface onSpinnerItemClickListener<T> {
        void onItemSelected(int position, T itemAtPosition);
    }

    private final TextView selected;
    private final TextView arrow;
    private ArrayAdapter<String> adapter;
    private onSpinnerItemClickListener<String> listener;
    private int selectedItemHintColor = 0xFF000000;

    public AwesomeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(16, 16, 16, 16);
        selected = new TextView(context);
        selected.setHint("Select");
        addView(selected, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrow = new TextView(context);
        arrow.setText("\u25BC");
        addView(arrow);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext()).setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setSelection(which);
                    }
                }).show();
            }
        });
    }

    public void setAdapter(ArrayAdapter<String> adapter) {
        this.adapter = adapter;
    }

    public void setOnSpinnerItemClickListener(onSpinnerItemClickListener<String> listener) {
        this.listener = listener;
    }

    /** Like Android's Spinner, the listener hears of the selection afterwards, not during the call. */
    public void setSelection(final int position) {
        final String item = adapter.getItem(position);
        selected.setText(item);
        selected.setTextColor(selectedItemHintColor);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onItemSelected(position, item);
                }
            }
        });
    }

    public void setSelectedItemHintColor(int color) {
        selectedItemHintColor = color;
        selected.setTextColor(color);
    }

    public void setHintTextColor(int color) {
        selected.setHintTextColor(color);
    }

    public void setDownArrowTintColor(int color) {
        arrow.setTextColor(color);
    }
}
