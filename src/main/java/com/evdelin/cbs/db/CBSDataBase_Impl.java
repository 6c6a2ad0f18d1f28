/*
 * Opens the database through the configuration's SQLite helper factory, with a schema-version-1
 * callback that creates and drops the single table and, on open, registers it. The invalidation
 * tracker and clearAllTables cover only that table. The DAO is created on the first request and
 * then shared.
 */
package com.evdelin.cbs.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evdelin.cbs.api.model.EasyCompanyDao;
import com.evdelin.cbs.api.model.EasyCompanyDao_Impl;

/**
 * Room's implementation of CBSDataBase (what its annotation processor would write): the one table
 * search_company_table that EasyCompanyDao_Impl reads and writes.
 */
public final class CBSDataBase_Impl extends CBSDataBase {
    private volatile EasyCompanyDao easyCompanyDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1; RoomOpenHelper compares it with the version stored in the database
        // file when it opens.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS makes a repeated create harmless. id is the only non-null column
                // and is the primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `search_company_table` (`id` INTEGER NOT NULL, `c` TEXT, `e` TEXT, "
                        + "`hm` TEXT, `hn` TEXT, `ind` TEXT, `mkt` TEXT, `n` TEXT, `py` TEXT, PRIMARY KEY(`id`))");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `search_company_table`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // The database is stored before the tracker starts, so both work on the database
                // that was just opened.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        };
        // These are the identity and legacy hashes. RoomOpenHelper checks them against the hash
        // stored in the file and refuses to open when they don't match.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, delegate, "search_company_table_1", "search_company_table_1");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "search_company_table");
    }

    @Override
    public void clearAllTables() {
        // Removes every row but keeps the table and its schema.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `search_company_table`");
    }

    @Override
    public EasyCompanyDao easyCompanyDao() {
        // Double-checked locking on the volatile field means concurrent first calls build only one
        // DAO, and later calls skip the lock.
        if (easyCompanyDao == null) {
            synchronized (this) {
                if (easyCompanyDao == null)
                    easyCompanyDao = new EasyCompanyDao_Impl(this);
            }
        }
        return easyCompanyDao;
    }
}
