/*
 * Supplies the concrete schema and open logic behind PrimeApDatabse. createOpenHelper wires a
 * RoomOpenHelper whose delegate creates, drops and validates the single db_model_prime table at
 * schema version 4. Its onOpen records the opened database and starts change tracking before user
 * callbacks run. The invalidation tracker watches that same table, clearAllTables empties it, and
 * primeDao lazily builds one PrimeDaoImpl bound to this database. The table SQL in
 * createAllTables, the columns in validateMigration and the identity hash passed to RoomOpenHelper
 * must all describe the same schema, or RoomOpenHelper rejects an existing file.
 */
package com.garrilia.studio.apps.flash.notification.forall.primeDb;

import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.RoomOpenHelper;

import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.PrimeDao;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.PrimeDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class PrimeApDatabse_Impl extends PrimeApDatabse {
    /**
     * Cached DAO. It is volatile so that the unlocked first read in primeDao sees a fully built
     * instance once another thread has stored it.
     */
    private volatile PrimeDao primeDao;

    @Override
    protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 4 is the schema version. The first hash string passed at the end must equal the one
        // createAllTables writes into room_master_table, because RoomOpenHelper compares the two
        // when it opens the file.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            // Drops all tables
            @Override
            public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Only the data table is dropped; room_master_table stays, and its row is
                // overwritten by INSERT OR REPLACE when the tables are created again.
                _db.execSQL("DROP TABLE IF EXISTS `db_model_prime`");
            }

            // Creates all tables and stores the schema identity hash
            @Override
            public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `db_model_prime` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `names` TEXT, `bgColor` INTEGER NOT NULL, `borderColor` INTEGER NOT NULL)");
                // The unique index spans all four columns, id included. Its name, uniqueness and
                // column order must match the Index built in validateMigration.
                _db.execSQL("CREATE UNIQUE INDEX `index_db_model_prime_id_names_bgColor_borderColor` ON `db_model_prime` (`id`, `names`, `bgColor`, `borderColor`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 holds the identity hash. Change this string only together with the
                // first hash passed to RoomOpenHelper.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4348ce5da551335ee5bf41168e74d0b4\")");
            }

            @Override
            public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // mDatabase must be set before change tracking is prepared on this connection, and
                // both happen before user callbacks so those callbacks see a ready database.
                PrimeApDatabse_Impl.this.mDatabase = _db;
                PrimeApDatabse_Impl.this.internalInitInvalidationTracker(_db);
                if (PrimeApDatabse_Impl.this.mCallbacks != null) {
                    // The size is read once and callbacks run in list order.
                    int _size = PrimeApDatabse_Impl.this.mCallbacks.size();
                    for (int i = 0; i < _size; i++) {
                        PrimeApDatabse_Impl.this.mCallbacks.get(i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Reached only when the file is created fresh, after createAllTables, so callbacks
                // here can seed rows into the new empty table.
                if (PrimeApDatabse_Impl.this.mCallbacks != null) {
                    int _size = PrimeApDatabse_Impl.this.mCallbacks.size();
                    for (int i = 0; i < _size; i++) {
                        PrimeApDatabse_Impl.this.mCallbacks.get(i).onCreate(_db);
                    }
                }
            }

            // Checks that the existing table matches the expected schema
            @Override
            protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Column arguments are name, SQLite type, NOT NULL flag and primary-key position,
                // so id is position 1 and the other three are 0.
                HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsDbModelPrime = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(4);
                _columnsDbModelPrime.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                _columnsDbModelPrime.put("names", new android.arch.persistence.room.util.TableInfo.Column("names", "TEXT", false, 0));
                _columnsDbModelPrime.put("bgColor", new android.arch.persistence.room.util.TableInfo.Column("bgColor", "INTEGER", true, 0));
                _columnsDbModelPrime.put("borderColor", new android.arch.persistence.room.util.TableInfo.Column("borderColor", "INTEGER", true, 0));
                HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysDbModelPrime = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
                HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesDbModelPrime = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
                _indicesDbModelPrime.add(new android.arch.persistence.room.util.TableInfo.Index("index_db_model_prime_id_names_bgColor_borderColor", true, Arrays.asList("id", "names", "bgColor", "borderColor")));
                final android.arch.persistence.room.util.TableInfo _infoDbModelPrime = new android.arch.persistence.room.util.TableInfo("db_model_prime", _columnsDbModelPrime, _foreignKeysDbModelPrime, _indicesDbModelPrime);
                // TableInfo.read inspects the table as it exists on disk. Any difference from the
                // expected shape throws, for example a migration that leaves names declared NOT
                // NULL.
                final android.arch.persistence.room.util.TableInfo _existingDbModelPrime = android.arch.persistence.room.util.TableInfo.read(_db, "db_model_prime");
                if (!_infoDbModelPrime.equals(_existingDbModelPrime)) {
                    throw new IllegalStateException("Migration didn't properly handle db_model_prime(com.garrilia.studio.apps.flash.notification.forall.primeDb.primeModel.PrimeDbModlMin).\n"
                            + " Expected:\n" + _infoDbModelPrime + "\n"
                            + " Found:\n" + _existingDbModelPrime);
                }
            }
        }, "4348ce5da551335ee5bf41168e74d0b4", "8d82cca67ad2f16ab507fb027f1abe0e");
        // The file name comes from the configuration, which getInstance filled with db_model_prime
        // through Room.databaseBuilder.
        final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
        // Naming db_model_prime here lets observers be told when writes touch that table.
        return new android.arch.persistence.room.InvalidationTracker(this, "db_model_prime");
    }

    @Override
    public void clearAllTables() {
        final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `db_model_prime`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint and VACUUM reclaim file space after the delete. VACUUM is
            // skipped while an outer transaction is still open, since SQLite cannot vacuum inside
            // one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public PrimeDao primeDao() {
        // Double-checked lazy creation. The fast path skips locking once the DAO exists, and the
        // recheck inside synchronized stops two racing threads from building two instances.
        if (primeDao != null) {
            return primeDao;
        } else {
            synchronized (this) {
                if (primeDao == null) {
                    primeDao = new PrimeDaoImpl(this);
                }
                return primeDao;
            }
        }
    }
}
