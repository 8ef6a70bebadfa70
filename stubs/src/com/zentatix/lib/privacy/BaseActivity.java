// Stand-in for the settings singleton of the outside Commanders Act-style consent SDK (com.zentatix),
// which no registry serves: only the members the app's consent provider calls. It keeps the
// callback, the page and language the app sets, and whether the privacy centre opens on its main
// screen; start() marks the SDK ready.
package com.zentatix.lib.privacy;

import android.content.Context;

public class BaseActivity {

    private static BaseActivity instance;

    /** The privacy centre shows its main screen first when set. */
    public boolean useMainScreen = false;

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
}
