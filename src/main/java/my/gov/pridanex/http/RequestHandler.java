package my.gov.pridanex.http;

/**
 * Callbacks of a request: the create callbacks answer its first call, the next callbacks answer
 * each later page. Callers override only the ones they use.
 */
public abstract class RequestHandler<T> {

	public abstract void onCreateSuccess(T obj);

	public abstract void onCreateFailure(Exception e);

	public void onNextSuccess(T obj) {
	}

	public void onNextFailure(Exception e) {
	}
}
