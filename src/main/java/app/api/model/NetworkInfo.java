/*
 * One ad network from the server configuration, with its ids, key, name and ad units.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NetworkInfo implements Serializable {

    /** Network id */
    @SerializedName("id")
    public String id;

    /** Publisher's id */
    @SerializedName("pubId")
    public String pubId;

    /** Network key */
    @SerializedName("key")
    public String key;

    /** Network name */
    @SerializedName("name")
    public String name;

    /** Ad units of this network */
    @SerializedName("units")
    public List<UnitInfo> units;

    @Override
    public String toString() {
        // Only the first unit appears in the text; a null or empty list prints "no units".
        String unit = units == null || units.isEmpty() ? "no units" : units.get(0).toString();
        return "network with id=" + id + ", key=" + key
                + ", name=" + name  + ", unit= " + unit + ", pubId= " + pubId;
    }
}
