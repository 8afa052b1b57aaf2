/*
 * Shows a list of recorded entries, each with an image, a time and an app name, read from MediaDB,
 * and lets the user wipe them all. onCreate binds the views and wires the two buttons, then
 * setAdapter loads the rows and switches between the list and the empty-state text. The delete
 * button removes the image folder on external storage and the database rows, then calls setAdapter
 * again so the screen matches the emptied store. customAdapter turns each Hack into a row, reusing
 * rows through ViewHolder, and DeleteRecursive clears the folder tree depth first.
 */
package fabia.dev.safeapp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.appthruster.utils.Hack;
import com.appthruster.utils.MediaDB;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HackAttempt extends Activity {
    ListView listview;
    TextView textview;
    ImageButton delete;
    ImageView ivCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hack);
        listview = (ListView) findViewById(R.id.list);
        textview = (TextView) findViewById(R.id.textview);
        delete = (ImageButton) findViewById(R.id.delete);
        ivCancel = (ImageView) findViewById(R.id.ivCancel);

        // The cancel icon only closes this activity; nothing is deleted.
        ivCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 finish();
            }

        });
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletion runs at once, with no confirmation step: image files first, then the
                // database rows, each in its own step.
                DeleteRecursive(new File(Environment.getExternalStorageDirectory() + "/.PixnArt12/.hackImages/"));
                MediaDB mediadb = new MediaDB(HackAttempt.this);
                mediadb.open();
                mediadb.deleteHack();
                mediadb.close();
                // Reloading after the wipe makes the list hide and the empty-state text appear.
                setAdapter();
            }

        });
        setAdapter();

    }

    /**
     * Opens the database for a single read and closes it before any view work, so no connection
     * stays open while the list is on screen. Each call builds a new adapter instead of updating
     * the old one.
     */
    public void setAdapter() {

        MediaDB mediadb = new MediaDB(HackAttempt.this);
        mediadb.open();
        List<Hack> list = mediadb.getHacks();
        mediadb.close();
        if (list.size() > 0) {
            listview.setVisibility(View.VISIBLE);
            textview.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.GONE);
            textview.setVisibility(View.VISIBLE);
        }
        customAdapter adpter = new customAdapter(HackAttempt.this, list);
        listview.setAdapter(adpter);
    }

    /**
     * ArrayAdapter is given no items here; the count and every row come from mList, so the list
     * passed in is the only data source.
     */
    public class customAdapter extends ArrayAdapter<Hack> {

        List<Hack> mList = new ArrayList<Hack>();
        private Context mContext;
        private LayoutInflater mInflater;

        public customAdapter(final Context context, final List<Hack> list) {
            super(context, R.layout.list_hack);
            mInflater = LayoutInflater.from(context);
            mContext = context;
            mList = list;

        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // when a row is first inflated.
            if (view == null) {
                view = mInflater.inflate(R.layout.list_hack, null);
                holder = new ViewHolder();
                holder.front = (ImageView) view.findViewById(R.id.front);
                holder.app = (TextView) view.findViewById(R.id.app);
                holder.time = (TextView) view.findViewById(R.id.time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Hack hack = mList.get(position);
            String path = hack.getPath();
            String pkg = hack.getApp();
            Glide.with(mContext).load("file://" + path).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.iv_photo_back)
                    .crossFade()
                    .into(holder.front);
            // stored timestamp is in milliseconds
            Calendar calendar = Calendar.getInstance();
            // A stored value that is not a number makes parseLong throw, so every timestamp must
            // be numeric text.
            calendar.setTimeInMillis(Long.parseLong(hack.getTimestamp()));
            // hh and aa give a 12-hour clock, so a moment at 14:05 local time ends in "02:05 PM";
            // Locale.US fixes the AM/PM text regardless of the device language.
            SimpleDateFormat Sformatter = new SimpleDateFormat("dd/MM/yy hh:mm aa", Locale.US);
            String created = Sformatter.format(calendar.getTime());
            holder.time.setText(created);
            PackageManager packageManager = null;
            ApplicationInfo applicationInformation = null;
            try {
                packageManager = getApplicationContext().getPackageManager();
                // The stored value is a package name; if that package is no longer installed the
                // lookup throws and the row gets an empty label instead of failing.
                applicationInformation = packageManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
                final String applicationName = (String) packageManager.getApplicationLabel(applicationInformation);
                holder.app.setText(applicationName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                holder.app.setText("");
            }
            return view;
        }
    }

    private class ViewHolder {
        TextView time, app;
        ImageView front;
    }

    /**
     * Children are removed first because File.delete removes a directory only when it is empty;
     * the starting directory itself is deleted last.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                DeleteRecursive(child);
        }

        fileOrDirectory.delete();
    }
}
