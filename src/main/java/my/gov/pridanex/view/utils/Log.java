/*
 * Wraps android.util.Log so that info and debug messages longer than LENGTH characters are logged
 * as numbered chunks, each under its own tag suffix, after a line giving the total length. Error
 * messages pass straight through.
 */
package my.gov.pridanex.view.utils;

public class Log {
	
	/**
	 * Chunk size in characters; a message of exactly this length is still logged whole under the
	 * plain tag.
	 */
	static final int LENGTH = 4000;
	
	public static void i(String tag, String msg) {
		if(msg.length() > LENGTH) {
			StringBuilder sb = new StringBuilder(msg.length()+1);
			sb.append(msg);
			android.util.Log.i(tag, "msg length: " + msg.length());
					
			// For example, 9000 characters give lastPart 2, so three parts cover 0-4000, 4000-8000
			// and 8000-9000, tagged "-part 1/3" to "-part 3/3". An exact multiple such as 8000
			// ends with an empty last part.
			int lastPart = msg.length() / LENGTH;
			
			for(int i = 0; i <= lastPart; i++) {
				int nextSubIndex = (i + 1) * LENGTH;
				if(nextSubIndex >= msg.length()) {
					android.util.Log.i(tag + " -part " + (i + 1) + "/" + (lastPart+1), sb.substring(i * LENGTH));
				} else {
					android.util.Log.i(tag + " -part " + (i + 1) + "/" + (lastPart+1), sb.substring(i * LENGTH, nextSubIndex));	
				}
			} 
		} else {
			android.util.Log.i(tag, msg);
		}
	}
	
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
	
	public static void e(String tag, String msg, Throwable t) {
		android.util.Log.e(tag, msg, t);
	}
	
	public static void d(String tag, String msg) {
		if(msg.length() > LENGTH) {
			StringBuilder sb = new StringBuilder(msg.length()+1);
			sb.append(msg);
			android.util.Log.d(tag, "msg length: " + msg.length());
					
			// Splits the same way as i: with 4000-character chunks, a 4001-character message gives
			// lastPart 1 and two parts, the second holding one character.
			int lastPart = msg.length() / LENGTH;
			
			for(int i = 0; i <= lastPart; i++) {
				int nextSubIndex = (i + 1) * LENGTH;
				if(nextSubIndex >= msg.length()) {
					android.util.Log.d(tag + " -part " + (i + 1) + "/" + (lastPart+1), sb.substring(i * LENGTH));
				} else {
					android.util.Log.d(tag + " -part " + (i + 1) + "/" + (lastPart+1), sb.substring(i * LENGTH, nextSubIndex));	
				}
			} 
		} else {
			android.util.Log.d(tag, msg);
		}
	}
}
