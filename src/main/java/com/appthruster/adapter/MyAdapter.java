package com.appthruster.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appthruster.object.PackageInfoClass;

import java.util.ArrayList;

import fabia.dev.safeapp.R;

/** The app lock list: icon, name and a locked/unlocked mark per app. */
public class MyAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PackageInfoClass> list = new ArrayList<>();
    private PackageManager pm;
    /** Set by the caller before setSelected, when a row is toggled by a tap. */
    public boolean isAnim;

    public MyAdapter(Context context) {
        this.context = context;
        pm = context.getPackageManager();
    }

    /** Replaces the shown data with the given list. */
    public void AddMydata(ArrayList<PackageInfoClass> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSelected(int position, boolean locked) {
        list.get(position).status = locked;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PackageInfoClass getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_app_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.name = (TextView) convertView.findViewById(R.id.app_name);
            holder.mark = (ImageView) convertView.findViewById(R.id.app_lock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PackageInfoClass item = list.get(position);
        try {
            holder.icon.setImageDrawable(pm.getApplicationIcon(item.getAppsIcon()));
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageResource(R.mipmap.ic_launcher);
        }
        holder.name.setText(item.getAppname());
        holder.mark.setImageResource(item.status ? R.drawable.edapplock : R.drawable.lock_unlock);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
        ImageView mark;
    }
}
