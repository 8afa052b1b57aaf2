package fabia.dev.safeapp.Splash.model;

/**
 * One promoted app: JSON keys "app_name", "app_link" (store page) and "app_icon" (image address).
 */
public class AppList {
    private String appName, appUrl, appImage;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
}
