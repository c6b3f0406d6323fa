/*
 * Keeps one shared Room database file, db_model_prime, for the process and hands out its PrimeDao.
 * Callers must go through getInstance and reach rows only through primeDao().
 */
package com.garrilia.studio.apps.flash.notification.forall.primeDb;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.PrimeDao;

public abstract class PrimeApDatabse extends RoomDatabase {
    private static volatile PrimeApDatabse instance;

    /**
     * Synchronized, so concurrent first calls build just one instance. Because of the destructive
     * fallback, a version change with no migration drops the stored rows instead of failing.
     */
    public static synchronized PrimeApDatabse getInstance(final Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context, PrimeApDatabse.class, "db_model_prime")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }

    public abstract PrimeDao primeDao();
}
