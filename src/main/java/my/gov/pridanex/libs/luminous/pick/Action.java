/*
 * Declares two public string constants, one naming a multiple pick action and one a single pick
 * action.
 */
package my.gov.pridanex.libs.luminous.pick;

public class Action {

	public static final String ACTION_MULTIPLE_PICK = "luminous.ACTION_MULTIPLE_PICK";
	public static final String ACTION_PICK = "luminous.ACTION_PICK";
}
