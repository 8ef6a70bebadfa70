// Stand-in for the Didomi consent SDK (io.didomi.sdk:android), which no registry here serves. There
// is no consent-notice server: initialize makes the SDK ready at once, no notice needs collecting,
// and opening the notice or the preferences reports the consent as settled to the event listeners.
package io.didomi.sdk;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import io.didomi.sdk.events.SdkEvent;
import io.didomi.sdk.events.SdkEventListener;
import io.didomi.sdk.exceptions.SdkException;

import java.util.ArrayList;
import java.util.List;

public class Didomi {

    public interface Callback {
        void call();
    }

    private static final Didomi INSTANCE = new Didomi();

    private final List<SdkEventListener> listeners = new ArrayList<>();
    private final List<Callback> readyCallbacks = new ArrayList<>();
    private boolean ready = false;

    public static Didomi getInstance() {
        return INSTANCE;
    }

    public void initialize(Application application, String apiKey, String privacyPolicyUrl, String termsUrl,
                           String countryCode, boolean debugEnabled, String languageCode, String noticeId) {
        ready = true;
        for (Callback callback : new ArrayList<>(readyCallbacks)) callback.call();
        readyCallbacks.clear();
    }

    /**
     * There is no remote configuration to fail on, so this callback is never called.
     */
    public void onError(Callback callback) {
    }

    public void onReady(Callback callback) {
        if (ready) callback.call();
        else readyCallbacks.add(callback);
    }

    public void addEventListener(SdkEventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public boolean shouldConsentBeCollected() throws SdkException {
        checkReady();
        return false;
    }

    public void setupUI(FragmentActivity activity) throws SdkException {
        checkReady();
        settle();
    }

    public void showPreferences(FragmentActivity activity) throws SdkException {
        checkReady();
        settle();
    }

    public UserStatus getUserStatus() {
        return ready ? new UserStatus("") : null;
    }

    private void checkReady() throws SdkException {
        if (!ready) throw new SdkException("Didomi is not ready");
    }

    private void settle() {
        for (SdkEventListener listener : new ArrayList<>(listeners)) listener.onEvent(new SdkEvent());
    }
}
