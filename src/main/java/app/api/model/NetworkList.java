/*
 * Holds the network ids chosen by the select endpoint.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Select api response model
 */
public class NetworkList {

    /**
     * Selected network ids
     */
    @SerializedName("networks")
    public List<String> networks;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // A null or empty list gives "networks empty"; otherwise the ids are joined with no
        // separator, so ["a","b"] gives "ab".
        if(networks == null || networks.isEmpty()) {
            return "networks empty";
        }
        for(String network : networks) {
            builder.append(network);
        }
        return builder.toString();
    }
}
