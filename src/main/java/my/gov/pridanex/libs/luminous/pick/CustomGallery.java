/*
 * Plain holder that pairs a card path string with a selection flag that starts false.
 */
package my.gov.pridanex.libs.luminous.pick;

public class CustomGallery {

	public String sdcardPath;
	public boolean isSeleted = false;

}
