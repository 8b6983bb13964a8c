/*
 * Describes one training course offering and can be built from JSON, from a Parcel or from nine
 * strings. Its nine values are packed into a single string array in a fixed order when parcelled,
 * and unpacked by index when read back. CREATOR connects the Parcel constructor to Android's
 * unmarshalling.
 */
package my.gov.pridanex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PlbkTraining implements Parcelable {

    public String code, courseName, location, date, trainingCentre, trainingModule, fee, courseId, trainer;

    public PlbkTraining(String code, String title, String location,
                        String date_range, String training_centre, String training_module,
                        String fee, String course_id, String trainer) {
        this.code = code;
        this.courseName = title;
        this.location = location;
        this.date = date_range;
        this.trainingCentre = training_centre;
        this.trainingModule = training_module;
        this.fee = fee;
        this.courseId = course_id;
        this.trainer = trainer;
    }

    /**
     * The JSON keys title and date_range fill courseName and date. Only "trainer" is optional and
     * defaults to the empty string; every other key must be present or JSONException is thrown.
     */
    public PlbkTraining(JSONObject obj) throws JSONException {
        this(obj.getString("code"), obj.getString("title"),
                obj.getString("location"), obj.getString("date_range"),
                obj.getString("training_centre"), obj.getString("training_module"),
                obj.getString("fee"), obj.getString("course_id"),
                obj.has("trainer") ? obj.getString("trainer") : "");
    }

    /**
     * Parcel.readStringArray requires the array length to equal the length that was written, so
     * nine here must match the nine elements written in writeToParcel. Adding a field means
     * changing both places and keeping the index order aligned.
     */
    public PlbkTraining(Parcel in) {
        String[] data = new String[9];

        in.readStringArray(data);
        this.code = data[0];
        this.courseName = data[1];
        this.location = data[2];
        this.date = data[3];
        this.trainingCentre = data[4];
        this.trainingModule= data[5];
        this.fee= data[6];
        this.courseId = data[7];
        this.trainer = data[8];
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The element order here sets indexes 0 to 8 as read back in the Parcel constructor; for
        // example, fee is index 6 and trainer is index 8.
        dest.writeStringArray(new String[]{this.code,
                                            this.courseName,
                                            this.location,
                                            this.date,
                                            this.trainingCentre,
                                            this.trainingModule,
                                            this.fee,
                                            this.courseId,
                                            this.trainer});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PlbkTraining> CREATOR
            = new Parcelable.Creator<PlbkTraining>() {
        public PlbkTraining createFromParcel(Parcel in) {
            return new PlbkTraining(in);
        }

        public PlbkTraining[] newArray(int size) {
            return new PlbkTraining[size];
        }
    };
}
