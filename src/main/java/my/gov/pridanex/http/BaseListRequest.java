package my.gov.pridanex.http;

import com.loopj.android.http.RequestParams;

import java.util.List;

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
	 * Rebuilds parameters from their toString() form, "key1=value1&key2=value2".
	 */
	protected static RequestParams getRequestParamsFromString(String string) {
		RequestParams params = new CidbRequestParams();
		if (string == null) {
			return params;
		}
		for (String pair : string.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				params.add(pair.substring(0, i), pair.substring(i + 1));
			}
		}
		return params;
	}
}
