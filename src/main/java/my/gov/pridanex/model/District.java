package my.gov.pridanex.model;

/**
 * A district of a state, from the states4 resource.
 */
public class District {

	public String name;
	public String code;

	public District(String name, String code) {
		this.name = name;
		this.code = code;
	}
}
