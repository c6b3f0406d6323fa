/*
 * Implements PrimeDao with hand-bound SQLite statements against the db_model_prime table of the
 * RoomDatabase passed in. The constructor prepares reusable statement holders once. The name-based
 * writes acquire their statement, bind parameters, run it inside a database transaction and
 * release it in finally, so a failure rolls back and the statement returns to its holder. insert
 * goes through an adapter, also inside a transaction. getAll runs a fresh query on each call and
 * maps every cursor row into a new PrimeDbModel. Color updates and deletes find rows by the names
 * column, while inserts key on id.
 */
package com.garrilia.studio.apps.flash.notification.forall.primeDb.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PrimeDaoImpl implements PrimeDao {
    /**
     * Shared by every statement holder and adapter, so all of them run their transactions on this
     * one database.
     */
    private final RoomDatabase db;

    private final EntityInsertionAdapter insertionAdapter;

    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    private final SharedSQLiteStatement deleteByNamesStatement;

    private final SharedSQLiteStatement resetBgColorStatement;

    private final SharedSQLiteStatement updateBgColorStatement;

    private final SharedSQLiteStatement updateBorderColorStatement;

    public PrimeDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<PrimeDbModel>(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so AUTOINCREMENT assigns the key. For
                // example, a new PrimeDbModel with id 0 gets the next free id, while id 7 replaces
                // the existing row 7 because of OR REPLACE.
                return "INSERT OR REPLACE INTO `db_model_prime`(`id`,`names`,`bgColor`,`borderColor`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, PrimeDbModel value) {
                stmt.bindLong(1, value.id);
                // A null names is bound as SQL NULL, which the nullable column accepts.
                if (value.names == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.names);
                }
                stmt.bindLong(3, value.bgColor);
                stmt.bindLong(4, value.borderColor);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PrimeDbModel>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `db_model_prime` WHERE `id` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, PrimeDbModel value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PrimeDbModel>(db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `db_model_prime` SET `id` = ?,`names` = ?,`bgColor` = ?,`borderColor` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, PrimeDbModel value) {
                stmt.bindLong(1, value.id);
                if (value.names == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.names);
                }
                stmt.bindLong(3, value.bgColor);
                stmt.bindLong(4, value.borderColor);
                stmt.bindLong(5, value.id);
            }
        };
        this.deleteByNamesStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // LIKE treats the argument as a pattern, so % and _ in packageName act as
                // wildcards, and SQLite compares ASCII letters case-insensitively by default. For
                // example, "com.a%" removes every name starting with com.a.
                final String _query = "delete from db_model_prime where names like ?";
                return _query;
            }
        };
        this.resetBgColorStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE db_model_prime SET bgColor=?";
                return _query;
            }
        };
        this.updateBgColorStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE db_model_prime SET bgColor = ? WHERE names = ?";
                return _query;
            }
        };
        this.updateBorderColorStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE db_model_prime SET borderColor = ? WHERE names = ?";
                return _query;
            }
        };
    }

    @Override
    public int deleteByNames(String packageName) {
        // acquire hands out the holder's compiled statement; the release in finally returns it so
        // the next call can reuse it.
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = deleteByNamesStatement.acquire();
        db.beginTransaction();
        try {
            if (packageName == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, packageName);
            }
            // Number of rows removed. It is 0 when nothing matches, including a null packageName,
            // because LIKE NULL matches no row.
            final int _result = _stmt.executeUpdateDelete();
            // Marked successful only after the delete ran. If executeUpdateDelete throws,
            // endTransaction in finally rolls the transaction back.
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
            deleteByNamesStatement.release(_stmt);
        }
    }

    @Override
    public List<PrimeDbModel> getAll() {
        final String _sql = "select * from db_model_prime";
        // The query has no parameters, hence the argument count 0. The pooled query object is
        // released in finally together with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = db.query(_statement);
        try {
            // Column indexes are looked up once before the loop. getColumnIndexOrThrow fails fast
            // if the table lacks a column.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfNames = _cursor.getColumnIndexOrThrow("names");
            final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
            final int _cursorIndexOfBorderColor = _cursor.getColumnIndexOrThrow("borderColor");
            // getCount presizes the list. An empty table yields an empty list, not null.
            final List<PrimeDbModel> _result = new ArrayList<PrimeDbModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PrimeDbModel _item;
                _item = new PrimeDbModel();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                // names may come back null because the column allows NULL. The colors are read as
                // ints to match the model fields.
                _item.names = _cursor.getString(_cursorIndexOfNames);
                _item.bgColor = _cursor.getInt(_cursorIndexOfBgColor);
                _item.borderColor = _cursor.getInt(_cursorIndexOfBorderColor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final PrimeDbModel value) {
        db.beginTransaction();
        try {
            // The adapter acquires and releases its own statement. Running it inside this
            // transaction makes the replace-or-insert atomic.
            insertionAdapter.insert(value);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void updateBgColor(String packageName, int color) {
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = updateBgColorStatement.acquire();
        db.beginTransaction();
        try {
            _stmt.bindLong(1, color);
            // Unlike the LIKE in deleteByNames, this is an exact match. A null name binds NULL,
            // and names = NULL is never true, so no row changes.
            if (packageName == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, packageName);
            }
            // The affected-row count is discarded, so callers cannot tell whether any row matched.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateBgColorStatement.release(_stmt);
        }
    }

    @Override
    public void updateBorderColor(String packageName, int color) {
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = updateBorderColorStatement.acquire();
        db.beginTransaction();
        try {
            _stmt.bindLong(1, color);
            // Same binding as updateBgColor: color first, then the exact name, and a null name
            // updates nothing.
            if (packageName == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, packageName);
            }
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateBorderColorStatement.release(_stmt);
        }
    }


}
