/*
 * Loads a list of regions from a bundled raw JSON resource and caches it in a static array.
 * getABMRegionList reads the whole resource into a string and parses it as a JSON array. It then
 * builds one region per element from that element's region_desc and region_code values. Once the
 * array exists, later calls return it without reading the resource again.
 */
package my.gov.pridanex.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import my.gov.pridanex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ABMRegion {
	public final static int ABM_FILE = R.raw.abm_location;
	public String name;
	public String code;
	public static ABMRegion[] abmRegionList;
	public ABMRegion(){
	}
	
	public ABMRegion(JSONObject json) throws JSONException {
		name=json.getString("region_desc");
		code=json.getString("region_code");
	}

	public static ABMRegion[] getABMRegionList(Context context) {
		// The cache is static, so it is shared by every caller and lasts as long as the class
		// stays loaded.
		if (abmRegionList != null)
			return abmRegionList;
		
		InputStream inputStream = context.getResources().openRawResource(
				ABM_FILE);
		
		String json = null;
		// read file.
		try {
			// The buffer is sized from available() and filled by a single read, so the whole
			// resource is expected to arrive in one call.
			byte[] b = new byte[inputStream.available()];
			inputStream.read(b);
			// The bytes are decoded with the platform default charset.
			json = new String(b);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// proceed to JSON
		try {
			JSONArray jsonArray = new JSONArray(json);
			// The array is stored before the loop fills it, so a parse error part way through
			// leaves later slots null in the cached array.
			abmRegionList = new ABMRegion[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				abmRegionList[i] = new ABMRegion(jsonArray.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return abmRegionList;
	}

}
