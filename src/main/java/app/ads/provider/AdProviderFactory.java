/*
 * Builds an AdProvider from a config holder.
 */
package app.ads.provider;

import app.api.model.ConfigHolder;

public interface AdProviderFactory {
    AdProvider createProvider(ConfigHolder configHolder);
}
