/*
 * Checks and reads 12-digit IC numbers, given with or without dashes, whose seventh and eighth
 * digits code a Malaysian state. stripDash normalises the input, and every other method works on
 * its result: isValid checks the digits, getBirthPlace maps the code to a state and getDob parses
 * the first six digits as a yyMMdd date.
 */
package my.gov.pridanex.view.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ICUtils {
	public static boolean isValid(String ic) {
		String icTemp = stripDash(ic);
		// For example "850312-14-5678" strips to twelve digits and passes; a null input throws
		// from stripDash.
		return icTemp.length() == 12 && icTemp.matches("\\d+");
	}
	
	public static String stripDash(String ic) {
		return ic.replace("-", "").trim();
	}

	/**
	 * Maps the birth place code (7th and 8th digits of the IC number) to a
	 * state name.
	 */
	public static String getBirthPlace(String ic) {

		// For "850312-14-5678" this reads "14", giving Kuala Lumpur. A non-numeric pair throws
		// NumberFormatException, input shorter than 8 characters throws from substring, and codes
		// not listed below keep "Unknown State".
		int bpCode = Integer.parseInt(stripDash(ic).substring(6, 8));

		String birthPlace = "Unknown State";

		switch (bpCode) {
		case 01:
		case 21:
		case 22:
		case 23:
		case 24:
			birthPlace = "Johor";
			break;
		case 02:
		case 25:
		case 26:
		case 27:
			birthPlace = "Kedah";
			break;
		case 03:
		case 28:
		case 29:
			birthPlace = "Kelantan";
			break;
		case 04:
		case 30:
			birthPlace = "Melaka";
			break;
		case 05:
		case 31:
		case 59:
			birthPlace = "Negeri Sembilan";
			break;
		case 6:
		case 32:
		case 33:
			birthPlace = "Pahang";
			break;
		case 7:
		case 34:
		case 35:
			birthPlace = "Penang";
			break;
		case 8:
		case 36:
		case 37:
		case 38:
		case 39:
			birthPlace = "Perak";
			break;
		case 9:
		case 40:
			birthPlace = "Perlis";
			break;
		case 10:
		case 41:
		case 42:
		case 43:
		case 44:
			birthPlace = "Selangor";
			break;
		case 11:
		case 45:
		case 46:
			birthPlace = "Terengganu";
			break;
		case 12:
		case 47:
		case 48:
		case 49:
			birthPlace = "Sabah";
			break;
		case 13:
		case 50:
		case 51:
		case 52:
		case 53:
			birthPlace = "Sarawak";
			break;
		case 14:
		case 54:
		case 55:
		case 56:
		case 57:
			birthPlace = "Kuala Lumpur";
			break;
		case 15:
		case 58:
			birthPlace = "Labuan";
			break;
		case 16:
			birthPlace = "Putrajaya";
			break;
		}

		return birthPlace;
	}

	public static Date getDob(String ic) {
		String icTemp = stripDash(ic).substring(0, 6);

		Date date = null;
		try {
			// Two-digit years resolve to a window of 80 years before and 20 years after the time
			// of parsing. Lenient parsing lets an impossible month such as 13 roll into the next
			// year instead of failing, and a prefix that does not parse leaves null.
			date = new SimpleDateFormat("yyMMdd", Locale.US).parse(icTemp);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
}
