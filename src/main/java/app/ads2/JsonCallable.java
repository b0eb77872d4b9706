/*
 * Callable that, when run, returns a new JsonResult wrapping a fresh empty JSONObject.
 */
package app.ads2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class JsonCallable implements Callable {
    public final JsonSource source;

    public JsonCallable(JsonSource source) {
        this.source = source;
    }

    @Override
    public final Object call() {
        return new JsonResult(new JSONObject());
    }
}
