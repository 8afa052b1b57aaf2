package fabia.dev.safeapp.Splash.pubads;

/**
 * One house ad: JSON keys "app_name", "app_link" (store page) and "app_banner" (image address).
 */
public class PubAdsList {
    private String appName, appUrl, appBanner;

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

    public String getAppBanner() {
        return appBanner;
    }

    public void setAppBanner(String appBanner) {
        this.appBanner = appBanner;
    }
}
