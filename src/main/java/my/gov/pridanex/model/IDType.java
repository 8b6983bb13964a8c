/*
 * Lists the identity document types. Each type carries a numeric string code, a display
 * description and a hint for the search field.
 */
package my.gov.pridanex.model;

public enum IDType {
    IC("1", "Malaysian IC No", "Search IC"),
    PASSPORT ("2", "Passport No", "Search Passport"),
    POLICEARMY("3", "Police / Army No", "Search Police / Army");

    public String code;
    public String desc;
    public String editTextHint;

    IDType(String code, String desc, String editTextHint){
        this.code = code;
        this.desc = desc;
        this.editTextHint = editTextHint;
    }

    /**
     * Returns the description so that adapters listing these constants show readable text.
     */
    @Override
    public String toString() {
        return desc;
    }

    /**
     * Builds a picker array whose index 0 is the "Please Select" placeholder, so entry i+1 holds
     * the description of values()[i]. With three constants the array has four entries.
     */
    public static String[] getDescList(){
        String[] descList = new String[IDType.values().length + 1];
        descList[0] = "Please Select";
        int i = 1;
        for (IDType type : IDType.values()){
            descList[i++] = type.desc;
        }
        return descList;
    }
}
