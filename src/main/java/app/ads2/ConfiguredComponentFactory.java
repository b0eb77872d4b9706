/*
 * Creates a new ConfiguredComponent on each get() from a config obtained by casting the provider
 * to ComponentConfigFactory, so the provider must be of that type.
 */
package app.ads2;

public final class ConfiguredComponentFactory implements ValueFactory {
    public final ValueProvider provider;

    public ConfiguredComponentFactory(ValueProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        ComponentConfig config = ((ComponentConfigFactory) this.provider).get();
        return new ConfiguredComponent(config);
    }
}
