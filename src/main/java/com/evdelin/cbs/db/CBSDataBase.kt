/*
 * Builds the Room database stored in "cbs.db" and exposes its DAO; initialize must run once before
 * instance is read.
 */
package com.evdelin.cbs.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import com.evdelin.cbs.api.model.EasyCompanyDao

abstract class CBSDataBase : RoomDatabase() {
    abstract fun easyCompanyDao(): EasyCompanyDao

    companion object {
        /**
         * Reading this before initialize throws UninitializedPropertyAccessException.
         */
        lateinit var instance: CBSDataBase
        @JvmStatic
        fun initialize(context: Context) {
            val builder = Room.databaseBuilder(
                context,
                CBSDataBase::class.java,
                "cbs.db"
            )
            builder.addMigrations(*arrayOfNulls<Migration>(0))
            // Lets DAO calls run on the main thread.
            builder.allowMainThreadQueries()
            instance = builder.build()
        }
    }
}
