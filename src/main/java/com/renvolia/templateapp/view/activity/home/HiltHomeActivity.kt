package com.renvolia.templateapp.view.activity.home

import app.activity2.ContactActionActivity

/**
 * Base of HomeActivity in the place of a Hilt-generated base. HomeActivity has no injected
 * members, so nothing is injected here; the share, download and contact actions come from
 * ContactActionActivity.
 */
abstract class HiltHomeActivity : ContactActionActivity()
