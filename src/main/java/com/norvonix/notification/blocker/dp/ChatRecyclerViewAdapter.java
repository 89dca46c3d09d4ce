/*
 * Shows stored notifications in a RecyclerView, one NotificationListClass entry per row. Each row
 * binds the posting package's app icon together with the entry's title, text, date and time.
 */
package com.norvonix.notification.blocker.dp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ChatRecyclerViewAdapter extends RecyclerView.Adapter<ChatRecyclerViewAdapter.ViewHolder> {
    private List<NotificationListClass> ChatData;
    DBHelper db;
    Context mctx;
    private LayoutInflater mInflater;

    ChatRecyclerViewAdapter(Context context, List<NotificationListClass> data) {
        this.mInflater = LayoutInflater.from(context);
        this.ChatData = data;
        this.mctx = context;
    }

    @Override
    public int getItemCount() {
        return this.ChatData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // All values come straight from the entry's public fields at this position.
        String pkg = this.ChatData.get(position).pkg;
        String Title_second = this.ChatData.get(position).Title;
        String chat = this.ChatData.get(position).Text;
        String date = this.ChatData.get(position).Date;
        String time = this.ChatData.get(position).Time;
        try {
            // If the package is not installed, the lookup throws NameNotFoundException and the
            // system's default icon is shown, not the icon of a recycled row.
            Drawable icon_return = this.mctx.getPackageManager().getApplicationIcon(pkg);
            holder.icon_second.setImageDrawable(icon_return);
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon_second.setImageDrawable(this.mctx.getPackageManager().getDefaultActivityIcon());
        }
        // Made visible on each bind so a recycled row shows its content regardless of its earlier
        // state.
        holder.otherchat.setVisibility(View.VISIBLE);
        holder.date_txt.setText(date);
        holder.Title_second_chat.setText(Title_second);
        holder.chat_txt.setText(chat);
        holder.time_detail.setText(time);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.mInflater.inflate(R.layout.chat_view_row, parent, false);
        this.db = new DBHelper(this.mctx);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Title_second_chat;
        RelativeLayout chat_rel;
        TextView chat_txt;
        TextView date_txt;
        ImageView icon_second;
        RelativeLayout otherchat;
        TextView time_detail;

        /**
         * Views are looked up once per inflated row, so binding does no findViewById calls.
         */
        ViewHolder(View itemView) {
            super(itemView);
            this.chat_rel = itemView.findViewById(R.id.chat_rel);
            this.date_txt = itemView.findViewById(R.id.date_txt);
            this.chat_txt = itemView.findViewById(R.id.chat_txt);
            this.time_detail = itemView.findViewById(R.id.time_detail);
            this.otherchat = itemView.findViewById(R.id.otherchat);
            this.icon_second = itemView.findViewById(R.id.icon_second);
            this.Title_second_chat = itemView.findViewById(R.id.Title_second_chat);
        }
    }
}
