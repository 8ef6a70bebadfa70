package app.binding.record;

import record.OnRecordStartListener;

/**
 * Record start listener of the bindings: passes each press of the record button on to its
 * callback with the id the binding gave it.
 */
public final class RecordStartBinding implements OnRecordStartListener {

    final ClickCallback mListener;
    final int mSourceId;

    public RecordStartBinding(ClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onRecordStart() {
        mListener.onRecordStart(mSourceId);
    }

    public interface ClickCallback {
        void onRecordStart(int sourceId);
    }
}
