/*
 * Receives progress from wrapped input and output streams. Each read or write reports its own byte
 * count together with the running total, so an implementation can track progress without counting
 * bytes itself.
 */
package com.cyvotia.app483468.io;

import java.io.InputStream;
import java.io.OutputStream;

public interface IIOCallback {
	/**
	 * Called when data is read from input stream.
	 * @param is
	 * @param bytesRead  - bytes read in the last reading operation
	 * @param totalBytesRead - total reads since first time this input stream was given or since stream was loaded
	 */
	void onBytesRead(InputStream is, int bytesRead, long totalBytesRead);

	/**
	 * Called when data is written to output stream.
	 * @param os
	 * @param bytesWritten - bytes written in last write
	 * @param totalBytesWritten - total bytes written to stream since first stream was set or since stream was loaded
	 */
	void onBytesWritten(OutputStream os, int bytesWritten, long totalBytesWritten);
}
