package my.gov.pridanex.http;

import com.loopj.android.http.RequestParams;

/**
 * The parameters of a request to the web service.
 */
public class CidbRequestParams extends RequestParams {

	private static final long serialVersionUID = 1L;

	/** URL-encoded, so that a value holding "&" or "=" is read back whole from a Parcel. */
	@Override
	public String toString() {
		return getParamString();
	}
}
