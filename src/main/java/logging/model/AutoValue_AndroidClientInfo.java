/*
 * Holds twelve descriptive fields of an Android client as an immutable value, with a nested
 * mutable builder that collects them one setter at a time and hands them to the constructor in
 * build(). Equality, hashing and the string form all read the fields through the getters, in the
 * same declaration order. They treat a null field as an ordinary value, since nothing here checks
 * for null. The builder can be reused: each build() copies the current field references into a new
 * instance, so later setter calls do not change objects already built.
 */
package logging.model;

public final class AutoValue_AndroidClientInfo extends AndroidClientInfo {
    /**
     * sdkVersion is a boxed Integer so it can be null like the String fields; equals compares it
     * with equals, not ==, so two separately boxed equal numbers still match.
     */
    public final Integer sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;
    public final String locale;
    public final String country;
    public final String mccMnc;
    public final String applicationBuild;

    /**
     * Stores every argument as given, with no null or format checks. The argument order must match
     * build(), which passes the builder's fields by position, so swapping two String parameters
     * here would silently swap those values.
     */
    public AutoValue_AndroidClientInfo(Integer sdkVersion, String model, String hardware, String device, String product, String osBuild, String manufacturer, String fingerprint, String locale, String country, String mccMnc, String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null, so an instance with nothing
        // set shows every field as =null.
        return "AndroidClientInfo{" + "sdkVersion=" + getSdkVersion() + ", " + "model=" + getModel() + ", " + "hardware=" + getHardware() + ", " + "device=" + getDevice() + ", " + "product=" + getProduct() + ", " + "osBuild=" + getOsBuild() + ", " + "manufacturer=" + getManufacturer() + ", " + "fingerprint=" + getFingerprint() + ", " + "locale=" + getLocale() + ", " + "country=" + getCountry() + ", " + "mccMnc=" + getMccMnc() + ", " + "applicationBuild=" + getApplicationBuild() + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The test is against the abstract AndroidClientInfo and reads the other object through
        // its getters, so another subclass with the same twelve values compares equal; hashCode
        // uses the same getters, so equal objects hash alike.
        if (o instanceof AndroidClientInfo) {
            AndroidClientInfo that = (AndroidClientInfo) o;
            // Each field uses the null-safe pattern: both null counts as equal, one null as
            // different, and otherwise the field's own equals decides; the && chain stops at the
            // first mismatch.
            return (this.getSdkVersion() == null ? that.getSdkVersion() == null : this.getSdkVersion().equals(that.getSdkVersion())) && (this.getModel() == null ? that.getModel() == null : this.getModel().equals(that.getModel())) && (this.getHardware() == null ? that.getHardware() == null : this.getHardware().equals(that.getHardware())) && (this.getDevice() == null ? that.getDevice() == null : this.getDevice().equals(that.getDevice())) && (this.getProduct() == null ? that.getProduct() == null : this.getProduct().equals(that.getProduct())) && (this.getOsBuild() == null ? that.getOsBuild() == null : this.getOsBuild().equals(that.getOsBuild())) && (this.getManufacturer() == null ? that.getManufacturer() == null : this.getManufacturer().equals(that.getManufacturer())) && (this.getFingerprint() == null ? that.getFingerprint() == null : this.getFingerprint().equals(that.getFingerprint())) && (this.getLocale() == null ? that.getLocale() == null : this.getLocale().equals(that.getLocale())) && (this.getCountry() == null ? that.getCountry() == null : this.getCountry().equals(that.getCountry())) && (this.getMccMnc() == null ? that.getMccMnc() == null : this.getMccMnc().equals(that.getMccMnc())) && (this.getApplicationBuild() == null ? that.getApplicationBuild() == null : this.getApplicationBuild().equals(that.getApplicationBuild()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field, multiplies by 1000003 before XOR-ing in that field's
        // hash, with a null field contributing 0; int overflow simply wraps. The multiply between
        // fields makes order matter, so swapping the model and device values usually changes the
        // hash. With every field null the result is just 1000003 multiplied by itself twelve
        // times, wrapped to 32 bits.
        int h = 1;
        h *= 1000003;
        h ^= (getSdkVersion() == null) ? 0 : this.getSdkVersion().hashCode();
        h *= 1000003;
        h ^= (getModel() == null) ? 0 : this.getModel().hashCode();
        h *= 1000003;
        h ^= (getHardware() == null) ? 0 : this.getHardware().hashCode();
        h *= 1000003;
        h ^= (getDevice() == null) ? 0 : this.getDevice().hashCode();
        h *= 1000003;
        h ^= (getProduct() == null) ? 0 : this.getProduct().hashCode();
        h *= 1000003;
        h ^= (getOsBuild() == null) ? 0 : this.getOsBuild().hashCode();
        h *= 1000003;
        h ^= (getManufacturer() == null) ? 0 : this.getManufacturer().hashCode();
        h *= 1000003;
        h ^= (getFingerprint() == null) ? 0 : this.getFingerprint().hashCode();
        h *= 1000003;
        h ^= (getLocale() == null) ? 0 : this.getLocale().hashCode();
        h *= 1000003;
        h ^= (getCountry() == null) ? 0 : this.getCountry().hashCode();
        h *= 1000003;
        h ^= (getMccMnc() == null) ? 0 : this.getMccMnc().hashCode();
        h *= 1000003;
        h ^= (getApplicationBuild() == null) ? 0 : this.getApplicationBuild().hashCode();
        return h;
    }

    /**
     * Getters return the stored references directly, so each may return null.
     */
    @Override
    public String getApplicationBuild() {
        return applicationBuild;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public String getDevice() {
        return device;
    }

    @Override
    public String getFingerprint() {
        return fingerprint;
    }

    @Override
    public String getHardware() {
        return hardware;
    }

    @Override
    public String getLocale() {
        return locale;
    }

    @Override
    public String getManufacturer() {
        return manufacturer;
    }

    @Override
    public String getMccMnc() {
        return mccMnc;
    }

    @Override
    public String getModel() {
        return model;
    }

    @Override
    public String getOsBuild() {
        return osBuild;
    }

    @Override
    public String getProduct() {
        return product;
    }

    @Override
    public Integer getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Mutable collector whose public fields all start as null, including sdkVersion, which is an
     * Integer rather than an int.
     */
    public static final class AutoValue_AndroidClientInfo_Builder extends AndroidClientInfo.AndroidClientInfoBuilder {
        public Integer sdkVersion;
        public String model;
        public String hardware;
        public String device;
        public String product;
        public String osBuild;
        public String manufacturer;
        public String fingerprint;
        public String locale;
        public String country;
        public String mccMnc;
        public String applicationBuild;

        /**
         * Each setter overwrites its field, accepts null, and returns this so calls can be
         * chained; setting a field twice keeps only the last value.
         */
        @Override
        public AndroidClientInfo.AndroidClientInfoBuilder setSdkVersion(Integer sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        @Override
        public AndroidClientInfo.AndroidClientInfoBuilder setModel(String model) {
            this.model = model;
            return this;
        }

        @Override
        public AndroidClientInfo.AndroidClientInfoBuilder setHardware(String hardware) {
            this.hardware = hardware;
            return this;
        }

        @Override
        public AndroidClientInfo.AndroidClientInfoBuilder setDevice(String device) {
            this.device = device;
            return this;
        }

        @Override
        public AndroidClientInfo.AndroidClientInfoBuilder setProduct(String product) {
            this.product = product;
            return this;
        }

        @Override
        public AndroidClientInfo.AndroidClientInfoBuilder setOsBuild(String osBuild) {
            this.osBuild = osBuild;
            return this;
        }

        @Override
        public AndroidClientInfo.AndroidClientInfoBuilder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        @Override
        public AndroidClientInfo.AndroidClientInfoBuilder setFingerprint(String fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }

        @Override
        public AndroidClientInfo.AndroidClientInfoBuilder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        @Override
        public AndroidClientInfo.AndroidClientInfoBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        @Override
        public AndroidClientInfo.AndroidClientInfoBuilder setMccMnc(String mccMnc) {
            this.mccMnc = mccMnc;
            return this;
        }

        @Override
        public AndroidClientInfo.AndroidClientInfoBuilder setApplicationBuild(String applicationBuild) {
            this.applicationBuild = applicationBuild;
            return this;
        }

        @Override
        public AndroidClientInfo build() {
            // No field is required: anything never set reaches the constructor as null. Values are
            // read at this moment, so the same builder can be changed and built again to get a
            // second, independent instance.
            return new AutoValue_AndroidClientInfo(this.sdkVersion, this.model, this.hardware, this.device, this.product, this.osBuild, this.manufacturer, this.fingerprint, this.locale, this.country, this.mccMnc, this.applicationBuild);
        }
    }

}
