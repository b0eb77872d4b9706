/*
 * TimeoutException whose stack trace is set to empty whenever it is filled in, so creating one
 * captures no frames.
 */
package app.ads2;

import java.util.concurrent.TimeoutException;

public final class SilentTimeoutException extends TimeoutException {
    @Override
    public final synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    public SilentTimeoutException(String message, TimeoutOrigin origin) {
        super(message);
    }
}
