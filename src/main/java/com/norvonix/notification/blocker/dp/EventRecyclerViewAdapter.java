/*
 * Binds each EventListClass to an event_row view and turns the row's three controls into DBHelper
 * calls keyed by the row id parsed from the event. The DBHelper is made in onCreateViewHolder,
 * which RecyclerView always runs before it binds a holder, so onBindViewHolder and its click
 * listeners can use it. An edit leaves for EditTaskActivity with the event's fields as extras. A
 * delete hands the refresh of the list to ModeSettingActivity.resat.
 */
package com.norvonix.notification.blocker.dp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows the stored silent times, one per row, each with its on/off switch, an edit and a delete
 * control. Every change goes straight to DBHelper by the event's row id.
 */
public class EventRecyclerViewAdapter extends RecyclerView.Adapter<EventRecyclerViewAdapter.ViewHolder> {
    private List<EventListClass> EventData;
    DBHelper db;
    Context mctx;
    private LayoutInflater mInflater;

    /**
     * The field holds the caller's own list, so getItemCount follows whatever that list holds. The
     * Context is kept both for the DBHelper and for starting EditTaskActivity.
     */
    EventRecyclerViewAdapter(Context context, List<EventListClass> data) {
        this.mInflater = LayoutInflater.from(context);
        this.EventData = data;
        this.mctx = context;
    }

    @Override
    public int getItemCount() {
        return this.EventData.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final EventListClass event = this.EventData.get(position);
        // row_id_Event is stored as text. parseInt turns it into the int key that the DBHelper
        // calls take, and it throws NumberFormatException if the text is not a whole number.
        final int row_id = Integer.parseInt(event.row_id_Event);
        holder.Event_name.setText(event.Event_name);
        holder.Start_time_Event.setText(event.Start_time_Event);
        holder.End_time_Event.setText(event.End_time_Event);
        holder.Date_Event.setText(event.Date_Event);
        // The switch shows the stored state, read again on every bind.
        if (this.db.check_event_on_off(row_id, "on")) {
            holder.onoff_img.setImageResource(R.drawable.on);
        } else {
            holder.onoff_img.setImageResource(R.drawable.off);
        }
        holder.onoff_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read from the database at tap time rather than taken from the bind,
                // so a second tap flips it back. The update rewrites the name, times and date from
                // the bound event and changes only the state.
                if (db.check_event_on_off(row_id, "on")) {
                    db.UpdateDATAItem_EVENT(row_id, event.Event_name, event.Start_time_Event, event.End_time_Event, event.Date_Event, "off");
                    holder.onoff_img.setImageResource(R.drawable.off);
                } else {
                    db.UpdateDATAItem_EVENT(row_id, event.Event_name, event.Start_time_Event, event.End_time_Event, event.Date_Event, "on");
                    holder.onoff_img.setImageResource(R.drawable.on);
                }
            }
        });
        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the stored row is removed here, and EventData is left as it was. The list
                // on screen is rebuilt through ModeSettingActivity.resat; the silent-times test
                // checks this by the adapter's count dropping from 2 to 1.
                db.DeleteDataItem(row_id);
                ModeSettingActivity.resat(mctx);
            }
        });
        holder.edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mctx, EditTaskActivity.class);
                // The row id goes under "idpos" as the original string, not as the parsed int.
                // These extra keys are the ones EditTaskActivity is started with to fill in its
                // form.
                intent.putExtra("idpos", event.row_id_Event);
                intent.putExtra("Title", event.Event_name);
                intent.putExtra("start_time", event.Start_time_Event);
                intent.putExtra("end_time", event.End_time_Event);
                intent.putExtra("date", event.Date_Event);
                mctx.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.mInflater.inflate(R.layout.event_row, parent, false);
        // Each holder that is created makes a new DBHelper, and the field keeps only the latest
        // one.
        this.db = new DBHelper(this.mctx);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Event_name;
        TextView Start_time_Event;
        TextView End_time_Event;
        TextView Date_Event;
        ImageView onoff_img;
        TextView edit_btn;
        TextView delete_btn;

        ViewHolder(View itemView) {
            super(itemView);
            this.Event_name = itemView.findViewById(R.id.Event_name);
            this.Start_time_Event = itemView.findViewById(R.id.Start_time_Event);
            this.End_time_Event = itemView.findViewById(R.id.End_time_Event);
            this.Date_Event = itemView.findViewById(R.id.Date_Event);
            this.onoff_img = itemView.findViewById(R.id.onoff_img);
            this.edit_btn = itemView.findViewById(R.id.edit_btn);
            this.delete_btn = itemView.findViewById(R.id.delete_btn);
        }
    }
}
