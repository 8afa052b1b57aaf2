package com.appthruster.fragment;

import android.support.v4.app.Fragment;

/** Declared by SettingFragment; it shows nothing. */
public class NewWallpaperFragment extends Fragment {
}
