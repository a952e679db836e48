/*
 * Reports support only for feature code 0x00000020, and only while the static notch flag is set.
 */
package android.util;

/** vivo's framework class as a vivo phone supplies it; a test sets whether the phone has a notch. */
public class FtFeature {
    public static boolean notch;

    public static boolean isFeatureSupport(int feature) {
        return notch && feature == 0x00000020;
    }
}
