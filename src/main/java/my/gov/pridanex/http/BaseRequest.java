/*
 * Holds the answer status, the parameters sent and the one item that a one-item request returns.
 */
package my.gov.pridanex.http;

import com.loopj.android.http.RequestParams;

/**
 * A request answered with one item.
 */
public class BaseRequest<T> {

	protected BaseResponse baseResponse;
	protected RequestParams params;
	protected T item;

	public T getItem() {
		return item;
	}

	public void setItem(T item) {
		this.item = item;
	}
}
