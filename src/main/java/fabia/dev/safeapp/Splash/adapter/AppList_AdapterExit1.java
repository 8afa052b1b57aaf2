/*
 * Backs the second exit-screen grid with the list_appstore_exit1 row layout. Each row shows an
 * app's name, a Glide-loaded icon with the launcher placeholder, and a blinking install label. The
 * adapter reads the caller's own list on each getCount and getView call, so changes to that list
 * show up on the next bind.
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

public class AppList_AdapterExit1 extends BaseAdapter {
    private Activity activity;
    ArrayList<AppList> appLists = new ArrayList<>();

    private LayoutInflater inflater = null;
    int width;

    public AppList_AdapterExit1(Activity a, ArrayList<AppList> appList) {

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
        // passed in.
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
        // Only new rows are inflated and looked up. Recycled rows reuse the ViewHolder stored in
        // their tag, so the blink animation is set once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit1, parent, false);

            holder = new ViewHolder();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imglogo);
            holder.txtname = (TextView) convertView.findViewById(R.id.txtname);
            holder.txtInstall = (TextView) convertView.findViewById(R.id.txtInstall);


            holder.txtInstall.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.txtname.setText(appLists.get(position).getAppName());

        // The load is tied to the activity's lifecycle, and the launcher icon shows until the
        // image is ready.
        Glide.with(activity).load(appLists.get(position).getAppImage()).placeholder(R.mipmap.ic_launcher).into(holder.imgIcon);
        System.gc();
        return convertView;
    }


    static class ViewHolder {
        TextView txtname, txtInstall;
        ImageView imgIcon;
    }

}
