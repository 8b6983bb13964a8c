/*
 * Holds the choices for two linked pickers: a category list and, for each category index, a list
 * of specializations.
 */
package my.gov.pridanex.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContractorSearchData
{
    public List<String> categories = new ArrayList<String>();
    public List<List<String>> specializations = new ArrayList<List<String>>();

    /**
     * Index 0 of both lists is a placeholder, so category i lines up with specializations.get(i).
     * Entries must be added to both lists in step.
     */
    public ContractorSearchData()
    {
        categories.add(0, "Please select");
        specializations.add(0,
                new ArrayList<String>(
                        Arrays.asList("Please select category first")));
    }
}
