/*
 * Receives HttpClient results as JSON, or an empty object when the body is unparseable.
 */
package app.consent.cache;

import org.json.JSONObject;

public interface JsonCallback extends Callback {

    void onSuccess(JSONObject response);

    void onFailure(JSONObject error);
}
