/*
 * Stand-in for the Live SDK enum com.microsoft.live.LiveStatus: the state a login ends in; the
 * stand-in's login always connects.
 */
package com.microsoft.live;

public enum LiveStatus {
	CONNECTED
}
