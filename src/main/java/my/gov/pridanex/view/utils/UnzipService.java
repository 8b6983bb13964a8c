/*
 * Unpacks a zip archive into its own folder in the background and loads the company-name list it
 * contains into CompanyNameDatasource. An intent carrying the archive as a Uri extra "uri" makes
 * onHandleIntent broadcast ACTION_UNZIP_START, then extract every entry, drop a .nomedia marker,
 * delete the archive, read company_name.txt into the database and broadcast ACTION_UNZIP_FINISH. A
 * missing uri or an IOException ends with ACTION_UNZIP_FAILED instead, carrying the exception
 * message or null. All broadcasts are ordered and limited to this app's package.
 */
package my.gov.pridanex.view.utils;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import my.gov.pridanex.model.CompanyNameDatasource;

public class UnzipService extends IntentService {

	public static final String ACTION_UNZIP_FINISH = "my.gov.pridanex.action.UNZIP_FINISH";
	public static final String ACTION_UNZIP_START = "my.gov.pridanex.action.UNZIP_START";
	public static final String ACTION_UNZIP_FAILED = "my.gov.pridanex.action.UNZIP_FAILED";
	
	/**
	 * The system creates services through this no-argument constructor; the name only labels the
	 * worker thread.
	 */
	public UnzipService() {
		super("UnzipService");
	}

	public UnzipService(String name) {
		super(name);
	}

	/**
	 * IntentService calls this on its worker thread, one intent at a time, so the long file and
	 * database work here stays off the UI thread.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		android.util.Log.i("UnzipService onHandleIntent", intent.getExtras().toString());

		Uri zipUri = intent.getParcelableExtra("uri");

		String errorMessage = null;
		
		if (zipUri != null) {
			// Only the path part of the Uri is used, so it must point at a local file.
			File zipFile = new File(zipUri.getPath());
			// the parent folder of zip file
			File destination = new File(zipFile.getParent());

			android.util.Log.i("Unzip Service", "Starts unzipping");

			Intent intentUnzip = new Intent(ACTION_UNZIP_START);
			intentUnzip.setPackage(getPackageName());
			sendOrderedBroadcast(intentUnzip, null);

			try {
				String rootFolder = zipFile.getParent();
				
				// A failure in unzip or save skips the delete and the finish broadcast; the failed
				// broadcast below carries its message.
				UnzipService.unzip(zipUri.getPath(), rootFolder);

				// The archive is deleted before company_name.txt is read, so a failed save cannot
				// be retried from the same archive.
				createNoMedia(rootFolder);

				if (zipFile.exists())
					zipFile.delete();

				File companyNamesFile = new File(rootFolder + "/company_name.txt");
				save(companyNamesFile);
				
				Intent intentFinish = new Intent(ACTION_UNZIP_FINISH);
				intentFinish.setPackage(getPackageName());
				sendOrderedBroadcast(intentFinish, null);
				
				return;
			} catch (IOException e) {
				e.printStackTrace();
				errorMessage = e.getMessage();
			}
		} 
		
		Intent intentFailed = new Intent(ACTION_UNZIP_FAILED);
		intentFailed.putExtra("errorMessage", errorMessage);
		intentFailed.setPackage(getPackageName());
		sendOrderedBroadcast(intentFailed, null);
	}

	private void createNoMedia(String rootFolder) {
		File noMedia = new File(rootFolder + "/" + ".nomedia");
		try {
			// An empty .nomedia file makes the media scanner skip the folder; createNewFile
			// returns false without error if the marker already exists.
			noMedia.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private static void unzip(String pathZip, String pathDest)
			throws IOException {

		android.util.Log.d("UnzipService unzip", "src: " + pathZip + ", dest: " + pathDest);
		
		UnzipService.dirChecker(pathDest);

		ZipInputStream in = null;
		FileOutputStream out = null;
		try {
			android.util.Log.d("UnzipService", "start unziping");
			FileInputStream raw = new FileInputStream(pathZip);
			in = new ZipInputStream(raw);

			// The trailing separator keeps the prefix check exact: with destination /d/out, entry
			// ../x resolves to /d/x and entry ../out2/x to /d/out2/x, and neither starts with
			// /d/out/, so both are skipped.
			String destCanonical = new File(pathDest).getCanonicalPath() + File.separator;

			ZipEntry ze = null;

			while ((ze = in.getNextEntry()) != null) {

				android.util.Log.d("zip", ze.toString());

				android.util.Log.d("zip", ze.getName());

				// skip entries that would end up outside the destination folder
				if (!new File(pathDest, ze.getName()).getCanonicalPath().startsWith(destCanonical)) {
					in.closeEntry();
					continue;
				}

				if (ze.isDirectory()) {
					android.util.Log.i("unzip", "ze is directory");
					UnzipService.dirChecker(pathDest + "/" + ze.getName());
				} else {

					// Creates the entry's parent folders, since a zip need not list directory
					// entries before the files inside them.
					UnzipService.checkFileName(pathDest, ze.getName());

					// Each file entry gets its own stream, closed after copying; an existing file
					// of that name is overwritten.
					out = new FileOutputStream(pathDest + "/"
							+ ze.getName());

					byte[] buf = new byte[1024];
					int bufPos;

					while ((bufPos = in.read(buf)) != -1) {
						out.write(buf, 0, bufPos);
					}

					in.closeEntry();
					out.close();
				}
			}

			android.util.Log.d("UnzipService", "finished unziping");
			in.close();
		} catch (Exception e) {
			System.out.println(e);
			if (out != null)
				out.close();
			if (in != null)
				in.close();
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * For name "a/b/c.txt" and path /d this creates /d/a, then /d/a/b; the last segment is the
	 * file and is skipped, and each mkdir finds its parent already made by the step before.
	 */
	private static void checkFileName(String path, String name) {
		String[] arrStr = name.split("/");
		for (int i = 0; i < arrStr.length - 1; i++) {
			path += "/" + arrStr[i];
			File f = new File(path);
			f.mkdir();
		}
	}

	/**
	 * Creates the folder and any missing parents unless a directory is already there; the result
	 * of mkdirs is not checked.
	 */
	private static void dirChecker(String dir) {
		File f = new File(dir);

		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}

	/**
	 * A missing file saves nothing and raises no error, so the finish broadcast still follows.
	 */
	private void save(File companyNamesFile) throws IOException {
		long startTime = System.currentTimeMillis();

		if (companyNamesFile != null && companyNamesFile.exists()) {
			BufferedReader br = new BufferedReader(new FileReader(
					companyNamesFile));

			String line;

			ArrayList<String> companyNames = new ArrayList<String>(190 * 1000);

			while ((line = br.readLine()) != null) {
				line = line.trim();

				if (!TextUtils.isEmpty(line)) {
					// keep only quoted lines, without the quotes
					if (line.startsWith("\"") && line.endsWith("\"")) {
						line = line.substring(1);
						line = line.substring(0, line.length() - 1);

						companyNames.add(line);
					}
				}
			}
			br.close();

			android.util.Log.i("UnzipService", "hints length: "
					+ companyNames.size());

			android.util.Log.i("UnzipService", "start saving into database...");
			
			// The whole list is handed over in one call to the datasource instance for this
			// context.
			CompanyNameDatasource.getInstance(this).setData(companyNames);

			android.util.Log.i("UnzipService", "finished saving into database in "
					+ (System.currentTimeMillis() - startTime) + "ms");
		}
	}
}
