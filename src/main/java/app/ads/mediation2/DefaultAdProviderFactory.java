/*
 * Factory that logs and returns a new AdManager for each config holder it is given.
 */
package app.ads.mediation2;

import app.ads.provider.AdProvider;
import app.ads.provider.AdProviderFactory;
import app.api.model.ConfigHolder;
import app.log.Logger;

public class DefaultAdProviderFactory implements AdProviderFactory {

    Logger log = Logger.forClass(DefaultAdProviderFactory.class);

    @Override
    public AdProvider createProvider(ConfigHolder configHolder) {
        log.print("Factory Implementation");
        // Each call makes a separate manager with its own adapters.
        return new AdManager(configHolder);
    }
}
