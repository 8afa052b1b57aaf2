package com.appthruster.object;

import java.util.ArrayList;

/** The theme list from the server: each item's Id is a package, Name and Image (icon URL) are shown. */
public class AppThemeInfo {
    public ArrayList<ListData> listdata;

    public static class ListData {
        public String Id;
        public String Name;
        public String Image;
    }
}
