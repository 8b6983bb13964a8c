/*
 * Application subclass that holds one green card renewal object and one contractor renewal object
 * for the whole process, set and read through plain accessors. Both stay null until they are set.
 */
package my.gov.pridanex;

import android.app.Application;

import my.gov.pridanex.view.contractor.renew.ContractorRenewal;
import my.gov.pridanex.view.greencardstatus.renew.GreenCardRenewal;

public class GlobalObject extends Application {

	private GreenCardRenewal gcr;
	private ContractorRenewal cr;
	
	public void setGreenCard(GreenCardRenewal object) {
		gcr = object;
	}
	
	public GreenCardRenewal getGreenCard() {
		return(gcr);
	}
	
	public void setContractor(ContractorRenewal object) {
		cr = object;
	}
	
	public ContractorRenewal getContractor() {
		return(cr);
	}

}
