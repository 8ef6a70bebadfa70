/*
 * Returns text content described by a DidomiCache. The content can come from a download, from a
 * file named by the cache key under cacheDir, or from a fallback app asset. getContent is the
 * entry point; keyed caches are refreshed when they are old enough, and then the file is read,
 * with the asset as the last resort. Downloads run through HttpClient with a callback that stores
 * the body with cache.setToken. When the device is offline, fetchOrWait registers this object with
 * the ConnectivityReceiver and blocks on lock until onBackOnline wakes it or a timeout passes. A
 * forced download that fails is retried, and later refreshes are queued through Didomi.onReady and
 * run on the ThreadHelper worker.
 */
package app.consent.cache;

import android.content.SharedPreferences;
import android.content.res.AssetManager;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.Logger;
import io.didomi.sdk.ThreadHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteFileCache implements ConnectivityListener {

    /**
     * Pause between attempts in retryRefresh, and also the grace margin in isStale. It is static,
     * so every instance shares it.
     */
    private static long retryDelayMillis = 5000;
    private SharedPreferences prefs;
    private AssetManager assets;
    private String cacheDir;
    private ConnectivityReceiver connectivityReceiver;
    private HttpClient httpClient;
    /**
     * Monitor that fetchOrWait waits on and onBackOnline notifies.
     */
    private final Object lock = new Object();

    public RemoteFileCache(SharedPreferences prefs, AssetManager assets, String cacheDir, ConnectivityReceiver connectivityReceiver, HttpClient httpClient) {
        this.prefs = prefs;
        this.assets = assets;
        this.cacheDir = cacheDir;
        this.connectivityReceiver = connectivityReceiver;
        this.httpClient = httpClient;
    }

    /**
     * Time left in milliseconds: getTimestamp minus the time elapsed since startMillis. A
     * timestamp of 20000 with a start 8000 ms ago gives 12000. The result turns negative once the
     * elapsed time passes the timestamp.
     */
    private long remainingTtl(DidomiCache cache, long startMillis) {
        long elapsed = System.currentTimeMillis() - startMillis;
        return cache.getTimestamp() - elapsed;
    }

    /**
     * Returns null both when the cache has no key and when the file is absent, so callers treat
     * either case as a miss.
     */
    private static File existingCacheFile(String filename, DidomiCache cache) {
        if (!cache.hasKey()) return null;
        File file = new File(filename);
        if (!file.exists()) return null;
        return file;
    }

    private String cacheFilePath(DidomiCache cache) {
        return cacheDir + File.separator + cache.getKey();
    }

    /**
     * A dirty cache or a timestamp of 0 or less gives a duration of 0, which means an untimed
     * wait. A remaining time of exactly 0 also leads to the untimed wait. A negative remaining
     * time skips waiting altogether.
     */
    private String fetchOrWait(final DidomiCache cache, long refreshAfterSeconds, long startMillis) {
        long duration = 0;
        if (cache.isDirty() || cache.getTimestamp() <= 0) duration = 0;
        else duration = remainingTtl(cache, startMillis);

        if (duration >= 0) {
            synchronized (lock) {
                try {
                    // The listener is registered before the online check, so a connection that
                    // comes back after the check still reaches onBackOnline, which blocks on lock
                    // until wait releases it.
                    connectivityReceiver.addListener(this);
                    if (!connectivityReceiver.isOnline()) {
                        if (duration > 0) {
                            lock.wait(duration);
                        } else {
                            lock.wait();
                        }
                    }
                } catch (InterruptedException ignore) {
                    ignore.printStackTrace();
                    connectivityReceiver.removeListener(this);
                }
            }
        }

        String filename = cacheFilePath(cache);
        // Without the grace margin, the cache is stale while it is dirty or time remains. The last
        // argument forces a retry only while the timestamp is still greater than the elapsed time.
        if (isStale(cache, startMillis, false)) {
            long ms = System.currentTimeMillis() - startMillis;
            Logger.i("Connection retrieved, trying to update cache after " + ms + "ms");
            downloadRemote(cache, refreshAfterSeconds, startMillis, (cache.getTimestamp() > (System.currentTimeMillis() - startMillis)));
        }

        String token = cache.getToken();
        if (token != null && token.length() > 0) {
            return cache.getToken();
        }
        // If no token was obtained and the cache is not dirty, a forced background refresh is
        // queued.
        if (!cache.isDirty()) {
            scheduleRefresh(filename, cache, refreshAfterSeconds);
        }
        return null;
    }

    /**
     * A startMillis of 0 or less is replaced by the current time. When offline, an unforced call
     * returns null at once, and a forced call waits in fetchOrWait, which may call this method
     * again. The timeout is 30000 ms for a dirty cache or a zero timestamp; otherwise it is the
     * remaining time capped at 30000. For example, 12000 ms left gives a 12000 ms timeout, and a
     * negative value returns null without sending a request.
     */
    private String downloadRemote(final DidomiCache cache, final long refreshAfterSeconds, long startMillis, final boolean forceRefresh) {
        if (!cache.hasName()) return null;
        if (startMillis <= 0) {
            startMillis = System.currentTimeMillis();
        }
        final long requestStart = startMillis;

        if (!connectivityReceiver.isOnline()) {
            if (!forceRefresh) return null;
            return fetchOrWait(cache, refreshAfterSeconds, requestStart);
        }

        int timeout = 30000;
        if (cache.isDirty() || cache.getTimestamp() == 0) {
            timeout = 30000;
        } else {
            timeout = Math.min((int) remainingTtl(cache, requestStart), 30000);
        }

        if (timeout < 0) return null;
        StringCallback callback = new StringCallback() {

            @Override
            public void onStringSuccess(String response) {
                // An empty body leaves the token unchanged. When isEnabled is true, the body must
                // also parse as a JSON object before it is stored.
                if (response == null || response.length() == 0) return;
                if (cache.isEnabled()) {
                    try {
                        new JSONObject(response);
                    } catch (JSONException e) {
                        Logger.e("Unable to parse the remote file " + cache.getName() + " as valid JSON", e);
                        return;
                    }
                }
                cache.setToken(response);
            }

            @Override
            public void onStringFailure(String err) {
                // Only forced downloads retry. retryRefresh passes false back into this method, so
                // failures during retries do not start new retry loops.
                Logger.d("Unable to download the remote file " + cache.getName());
                if (forceRefresh) {
                    retryRefresh(cache, refreshAfterSeconds, requestStart);
                }
            }
        };

        // getString runs the request and callback on this thread, so the token read below already
        // reflects the response. refreshAfterSeconds goes in as ifModifiedSinceMillis, so a
        // positive value adds an If-Modified-Since header.
        httpClient.getString(cache.getName(), callback, timeout, refreshAfterSeconds);
        String token = cache.getToken();
        if (token != null && token.length() > 0) {
            return cache.getToken();
        }
        return null;
    }

    /**
     * An absent or empty download leaves both the file and its stored date unchanged.
     */
    private void refreshCacheFile(String filename, DidomiCache cache, long refreshAfterSeconds) {
        String response = downloadContent(cache, refreshAfterSeconds);
        if (response == null || response.length() == 0) {
            Logger.i("No remote content to update for " + cache.getName());
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        writeCacheFile(editor, filename, cache, response);
    }

    private void forceRefresh(DidomiCache cache, String filename, long refreshAfterSeconds) {
        // Setting dirty first makes downloadRemote use the full 30000 ms timeout and makes isStale
        // return true.
        cache.setDirty(true);
        refreshCacheFile(filename, cache, refreshAfterSeconds);
    }

    /**
     * With 3000 ms remaining, the result is false when the 5000 ms grace margin applies and true
     * when it does not.
     */
    private boolean isStale(DidomiCache cache, long startMillis, boolean allowGracePeriod) {
        return cache.isDirty() || remainingTtl(cache, startMillis) > (allowGracePeriod ? retryDelayMillis : 0);
    }

    /**
     * True only for a keyed cache whose file does not exist.
     */
    private boolean isCacheMissing(DidomiCache cache, String filename) {
        if (!cache.hasKey()) return false;
        if (existingCacheFile(filename, cache) == null) {
            return true;
        }
        return false;
    }

    /**
     * refreshOnWorker is deferred until the Didomi instance reports ready. Any exception thrown
     * while getting the instance or registering is logged and dropped.
     */
    private void scheduleRefresh(final String filename, final DidomiCache cache, final long refreshAfterSeconds) {
        final RemoteFileCache self = this;
        try {
            Didomi.getInstance().onReady(() -> self.refreshOnWorker(cache, filename, refreshAfterSeconds));
        } catch (Exception e) {
            Logger.e("Error while requesting cache refresh : ", e);
        }
    }

    /**
     * Each attempt sleeps 5000 ms and then downloads without forcing. The loop stops after five
     * attempts, once a token exists, or when the cache is no longer stale with the grace margin,
     * so it takes about 25 s plus request time at most. An interrupted sleep is logged and the
     * loop continues.
     */
    private void retryRefresh(DidomiCache cache, long refreshAfterSeconds, long startMillis) {
        int retryAttempt = 0;
        while (cache.getToken() == null && retryAttempt < 5 && isStale(cache, startMillis, true)) {
            try {
                Thread.sleep(retryDelayMillis);
            } catch (InterruptedException e) {
                Logger.e("Error while waiting to update cache", e);
            }
            long ms = System.currentTimeMillis() - startMillis;
            Logger.i("Retrying to update cache after " + ms + "ms");
            downloadRemote(cache, refreshAfterSeconds, startMillis, false);
            retryAttempt = retryAttempt + 1;
        }
        if (cache.getToken() == null || cache.getToken().isEmpty()) {
            if (!cache.isDirty()) {
                String filename = cacheFilePath(cache);
                scheduleRefresh(filename, cache, refreshAfterSeconds);
            }
        }
    }

    private void refreshOnWorker(final DidomiCache cache, final String filename, final long refreshAfterSeconds) {
        final RemoteFileCache self = this;
        // Hands forceRefresh to the SDK's background thread instead of running it on this thread.
        ThreadHelper.getInstance().execute(() -> self.forceRefresh(cache, filename, refreshAfterSeconds));
    }

    /**
     * A remote cache always refreshes. Any other cache refreshes only if its timestamp is nonzero
     * or it is dirty, and its file is also missing. A zero timestamp on a clean cache returns
     * false, which sends refreshIfExpired to scheduleRefresh instead.
     */
    private boolean shouldRefresh(DidomiCache cache, String filename) {
        if (cache.isRemote()) return true;
        boolean shouldUpdate = !(cache.getTimestamp() == 0 && !cache.isDirty());
        if (shouldUpdate) return isCacheMissing(cache, filename);
        return false;
    }

    /**
     * Lines are joined with no separators, and the reader is closed in finally. Returns null on a
     * cache miss or a read error.
     */
    public static String readCacheFile(String filename, DidomiCache cache) {
        File file = existingCacheFile(filename, cache);
        if (file == null) {
            return null;
        }

        try {
            FileReader fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            try {

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
            } finally {
                br.close();
            }
        } catch (IOException e) {
            Logger.e("Error reading file " + filename + " from cache", e);
            return null;
        }
    }

    /**
     * getValue gives the asset path. Lines are joined with no separators, and the result is null
     * when there is no path or the read fails.
     */
    public static String readFallbackAsset(AssetManager assets, DidomiCache cache) {
        String filename = cache.getValue();
        if (filename == null) {
            Logger.i("No fallback available");
            return null;
        }

        String buffer = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(assets.open(filename)));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer += line;
            }
        } catch (IOException e) {
            Logger.e("Unable to read the content of the file assets/" + filename, e);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.e("Unable to close the stream reader for the file assets/" + filename, e);
                }
            }
        }
        return buffer;
    }

    /**
     * Does nothing without a key. The cache date is stored only after the file has been written,
     * and apply saves the preferences asynchronously.
     */
    public static void writeCacheFile(SharedPreferences.Editor editor, String filename, DidomiCache cache, String fileBuffer) {
        if (!cache.hasKey()) return;
        FileWriter fw = null;
        try {
            fw = new FileWriter(filename);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(fileBuffer);
            bw.close();
            editor.putLong(cache.getCacheDateKey(), System.currentTimeMillis());
            editor.apply();

        } catch (IOException e) {
            Logger.e("Error writing cache file " + filename, e);
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    Logger.e("Error closing cache file " + filename, e);
                }
            }
        }
    }


    @Override
    public void onBackOnline() {
        // Runs under lock so it cannot slip between registration and wait. notifyAll wakes every
        // thread waiting in fetchOrWait.
        synchronized (lock) {
            connectivityReceiver.removeListener(this);
            lock.notifyAll();
        }
    }

    public String getContent(DidomiCache cache) {
        // With no name, only the asset is used and no network access happens.
        if (cache.getName() == null || cache.getName().length() == 0) {
            return readFallbackAsset(assets, cache);
        }

        String filename = cacheFilePath(cache);

        String cached = null;
        if (!cache.hasKey()) {
            // Without a key no file can exist, so this downloads at once with no start time, no
            // If-Modified-Since header and no forcing.
            cached = downloadRemote(cache, 0, 0, false);
            if (cached != null) return cached;
        } else {
            refreshIfExpired(filename, cache);
        }
        // Reads the file that refreshIfExpired may just have rewritten.
        cached = readCacheFile(filename, cache);
        if (cached != null) return cached;
        return readFallbackAsset(assets, cache);
    }

    public String downloadContent(DidomiCache cache, long refreshAfterSeconds) {
        return downloadRemote(cache, refreshAfterSeconds, 0, cache.isStale());
    }

    /**
     * refreshAfterSeconds here is the file's age in seconds since the stored cache date. A file
     * saved 600 s ago with a getVersion of 3600 returns early. A missing date reads as 0, which
     * makes the age huge, so the refresh goes ahead. The stored date is then passed on as
     * refreshAfterSeconds.
     */
    public void refreshIfExpired(String filename, DidomiCache cache) {
        if (!cache.hasName() || !cache.hasKey()) return;
        long cachedate = prefs.getLong(cache.getCacheDateKey(), 0);
        long refreshAfterSeconds = (System.currentTimeMillis() - cachedate) / 1000;
        if (refreshAfterSeconds < cache.getVersion()) {
            return;
        }
        if (shouldRefresh(cache, filename)) {
            refreshCacheFile(filename, cache, cachedate);
        } else {
            scheduleRefresh(filename, cache, cachedate);
        }
    }

}
