/*
 * Binds a section header row of a RecyclerView list. It finds the header title and a detail
 * button, lets callers set the title text, and on each focus change swaps the title between
 * focused and normal colors while showing or hiding the detail button. No click handler is set on
 * the row.
 */
package app.consent3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.didomi.sdk.a0_2;
import io.didomi.sdk.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {
   private final TextView title;
   private final ImageView detailButton;
   private final a0_2 focusListener;

   public TitleViewHolder(final View rootView, a0_2 focusListener) {
      super(rootView);
      this.focusListener = focusListener;
      View titleView = rootView.findViewById(R.id.purposes_header_title);
      this.title = (TextView)titleView;
      View detailButtonView = rootView.findViewById(R.id.purpose_item_detail_button);
      this.detailButton = (ImageView)detailButtonView;
      rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public final void onFocusChange(View view, boolean hasFocus) {
            if(hasFocus) {
               a0_2 listener = TitleViewHolder.this.focusListener;
               // The listener may be null. Focus styling still applies without it.
               if(listener != null) {
                  listener.a(rootView, TitleViewHolder.this.getBindingAdapterPosition());
               }

               TitleViewHolder.this.title.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.consent_focused_text));
               TitleViewHolder.this.detailButton.setVisibility(View.VISIBLE);
            } else {
               TitleViewHolder.this.title.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.consent_text));
               // INVISIBLE keeps the button's space, so the header does not resize as focus moves.
               TitleViewHolder.this.detailButton.setVisibility(View.INVISIBLE);
            }

         }
      });
   }

   /**
    * Sets only the text. The color stays whatever the last focus change left.
    */
   public final void setTitle(String text) {
      this.title.setText(text);
   }
}
