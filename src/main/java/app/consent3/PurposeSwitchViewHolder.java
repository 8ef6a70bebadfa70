/*
 * Binds one switch row of a RecyclerView list, built like the checkbox row but around an RMSwitch.
 * The constructor finds the detail button, title, switch and consent status views, sets the
 * switch's animation duration to zero and styles it through SwitchStyler. It then wires the row:
 * focus gain reports the row and adapter position to the a0_2 listener, colors the texts as
 * focused and shows the detail button, and focus loss restores them. A row click is forwarded to
 * the switch. The switch's own tint is left alone on focus changes.
 */
package app.consent3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.didomi.sdk.a0_2;
import io.didomi.sdk.R;
import io.didomi.sdk.switchlibrary.RMSwitch;
import util.SwitchStyler;

public class PurposeSwitchViewHolder extends RecyclerView.ViewHolder {
   private final a0_2 focusListener;
   private final ImageView detailButton;
   private final TextView title;
   private final RMSwitch switchView;
   private final TextView consentStatus;

   public PurposeSwitchViewHolder(final View rootView, a0_2 focusListener) {
      super(rootView);
      this.focusListener = focusListener;
      View detailButtonView = rootView.findViewById(R.id.purpose_item_detail_button);
      this.detailButton = (ImageView)detailButtonView;
      View titleView = rootView.findViewById(R.id.purpose_item_title);
      this.title = (TextView)titleView;
      View switchView = rootView.findViewById(R.id.purpose_item_switch);
      this.switchView = (RMSwitch)switchView;
      View consentStatusView = rootView.findViewById(R.id.purpose_item_consent_status);
      this.consentStatus = (TextView)consentStatusView;
      this.getSwitchView().setAnimationDuration(0);
      // Runs once per holder at creation rather than per bind, so a recycled holder keeps the
      // styled switch.
      SwitchStyler.instance.styleSwitch(this.getSwitchView());
      rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public final void onFocusChange(View view, boolean hasFocus) {
            if(hasFocus) {
               // rootView is the captured constructor parameter, the same view as itemView. The
               // listener must be non-null, since it is called without a check.
               PurposeSwitchViewHolder.this.focusListener.a(rootView, PurposeSwitchViewHolder.this.getBindingAdapterPosition());
               PurposeSwitchViewHolder.this.getTitle().setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.consent_focused_text));
               PurposeSwitchViewHolder.this.getConsentStatus().setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.consent_focused_text));
               PurposeSwitchViewHolder.this.detailButton.setVisibility(View.VISIBLE);
            } else {
               PurposeSwitchViewHolder.this.getTitle().setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.consent_text));
               PurposeSwitchViewHolder.this.getConsentStatus().setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.consent_text));
               PurposeSwitchViewHolder.this.detailButton.setVisibility(View.INVISIBLE);
            }

         }
      });
      rootView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // callOnClick runs only the switch's OnClickListener, so what a row click changes
            // depends on that listener.
            PurposeSwitchViewHolder.this.getSwitchView().callOnClick();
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
