package my.gov.pridanex.view.personnel;

/**
 * A caption and its value, one row of a detail list.
 */
public class Pair {

	public String key;
	public String value;

	public Pair(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
