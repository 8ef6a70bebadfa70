package com.renvolia.templateapp.view.activity.ondemand

import app.activity2.ContactActionActivity

/**
 * Base of OnDemandActivity in the place of a Hilt-generated base. It has no injected
 * members; the fragment stack set-up and back handling come from ContactActionActivity.
 */
abstract class HiltOnDemandActivity : ContactActionActivity()
