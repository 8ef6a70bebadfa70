/*
 * Receives HttpClient results as raw text, or an empty string when nothing was read.
 */
package app.consent.cache;

public interface StringCallback extends Callback {

    void onStringSuccess(String response);

    void onStringFailure(String error);
}
