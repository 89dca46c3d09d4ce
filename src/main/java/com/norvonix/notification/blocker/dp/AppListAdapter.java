/*
 * Feeds the app list: each row shows an app's name, icon and package, plus a checkmark that is
 * visible when DBHelper reports the package as "on". Tapping a row's check area flips the
 * checkmark and writes "on" or "off" for that package. Turning an app off also calls
 * AppListActivity.setuncheckmark to clear mark-all. Rows are reused through a ViewHolder stored in
 * the view tag.
 */
package com.norvonix.notification.blocker.dp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
    Activity mcontext;
    public List<AppList> listStorage = null;
    public LayoutInflater layoutInflater = null;
    /**
     * Position of the last tapped row, taken from the tag set in getView; it stays -1 until the
     * first tap.
     */
    int tagsetpos = -1;
    DBHelper db = null;
    Animation objAnimation = null;

    public AppListAdapter(Activity context, List<AppList> customizedListView) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listStorage = customizedListView;
        this.mcontext = context;
    }

    @Override
    public int getCount() {
        return this.listStorage.size();
    }

    /**
     * Returns the position itself, not the AppList at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder listViewHolder;
        if (convertView == null) {
            listViewHolder = new ViewHolder();
            convertView = this.layoutInflater.inflate(R.layout.item_app_list, viewGroup, false);
            // The animation and db are created on each inflation rather than in the constructor;
            // the first row is always inflated before it is bound, so db is set by the CheckExist
            // call below.
            this.objAnimation = AnimationUtils.loadAnimation(this.mcontext, R.anim.button_push);
            this.db = new DBHelper(this.mcontext);
            listViewHolder.textInListView = convertView.findViewById(R.id.list_app_name);
            listViewHolder.imageInListView = convertView.findViewById(R.id.app_icon);
            listViewHolder.packageInListView = convertView.findViewById(R.id.app_package);
            listViewHolder.checkboxrel_dialog = convertView.findViewById(R.id.checkboxrel_dialog);
            listViewHolder.donecheckbtn_dialog = convertView.findViewById(R.id.donecheckbtn_dialog);
            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }
        listViewHolder.textInListView.setText(this.listStorage.get(position).getName());
        listViewHolder.imageInListView.setImageDrawable(this.listStorage.get(position).getIcon());
        listViewHolder.packageInListView.setText(this.listStorage.get(position).getPackages());
        // The position is stored on the tappable view so the click handler reads the row's current
        // position after the view is recycled.
        listViewHolder.checkboxrel_dialog.setTag(position);
        String pkg_name = this.listStorage.get(position).getPackages();
        // The checkmark is read from the database on each bind, so a recycled row never keeps the
        // previous app's state.
        boolean isexist = this.db.CheckExist(pkg_name, "on");
        if (isexist) {
            listViewHolder.donecheckbtn_dialog.setVisibility(View.VISIBLE);
        } else {
            listViewHolder.donecheckbtn_dialog.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, replacing the one left on a recycled view.
        listViewHolder.checkboxrel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppListAdapter.this.tagsetpos = (int) v.getTag();
                int visibile = listViewHolder.donecheckbtn_dialog.getVisibility();
                if (visibile == View.VISIBLE) {
                    listViewHolder.donecheckbtn_dialog.setVisibility(View.GONE);
                    String pkg = AppListAdapter.this.listStorage.get(AppListAdapter.this.tagsetpos).getPackages();
                    AppListAdapter.this.db.UpdateDATAItem(pkg, "off");
                    // Any single app turned off means not all apps are on, so mark-all is cleared.
                    AppListActivity.setuncheckmark();
                    return;
                }
                listViewHolder.donecheckbtn_dialog.setVisibility(View.VISIBLE);
                String pkg = AppListAdapter.this.listStorage.get(AppListAdapter.this.tagsetpos).getPackages();
                // Turning an app on never sets mark-all, even when this makes every app on.
                AppListAdapter.this.db.UpdateDATAItem(pkg, "on");
            }
        });
        return convertView;
    }

    class ViewHolder {
        RelativeLayout checkboxrel_dialog;
        ImageView donecheckbtn_dialog;
        ImageView imageInListView;
        TextView packageInListView;
        TextView textInListView;
    }
}
