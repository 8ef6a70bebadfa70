/*
 * Drives the legitimate-interest section of the vendor screen, where checking a box records an
 * objection. setupViews hides the switch, moves the status and description labels to sit right of
 * the checkbox, and sets start margins. It then calls bindListeners, which loads the checkbox from
 * the model, writes clicks back and recolors the row on focus.
 */
package app.consent.vendors

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import io.didomi.sdk.BaseConsentFragment
import io.didomi.sdk.ColorRes
import io.didomi.sdk.R
import java.util.Locale

class LegitimateInterestFragment : BaseConsentFragment() {

    override val legalBasis: LegalBasis
        get() = LegalBasis.LEGINT

    override fun setupViews() {
        switchView.visibility = View.GONE
        // The row's constraints are cloned, and the labels' left and right anchors are cleared.
        // Only their left edge is then tied to the checkbox's right edge, so they no longer line
        // up with the hidden switch.
        val constraintSet = ConstraintSet()
        constraintSet.clone(rowView)
        constraintSet.clear(statusView.id, ConstraintSet.LEFT)
        constraintSet.clear(statusView.id, ConstraintSet.RIGHT)
        constraintSet.clear(descriptionView.id, ConstraintSet.LEFT)
        constraintSet.clear(descriptionView.id, ConstraintSet.RIGHT)
        constraintSet.connect(statusView.id, ConstraintSet.LEFT, checkBox.id, ConstraintSet.RIGHT)
        constraintSet.connect(descriptionView.id, ConstraintSet.LEFT, checkBox.id, ConstraintSet.RIGHT)
        constraintSet.applyTo(rowView)
        // Margins are set only while a context is attached; the checkbox and both labels each take
        // a start margin from the single-row dimensions.
        context?.let { ctx ->
            val checkBoxParams = checkBox.layoutParams as ConstraintLayout.LayoutParams
            checkBoxParams.leftMargin =
                ctx.resources.getDimensionPixelSize(R.dimen.didomi_vendor_single_row_checkbox_margin_start)
            checkBox.layoutParams = checkBoxParams
            val statusParams = statusView.layoutParams as ConstraintLayout.LayoutParams
            statusParams.leftMargin =
                ctx.resources.getDimensionPixelSize(R.dimen.didomi_vendor_single_row_label_margin_start)
            statusView.layoutParams = statusParams
            val descriptionParams = descriptionView.layoutParams as ConstraintLayout.LayoutParams
            descriptionParams.leftMargin =
                ctx.resources.getDimensionPixelSize(R.dimen.didomi_vendor_single_row_label_margin_start)
            descriptionView.layoutParams = descriptionParams
        }
        bindListeners()
    }

    private fun bindListeners() {
        // A click toggles the checkbox before this listener runs. The model and the description
        // then follow the new state.
        checkBox.setOnClickListener {
            model.setObjectToLegIntEnabled(checkBox.isChecked)
            descriptionView.text = if (checkBox.isChecked) model.objectToLegIntStatusOnText else model.objectToLegIntStatusOffText
        }
        // State 2 is the enabled state; the checkbox stands for objecting to it
        model.legitimateCountLiveData.value?.let {
            // If the live data holds no value yet, the checkbox keeps its layout state. Setting
            // isChecked here does not fire the click listener, so nothing is written back to the
            // model.
            checkBox.isChecked = it != 2
        }
        // Set once here, because the click listener only updates the description on later clicks.
        descriptionView.text = if (checkBox.isChecked) model.objectToLegIntStatusOnText else model.objectToLegIntStatusOffText
        statusView.text = model.objectToLegitimateInterestText
        // Focused rows tint the checkbox and both labels with focusedColor. Unfocused rows use
        // checkBoxUnfocusedColor for the box and unfocusedColor for the labels.
        rowView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                CompoundButtonCompat.setButtonTintList(checkBox, ContextCompat.getColorStateList(checkBox.context, ColorRes.focusedColor))
                statusView.setTextColor(ContextCompat.getColor(rootView.context, ColorRes.focusedColor))
                descriptionView.setTextColor(ContextCompat.getColor(rootView.context, ColorRes.focusedColor))
            } else {
                CompoundButtonCompat.setButtonTintList(checkBox, ContextCompat.getColorStateList(checkBox.context, ColorRes.checkBoxUnfocusedColor))
                statusView.setTextColor(ContextCompat.getColor(rootView.context, ColorRes.unfocusedColor))
                descriptionView.setTextColor(ContextCompat.getColor(rootView.context, ColorRes.unfocusedColor))
            }
        }
        rowView.setOnClickListener {
            // performClick toggles the checkbox and runs its click listener, so a row click
            // updates the model just like a direct tap.
            checkBox.performClick()
        }
    }

    override fun bindSummary() {
        summaryView.text = model.getLegIntPurposesSummary()
    }

    override fun bindTitle() {
        titleView.text = model.legitimateInterestLabel.uppercase(Locale.getDefault())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
