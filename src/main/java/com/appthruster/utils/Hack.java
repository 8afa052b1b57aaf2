package com.appthruster.utils;

/** One stored intruder photo: image path, the app it was taken in, time in epoch milliseconds. */
public class Hack {
    private String path;
    private String app;
    private String timestamp;

    public Hack(String path, String app, String timestamp) {
        this.path = path;
        this.app = app;
        this.timestamp = timestamp;
    }

    public String getPath() {
        return path;
    }

    public String getApp() {
        return app;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
