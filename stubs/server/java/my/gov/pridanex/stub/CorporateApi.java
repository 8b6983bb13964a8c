/*
 * Part of the stand-in web API (see StubServer).
 */
package my.gov.pridanex.stub;

public class CorporateApi {

	CorporateApi(StubServer s) throws Exception {
	}
}
