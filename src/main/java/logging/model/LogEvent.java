/*
 * Declares an event value with a product id and client info, assembled through the builder that
 * newBuilder returns.
 */
package logging.model;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class LogEvent {
    public static LogEvent.LogEventBuilder newBuilder() {
        return new AutoValue_LogEvent.Builder();
    }

    public abstract LogEvent.ProductId getProductId();

    public abstract AndroidClientInfo getClientInfo();

    public enum ProductId {
        /**
         * productCode is a separate number from the ordinal: ANDROID_FIREBASE has ordinal 1 but
         * code 23, so code that needs the code must read the field.
         */
        UNKNOWN(0), ANDROID_FIREBASE(23);

        public final int productCode;

        private ProductId(int productCode) {
            this.productCode = productCode;
        }
    }

    @AutoValue.Builder
    public abstract static class LogEventBuilder {
        public abstract LogEvent.LogEventBuilder setClientInfo(AndroidClientInfo androidClientInfo);

        public abstract LogEvent.LogEventBuilder setProductId(LogEvent.ProductId productId);

        public abstract LogEvent build();
    }
}
