package com.garrilia.studio.apps.flash.notification.forall.primeDb.dao;

import android.arch.b.b.b_2;
import android.arch.b.b.c;
import android.arch.b.b.f;
import android.arch.b.b.i;
import android.arch.b.b.j;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PrimeDaoImpl implements PrimeDao {
    private final f db;

    private final c insertionAdapter;

    private final b_2 deletionAdapter;

    private final b_2 updateAdapter;

    private final j deleteByNamesStatement;

    private final j resetBgColorStatement;

    private final j updateBgColorStatement;

    private final j updateBorderColorStatement;

    /**
     * The SQL text is set once here, and the statements are reused on every call.
     */
    public PrimeDaoImpl(f db) {
        this.db = db;
        this.insertionAdapter = new c<PrimeDbModel>(db) {
            @Override
            public String a() {
                // nullif turns id 0 into NULL, so SQLite assigns a new id. For example, id 0
                // inserts a new row, while id 5 replaces row 5.
                return "INSERT OR REPLACE INTO `db_model_prime`(`id`,`names`,`bgColor`,`borderColor`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void a(android.arch.b.a.f stmt, PrimeDbModel value) {
                stmt.a(1, value.id);
                if (value.names == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.names);
                }
                stmt.a(3, value.bgColor);
                stmt.a(4, value.borderColor);
            }
        };
        this.deletionAdapter = new b_2<PrimeDbModel>(db) {
            @Override
            public String a() {
                return "DELETE FROM `db_model_prime` WHERE `id` = ?";
            }
        };
        this.updateAdapter = new b_2<PrimeDbModel>(db) {
            @Override
            public String a() {
                return "UPDATE OR ABORT `db_model_prime` SET `id` = ?,`names` = ?,`bgColor` = ?,`borderColor` = ? WHERE `id` = ?";
            }
        };
        this.deleteByNamesStatement = new j(db) {
            @Override
            public String a() {
                // % and _ in the argument act as wildcards, and SQLite LIKE ignores case for ASCII
                // letters.
                final String _query = "delete from db_model_prime where names like ?";
                return _query;
            }
        };
        this.resetBgColorStatement = new j(db) {
            @Override
            public String a() {
                final String _query = "UPDATE db_model_prime SET bgColor=?";
                return _query;
            }
        };
        this.updateBgColorStatement = new j(db) {
            @Override
            public String a() {
                // This is an exact, case-sensitive match, and every row with that name is updated.
                final String _query = "UPDATE db_model_prime SET bgColor = ? WHERE names = ?";
                return _query;
            }
        };
        this.updateBorderColorStatement = new j(db) {
            @Override
            public String a() {
                final String _query = "UPDATE db_model_prime SET borderColor = ? WHERE names = ?";
                return _query;
            }
        };
    }

    @Override
    public int deleteByNames(String id) {
        // The statement is taken before the transaction and handed back in finally, even when the
        // delete throws.
        final android.arch.b.a.f _stmt = deleteByNamesStatement.c();
        db.f();
        try {
            // A null name binds NULL. LIKE NULL matches no row, so the result is 0.
            if (id == null) {
                _stmt.a(1);
            } else {
                _stmt.a(1, id);
            }
            // The row count is returned only after execution succeeds. The finally block runs
            // either way.
            final int _result = _stmt.a();
            db.h();
            return _result;
        } finally {
            db.g();
            deleteByNamesStatement.a(_stmt);
        }
    }

    @Override
    public List<PrimeDbModel> getAll() {
        final String _sql = "select * from db_model_prime";
        final i _statement = i.a(_sql, 0);
        // The cursor is closed in finally, even if a column lookup throws.
        final Cursor _cursor = db.a(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfNames = _cursor.getColumnIndexOrThrow("names");
            final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
            final int _cursorIndexOfBorderColor = _cursor.getColumnIndexOrThrow("borderColor");
            // An empty table yields an empty list, never null.
            final List<PrimeDbModel> _result = new ArrayList<PrimeDbModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PrimeDbModel _item;
                _item = new PrimeDbModel();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                // names can be null. The color columns are NOT NULL, so getInt always reads a
                // stored value.
                _item.names = _cursor.getString(_cursorIndexOfNames);
                _item.bgColor = _cursor.getInt(_cursorIndexOfBgColor);
                _item.borderColor = _cursor.getInt(_cursorIndexOfBorderColor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.b();
        }
    }

    @Override
    public void insert(final PrimeDbModel value) {
        db.f();
        try {
            insertionAdapter.a(value);
            db.h();
        } finally {
            db.g();
        }
    }

    @Override
    public void updateBgColor(String id, int color) {
        final android.arch.b.a.f _stmt = updateBgColorStatement.c();
        db.f();
        try {
            // Widening keeps the sign. For example, the color 0xFFFF0000 is stored as -65536.
            _stmt.a(1, (long) color);
            // A null name matches no row, because names = NULL is never true.
            if (id == null) {
                _stmt.a(2);
            } else {
                _stmt.a(2, id);
            }
            _stmt.a();
            db.h();
        } finally {
            db.g();
            updateBgColorStatement.a(_stmt);
        }
    }

    @Override
    public void updateBorderColor(String id, int color) {
        final android.arch.b.a.f _stmt = updateBorderColorStatement.c();
        db.f();
        try {
            _stmt.a(1, (long) color);
            if (id == null) {
                _stmt.a(2);
            } else {
                _stmt.a(2, id);
            }
            _stmt.a();
            db.h();
        } finally {
            db.g();
            updateBorderColorStatement.a(_stmt);
        }
    }


}
