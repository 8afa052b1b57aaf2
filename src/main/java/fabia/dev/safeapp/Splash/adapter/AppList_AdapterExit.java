/*
 * Backs the first exit-screen grid. Each row shows an app's name, its image loaded by Glide with
 * the launcher icon as placeholder, and a blinking install label. The adapter keeps the caller's
 * list itself, so changes to that list show up on the next getCount or getView call.
 */
package fabia.dev.safeapp.Splash.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import fabia.dev.safeapp.R;
import fabia.dev.safeapp.Splash.model.AppList;

import java.util.ArrayList;

public class AppList_AdapterExit extends BaseAdapter {
    private Activity activity;
    ArrayList<AppList> appLists = new ArrayList<>();

    private LayoutInflater inflater = null;
    int width;

    public AppList_AdapterExit(Activity a, ArrayList<AppList> appList) {

        activity = a;
        appLists = appList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return appLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the AppList; code that needs the item reads it from the list
        // the adapter was built with.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
        width = displaymetrics.widthPixels;

        ViewHolder holder;
        // Views are inflated and looked up only for new rows. Recycled rows reuse the ViewHolder
        // stored in their tag, so the blink animation is also attached once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit, parent, false);

            holder = new ViewHolder();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imglogo);
            holder.txtname = (TextView) convertView.findViewById(R.id.txtname);
            holder.txtInstall = (TextView) convertView.findViewById(R.id.txtInstall);


            holder.txtInstall.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.txtname.setText(appLists.get(position).getAppName());

        // Glide.with(activity) ties the load to the activity's lifecycle, and the placeholder
        // shows until the image arrives.
        Glide.with(activity).load(appLists.get(position).getAppImage()).placeholder(R.mipmap.ic_launcher).into(holder.imgIcon);
        System.gc();
        return convertView;
    }


    static class ViewHolder {
        TextView txtname;
        TextView txtInstall;
        ImageView imgIcon;
    }
}
