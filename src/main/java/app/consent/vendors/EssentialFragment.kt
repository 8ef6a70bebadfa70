/*
 * Shows the required-processing section of the vendor screen as a read-only block. The toggle row
 * is hidden and the content gets the single-row start margin. The title and summary come from
 * requiredProcessingLabel and getVendorDetailsText.
 */
package app.consent.vendors

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import io.didomi.sdk.BaseConsentFragment
import io.didomi.sdk.R
import java.util.Locale

class EssentialFragment : BaseConsentFragment() {

    override val legalBasis: LegalBasis
        get() = LegalBasis.REQUIRED

    override fun setupViews() {
        rowView.visibility = View.GONE
        // The margin changes only while a context is attached; without one, the layout keeps its
        // own margin.
        context?.let { ctx ->
            val params = contentView.layoutParams as ConstraintLayout.LayoutParams
            params.leftMargin = ctx.resources.getDimensionPixelSize(R.dimen.didomi_vendor_single_row_content_margin_start)
            contentView.layoutParams = params
        }
    }

    override fun bindSummary() {
        summaryView.text = model.getVendorDetailsText()
    }

    override fun bindTitle() {
        titleView.text = model.requiredProcessingLabel.uppercase(Locale.getDefault())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
