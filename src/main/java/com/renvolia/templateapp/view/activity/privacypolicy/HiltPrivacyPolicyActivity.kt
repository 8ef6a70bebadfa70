package com.renvolia.templateapp.view.activity.privacypolicy

import app.activity.BaseActivity

/**
 * Base of PrivacyPolicyActivity in the place of a Hilt-generated base. It has no injected
 * members; the restart when the core is not loaded comes from BaseActivity.
 */
abstract class HiltPrivacyPolicyActivity : BaseActivity()
