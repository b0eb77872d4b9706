/*
 * Immutable pair of a primary and a secondary configuration, both set once at construction.
 */
package app.ads2;

public final class ConfigHolder {
    public final PrimaryConfig primary;
    public final SecondaryConfig secondary;

    public ConfigHolder(PrimaryConfig primary, SecondaryConfig secondary, ConfigAccess access) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
