package my.gov.pridanex.model;

import my.gov.pridanex.view.greencardstatus.renew.GreenCardRenewal;

/**
 * Dates as the screens show them: the server's "dd-MM-yyyy..." as "dd-MM-yyyy", or "-".
 */
public class DateUtils {

	public static String getPrettyDate(String datetime) {
		return GreenCardRenewal.getPrettyDate(datetime);
	}
}
