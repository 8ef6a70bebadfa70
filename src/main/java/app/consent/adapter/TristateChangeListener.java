/*
 * Handles RMTristateSwitch changes for one consent row and is created by PurposeViewHolder.bind
 * with that bind's values.
 */
package app.consent.adapter;

import android.util.SparseArray;

import io.didomi.sdk.purpose.d_2;
import io.didomi.sdk.purpose.i_2;
import io.didomi.sdk.switchlibrary.RMTristateSwitch;

final class TristateChangeListener implements RMTristateSwitch.a_2 {
    final SparseArray states;
    final int position;
    final d_2 listener;
    final io.didomi.sdk.adapters.a_2.b_2 recyclerItem;
    final i_2 model;

    @Override
    public final void a(RMTristateSwitch rmTristateSwitch, int state) {
        // The state is stored under the row position before the null check, so states stays
        // current even when there is no listener.
        states.put(position, state);
        if (listener != null) {
            io.didomi.sdk.adapters.a_2.c_2 type = recyclerItem.e();

            switch (type) {
                case Purpose:
                    model.a4(model.Q2(recyclerItem.b()));
                    listener.b(model.Q2(recyclerItem.b()), state);
                    break;
                // Category calls a4 with Q2 as Purpose does, but passes s2 of the item to
                // listener.a instead of listener.b.
                case Category:
                    model.a4(model.Q2(recyclerItem.b()));
                    listener.a(model.s2(recyclerItem.b()), state);
                    break;
                // Any other type records the state but notifies nobody.
                default:
                    break;
            }
        }
    }

    TristateChangeListener(SparseArray sparseArray, int position, d_2 listener, io.didomi.sdk.adapters.a_2.b_2 recyclerItem, i_2 model) {
        states = sparseArray;
        this.position = position;
        this.listener = listener;
        this.recyclerItem = recyclerItem;
        this.model = model;
    }
}
