// Stand-in for the Didomi consent SDK (io.didomi.sdk:android), which no registry here serves. There
// is no consent-notice server: the notice, its purposes and vendors come from the configuration
// that ships with the app (assets/didomi_config.json), and initialize makes the SDK ready at once.
// Consent is to be collected until the user has made a choice; the notice shows the purposes, each
// with its box, and the user agrees to all, disagrees to all or saves the boxes ticked. The choice
// is kept in the app's preferences (a vendor is agreed to when all its purposes are), and the
// consent string lists the purposes and the vendors agreed to.
package io.didomi.sdk;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import app.events.EventsRepository;

import io.didomi.sdk.events.SdkEvent;
import io.didomi.sdk.events.SdkEventListener;
import io.didomi.sdk.exceptions.SdkException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Didomi {

    public interface Callback {
        void call();
    }

    private static final Didomi INSTANCE = new Didomi();

    private final EventsRepository eventsRepository = new EventsRepository();
    private final List<Callback> readyCallbacks = new ArrayList<>();
    private final List<Callback> errorCallbacks = new ArrayList<>();
    private boolean ready = false;
    private boolean failed = false;
    private JSONObject config;
    private SharedPreferences preferences;
    private Application application;

    public static Didomi getInstance() {
        return INSTANCE;
    }

    public void initialize(Application application, String apiKey, String privacyPolicyUrl, String termsUrl,
                           String countryCode, boolean debugEnabled, String languageCode, String noticeId) {
        this.application = application;
        try (InputStream in = application.getAssets().open("didomi_config.json")) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            preferences = application.getSharedPreferences("didomi_choice", Context.MODE_PRIVATE);
            ready = true;
        } catch (IOException | JSONException e) {
            failed = true;
        }
        for (Callback callback : new ArrayList<>(ready ? readyCallbacks : errorCallbacks)) callback.call();
        readyCallbacks.clear();
        errorCallbacks.clear();
    }

    public void onError(Callback callback) {
        if (failed) callback.call();
        else if (!ready) errorCallbacks.add(callback);
    }

    public void onReady(Callback callback) {
        if (ready) callback.call();
        else readyCallbacks.add(callback);
    }

    public void addEventListener(SdkEventListener listener) {
        eventsRepository.addEventListener(listener);
    }

    public EventsRepository getEventsRepository() throws SdkException {
        checkReady();
        return eventsRepository;
    }

    public boolean shouldConsentBeCollected() throws SdkException {
        checkReady();
        return !preferences.contains("purposes") && config.optJSONArray("purposes") != null;
    }

    /** Shows the notice when consent is to be collected. */
    public void setupUI(FragmentActivity activity) throws SdkException {
        if (shouldConsentBeCollected()) showPreferences(activity);
    }

    public void showPreferences(FragmentActivity activity) throws SdkException {
        checkReady();
        JSONObject notice = config.optJSONObject("notice");
        JSONArray purposes = config.optJSONArray("purposes");
        Set<String> agreed = preferences.getStringSet("purposes", new HashSet<>());
        LinearLayout boxes = new LinearLayout(activity);
        boxes.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText(notice != null ? notice.optString("text") : "");
        boxes.addView(text);
        List<CheckBox> checks = new ArrayList<>();
        for (int i = 0; purposes != null && i < purposes.length(); i++) {
            CheckBox box = new CheckBox(activity);
            box.setText(purposes.optJSONObject(i).optString("name"));
            box.setTag(purposes.optJSONObject(i).optString("id"));
            box.setChecked(agreed.contains((String) box.getTag()));
            boxes.addView(box);
            checks.add(box);
        }
        new AlertDialog.Builder(activity)
                .setTitle(notice != null ? notice.optString("title") : null)
                .setView(boxes)
                .setCancelable(false)
                .setPositiveButton("Agree to all", (dialog, which) -> choose(checks, true, true))
                .setNegativeButton("Disagree to all", (dialog, which) -> choose(checks, true, false))
                .setNeutralButton("Save", (dialog, which) -> choose(checks, false, false))
                .show();
    }

    public UserStatus getUserStatus() {
        if (!ready) return null;
        Set<String> purposes = preferences.getStringSet("purposes", new HashSet<>());
        return new UserStatus(String.join(",", purposes) + "." + String.join(",", agreedVendors(purposes)));
    }

    /** Keeps the purposes agreed to: all, none, or those whose box is ticked. */
    private void choose(List<CheckBox> checks, boolean all, boolean agree) {
        Set<String> purposes = new LinkedHashSet<>();
        for (CheckBox box : checks) {
            if (all ? agree : box.isChecked()) purposes.add((String) box.getTag());
        }
        preferences.edit().putStringSet("purposes", purposes).apply();
        eventsRepository.track(new SdkEvent());
    }

    private List<String> agreedVendors(Set<String> purposes) {
        List<String> agreed = new ArrayList<>();
        JSONArray vendors = config.optJSONArray("vendors");
        for (int i = 0; vendors != null && i < vendors.length(); i++) {
            JSONArray needs = vendors.optJSONObject(i).optJSONArray("purposeIds");
            boolean all = true;
            for (int j = 0; needs != null && j < needs.length(); j++) all &= purposes.contains(needs.optString(j));
            if (all) agreed.add(vendors.optJSONObject(i).optString("id"));
        }
        return agreed;
    }

    private void checkReady() throws SdkException {
        if (!ready) throw new SdkException("Didomi is not ready");
    }

    /** The app's logo for the SDK's screens (its "didomi_logo" drawable), or 0 when it has none. */
    public int getLogoResourceId() {
        if (application == null) return 0;
        return application.getResources().getIdentifier("didomi_logo", "drawable", application.getPackageName());
    }

    /**
     * Takes the user's status from elsewhere (a sync with the server): the purposes enabled join the
     * agreed ones and the disabled leave them; a null set changes nothing. Vendors follow from the
     * purposes here, so their sets change nothing. The status is kept in the preferences, whether or
     * not the caller asks to store it.
     */
    public void setUserStatus(Set<String> vendorsConsent, Set<String> vendorsDisabledConsent,
                              Set<String> vendorsLegint, Set<String> vendorsDisabledLegint,
                              Set<String> purposesConsent, Set<String> purposesDisabledConsent,
                              Set<String> purposesLegint, Set<String> purposesDisabledLegint, boolean store) {
        if (!ready) return;
        Set<String> purposes = new LinkedHashSet<>(preferences.getStringSet("purposes", new HashSet<>()));
        if (purposesConsent != null) purposes.addAll(purposesConsent);
        if (purposesLegint != null) purposes.addAll(purposesLegint);
        if (purposesDisabledConsent != null) purposes.removeAll(purposesDisabledConsent);
        if (purposesDisabledLegint != null) purposes.removeAll(purposesDisabledLegint);
        preferences.edit().putStringSet("purposes", purposes).apply();
        eventsRepository.track(new SdkEvent());
    }
}
