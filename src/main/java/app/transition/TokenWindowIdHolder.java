package app.transition;

import android.os.IBinder;

/**
 * The window token that stands for the window below API 18.
 */
class TokenWindowIdHolder implements WindowIdHolder {

    private final IBinder token;

    TokenWindowIdHolder(IBinder token) {
        this.token = token;
    }
}
