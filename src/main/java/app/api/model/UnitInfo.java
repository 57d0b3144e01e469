/*
 * One ad unit of a network, holding its id and key as sent in the server configuration.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnitInfo implements Serializable {

    /** Unit id */
    @SerializedName("id")
    public String id;

    /** Unit key */
    @SerializedName("key")
    public String key;

    @Override
    public String toString() {
        return "unit id = " + id + ", key = " + key;
    }
}
