package com.appthruster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appthruster.object.AppThemeInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import fabia.dev.safeapp.R;

/** Grid cells of the theme list: icon from the item's Image URL and its Name. */
public class ThemeListAdapter1 extends BaseAdapter {
    private Context context;
    private ArrayList<AppThemeInfo.ListData> list = new ArrayList<>();

    public ThemeListAdapter1(Context context) {
        this.context = context;
    }

    /** Appends the items and redraws. */
    public void addAll(List<AppThemeInfo.ListData> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AppThemeInfo.ListData getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.theme_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.theme_image);
            holder.name = (TextView) convertView.findViewById(R.id.theme_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppThemeInfo.ListData item = list.get(position);
        Glide.with(context).load(item.Image).placeholder(R.mipmap.ic_launcher).into(holder.image);
        holder.name.setText(item.Name);
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
    }
}
