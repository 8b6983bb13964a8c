package my.gov.pridanex;

/**
 * One choice of a pick list: the code sent to the server and the description shown.
 */
public class Comboobject {

	private final String code;
	private final String desc;

	public Comboobject(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public String get_code() {
		return code;
	}

	public String get_desc() {
		return desc;
	}
}
