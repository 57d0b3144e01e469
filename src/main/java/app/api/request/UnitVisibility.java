/*
 * Gson request body that pairs an integer unit with an integer shown value, serialized under
 * "unit" and "shown".
 */
package app.api.request;

import com.google.gson.annotations.SerializedName;

public class UnitVisibility {

    @SerializedName("unit")
    public int unit;

    @SerializedName("shown")
    public int shown;

    public UnitVisibility(int unit, int shown) {
        this.unit = unit;
        this.shown = shown;
    }
}
