/*
 * Checks once, in a static initializer, whether Context declares getExternalFilesDir(String), and
 * exposes the answer through a static flag; calling prepare() loads the class so the check runs
 * early.
 */
package com.cyvotia.app483468.storage;

public class StorageApiWrapper {

    private static boolean isGetExternalFilesDirMethodAvailable = false;

    static {
        try {
            Class<?> contextClass = Class.forName("android.content.Context");
            contextClass.getDeclaredMethod("getExternalFilesDir", String.class);
            isGetExternalFilesDirMethodAvailable = true;

        } catch (ClassNotFoundException e) {
            // Context not loading is treated as fatal; a missing method falls through and leaves
            // the flag false.
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
        }
    }

    public static void prepare() { /* Force static initializer */ }

    /**
     * Returns true if Context.getExternalFilesDir is available
     */
    public static boolean GetIsGetExternalFilesDirMethodAvailable() {
        return isGetExternalFilesDirMethodAvailable;
    }
}
