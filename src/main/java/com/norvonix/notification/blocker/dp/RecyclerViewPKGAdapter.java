/*
 * Adapts a list of saved-notification entries, one row per package, into rows showing the app
 * icon, a title, the time and a count. The count comes from the total list at the same index, so
 * that list must be at least as long as the data and aligned with it. Tapping a row opens
 * NotificationListActivity for that row's package.
 */
package com.norvonix.notification.blocker.dp;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPKGAdapter extends RecyclerView.Adapter<RecyclerViewPKGAdapter.ViewHolder> {


    ClipboardManager clipboard;
    DBHelper db;
    private List<NotificationListClass> ChatData;
    private LayoutInflater mInflater;
    Context mctx;
    Dialog dialog;
    ArrayList<String> pkg_total;


    // data is passed into the constructor
    RecyclerViewPKGAdapter(Context context, List<NotificationListClass> data, ArrayList<String> total
    ) {


        this.mInflater = LayoutInflater.from(context);
        // The adapter keeps these references, so changing either list outside it changes what rows
        // show.
        this.ChatData = data;
        this.pkg_total = total;

        mctx = context;


    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.noti_pkg_view_row, parent, false);
        // Both are remade each time a row view is inflated, from the stored context.
        clipboard = (ClipboardManager) mctx.getSystemService(Context.CLIPBOARD_SERVICE);
        db = new DBHelper(mctx);

        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Each row shows one entry's package, title and time; its text and date are read but not
        // shown here.
        String pkg = ChatData.get(position).pkg;
        String title = ChatData.get(position).Title;
        String txt = ChatData.get(position).Text;
        String date = ChatData.get(position).Date;
        String time = ChatData.get(position).Time;

        try {
            // For a package that is no longer installed, getApplicationIcon throws
            // NameNotFoundException and the system's default icon is shown instead.
            Drawable AppIcon = mctx.getPackageManager().getApplicationIcon(pkg);
            holder.icon_second.setImageDrawable(AppIcon);
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon_second.setImageDrawable(mctx.getPackageManager().getDefaultActivityIcon());
        }
        holder.otherchat.setVisibility(View.VISIBLE);
        // With no stored title, the app's label from PackageManager is used, or "Title" when the
        // package is not installed.
        if (title != null) {
            holder.Title_second_chat.setText(title);
        } else {
            final PackageManager pm = mctx.getPackageManager();
            ApplicationInfo ai;
            try {
                ai = pm.getApplicationInfo(pkg, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                ai = null;
            }
            final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "Title");
            holder.Title_second_chat.setText(applicationName);
        }

        holder.time_detail.setText(time);

        // An index beyond pkg_total throws here, so the two lists must be filled in the same
        // order.
        holder.total_num.setText(pkg_total.get(position));

        // The position goes into the tag and is read back on click, so a recycled view opens the
        // package it was bound to last.
        holder.chat_rel.setTag(position);
        holder.chat_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();

                String get_pkg = ChatData.get(position).pkg;

                Intent myIntent = new Intent(mctx, NotificationListActivity.class);
                // The package name travels under the extra key "keyName".
                myIntent.putExtra("keyName", get_pkg);
                mctx.startActivity(myIntent);
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // The row count follows the data list only.
        return ChatData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView chat_txt, time_detail, total_num;
        RelativeLayout chat_rel, otherchat;
        ImageView icon_second;
        TextView Title_second_chat;

        ViewHolder(View itemView) {
            super(itemView);

            chat_rel = itemView.findViewById(R.id.chat_rel);
            chat_txt = itemView.findViewById(R.id.chat_txt);
            time_detail = itemView.findViewById(R.id.time_detail);
            total_num = itemView.findViewById(R.id.total_num);
            otherchat = itemView.findViewById(R.id.otherchat);
            icon_second = itemView.findViewById(R.id.icon_second);
            Title_second_chat = itemView.findViewById(R.id.Title_second_chat);

        }
    }


}
