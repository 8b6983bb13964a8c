/*
 * Builds the app's standard dialogs and toasts, using the Holo light theme from API 11 (Honeycomb)
 * on and the default theme below it. showDialog presents a single-choice list, and
 * getProgressDialog prepares a progress dialog whose cancellation aborts the HTTP requests started
 * for that activity through CidbHttpClient. quickAlert shows a message with a Dismiss button that
 * can forward the click to a caller's listener.
 */
package my.gov.pridanex.view.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import my.gov.pridanex.http.CidbHttpClient;

public class DialogUtils {

	@SuppressLint("NewApi")
	public static void showDialog(final Activity activity,
			DialogInterface.OnClickListener listener, int defaultPosition,
			String[] titleArr, String titleName) {
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(activity,
					AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(activity);
		}

		builder.setTitle(titleName);

		// The listener gets the picked index as which; AlertDialog does not close on a
		// single-choice pick, so only the listener or Cancel closes it. A defaultPosition of -1
		// preselects nothing.
		builder.setSingleChoiceItems(titleArr, defaultPosition, listener);

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		builder.create();
		builder.show();
	}

	/**
	 * The one-argument form gives a progress dialog that the back key cannot cancel.
	 */
	@SuppressLint("InlinedApi")
	public static ProgressDialog getProgressDialog(final Activity activity) {
		return getProgressDialog(activity, false);
	}

	/**
	 * The dialog is returned unshown; the caller must call show() and later dismiss() itself.
	 */
	@SuppressLint("InlinedApi")
	public static ProgressDialog getProgressDialog(final Activity activity,
			boolean cancelable) {
		ProgressDialog progressDialog;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			progressDialog = new ProgressDialog(activity,
					AlertDialog.THEME_HOLO_LIGHT);
		} else {
			progressDialog = new ProgressDialog(activity);
		}

		// Cancelling, by back when cancelable is true or by an explicit cancel(), stops the
		// activity's pending requests; a plain dismiss() does not trigger this.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				CidbHttpClient.cancelRequests(activity);
			}
		});

		progressDialog.setCancelable(cancelable);
		// Touches outside never cancel, even when cancelable is true.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("Your patience is appreciated");

		return progressDialog;
	}

	@SuppressLint("NewApi")
	public static void quickAlert(String title, String message, Context ctx) {
		quickAlert(title, message, ctx, null);
	}

	@SuppressLint("NewApi")
	public static void quickAlert(String title, String message, Context ctx,
			final DialogInterface.OnClickListener onDismissListener) {
		AlertDialog.Builder alert;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alert = new AlertDialog.Builder(ctx, AlertDialog.THEME_HOLO_LIGHT);
		} else {
			alert = new AlertDialog.Builder(ctx);
		}

		alert.setTitle(title);
		// With cancelable false the back key cannot close the alert, so Dismiss is the only way
		// out and the optional listener always sees the close.
		alert.setMessage(message).setCancelable(false)
				.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						if (onDismissListener != null) {
							// The caller's listener runs after the alert has closed and receives
							// which as DialogInterface.BUTTON_NEGATIVE.
							onDismissListener.onClick(dialog, which);
						}
					}
				});
		alert.create();
		alert.show();
	}

	public static void quickToast(String msg, Context ctx) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

}
