/*
 * Part of the stand-in web API (see StubServer).
 */
package my.gov.pridanex.stub;

public class RenewalApi {

	RenewalApi(StubServer s) throws Exception {
	}
}
