/*
 * Stand-in for the Live SDK interface com.microsoft.live.LiveUploadOperationListener: told how an
 * upload goes and how it ended.
 */
package com.microsoft.live;

public interface LiveUploadOperationListener {

	void onUploadCompleted(LiveOperation operation);

	void onUploadFailed(LiveOperationException exception, LiveOperation operation);

	void onUploadProgress(int totalBytes, int bytesRemaining, LiveOperation operation);
}
