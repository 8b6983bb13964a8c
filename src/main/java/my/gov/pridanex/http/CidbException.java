package my.gov.pridanex.http;

/**
 * A failure the server reported in its answer; the message is its reason, meant for the user.
 */
public class CidbException extends Exception {

	private static final long serialVersionUID = 1L;

	private final BaseResponse response;

	public CidbException(BaseResponse response) {
		super(response.getStatusReason());
		this.response = response;
	}

	public BaseResponse getResponse() {
		return response;
	}
}
