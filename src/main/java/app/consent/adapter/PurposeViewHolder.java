/*
 * Binds one consent list row: a title, an optional icon, a tristate switch or an essential label,
 * and a detail button. The constructor looks up the five views once. bind fills them from a
 * recycler item and the i_2 model, attaches a TristateChangeListener that records switch changes
 * in the shared states array, and sets a row click handler that branches on the item's type. Every
 * reuse of the holder needs a new bind, because each listener captures that bind's arguments.
 */
package app.consent.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.didomi.sdk.d1_2;
import io.didomi.sdk.R;
import io.didomi.sdk.purpose.d_2;
import io.didomi.sdk.purpose.i_2;
import io.didomi.sdk.switchlibrary.RMTristateSwitch;

import kotlin.jvm.internal.Intrinsics;

public final class PurposeViewHolder extends RecyclerView.ViewHolder {
    private final ImageView detailButton;
    private final TextView titleView;
    private final ImageView iconView;
    private final RMTristateSwitch switchView;
    private final TextView essentialText;

    public PurposeViewHolder(View itemView) {
        super(itemView);

        // Each lookup is null-checked, so a layout missing any of the five ids fails here at
        // construction, and each cast fails if the found view has a different type.
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View findViewById = itemView.findViewById(R.id.purpose_item_detail_button);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.…rpose_item_detail_button)");

        detailButton = (ImageView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.purpose_item_title);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.purpose_item_title)");
        titleView = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.purpose_icon);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.purpose_icon)");
        iconView = (ImageView) findViewById3;
        View findViewById4 = itemView.findViewById(R.id.purpose_item_switch);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.purpose_item_switch)");
        switchView = (RMTristateSwitch) findViewById4;
        View findViewById5 = itemView.findViewById(R.id.purpose_item_essential_text);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.…pose_item_essential_text)");
        essentialText = (TextView) findViewById5;
    }

    /**
     * position, listener and showIcon are not null-checked; a null listener is passed on, and
     * TristateChangeListener then skips forwarding.
     */
    public final void bind(int position, final io.didomi.sdk.adapters.a_2.b_2 recyclerItem, final SparseArray<Integer> states, final d_2 listener, final boolean showIcon, final i_2 model) {
        Intrinsics.checkNotNullParameter(recyclerItem, "recyclerItem");
        Intrinsics.checkNotNullParameter(states, "states");
        Intrinsics.checkNotNullParameter(model, "model");

        titleView.setText(recyclerItem.d());
        detailButton.setColorFilter(model.k3());

        switchView.u();
        switchView.setState(recyclerItem.c());
        // A fresh listener built from this bind's arguments is attached after setState, so it
        // reports changes for the current item and position.
        switchView.q(new TristateChangeListener(states, position, listener, recyclerItem, model));

        int resId = model.y2().h(iconView.getContext(), recyclerItem.a());

        // Three cases: showIcon false hides the icon with GONE so it takes no space; a resource id
        // of 0, meaning no resource, uses INVISIBLE, which keeps the space; otherwise the image is
        // set and shown.
        if (!showIcon) {
            iconView.setVisibility(View.GONE);
        } else if (resId == 0) {
            iconView.setVisibility(View.INVISIBLE);
        } else {
            iconView.setImageResource(resId);
            iconView.setVisibility(View.VISIBLE);
        }


        // Both views use INVISIBLE rather than GONE, so the row keeps the same layout whether it
        // shows the switch or the essential text.
        if (recyclerItem.f()) {
            switchView.setVisibility(View.INVISIBLE);
            essentialText.setVisibility(View.VISIBLE);
            essentialText.setText(model.K2());
        } else {
            essentialText.setVisibility(View.INVISIBLE);
            switchView.setVisibility(View.VISIBLE);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Any type other than Purpose, not only Category, takes the else branch with s2,
                // Y3, n3 and P4.
                if (recyclerItem.e() == io.didomi.sdk.adapters.a_2.c_2.Purpose) {
                    model.a4(model.Q2(recyclerItem.b()));
                    model.o3(model.Q2(recyclerItem.b()));
                    View rootView = PurposeViewHolder.this.itemView;
                    Intrinsics.checkNotNullExpressionValue(rootView, "itemView");
                    d1_2.Q4(rootView.getContext());
                } else {
                    model.Y3(model.s2(recyclerItem.b()));
                    model.n3(model.s2(recyclerItem.b()));
                    View rootView = PurposeViewHolder.this.itemView;
                    Intrinsics.checkNotNullExpressionValue(rootView, "itemView");
                    d1_2.P4(rootView.getContext());
                }
            }
        };

        // setOnClickListener replaces the handler left by any earlier bind of this recycled
        // holder.
        itemView.setOnClickListener(onClickListener);
    }
}
