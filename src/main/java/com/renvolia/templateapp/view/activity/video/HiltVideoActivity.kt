package com.renvolia.templateapp.view.activity.video

import app.activity2.ContactActionActivity

/**
 * Base of VideoActivity in the place of a Hilt-generated base. It has no injected
 * members; the fragment stack set-up and back handling come from ContactActionActivity.
 */
abstract class HiltVideoActivity : ContactActionActivity()
