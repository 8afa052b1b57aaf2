package fabia.dev.safeapp;

/**
 * Filled by the build from the pom property server.url: the address of the app's server.
 */
public final class BuildConfig {
    public static final String SERVER_URL = "${server.url}";
}
