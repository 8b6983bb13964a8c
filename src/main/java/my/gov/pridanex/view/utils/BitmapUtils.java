/*
 * Makes low-quality JPEG copies of image files in the app's external files folder, and marks
 * folders with an empty .nomedia file. Both compress methods decode the whole image, re-encode it
 * as JPEG at quality 10 of 100 and write it to <external files dir>/compressed_<name>, so
 * photo.jpg becomes compressed_photo.jpg. When that copy already exists it is returned unchanged,
 * and either method returns null when the source cannot be decoded or writing fails.
 */
package my.gov.pridanex.view.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

	/**
	 * Buffer size in bytes for the output stream in compress2.
	 */
	private static final int BUFFER_SIZE = 8 * 1024;

	public static File compress(Context ctx, File imageFile) {
		Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
		if (bitmap == null)
			return null;

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// Encoding happens before the existence check, so the memory cost is paid even when an
		// existing copy is then returned as it is.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 10, out);

		try {
			String compressedPath = ctx.getExternalFilesDir(null) + File.separator
					+ "compressed_" + imageFile.getName();

			File file = new File(compressedPath);
			// Logs the target's size in thousands of bytes before anything is written, so a fresh
			// target shows 0.
			Log.i("compress", "size: " + (file.length() / 1000));

			if (!file.exists()) {
				OutputStream os = new FileOutputStream(compressedPath);
				try {
					out.writeTo(os);
				} finally {
					os.close();
				}
				out.close();
			}

			return file;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		bitmap.recycle();
		return null;
	}

	public static File compress2(Context ctx, File imageFile) {

		String compressedPath = ctx.getExternalFilesDir(null) + File.separator
				+ "compressed_" + imageFile.getName();

		File file = new File(compressedPath);

		// Checking the target first means an existing copy is returned without decoding the source
		// at all.
		if (!file.exists()) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(imageFile
						.getAbsolutePath());
				// A file that is no image gives no copy, and no empty file is left behind.
				if (bitmap == null)
					return null;
				OutputStream os = new BufferedOutputStream(
						new FileOutputStream(compressedPath), BUFFER_SIZE);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 10, os);
				os.close();
				bitmap.recycle();
				return file;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		return file;
	}

	/**
	 * Does nothing if the marker is already there; a failure to create it is only printed.
	 */
	public static void createNoMedia(String rootFolder) {
		File noMedia = new File(rootFolder + "/.nomedia");
		try {
			if (!noMedia.exists())
				noMedia.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
