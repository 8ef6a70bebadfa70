/*
 * Binds a plain purpose row of a RecyclerView list around an RMSwitch, with no detail button and
 * no extra switch styling. The constructor finds the title, switch and consent status views, sets
 * the switch's animation duration to zero and wires the row. Focus gain reports the stored root
 * and its adapter position to the a0_2 listener and colors both texts as focused. Focus loss
 * returns them to the normal text color. A click anywhere on the row is forwarded to the switch.
 */
package app.consent3;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.didomi.sdk.a0_2;
import io.didomi.sdk.R;
import io.didomi.sdk.switchlibrary.RMSwitch;

public class PurposeViewHolder extends RecyclerView.ViewHolder {
   private final a0_2 focusListener;
   private final TextView title;
   private final RMSwitch switchView;
   private final TextView consentStatus;
   /**
    * Kept so the focus handler can pass the row to the listener and read its context. It is the
    * same view as itemView.
    */
   private final View root;

   public PurposeViewHolder(final View rootView, a0_2 focusListener) {

      super(rootView);

      this.root = rootView;
      this.focusListener = focusListener;
      // The layout must hold views purpose_item_title, purpose_item_switch and purpose_item_consent_status of the cast types, or the casts or the
      // setAnimationDuration call fail.
      View titleView = rootView.findViewById(R.id.purpose_item_title);
      this.title = (TextView)titleView;
      View switchView = rootView.findViewById(R.id.purpose_item_switch);
      this.switchView = (RMSwitch)switchView;
      View consentStatusView = rootView.findViewById(R.id.purpose_item_consent_status);
      this.consentStatus = (TextView)consentStatusView;
      this.getSwitchView().setAnimationDuration(0);
      rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public final void onFocusChange(View view, boolean hasFocus) {
            if(hasFocus) {
               // There is no null check here, so the listener given to the constructor must be
               // non-null. The position may be RecyclerView.NO_POSITION when the holder is
               // unbound.
               PurposeViewHolder.this.focusListener.a(PurposeViewHolder.this.root, PurposeViewHolder.this.getBindingAdapterPosition());
               PurposeViewHolder.this.getTitle().setTextColor(ContextCompat.getColor(PurposeViewHolder.this.root.getContext(), R.color.consent_focused_text));
               PurposeViewHolder.this.getConsentStatus().setTextColor(ContextCompat.getColor(PurposeViewHolder.this.root.getContext(), R.color.consent_focused_text));
            } else {
               PurposeViewHolder.this.getTitle().setTextColor(ContextCompat.getColor(PurposeViewHolder.this.root.getContext(), R.color.consent_text));
               PurposeViewHolder.this.getConsentStatus().setTextColor(ContextCompat.getColor(PurposeViewHolder.this.root.getContext(), R.color.consent_text));
            }

         }
      });
      rootView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Only the switch's OnClickListener runs, so that listener alone decides what a row
            // click does.
            PurposeViewHolder.this.getSwitchView().callOnClick();
         }
      });
   }

    protected final TextView getConsentStatus() {
        return this.consentStatus;
    }

    protected final RMSwitch getSwitchView() {
        return this.switchView;
    }

    protected final TextView getTitle() {
        return this.title;
    }
}
