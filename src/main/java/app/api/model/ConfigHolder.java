/*
 * Wraps a ConfigResponse in a Serializable holder; with no setter, the config is fixed at
 * construction and may be null.
 */
package app.api.model;

import java.io.Serializable;

/**
 * Serializable wrapper around a configuration
 */
public class ConfigHolder implements Serializable {

    private ConfigResponse config;

    public ConfigHolder(ConfigResponse config) {
        this.config = config;
    }

    public ConfigResponse getConfig() {
        return config;
    }
}
