/*
 * Robolectric tests of the Room database PrimeApDatabse and its PrimeDao. Rows must be inserted,
 * listed, recoloured and deleted by name. An older database file must be rebuilt empty, and a file
 * at the current version with a foreign identity hash must be refused. The singleton is cleared by
 * reflection before and after each test, so each getInstance opens the database anew. oldFile
 * writes a database file before that first open.
 */
package com.garrilia.studio.apps.flash.notification.forall.primeDb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.PrimeDao;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.PrimeDbModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrimeApDatabseTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void resetInstance() throws Exception {
        // Nulling the static instance field makes the next getInstance build a new database,
        // instead of reusing the one a previous test opened.
        Field f = PrimeApDatabse.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Writes a file named db_model_prime as Room would, but with a different column set. The
     * room_master_table holds the given identity hash in row 42, the row Room reads, and the
     * file's user_version is set to the given version.
     */
    void oldFile(int version, String hash) {
        SQLiteDatabase db = app.openOrCreateDatabase("db_model_prime", 0, null);
        db.execSQL("CREATE TABLE db_model_prime (id INTEGER PRIMARY KEY, names TEXT, color TEXT)");
        db.execSQL("INSERT INTO db_model_prime (names, color) VALUES ('old', 'red')");
        db.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT INTO room_master_table VALUES (42, '" + hash + "')");
        db.setVersion(version);
        db.close();
    }

    @Test
    public void storesListsRecoloursAndDeletesRowsByName() {
        PrimeDao dao = PrimeApDatabse.getInstance(app).primeDao();
        for (String name : new String[]{"com.a", "com.b"}) {
            PrimeDbModel m = new PrimeDbModel();
            m.names = name;
            m.bgColor = 1;
            m.borderColor = 2;
            dao.insert(m);
        }
        assertEquals(2, dao.getAll().size());
        // Only com.a is recoloured; com.b must keep its bgColor 1 and borderColor 2.
        dao.updateBgColor("com.a", 0xFFFF0000);
        dao.updateBorderColor("com.a", 0xFF00FF00);
        List<PrimeDbModel> rows = dao.getAll();
        // The test does not rely on getAll's order; it picks the two rows by name.
        PrimeDbModel a = rows.get(0).names.equals("com.a") ? rows.get(0) : rows.get(1);
        PrimeDbModel b = a == rows.get(0) ? rows.get(1) : rows.get(0);
        assertEquals(0xFFFF0000, a.bgColor);
        assertEquals(0xFF00FF00, a.borderColor);
        assertEquals(1, b.bgColor);
        assertEquals(2, b.borderColor);

        // deleteByNames returns the number of rows removed, which is one here.
        assertEquals(1, dao.deleteByNames("com.a"));
        rows = dao.getAll();
        assertEquals(1, rows.size());
        assertEquals("com.b", rows.get(0).names);
    }

    @Test
    public void olderDatabaseWithAnotherTableIsRebuilt() {
        // Version 3 is older than the schema, so the test expects the file to be rebuilt: the
        // 'old' row is gone, and inserts work on the new table.
        oldFile(3, "0123");
        PrimeDao dao = PrimeApDatabse.getInstance(app).primeDao();
        assertEquals(0, dao.getAll().size());
        PrimeDbModel m = new PrimeDbModel();
        m.names = "com.a";
        dao.insert(m);
        assertEquals("com.a", dao.getAll().get(0).names);
    }

    @Test
    public void sameVersionWithForeignSchemaHashIsRefused() {
        // Version 4 is the version the test treats as current, but the hash is not the schema's,
        // so Room must refuse the file.
        oldFile(4, "0123");
        try {
            // Room opens the file lazily, so the integrity check and its IllegalStateException
            // come on the first query, not in getInstance.
            PrimeApDatabse.getInstance(app).primeDao().getAll();
            fail("opened a database of another schema");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains("Room cannot verify the data integrity"));
        }
    }
}
