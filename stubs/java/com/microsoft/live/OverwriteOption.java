/*
 * Stand-in for the Live SDK type com.microsoft.live.OverwriteOption: what an upload does when the
 * name is taken; Rename keeps the old file and stores the new one under another name.
 */
package com.microsoft.live;

public enum OverwriteOption {
	Rename
}
