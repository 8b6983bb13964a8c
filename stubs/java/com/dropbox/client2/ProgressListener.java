/*
 * Stand-in for the Dropbox Core SDK class com.dropbox.client2.ProgressListener: told how far an
 * upload into the local folder that stands for Dropbox has gone.
 */
package com.dropbox.client2;

public abstract class ProgressListener {

	public abstract void onProgress(long bytes, long total);
}
