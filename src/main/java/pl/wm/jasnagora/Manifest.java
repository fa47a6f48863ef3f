/*
 * Holds the app's custom push permission name as a constant.
 */
package pl.wm.jasnagora;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="pl.wm.jasnagora.permission.C2D_MESSAGE";
    }
}
