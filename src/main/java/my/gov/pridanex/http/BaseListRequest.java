package my.gov.pridanex.http;

import com.loopj.android.http.RequestParams;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * A request answered page by page; the list holds the items of every page received so far.
 */
public class BaseListRequest<T> {

	protected BasePaginatedResponse baseResponse;
	protected RequestParams params;
	protected List<T> list;
	protected int currentPage;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	public boolean hasNext() {
		return baseResponse != null && baseResponse.hasNext();
	}

	public BasePaginatedResponse getBasePaginatedResponse() {
		return baseResponse;
	}

	/**
	 * Rebuilds parameters from their toString() form, "key1=value1&key2=value2", each key and value
	 * URL-encoded by CidbRequestParams.
	 */
	protected static RequestParams getRequestParamsFromString(String string) {
		RequestParams params = new CidbRequestParams();
		if (string == null) {
			return params;
		}
		for (NameValuePair pair : URLEncodedUtils.parse(string, Charset.forName("UTF-8"))) {
			if (pair.getName().length() > 0) {
				params.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
			}
		}
		return params;
	}
}
