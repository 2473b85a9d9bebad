// Stands in for the virtualisation engine's install-bridge flag the host sets at start-up.
package app.install.bridge;

public class d_2 {
    public static boolean f;
}
