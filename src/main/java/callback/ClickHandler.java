package callback;

import android.view.View;

/**
 * Click listener of the bindings: passes each click on to its listener with the id the binding
 * gave it, so one binding tells its views' clicks apart.
 */
public final class ClickHandler implements View.OnClickListener {

    final Listener mListener;
    final int mSourceId;

    public ClickHandler(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void onClick(int sourceId, View callbackArg_0);
    }
}
