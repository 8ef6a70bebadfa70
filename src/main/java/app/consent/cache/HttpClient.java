/*
 * Sends GET and POST requests through HttpURLConnection on the calling thread and reports each
 * outcome to a callback before the public method returns. All four public methods go through
 * request, which sets up the connection, writes a POST body if there is one, reads the whole
 * response with openReader and readAll, and then calls notifySuccess or notifyFailure. Those pick
 * the callback by type: a StringCallback gets the raw text and a JsonCallback gets a parsed
 * JSONObject. Statuses from 200 to 399 count as success. A callback of any other type gets no
 * notification.
 */
package app.consent.cache;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.DateUtils;
import io.didomi.sdk.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class HttpClient {

    private ContextHelper config;

    public HttpClient(ContextHelper config) {
        this.config = config;
    }

    /**
     * Returns null only when getResponseCode or opening a stream throws an IOException, and
     * request then reports a failure with no body.
     */
    private BufferedReader openReader(HttpURLConnection connection) {
        try {
            final int responseCode = connection.getResponseCode();
            // Statuses from 200 to 399 are read from the normal stream. Anything else, including
            // 1xx, is read from the error stream, so a body sent with a 404 still reaches the
            // failure callback.
            if (400 > responseCode && responseCode >= 200) {
                return new BufferedReader(new InputStreamReader(connection.getInputStream()));
            }
            return new BufferedReader(new InputStreamReader(connection.getErrorStream()));
        } catch (IOException e) {
            Logger.e("Error opening HTTP connection", e);
            return null;
        }
    }

    /**
     * Joins lines with no separators, so "{\n}" becomes "{}". The reader is closed on both paths,
     * and null on an I/O error makes request report a failure.
     */
    private StringBuffer readAll(BufferedReader reader) {
        try {
            StringBuffer result = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
            return result;
        } catch (IOException e) {
            Logger.e("Error opening HTTP connection", e);
            try {
                reader.close();
            } catch (IOException ignored) {
            }
            return null;
        }
    }

    /**
     * The timeout in milliseconds applies to both connecting and reading. A modifiedSinceMillis of
     * 0 or less sends no If-Modified-Since header.
     */
    private void request(final String method, final String urlString, final byte[] body, final Callback callback, final int timeout, final long modifiedSinceMillis) {
        final URL url;
        try {
            url = new URL(urlString);
            final URLConnection urlConnection = url.openConnection();
            // A URL with a non-HTTP scheme, such as file:, opens a different connection type,
            // which is reported as a failure with no body.
            if (!(urlConnection instanceof HttpURLConnection)) {
                Logger.d("Invalid connection type : " + urlConnection);
                notifyFailure(callback, null);
                return;
            }

            final HttpURLConnection connection = (HttpURLConnection) urlConnection;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method);
            connection.setRequestProperty("User-agent", config.getUserAgent());
            connection.setRequestProperty("Content-Type", "application/json");
            if (modifiedSinceMillis > 0) {
                connection.setRequestProperty("If-Modified-Since", DateUtils.toHttpDate(modifiedSinceMillis));
            }
            // The body must be written before openReader asks for the response code, because that
            // call sends the request. A body passed with GET is ignored.
            if (method.equals("POST") && body != null) {
                writeBody(connection, body);
            }

            final BufferedReader reader = openReader(connection);
            if (reader == null) {
                notifyFailure(callback, null);
                return;
            }

            // A failed read gives null, which is reported as a failure whatever the status.
            final StringBuffer result = readAll(reader);
            // A 3xx status, such as 304 after an If-Modified-Since header, falls in the success
            // range and is passed on with whatever body was read, which may be empty.
            if (result == null || connection.getResponseCode() >= 400 || connection.getResponseCode() < 200) {
                notifyFailure(callback, result);
                return;
            }

            notifySuccess(callback, result);
        } catch (MalformedURLException e) {
            Logger.e("URL is malformed", e);
            notifyFailure(callback, null);
        } catch (IOException e) {
            Logger.e("Error opening HTTP connection", e);
            notifyFailure(callback, null);
        } catch (Exception e) {
            Logger.e("Error sending the HTTP request", e);
            notifyFailure(callback, null);
        }
    }

    /**
     * setDoOutput has to come before getOutputStream. The stream is closed even if the write
     * throws, and the IOException then reaches request's handler.
     */
    private void writeBody(HttpURLConnection connection, byte[] body) throws IOException {
        connection.setDoOutput(true);
        OutputStream s = connection.getOutputStream();
        try {
            s.write(body);
            s.flush();
        } finally {
            s.close();
        }
    }

    /**
     * A null, empty or non-JSON body, such as an HTML error page, still reaches onFailure, as an
     * empty JSONObject.
     */
    private void notifyJsonFailure(JsonCallback callback, StringBuffer response) {
        if (callback == null) return;
        try {
            if (response == null || response.toString().length() == 0) {
                callback.onFailure(new JSONObject());
            } else {
                callback.onFailure(new JSONObject(response.toString()));
            }
        } catch (Exception ex) {
            Logger.e("Cannot parse JSON error response", ex);
            callback.onFailure(new JSONObject());
        }
    }

    /**
     * Shared failure path for request. The callback's runtime type decides between text and JSON
     * delivery.
     */
    private void notifyFailure(Callback callback, StringBuffer response) {
        if (callback == null) return;
        if (callback instanceof StringCallback) {
            notifyStringFailure((StringCallback) callback, response);
        } else if (callback instanceof JsonCallback) {
            notifyJsonFailure((JsonCallback) callback, response);
        }
    }

    private void notifyStringFailure(StringCallback callback, StringBuffer response) {
        if (callback == null) return;
        callback.onStringFailure(response != null ? response.toString() : "");
    }

    private void notifyJsonSuccess(JsonCallback callback, StringBuffer response) {
        if (callback == null) return;
        try {
            if (response == null || response.toString().length() == 0) {
                callback.onSuccess(new JSONObject());
            } else {
                callback.onSuccess(new JSONObject(response.toString()));
            }
        } catch (Exception ex) {
            Logger.e("Cannot parse JSON response", ex);
            // Still report success, with an empty object
            callback.onSuccess(new JSONObject());
        }
    }

    /**
     * Success counterpart of notifyFailure, with the same dispatch on the callback's type.
     */
    private void notifySuccess(Callback callback, StringBuffer response) {
        if (callback == null) return;
        if (callback instanceof StringCallback) {
            notifyStringSuccess((StringCallback) callback, response);
        } else if (callback instanceof JsonCallback) {
            notifyJsonSuccess((JsonCallback) callback, response);
        }
    }

    /**
     * A null buffer is delivered as an empty string, so onStringSuccess never receives null from
     * here.
     */
    private void notifyStringSuccess(StringCallback callback, StringBuffer response) {
        if (callback == null) return;
        callback.onStringSuccess(response != null ? response.toString() : "");
    }

    /**
     * Uses a fixed 30000 ms timeout. The final 0 turns off the If-Modified-Since header.
     */
    public void getJson(final String url, final JsonCallback callback) {
        request("GET", url, null, callback, 30000, 0);
    }

    /**
     * A positive ifModifiedSinceMillis is formatted with DateUtils.toHttpDate into an
     * If-Modified-Since header.
     */
    public void getString(final String url, StringCallback callback, int timeout, long ifModifiedSinceMillis) {
        request("GET", url, null, callback, timeout, ifModifiedSinceMillis);
    }

    /**
     * The body is encoded with String.getBytes, which uses the platform default charset.
     */
    public void postJson(final String url, final String jsonString, final JsonCallback callback) {
        request("POST", url, jsonString.getBytes(), callback, 30000, 0);
    }

    public void postString(final String url, final String string, final StringCallback callback, int timeout) {
        request("POST", url, string.getBytes(), callback, timeout, 0);
    }

}
