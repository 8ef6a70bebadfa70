/*
 * Binds one checkbox row of a RecyclerView list: the constructor finds the detail button, title,
 * checkbox and consent status views in the row layout, then makes the whole row act for the
 * checkbox. A click on the row is forwarded to the checkbox, so the checkbox's own click handler
 * decides what the click does. Gaining focus reports the row and its adapter position to the a0_2
 * listener, then switches tint and text to focused colors and shows the detail button. Losing
 * focus reverses each of these changes.
 */
package app.consent3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.didomi.sdk.a0_2;
import io.didomi.sdk.R;

public class CheckboxViewHolder extends RecyclerView.ViewHolder {
   private final ImageView detailButton;
   private final TextView title;
   private final AppCompatCheckBox checkbox;
   /**
    * Must be non-null, since the focus handler calls it without a check.
    */
   private final a0_2 focusListener;
   private final View root;
   private final TextView consentStatus;

   public CheckboxViewHolder(final View rootView, a0_2 focusListener) {
      super(rootView);
      this.root = rootView;
      this.focusListener = focusListener;
      View detailButtonView = rootView.findViewById(R.id.checkbox_item_detail_button);
      this.detailButton = (ImageView)detailButtonView;
      View titleView = rootView.findViewById(R.id.checkbox_item_title);
      this.title = (TextView)titleView;
      View checkboxView = rootView.findViewById(R.id.purpose_item_checkbox);
      this.checkbox = (AppCompatCheckBox)checkboxView;
      View consentStatusView = rootView.findViewById(R.id.checkbox_item_consent_status);
      this.consentStatus = (TextView)consentStatusView;
      rootView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // callOnClick runs only the checkbox's OnClickListener and skips performClick, so the
            // checked state changes only if that listener changes it.
            CheckboxViewHolder.this.getCheckbox().callOnClick();
         }
      });
      rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public final void onFocusChange(View view, boolean hasFocus) {
            if(hasFocus) {
               // The listener is told before any color changes. The position is
               // RecyclerView.NO_POSITION (-1) when the holder is not bound to an adapter item or
               // the adapter has pending updates.
               CheckboxViewHolder.this.focusListener.a(CheckboxViewHolder.this.getRoot(), CheckboxViewHolder.this.getBindingAdapterPosition());
               // Focus switches the checkbox tint between color lists consent_focused_text and consent_checkbox_tint, along
               // with the text colors.
               CompoundButtonCompat.setButtonTintList(CheckboxViewHolder.this.getCheckbox(), ContextCompat.getColorStateList(CheckboxViewHolder.this.getCheckbox().getContext(), R.color.consent_focused_text));
               CheckboxViewHolder.this.getTitle().setTextColor(ContextCompat.getColor(CheckboxViewHolder.this.getRoot().getContext(), R.color.consent_focused_text));
               CheckboxViewHolder.this.getConsentStatus().setTextColor(ContextCompat.getColor(CheckboxViewHolder.this.getRoot().getContext(), R.color.consent_focused_text));
               CheckboxViewHolder.this.detailButton.setVisibility(View.VISIBLE);
            } else {
               CompoundButtonCompat.setButtonTintList(CheckboxViewHolder.this.getCheckbox(), ContextCompat.getColorStateList(CheckboxViewHolder.this.getCheckbox().getContext(), R.color.consent_checkbox_tint));
               CheckboxViewHolder.this.getTitle().setTextColor(ContextCompat.getColor(CheckboxViewHolder.this.getRoot().getContext(), R.color.consent_text));
               CheckboxViewHolder.this.getConsentStatus().setTextColor(ContextCompat.getColor(CheckboxViewHolder.this.getRoot().getContext(), R.color.consent_text));
               // INVISIBLE rather than GONE keeps the button's space, so the title and status do
               // not shift as focus moves.
               CheckboxViewHolder.this.detailButton.setVisibility(View.INVISIBLE);
            }

         }
      });
   }

    protected final TextView getConsentStatus() {
        return this.consentStatus;
    }

    protected final TextView getTitle() {
        return this.title;
    }

    protected final AppCompatCheckBox getCheckbox() {
        return this.checkbox;
    }

    /**
     * Returns the same view as itemView. The focus handler passes it to the listener and takes its
     * context for the color lookups.
     */
    public final View getRoot() {
        return this.root;
    }
}
