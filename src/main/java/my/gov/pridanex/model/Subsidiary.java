/*
 * Holds the contact details of a fixed set of subsidiary offices as one shared, static list of
 * value objects, each with a company name, address, phone, website and email. The line breaks and
 * leading tabs that lay out the text are stored in the strings themselves.
 */
package my.gov.pridanex.model;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class Subsidiary {
	/**
	 * Arrays.asList gives a fixed-size list, so copying it into a LinkedList lets callers add or
	 * remove entries from this shared public list. Six of the eight entries use the four-argument
	 * constructor and pass null for the website, so their website and email are both null.
	 */
	public static List<Subsidiary> subsidiaries = new LinkedList<Subsidiary>(Arrays.asList(
		new Subsidiary("CIDB E-Construct Services Sdn Bhd", "Level 1, Example Tower \nNo.1, Example Road \n00001 Example City", "T: +600 0000 0001\nF: +600 0000 0002", "W: www.company-one.example", "E: info@company-one.example"),
		new Subsidiary("CIDB Holdings Sdn Bhd", "Level 2, Sample Building \nSample Trade Centre \nNo. 2, Sample Road \n00002 Example City", "T: +600 0000 0003\nF: +600 0000 0004", null),
		new Subsidiary("Subsidiary CIDB Holdings Sdn Bhd \n\t\tAkademi Binaan Malaysia \n\t\tWilayah Tengah", "\t\tLot 3, Block A \n\t\tExample Lane \n\t\t00003 Example City",
			"\t\tT: +600 0000 0005\n\t\tF: +600 0000 0006", "\t\tW: www.academy.example", "\t\tE: enquiry@academy.example"),
		new Subsidiary("\t\tAkademi Binaan Malaysia \n\t\tWilayah Selatan", "\t\tLot 4, Sample Street \n\t\t00004 Sample Town \n\t\tSample State", "\t\tT: +600 0000 0007 \n\t\tF: +600 0000 0008", null),
		new Subsidiary("\t\tAkademi Binaan Malaysia \n\t\tWilayah Utara", "\t\tLot 5 & 6 Example District \n\t\tExample Avenue \n\t\t00005 Example Town \n\t\tExample State", "\t\tT: +600 0000 0009 \n\t\tF: +600 0000 0010", null),
		new Subsidiary("\t\tAkademi Binaan Malaysia \n\t\tWilayah Timur", "\t\tP.O Box 1, Sample Village \n\t\t00006 Sample Town \n\t\tSample District \n\t\tSample State", "\t\tT: +600 0000 0011 \n\t\tF: +600 0000 0012", null),
		new Subsidiary("\t\tAkademi Binaan Malaysia \n\t\tWilayah Sarawak", "\t\tFloor 1, Block B, Example Complex \n\t\tExample Boulevard \n\t\t00007 Example Town  \n\t\tExample State", "\t\tT: +600 0000 0013 \n\t\tF: +600 0000 0014", null),
		new Subsidiary("\t\tAkademi Binaan Malaysia \n\t\tWilayah Sabah", "\t\tMile 1, Lot 7,8,9 & 10 \n\t\tSample Industrial Centre Phase 1 \n\t\t00008 Sample City \n\t\tSample State", "\t\tT: +600 0000 0015 \n\t\tF: +600 0000 0016", null)
		)
	);
	
	/**
	 * Each field may hold several lines joined by newline characters. Entries after the second
	 * begin their lines with tabs.
	 */
	public String companyName;
	public String address;
	public String phone;
	public String website;
	public String email;
	
	/**
	 * Leaves email null. Callers reading these fields must handle null for both website and email.
	 */
	public Subsidiary(String companyName, String address, String phone, String website) {
		super();
		this.companyName = companyName;
		this.address = address;
		this.phone = phone;
		this.website = website;
	}
	
	/**
	 * Delegates to the four-argument constructor first, then sets email, the only field that
	 * constructor does not set.
	 */
	public Subsidiary(String companyName, String address, String phone, String website, String email) {
		this(companyName, address, phone, website);
		this.email = email;
	}
}
