// Stand-in for the settings singleton of the outside Commanders Act-style consent SDK (com.zentatix),
// which no registry serves: only the members the app's consent provider and privacy centre call.
// It keeps the callback, the page and language the app sets, and whether the privacy centre opens
// on its main screen; start() marks the SDK ready. The privacy centre's screen hooks feed the SDK's
// own statistics, which this stand-in doesn't keep.
package com.zentatix.lib.privacy;

import android.content.Context;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity {

    private static BaseActivity instance;

    /** The privacy centre shows its main screen first when set. */
    public boolean useMainScreen = false;

    /** Back presses in the privacy centre are ignored while set. */
    public boolean backNavigationBlocked = false;

    private Object callback;
    private Context context;
    private int pageIndex;
    private int pageCount;
    private String languageCode = "";
    private boolean started = false;

    public static synchronized BaseActivity getInstance() {
        if (instance == null) {
            instance = new BaseActivity();
        }
        return instance;
    }

    public void registerCallback(Object callback) {
        this.callback = callback;
    }

    public void setPage(int pageIndex, int pageCount, Context context) {
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.context = context;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void start() {
        started = context != null;
    }

    public void onPrivacyCenterCreated() {
    }

    public void onStartScreenRequested() {
    }

    public void onVendorScreenShown() {
    }

    /** The stored consent keys, those that start with "PRIVACY_". */
    public static List<String> getConsentKeys(Context context) {
        List<String> keys = new ArrayList<>();
        for (String key : PreferenceManager.getDefaultSharedPreferences(context).getAll().keySet()) {
            if (key.startsWith("PRIVACY_")) {
                keys.add(key);
            }
        }
        return keys;
    }
}
