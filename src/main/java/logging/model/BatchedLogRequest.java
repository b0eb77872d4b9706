/*
 * Gives a static factory for the list-holding value class and a separate static method that
 * configures and returns a DataEncoder.
 */
package logging.model;

import builders.DataEncoderBuilder;
import com.google.auto.value.AutoValue;
import encoders.DataEncoder;

import java.util.List;

@AutoValue
public abstract class BatchedLogRequest {

    public static BatchedLogRequest create(List<LogRequest> logRequests) {
        return new AutoValue_BatchedLogRequest(logRequests);
    }

    /**
     * Builds a data encoder configured with {@link ProductIds#CONFIG}.
     */
    public static DataEncoder builder() {
        // A new DataEncoderBuilder is configured on each call rather than kept in a field.
        return new DataEncoderBuilder()
                .configureWith(ProductIds.CONFIG)
                .ignoreNullValues(true)
                .build();
    }

    public abstract List<LogRequest> getLogRequests();

}
