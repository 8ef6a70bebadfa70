/*
 * Supplies the StartupRouter that implementers expose through getStore.
 */
package com.renvolia.templateapp.core

import app.navigation.StartupRouter

interface StoreProvider {
    fun getStore(): StartupRouter
}
