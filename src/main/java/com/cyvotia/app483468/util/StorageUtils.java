package com.cyvotia.app483468.util;

import android.os.Environment;

/**
 * Class to provide useful utility methods for working with the file system
 */
public final class StorageUtils {

	/**
	 * Call this method to check whether or not external (SDcard) storage is
	 * writable and ready to read/write to.
	 * 
	 * @return whether or not the Sdcard is mounted and writable.
	 */
	public static final boolean isExternalStorageAvailable() {
		boolean mExternalStorageWriteable = false;
		final String state = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageWriteable = true;
		}
		return mExternalStorageWriteable;
	}
}
