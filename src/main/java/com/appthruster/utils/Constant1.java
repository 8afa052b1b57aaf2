package com.appthruster.utils;

public class Constant1 {
    /** 1 once the app list has a header row, which shifts list positions by one. */
    public static int LIST_HEADER_ADDED;
}
