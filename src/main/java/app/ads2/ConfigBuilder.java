/*
 * Mutable builder for Config that either copies an existing Config's four values or starts from -1
 * defaults. Chained setters change the values, and build() creates a new Config from the current
 * ones.
 */
package app.ads2;

public final class ConfigBuilder {
    public int primaryFlag;
    public byte[] data;
    public int level;
    public int secondaryFlag;

    /**
     * Copies the data reference from the source Config; the holder argument is not used.
     */
    public ConfigBuilder(Config config, ConstantsHolderA holder) {
        this.primaryFlag = config.primaryFlag;
        this.secondaryFlag = config.secondaryFlag;
        this.level = config.level;
        this.data = config.data;
    }

    public final Config build() {
        return new Config(this.primaryFlag, this.secondaryFlag, this.level, this.data);
    }

    public final ConfigBuilder setLevel(int level) {
        this.level = level;
        return this;
    }

    public final ConfigBuilder setPrimaryFlag(int i) {
        this.primaryFlag = 1;
        return this;
    }

    public final ConfigBuilder setSecondaryFlag(int i) {
        this.secondaryFlag = 1;
        return this;
    }

    /**
     * -1 marks the three int values as unset, and data stays null until it is copied from a
     * Config.
     */
    public ConfigBuilder() {
        this.primaryFlag = -1;
        this.secondaryFlag = -1;
        this.level = -1;
    }
}
