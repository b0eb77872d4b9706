/*
 * Immutable holder pairing a JSON object with its AdResponse; both are set at construction and
 * returned as-is by the getters.
 */
package app.ads2;

import org.json.JSONObject;

public final class ResponsePair {
    public final JSONObject json;
    public final AdResponse response;

    public ResponsePair(JSONObject json, AdResponse response) {
        this.json = json;
        this.response = response;
    }

    public final AdResponse getResponse() {
        return this.response;
    }

    public final JSONObject getJson() {
        return this.json;
    }
}
