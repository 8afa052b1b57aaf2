/*
 * Binds rows of the third exit-screen grid. Each row shows the app name, a Glide-loaded icon, a
 * blinking install label, and a rating with a matching star image. The rating does not come from
 * the AppList: getView draws it at random every time a row is bound. The same app can therefore
 * show a different value after scrolling or a refresh.
 */
package fabia.dev.safeapp.Splash.adapter;

import android.app.Activity;
import android.util.Log;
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
import java.util.Locale;
import java.util.Random;

/**
 * AppList item adapter for ExitActivity
 */
public class AppList_AdapterExit2 extends BaseAdapter {
    private Activity activity;
    /**
     * The caller's own list, which getCount and getView read on every call.
     */
    private ArrayList<AppList> appLists = new ArrayList<>();
    /**
     * Always lies in [4.3, 4.85) after each draw in getView, so it formats as 4.3 to 4.8.
     */
    private double randomValue;
    /**
     * Bounds for the random rating drawn in getView.
     */
    private double max = 4.85;
    private double min = 4.3;

    public AppList_AdapterExit2(Activity a, ArrayList<AppList> appList) {

        activity = a;
        appLists = appList;

    }

    @Override
    public int getCount() {

        return appLists.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views and the ViewHolder are created only for new rows; recycled rows reuse the holder
     * stored in their tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Uses the list_appstore_exit2 row layout, which also holds the rating text and star
            // image.
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit2, parent, false);

            holder = new ViewHolder();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imglogo);
            holder.imgStar = (ImageView) convertView.findViewById(R.id.ivStar);
            holder.txtname = (TextView) convertView.findViewById(R.id.txtname);
            holder.txtRating = (TextView) convertView.findViewById(R.id.txtRating);
            holder.txtInstall = (TextView) convertView.findViewById(R.id.txtInstall);


            holder.txtInstall.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.txtname.setText(appLists.get(position).getAppName());

        // Tied to the activity's lifecycle, with the launcher icon shown until the image loads.
        Glide.with(activity).load(appLists.get(position).getAppImage()).placeholder(R.mipmap.ic_launcher).into(holder.imgIcon);
        // A new generator on every bind, so each row's draws are independent of the others.
        Random r = new Random();

        // Runs once per list item, and each pass overwrites the same row's rating and star, so the
        // row keeps the last draw. For a 5-item list, every bound row draws 5 values.
        for (int i = 0; i < appLists.size(); i++) {

            // Uniform in [min, max). For example, nextDouble() of 0.5 gives 4.3 + 0.55 × 0.5 = 4.575.
            randomValue = min + (max - min) * r.nextDouble();
            // Fixed locale so the decimal separator is always '.'
            String rating = String.format(Locale.US, "%.1f", randomValue);
            Log.d("GifHeaderParser", "getView: string "+rating);
            // Each draw formats as one of the branches below.
            if (rating.equals("4.8")) {
                holder.txtRating.setText("4.8");
                holder.imgStar.setImageResource(R.mipmap.fstar4_8);
            }else if (rating.equals("4.7")) {
                holder.txtRating.setText("4.7");
                holder.imgStar.setImageResource(R.mipmap.fstar4_7);
            }else if (rating.equals("4.6")) {
                holder.txtRating.setText("4.6");
                holder.imgStar.setImageResource(R.mipmap.fstar4_6);
            }else if (rating.equals("4.5")) {
                holder.txtRating.setText("4.5");
                holder.imgStar.setImageResource(R.mipmap.fstar4_5);
            }else if (rating.equals("4.4")) {
                holder.txtRating.setText("4.4");
                holder.imgStar.setImageResource(R.mipmap.fstar4_4);
            }else if (rating.equals("4.3")) {
                holder.txtRating.setText("4.3");
                holder.imgStar.setImageResource(R.mipmap.fstar4_3);
            }
        }


        System.gc();
        return convertView;
    }


    static class ViewHolder {
        TextView txtname, txtInstall, txtRating;
        ImageView imgIcon, imgStar;
    }

}
