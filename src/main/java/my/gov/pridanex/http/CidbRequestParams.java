package my.gov.pridanex.http;

import com.loopj.android.http.RequestParams;

/**
 * The parameters of a request to the web service.
 */
public class CidbRequestParams extends RequestParams {

	private static final long serialVersionUID = 1L;
}
