/*
 * Part of the stand-in web API (see StubServer).
 */
package my.gov.pridanex.stub;

public class EventsApi {

	EventsApi(StubServer s) throws Exception {
	}
}
