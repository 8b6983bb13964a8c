/*
 * Part of the stand-in web API (see StubServer).
 */
package my.gov.pridanex.stub;

public class GreenCardRenewalApi {

	GreenCardRenewalApi(StubServer s) throws Exception {
	}
}
