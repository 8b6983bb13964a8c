/*
 * Serves two separate roles. Static getStateList loads a bundled raw JSON resource once, builds
 * State objects with their districts and cities, and caches the array; getStateNames turns that
 * array into a cached array of names. Separately, the JSON constructor turns a server response's
 * "cidb" object into a Comboobject list for get_state. Instances built that way have no name,
 * code, districts or cities.
 */
package my.gov.pridanex.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import my.gov.pridanex.Comboobject;
import my.gov.pridanex.R;
import my.gov.pridanex.http.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class State {

    public static final int STATES_FILE = R.raw.states4;
    public String name, code;

    public BaseResponse baseResponse;
    public District[] districts;
    public City[] cities;

    public List<Comboobject> stateList;

    /**
     * These are process-wide caches, filled on the first call and reused afterwards.
     */
    private static State[] states;
    private static String[] stateNames;

    public State(){

    }

    public State(String name, String code) {
        this();
        this.name = name;
        this.code = code;
    }

    /**
     * Parsed once and cached for the process, so later calls ignore the context. Expects a JSON
     * array of objects with state_name, state_code, a districts array of district_name and
     * district_code, and a cities array of town_desc and town_code.
     */
    public static State[] getStateList(Context context) {
        if (states == null) {
            InputStream inputStream = context.getResources().openRawResource(STATES_FILE);
            String states4Json = null;
            try {
                // The buffer is sized from available() and filled with one read, and the bytes are
                // decoded with the platform default charset. If reading throws, states4Json stays
                // null.
                byte[] b = new byte[inputStream.available()];
                inputStream.read(b);
                states4Json = new String(b);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // If parsing fails partway, the states already added are kept. The cache is then set
            // to whatever was parsed, possibly nothing, and is never retried.
            LinkedList<State> statesList = new LinkedList<State>();
            try {
                JSONArray json = new JSONArray(states4Json);
                for (int i=0; i<json.length(); i++) {
                    JSONObject jState = json.getJSONObject(i);

                    State state  = new State(
                            jState.getString("state_name"),
                            jState.getString("state_code")
                    );
                    JSONArray jDistricts = jState.getJSONArray("districts");
                    // The districts and cities arrays are sized from the JSON and filled by index,
                    // keeping the order of the file.
                    District[] districts = new District[jDistricts.length()];
                    for (int j=0; j<jDistricts.length(); j++){

                        JSONObject jDistrict = jDistricts.getJSONObject(j);
                        District district = new District(
                                jDistrict.getString("district_name"),
                                jDistrict.getString("district_code")
                        );
                        districts[j] = district;
                    }
                    state.districts = districts;
                    JSONArray jCities = jState.getJSONArray("cities");
                    state.cities = new City[jCities.length()];
                    for (int j=0; j<jCities.length(); j++){
                        JSONObject jCity = jCities.getJSONObject(j);
                        state.cities[j] = new City(jCity.getString("town_desc"), jCity.getString("town_code"));
                    }
                    statesList.add(state);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            states = statesList.toArray(new State[statesList.size()]);

        }

        return states;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Built from getStateList on the first call and cached. stateNames[i] is the name of
     * getStateList(context)[i].
     */
    public static String[] getStateNames(Context context){
        if (stateNames == null){
            State[] states = State.getStateList(context);
            stateNames = new String[states.length];
            for (int i=0; i<stateNames.length; i++){
                stateNames[i] = states[i].name;
            }
        }

        return stateNames;
    }

    // builds the combo list from the keys and values of the "cidb" object
    public State(JSONObject json) throws JSONException{
        baseResponse = new BaseResponse(json);
        stateList =new ArrayList();
        JSONObject cidb=json.getJSONObject("cidb");

        // Each key becomes the first Comboobject argument and its value the second. An empty cidb
        // object gives an empty list, because the loop never runs and the null that names()
        // returns for an empty object is never touched.
        for(int i=0;i<cidb.length();i++){
            stateList.add(new Comboobject(cidb.names().get(i).toString(),cidb.getString(cidb.names().get(i).toString())));
        }

    }


    public List<Comboobject> get_state(){
        return stateList;
    }

}
