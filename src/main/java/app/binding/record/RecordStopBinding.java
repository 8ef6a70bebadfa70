package app.binding.record;

import record.OnRecordStopListener;

/**
 * Record stop listener of the bindings: passes each release of the record button on to its
 * listener with the id the binding gave it.
 */
public final class RecordStopBinding implements OnRecordStopListener {

    final Listener mListener;
    final int mSourceId;

    public RecordStopBinding(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onRecordStop() {
        mListener.onRecordStop(mSourceId);
    }

    public interface Listener {
        void onRecordStop(int sourceId);
    }
}
