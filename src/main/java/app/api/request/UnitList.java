/*
 * Gson request body that wraps a list of integer units under the JSON key "units".
 */
package app.api.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnitList {

    @SerializedName("units")
    private List<Integer> units;

    public UnitList(List<Integer> units) {
        this.units = units;
    }
}
