/*
 * Holds the app-specific C2D_MESSAGE permission name as a constant.
 */
package fabia.dev.safeapp;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "fabia.dev.safeapp.permission.C2D_MESSAGE";
    }
}
