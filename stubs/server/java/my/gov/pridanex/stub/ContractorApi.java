/*
 * Part of the stand-in web API (see StubServer).
 */
package my.gov.pridanex.stub;

public class ContractorApi {

	ContractorApi(StubServer s) throws Exception {
	}
}
