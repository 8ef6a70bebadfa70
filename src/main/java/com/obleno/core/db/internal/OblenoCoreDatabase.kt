package com.obleno.core.db.internal

import androidx.room.RoomDatabase
import t2.b_2

/**
 * Room generates the concrete subclass, so instances come from a Room builder.
 */
abstract class OblenoCoreDatabase : RoomDatabase() {
    /**
     * Provides access to the database's DAO.
     */
    abstract fun A(): b_2
}
