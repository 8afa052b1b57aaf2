/*
 * Fragment form of the same screen, titled "Hidden Eyes" in the host's action bar, listing stored
 * entries from MediaDB and deleting them only after a confirmation dialog. onCreateView inflates
 * the shared layout and calls init, which hides the layout's own header, wires delete1 and calls
 * setAdapter. setAdapter reads all rows, toggles the list, the delete button and the empty text,
 * and installs a fresh customAdapter. Confirming the dialog deletes the image folder and the
 * database rows, then refreshes. The activity field serves the database, the dialog and the
 * package manager, so it must be set before onCreateView runs.
 */
package fabia.dev.safeapp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appthruster.utils.Hack;
import com.appthruster.utils.MediaDB;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HackAttemptFragment extends Fragment {
    ListView listview;
    TextView textview;
    Activity activity;
    ImageButton delete1;
    ImageView ivCancel;
    /**
     * The layout's own header row, hidden here because the host's action bar takes its place.
     */
    RelativeLayout lay_header;
    /**
     * The host activity is kept for the database, dialogs and the package manager, and set again on
     * attach. init casts it to AppCompatActivity and sets the support action bar title, so the host
     * must be one and must have that bar.
     */
    public HackAttemptFragment(Activity activity) {
        this.activity = activity;
    }

    /** For the system, which re-creates the fragment after a rotation or a process restart. */
    public HackAttemptFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so activity is set even when the system used the
        // no-argument constructor.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is passed only for layout parameters; with attachToRoot false the fragment
        // manager adds the returned view itself.
        View view = inflater.inflate(R.layout.activity_hack, container, false);
        init(view);
        return view;
    }

    public void init(View view) {
        ((AppCompatActivity)activity).getSupportActionBar().setTitle("Hidden Eyes");
        listview = (ListView) view.findViewById(R.id.list);
        textview = (TextView) view.findViewById(R.id.textview);
        // delete1 is used instead of the activity's delete button; it is shown here and setAdapter
        // hides it again when there is nothing to delete.
        delete1 = (ImageButton) view.findViewById(R.id.delete1);
        ivCancel = (ImageView) view.findViewById(R.id.ivCancel);

        lay_header= (RelativeLayout) view.findViewById(R.id.lay_header);
        lay_header.setVisibility(View.GONE);
        delete1.setVisibility(View.VISIBLE);

        delete1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only Yes deletes; No, or dismissing the dialog, which setCancelable(true)
                // allows, leaves the files and rows as they are.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Are you sure?? Do you want to delete it?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, final int id) {
                        // Same order as the activity: image folder, then database rows, then
                        // setAdapter so the list empties and delete1 hides.
                        DeleteRecursive(new File(Environment.getExternalStorageDirectory() + "/.PixnArt12/.hackImages/"));
                        MediaDB db = new MediaDB(activity);
                        db.open();
                        db.deleteHack();
                        db.close();
                        setAdapter();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });
        setAdapter();
    }

    public void setAdapter() {
        MediaDB mediadb = new MediaDB(activity);
        mediadb.open();
        List<Hack> list = mediadb.getHacks();
        mediadb.close();
        // With zero rows delete1 is hidden as well, so the confirmation dialog cannot be opened on
        // an empty store.
        if (list.size() > 0) {
            listview.setVisibility(View.VISIBLE);
            delete1.setVisibility(View.VISIBLE);
            textview.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.GONE);
            delete1.setVisibility(View.GONE);
            textview.setVisibility(View.VISIBLE);
        }
        customAdapter adpter = new customAdapter(activity, list);
        listview.setAdapter(adpter);
    }

    public class customAdapter extends ArrayAdapter<Hack> {

        List<Hack> mList = new ArrayList<>();
        private Context mContext;
        private LayoutInflater mInflater;

        /**
         * mContext is assigned before the inflater is created from it.
         */
        public customAdapter(final Context context, final List<Hack> list) {
            super(context, R.layout.list_hack);
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
            this.mList = list;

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
            // A recycled row already carries its ViewHolder in its tag, so the child views are
            // looked up only once per inflated row.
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
            // The timestamp text is shown exactly as stored, without parsing or date formatting,
            // so no number parsing can throw here.
            holder.time.setText(hack.getTimestamp());
            PackageManager packageManager = null;
            ApplicationInfo applicationInformation = null;
            try {
                // The package manager comes from the host activity; a package that is no longer
                // installed throws NameNotFoundException and the row gets an empty label.
                packageManager = activity.getPackageManager();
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
     * Children are deleted before their parent because File.delete removes a directory only when
     * it is empty; the starting directory goes last.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }
}
