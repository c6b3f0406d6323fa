package com.garrilia.studio.apps.flash.notification.forall.primeDb;

import android.arch.b.b.a_2;
import android.arch.b.b.f;
import android.arch.b.b.h;

import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.PrimeDao;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.PrimeDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class PrimeApDatabse_Impl extends PrimeApDatabse {
    private volatile PrimeDao primeDao;

    @Override
    protected android.arch.b.a.c b(a_2 configuration) {
        // Opening fails below if the stored table differs from the one created here.
        h _openCallback = new h(configuration, new h.a(4) {
            // Drops all tables
            @Override
            public void a(android.arch.b.a.b _db) {
                _db.c("DROP TABLE IF EXISTS `db_model_prime`");
            }

            // Creates all tables and stores the schema identity hash
            @Override
            public void b(android.arch.b.a.b _db) {
                // Only names may be NULL. The two color columns are NOT NULL, so reads of them
                // never meet a NULL.
                _db.c("CREATE TABLE IF NOT EXISTS `db_model_prime` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `names` TEXT, `bgColor` INTEGER NOT NULL, `borderColor` INTEGER NOT NULL)");
                // id is the primary key, so every row already differs on this index. It never
                // rejects a row that the key would accept.
                _db.c("CREATE UNIQUE INDEX `index_db_model_prime_id_names_bgColor_borderColor` ON `db_model_prime` (`id`, `names`, `bgColor`, `borderColor`)");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The same string is passed again as the first hash argument below.
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4348ce5da551335ee5bf41168e74d0b4\")");
            }

            @Override
            public void c(android.arch.b.a.b _db) {
                PrimeApDatabse_Impl.this.a_4 = _db;
                PrimeApDatabse_Impl.this.a(_db);
                if (PrimeApDatabse_Impl.this.c_3 != null) {
                    int _size = PrimeApDatabse_Impl.this.c_3.size();
                    for (int i = 0; i < _size; i++) {
                        ((f.b) PrimeApDatabse_Impl.this.c_3.get(i)).b(_db);
                    }
                }
            }

            @Override
            protected void d(android.arch.b.a.b _db) {
                if (PrimeApDatabse_Impl.this.c_3 != null) {
                    int _size = PrimeApDatabse_Impl.this.c_3.size();
                    for (int i = 0; i < _size; i++) {
                        ((f.b) PrimeApDatabse_Impl.this.c_3.get(i)).a(_db);
                    }
                }
            }

            // Checks that the existing table matches the expected schema
            @Override
            protected void e(android.arch.b.a.b _db) {
                // This must mirror the CREATE statements above column by column, including each
                // NOT NULL flag. Otherwise opening an existing database throws.
                HashMap<String, android.arch.b.b.b.a.a_2> _columnsDbModelPrime = new HashMap<String, android.arch.b.b.b.a.a_2>(4);
                _columnsDbModelPrime.put("id", new android.arch.b.b.b.a.a_2("id", "INTEGER", true, 1));
                _columnsDbModelPrime.put("names", new android.arch.b.b.b.a.a_2("names", "TEXT", false, 0));
                _columnsDbModelPrime.put("bgColor", new android.arch.b.b.b.a.a_2("bgColor", "INTEGER", true, 0));
                _columnsDbModelPrime.put("borderColor", new android.arch.b.b.b.a.a_2("borderColor", "INTEGER", true, 0));
                HashSet<android.arch.b.b.b.a.b> _foreignKeysDbModelPrime = new HashSet<android.arch.b.b.b.a.b>(0);
                // Exactly one index is expected, unique, over all four columns in this order.
                HashSet<android.arch.b.b.b.a.d> _indicesDbModelPrime = new HashSet<android.arch.b.b.b.a.d>(1);
                _indicesDbModelPrime.add(new android.arch.b.b.b.a.d("index_db_model_prime_id_names_bgColor_borderColor", true, Arrays.asList("id", "names", "bgColor", "borderColor")));
                final android.arch.b.b.b.a _infoDbModelPrime = new android.arch.b.b.b.a("db_model_prime", _columnsDbModelPrime, _foreignKeysDbModelPrime, _indicesDbModelPrime);
                final android.arch.b.b.b.a _existingDbModelPrime = android.arch.b.b.b.a.a(_db, "db_model_prime");
                // On a mismatch the message lists both the expected and the found schema. Opening
                // then stops with IllegalStateException.
                if (!_infoDbModelPrime.equals(_existingDbModelPrime)) {
                    throw new IllegalStateException("Migration didn't properly handle db_model_prime(com.garrilia.studio.apps.flash.notification.forall.primeDb.primeModel.PrimeDbModlMin).\n"
                            + " Expected:\n" + _infoDbModelPrime + "\n"
                            + " Found:\n" + _existingDbModelPrime);
                }
            }
        }, "4348ce5da551335ee5bf41168e74d0b4", "8d82cca67ad2f16ab507fb027f1abe0e");
        final android.arch.b.a.c.b _sqliteConfig = android.arch.b.a.c.b.a(configuration.b)
                .a(configuration.c)
                .a(_openCallback)
                .a();
        final android.arch.b.a.c _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected android.arch.b.b.d c() {
        return new android.arch.b.b.d(this, "db_model_prime");
    }

    /**
     * This is checked twice so that only the first caller locks. The volatile field makes a fully
     * built dao visible to other threads, and each database gets only one dao.
     */
    @Override
    public PrimeDao primeDao() {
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
