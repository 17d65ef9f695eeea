/*
 * Holds the fully qualified name of the app's C2D_MESSAGE permission as a compile-time string
 * constant.
 */
package jp.co.cyvabex.gaogaopanic;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.co.cyvabex.gaogaopanic.permission.C2D_MESSAGE";
    }
}
