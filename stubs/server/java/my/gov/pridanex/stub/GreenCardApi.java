/*
 * Part of the stand-in web API (see StubServer).
 */
package my.gov.pridanex.stub;

public class GreenCardApi {

	GreenCardApi(StubServer s) throws Exception {
	}
}
