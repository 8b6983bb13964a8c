/*
 * Supplies fixed arrays for form pickers: state names, cities per state, month names with
 * two-digit codes, and positions. citiesOfState is indexed in step with states, and monthCodes in
 * step with months.
 */
package my.gov.pridanex.model;

public class StaticLists {

    /**
     * Holds sixteen entries and lists Kuala Lumpur, Labuan and Putrajaya separately. Its indexes
     * therefore do not line up with StateOfficeDetail.stateNames, which holds fourteen entries.
     */
    public static String[] states = {
            "Johor",
            "Kedah",
            "Kelantan",
            "Kuala Lumpur",
            "Labuan",
            "Melaka",
            "Negeri Sembilan",
            "Pahang",
            "Perak",
            "Perlis",
            "Penang",
            "Putrajaya",
            "Sabah",
            "Sarawak",
            "Selangor",
            "Terengganu"

    };

    /**
     * citiesOfState[i] lists the cities of states[i]; for example, index 3 is the Kuala Lumpur
     * row. There are sixteen rows to match states, each holding three entries.
     */
    public static String[][] citiesOfState = {
            {//Johor
             "City A",
             "City B",
             "City C"
            },
            {//Kedah
             "City A",
             "City B",
             "City C"
            },

            {//Kelantan
             "City A",
             "City B",
             "City C"
            },
            {//Kuala Lumpur
             "City A",
             "City B",
             "City C"
            },
            {//Labuan
             "City A",
             "City B",
             "City C"

            },
            {//Melaka
             "City A",
             "City B",
             "City C"

            },
            {//Negeri Sembilan
             "City A",
             "City B",
             "City C"
            },
            {//Pahang
             "City A",
             "City B",
             "City C"
            },
            {//Perak
             "City A",
             "City B",
             "City C"
            },
            {//Perlis
             "City A",
             "City B",
             "City C"
            },
            {//Penang
             "City A",
             "City B",
             "City C"
            },
            {//Putrajaya
             "City A",
             "City B",
             "City C"
            },
            {//Sabah
             "City A",
             "City B",
             "City C"
            },
            {//Sarawak
             "City A",
             "City B",
             "City C"
            },
            {//Selangor
             "City A",
             "City B",
             "City C"
            },
            {//Terengganu
             "City A",
             "City B",
             "City C"
            }
    };

    /**
     * months[i] pairs with monthCodes[i]. For example, index 8 "September" maps to "09", the
     * zero-padded form of i+1.
     */
    public static String[] months = {
        "January",
        "February",
        "March",
        "April",
        "May",
        "June",
        "July",
        "August",
        "September",
        "October",
        "November",
        "December"
    };

    public static final String[] monthCodes = {"01", "02", "03", "04", "05",
                "06", "07", "08", "09", "10", "11", "12"};


    /**
     * Holds three entries with no codes. It is separate from the list in Position and not aligned
     * with it.
     */
    public static String[] positions = {
            "CEO",
            "General Manager",
            "Janitor"
    };




}
