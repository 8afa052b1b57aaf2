package com.appthruster.object;

/** One launcher app in the lock list; appsIcon is the package whose icon is shown. */
public class PackageInfoClass {
    private String appname;
    private String appsPackagename;
    private String appsIcon;
    /** True when the app is locked. */
    public boolean status;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppsPackagename() {
        return appsPackagename;
    }

    public void setAppsPackagename(String appsPackagename) {
        this.appsPackagename = appsPackagename;
    }

    public String getAppsIcon() {
        return appsIcon;
    }

    public void setAppsIcon(String appsIcon) {
        this.appsIcon = appsIcon;
    }
}
