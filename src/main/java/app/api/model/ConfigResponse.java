/*
 * Server configuration holding the event listener setting, log level, timeout and the configured
 * ad networks with their units.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConfigResponse implements Serializable {

    @SerializedName("event_listener")
    public String eventListener;

    @SerializedName("log")
    public int logLevel;

    @SerializedName("timeout")
    public int timeout;

    /** Configured ad networks */
    @SerializedName("networks")
    public List<NetworkInfo> networks;

    /**
     * Returns the units of the first network whose id equals networkId, or null when networks is
     * null or no id matches; networkId must not be null.
     */
    public List<UnitInfo> getUnits(String networkId) {
        if(networks == null) return null;
        for(NetworkInfo network : networks) {
            if(networkId.equals(network.id))
                return network.units;
        }
        return null;
    }

    /**
     * Largest unit list size across all networks, skipping null lists; 0 when there are none.
     */
    public int maxUnitCount() {
        if(networks == null) return 0;
        int max = 0;
        for(NetworkInfo network : networks) {
            if(network.units != null && network.units.size() > max) {
                max = network.units.size();
            }
        }
        return max;
    }
}
