/*
 * Drives the consent section of the vendor screen with a switch that mirrors the model's consent
 * state. Changes go back through setConsentEnabled, and the description swaps between the on and
 * off labels. Focus recolors the row's labels, and a click anywhere on the row toggles the switch.
 */
package app.consent.vendors

import android.view.View
import androidx.core.content.ContextCompat
import util.SwitchStyler
import io.didomi.sdk.BaseConsentFragment
import io.didomi.sdk.ColorRes
import java.util.Locale

class ConsentFragment : BaseConsentFragment() {

    override val legalBasis: LegalBasis
        get() = LegalBasis.CONSENT

    override fun setupViews() {
        checkBox.visibility = View.GONE
        SwitchStyler.instance.styleSwitch(switchView)
        // State 2 is the enabled state
        switchView.isChecked = model.consentCountLiveData.value == 2
        descriptionView.text = if (switchView.isChecked) model.purposesOnLabel else model.purposesOffLabel
        // The listener is attached only after the initial isChecked is set, so loading the state
        // from the model does not call setConsentEnabled back.
        switchView.setOnCheckedChangeListener { _, checked ->
            model.setConsentEnabled(checked)
            descriptionView.text = if (checked) model.purposesOnLabel else model.purposesOffLabel
        }
        statusView.text = model.consentLabel
        rowView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                statusView.setTextColor(ContextCompat.getColor(rootView.context, ColorRes.focusedColor))
                descriptionView.setTextColor(ContextCompat.getColor(rootView.context, ColorRes.focusedColor))
            } else {
                statusView.setTextColor(ContextCompat.getColor(rootView.context, ColorRes.unfocusedColor))
                descriptionView.setTextColor(ContextCompat.getColor(rootView.context, ColorRes.unfocusedColor))
            }
        }
        rowView.setOnClickListener {
            // toggle() fires the checked-change listener above, so a row click updates both the
            // model and the description.
            switchView.toggle()
        }
    }

    override fun bindSummary() {
        summaryView.text = model.getConsentPurposesSummary()
    }

    override fun bindTitle() {
        titleView.text = model.consentBasisLabel.uppercase(Locale.getDefault())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
