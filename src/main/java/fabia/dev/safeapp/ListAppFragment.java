/*
 * Shows the launchable apps in a list where tapping a row toggles whether that app is locked,
 * storing the choice in two local databases. onCreateView inflates the layout, starts a native ad
 * request and calls initView, which attaches an optional header row and the adapter. It then fills
 * the list from the stored package table through getappList or, when that table is empty, by
 * scanning launcher apps in GetAppsInfo. The scan inserts new packages into the table and passes
 * theme packages to adddata, which keeps a JSON theme list in preferences. The click listener
 * relies on Constant1.LIST_HEADER_ADDED, set by initView, to map list positions to adapter rows.
 */
package fabia.dev.safeapp;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appthruster.adapter.MyAdapter;
import com.appthruster.object.PackageInfoClass;
import com.appthruster.object.ThemeData;
import com.appthruster.utils.Constant1;
import com.appthruster.utils.DataBase;
import com.appthruster.utils.DataBaseNew;
import com.appthruster.utils.PrefUtils;
import com.appthruster.utils.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class ListAppFragment extends Fragment {
	PackageManager pm;
	String packagename;
	PackageInfo pkgInfo;
	/**
	 * Rows shown in the list, rebuilt by getappList and GetAppsInfo and then handed to the
	 * adapter. The click listener reads app names from it by the same index it passes to the
	 * adapter, so both must hold the same sorted order.
	 */
	ArrayList<PackageInfoClass> listpackage;
	ActivityManager mgr;
	MyAdapter adapter;
	DataBaseNew db1;
    ProgressBar progressLarge;
	ListView lvapp;
	private DataBase db;
	View view;
	private NativeAd nativeAd;
	private LinearLayout adView;
	private LinearLayout nativeAdContainer;
	ArrayList<ThemeData> appDatas;
	/** The application's context: the first scan goes on with it after the fragment is left. */
	Context context;

	Gson gson = new Gson();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_list_apps,container,false);
		context = getActivity().getApplicationContext();
		showNativeAd();
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Applock");
		db1 = new DataBaseNew(getActivity());
		listpackage = new ArrayList<>();
		adapter = new MyAdapter(getActivity());
		lvapp = (ListView)view.findViewById(R.id.list_apps);
		initView();
		return view;

	}
	/**
	 * Toggles the lock of the tapped app, with the adapter row's status choosing the direction.
	 * Unlocking deletes the flag-1 row from getapppackage and marks the package "0" in
	 * DataBaseNew. Locking inserts that row and marks the package "1".
	 */
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

			// The header row is not an app entry
			if(Constant1.LIST_HEADER_ADDED==1)
			{
				if(position==0)
				{
					return;
				}
				// With a header, tapping list position 3 maps to adapter row 2.
				position=position-1;
			}

			// The sound plays only when the stored value is 1. Each tap creates its own player,
			// which releases itself when playback ends.
			if (Utils.getFromUserDefaults1(getActivity(), "param_valid_sound")==1){
				MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.lock_sound);
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				player.start();
			}



			 if (adapter.getItem(position).status) {
					Toast.makeText(
							getActivity(),
							listpackage.get(position).getAppname() + " Unlocked",
							Toast.LENGTH_SHORT).show();
				 DataBase base = new DataBase(getActivity());
				 db1 = new DataBaseNew(getActivity());
				 base.open();
				 // Only the row with this package name and flag 1 is removed, so rows with other
				 // flags stay.
				 base.delete("getapppackage", "packagename='"+adapter.getItem(position).getAppsPackagename()+"' and flag=1");
				 base.close();
				 db1.open();
				 db1.updateAppList(adapter.getItem(position).getAppsPackagename(), "0");
				 db1.close();
				 adapter.isAnim=true;
				 adapter.setSelected(position, false);
			}
			else {
						Toast.makeText(getActivity()," Locked :"+ listpackage.get(position).getAppname(), Toast.LENGTH_SHORT).show();
						ContentValues values = new ContentValues();
						values.put("packagename", adapter.getItem(position).getAppsPackagename());
				        values.put("flag", "1");
						db = new DataBase(getActivity());
                         db1 = new DataBaseNew(getActivity());
						db.open();
						long rowId = db.insert("getapppackage", values);
						db.close();
						db1.open();
						db1.updateAppList(adapter.getItem(position).getAppsPackagename(),"1");
						db1.close();
						// When the insert returns -1, the row keeps showing as unlocked.
						if (rowId != -1) {
							adapter.isAnim=true;
							adapter.setSelected(position, true);
						}
					}
		}

	};

	public void initView() {

		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Applock");
		db1 = new DataBaseNew(getActivity());
		listpackage = new ArrayList<>();
		adapter = new MyAdapter(getActivity());
		lvapp = (ListView)view.findViewById(R.id.list_apps);

		// This local view shadows the fragment's view field, which is why the progress bar lookup
		// below uses this.view.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_listheader,null);
		// The header is added only when neither "is_not_now" nor "is_first" is stored. Once
		// "is_not_now" is set, the header comes back at random: nextInt(30)+10 gives 10..39, so it
		// equals 25 about once in 30 views. The flag is cleared first, as this list may have none.
		Constant1.LIST_HEADER_ADDED=0;
		if(Utils.getFromUserDefaults(getActivity(),"is_not_now").equalsIgnoreCase(""))
		{
			if(Utils.getFromUserDefaults(getActivity(),"is_first").equalsIgnoreCase(""))
			{
				Constant1.LIST_HEADER_ADDED=1;
				lvapp.addHeaderView(view);
			}
		}
		else if((new Random().nextInt(30)+10)==25)
		{
			{
				Constant1.LIST_HEADER_ADDED=1;
				lvapp.addHeaderView(view);
			}
		}
		progressLarge = (ProgressBar) this.view.findViewById(R.id.progressLarge);


		lvapp.setOnItemClickListener(mItemClickListener);
		lvapp.setAdapter(adapter);
		db1.open();
		Cursor cursor = db1.getPackageList();
		// An empty table means no scan has been stored yet, so the installed apps are read in the
		// background. Otherwise the list comes straight from the table.
		if (cursor.getCount() == 0) {
			cursor.close();
			db1.close();
			new GetAppsInfo().execute();
		}else{
			cursor.close();
			db1.close();
			getappList();
		}
	}

	/**
	 * Columns are read by index: 1 is the package name, 2 is the lock flag where "1" means locked,
	 * and 3 is the app name. The scan stores apostrophes in names as '^', and they are turned back
	 * here, so "Tom^s" shows as "Tom's". The package stored under "app_name" is left out of the
	 * list.
	 */
	public void getappList()
	{
		 listpackage = new ArrayList<>();
		DataBaseNew db2 = new DataBaseNew(getActivity());
		db2.open();
		Cursor cursor = db2.getPackageList();

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					if(!cursor.getString(1).equalsIgnoreCase(Utils.getFromUserDefaults(getActivity(), "app_name"))) {
						PackageInfoClass pic= new PackageInfoClass();
						String appName = cursor.getString(3).replace("^", "'");
						pic.setAppname(appName);
						pic.setAppsPackagename(cursor.getString(1));
						pic.setAppsIcon(cursor.getString(1));
						if(cursor.getString(2).equals("1"))
			    		{
			    			pic.status=true;
			    		}
			    		else
						{
							pic.status=false;
						}
						listpackage.add(pic);
					}
				} while (cursor.moveToNext());
			}
			// compareTo is case-sensitive, so "Zoom" sorts before "alarm".
			Collections.sort(listpackage, new Comparator<PackageInfoClass>() {
		        @Override
		        public int compare(PackageInfoClass lhs, PackageInfoClass rhs) {
		            return lhs.getAppname().compareTo(rhs.getAppname());
		        }
		    });
			// The adapter is only updated when the table has rows. With none, it keeps whatever it
			// held.
			adapter.AddMydata(listpackage);
		}
		cursor.close();
		db2.close();
	}

	/**
	 * onPreExecute shows the spinner on the UI thread. doInBackground queries the package manager
	 * and database off that thread. onPostExecute sorts the collected rows, hides the spinner and
	 * hands them to the adapter.
	 */
	public class GetAppsInfo extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressLarge.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			listpackage = new ArrayList<>();
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> apps = context.getPackageManager()
					.queryIntentActivities(intent, 0);

			for (int i = 0; i < apps.size(); i++) {

				String name = apps.get(i).activityInfo.applicationInfo
						.loadLabel(context.getPackageManager()).toString();
				String packageName = apps.get(i).activityInfo.packageName;
                boolean isNewApp=true;
                // Duplicates are found by label, ignoring case. An app with two launcher
                // activities of the same label appears once. A second package sharing a label with
                // an earlier one is skipped and never written to the table.
                for(int j=0;j<listpackage.size();j++)
                {
                    if(listpackage.get(j).getAppname().equalsIgnoreCase(name)){
                        isNewApp=false;
                        break;
                    }
                }
				// The current home app is resolved again for each entry, and both it and the named
				// launcher package are excluded from locking.
				Intent defaultLauncher = new Intent(Intent.ACTION_MAIN);
				defaultLauncher.addCategory(Intent.CATEGORY_HOME);
				String currentHomePackage = context.getPackageManager()
						.resolveActivity(defaultLauncher, 0).activityInfo.packageName;
				if (packageName.equals(currentHomePackage)
						|| packageName.equals("com.google.android.launcher")) {
					continue;
				}
					if(packageName.equalsIgnoreCase(Utils.getFromUserDefaults(context, "app_name"))) {
						continue;
					}
                    if(!isNewApp) {
                        continue;
                    }
                db1=new DataBaseNew(context);
				PackageInfoClass pic= new PackageInfoClass();
				pic.setAppname(name);
				pic.setAppsPackagename(packageName);
				pic.setAppsIcon(packageName);
                listpackage.add(pic);

                    db1.open();
					// A package already in the table is left untouched, so its saved lock flag
					// survives a rescan. A new package is inserted unlocked with "0".
					Cursor cursor = db1.getPackageList(packageName);
					if(cursor==null){
					}else if(cursor.getCount()>0){
						cursor.close();
					}else{
						db1.inserAppList(packageName,"0", name.replace("'","^"), "1");
						// Packages whose name contains the theme package string are also recorded
						// as themes.
						if(packageName.contains(context.getResources().getString(R.string.theme_packagename))) {
								adddata(packageName, name);
						}
						cursor.close();
					}
				// Lock status comes from whether a row with flag "1" exists for the package. A
				// null cursor counts as unlocked.
				Cursor cursorp = db1.getPackageListUnique(packageName, "1");
				if(cursorp==null){
					pic.status=false;
				}else if(cursorp.getCount()>0){
					pic.status=true;
				}else{
					pic.status=false;
				}
				if(cursorp!=null) {
					cursorp.close();
				}
				db1.close();
			
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Collections.sort(listpackage, new Comparator<PackageInfoClass>() {
		        @Override
		        public int compare(PackageInfoClass lhs, PackageInfoClass rhs) {
		            return lhs.getAppname().compareTo(rhs.getAppname());
		        }
		    });
			progressLarge.setVisibility(View.GONE);
		     adapter.AddMydata(listpackage);

		}
	}

	public void getpackagename(String pkgname)
	{
		packagename = pkgname;

	}

	/**
	 * With no stored theme JSON, this starts a list holding a default entry for this app with
	 * theme id 0. It adds an entry with theme id 1 for the given package only if that package has
	 * a "banner" drawable. With stored JSON, the list is parsed and searched with indexOf against
	 * an entry carrying just the package name, which relies on ThemeData's equals. A match is
	 * replaced in place by a copy marked downloaded; otherwise a new entry is appended when the
	 * banner exists. Either way the list is written back as JSON.
	 */
	@SuppressLint("ResourceType")
	public void adddata(String packagename,String appname)
	 {
		 ThemeData data =new ThemeData();
		 // The TypeToken keeps the element type, so Gson builds ThemeData objects rather than
		 // generic maps.
		 Type type = new TypeToken<List<ThemeData>>(){}.getType();
		if(PrefUtils.getTheme(context).equals(""))
		{
			appDatas = new ArrayList<>();

			ThemeData data1 =new ThemeData();
			data1.setPackagename(context.getPackageName());
			data1.setTheme_id("0");
			data1.setBanner_name("default");
			data1.setBanner_img(context.getString(android.R.string.cancel));
			data1.setIs_download(true);
			appDatas.add(data1);

			ThemeData data2 =new ThemeData();
			data2.setIs_download(true);
			data2.setBanner_img("banner");
			data2.setBanner_name(appname);
			data2.setTheme_id("1");
			data2.setPackagename(packagename);
			if(getDrawable(packagename ,"banner")!=null) {
				appDatas.add(data2);
			}
			PrefUtils.setTheme(context,gson.toJson(appDatas));

		}
		else
		{
			appDatas=gson.fromJson(PrefUtils.getTheme(context),type);
			data.setPackagename(packagename);
			if(appDatas.indexOf(data)!=-1)
			{
				int pos=  appDatas.indexOf(data);
				ThemeData entry = new ThemeData();
				entry.setIs_download(true);
				entry.setBanner_img(appDatas.get(pos).getBanner_img());
				entry.setBanner_name(appDatas.get(pos).getBanner_name());
				entry.setPackagename(appDatas.get(pos).getPackagename());
				entry.setTheme_id(appDatas.get(pos).getTheme_id());
				appDatas.remove(pos);
				appDatas.add(pos,entry);
			}
			else
			{
				ThemeData entry = new ThemeData();
				entry.setIs_download(true);
				entry.setBanner_img("banner");
				entry.setBanner_name(appname);
				entry.setTheme_id("1");
				entry.setPackagename(packagename);
				if(getDrawable(packagename ,"banner")!=null) {
					appDatas.add(entry);
				}
			}
			PrefUtils.setTheme(context,gson.toJson(appDatas));

		}
	}
	/**
	 * Looks up a drawable by name in another installed package's resources. It returns null when
	 * getIdentifier gives 0, meaning no such resource, or when the package is not installed. The
	 * cast assumes the drawable is a BitmapDrawable.
	 */
	public Bitmap getDrawable(String packageName,String resName) {
		Resources resources;
		try {
			resources = context.getPackageManager().getResourcesForApplication(packageName);
			int resID = resources.getIdentifier(resName, "drawable", packageName);
			if(resID==0)
				return null;
			Log.d("tag", "resID = " + resID);
			Drawable d=resources.getDrawable(resID);
			Bitmap bm = ((BitmapDrawable)d).getBitmap();
			Log.d("tag", "resID = " + resID);
			return bm;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}


	@Override
	public void onPause() {
		super.onPause();


	}





	/**
	 * Hides the spinner if it is still visible, for example when the fragment is destroyed while a
	 * scan runs.
	 */
	private void dismissProgressDialog() {
		if(progressLarge!=null) {
			if (progressLarge.getVisibility() == View.VISIBLE) {
				progressLarge.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		dismissProgressDialog();
		super.onDestroy();
	}


	/**
	 * Requests a native ad using the placement id from the string resources; errors are only
	 * logged. On load, the ad_unit layout is inflated into the ad container and filled with the
	 * ad's title, social context, body, call-to-action text, icon and media. An ad-choices view is
	 * added, and only the title and call-to-action button are registered for clicks.
	 */
	private void showNativeAd() {
		nativeAd = new NativeAd(getActivity(), getResources().getString(R.string.native_fb));
		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				Log.e("error", " "+adError.getErrorMessage()+" "+adError.getErrorCode());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Drops any earlier view registration before the container is rebuilt and
				// registered again below.
				if (nativeAd != null) {
					nativeAd.unregisterView();
				}

				// Add the Ad view into the ad container.
				nativeAdContainer = (LinearLayout) view.findViewById(R.id.native_ad_container);
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				// Inflate the Ad view.
				adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
				if (nativeAdContainer != null) {
					nativeAdContainer.removeAllViews();
				}
				nativeAdContainer.addView(adView);

				// Create native UI using the ad metadata.
				ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
				TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
				MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
				TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
				TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
				Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

				// Setting the Text.
				nativeAdTitle.setText(nativeAd.getAdTitle());
				nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
				nativeAdBody.setText(nativeAd.getAdBody());
				nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

				// Downloading and setting the ad icon.
				NativeAd.Image adIcon = nativeAd.getAdIcon();
				NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

				// Setting the media view.
				nativeAdMedia.setNativeAd(nativeAd);

				// Add adChoices icon
				LinearLayout adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
				AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
				adChoicesContainer.addView(adChoicesView);

				// Register the Title and CTA button to listen for clicks.
				List<View> clickableViews = new ArrayList<>();
				clickableViews.add(nativeAdTitle);
				clickableViews.add(nativeAdCallToAction);
				nativeAd.registerViewForInteraction(nativeAdContainer,clickableViews);


			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}


		});

		// Request an ad
		nativeAd.loadAd();
	}

}
