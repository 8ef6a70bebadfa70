// Stand-in for the Didomi consent SDK's base of the sections of a vendor's details, one for each
// legal basis (see Didomi.java): a fragment that shows the section's title and summary above its row
// (a checkbox or a switch, with a status and a description), on the vendor's detail model that the
// detail screen keeps in its activity (ConfigViewModelFactory.forVendorDetailModel(...).forActivity).
// The stand-in has no detail screens (d1_2), so nothing shows a section.
package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.consent.vendors.LegalBasis
import app.consent.vendors.VendorDetailViewModel
import io.didomi.sdk.switchlibrary.RMSwitch

abstract class BaseConsentFragment : Fragment() {

    abstract val legalBasis: LegalBasis

    protected lateinit var model: VendorDetailViewModel
    protected lateinit var rootView: View
    protected lateinit var contentView: View
    protected lateinit var titleView: TextView
    protected lateinit var summaryView: TextView
    protected lateinit var rowView: ConstraintLayout
    protected lateinit var checkBox: CheckBox
    protected lateinit var switchView: RMSwitch
    protected lateinit var statusView: TextView
    protected lateinit var descriptionView: TextView

    protected abstract fun setupViews()

    protected abstract fun bindSummary()

    protected abstract fun bindTitle()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.consent_vendor_legal_basis, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model = ViewModelProvider(requireActivity())[VendorDetailViewModel::class.java]
        rootView = view
        contentView = view.findViewById(R.id.vendor_legal_basis_content)
        titleView = view.findViewById(R.id.vendor_legal_basis_title)
        summaryView = view.findViewById(R.id.vendor_legal_basis_summary)
        rowView = view.findViewById(R.id.vendor_legal_basis_row)
        checkBox = view.findViewById(R.id.vendor_legal_basis_checkbox)
        switchView = view.findViewById(R.id.vendor_legal_basis_switch)
        statusView = view.findViewById(R.id.vendor_legal_basis_status)
        descriptionView = view.findViewById(R.id.vendor_legal_basis_description)
        bindTitle()
        bindSummary()
        setupViews()
    }
}
