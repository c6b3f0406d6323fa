/*
 * Declares listing, inserting, recoloring and name-based deleting of db_model_prime rows;
 * PrimeDaoImpl supplies the SQL behind them.
 */
package com.garrilia.studio.apps.flash.notification.forall.primeDb.dao;

import java.util.List;

public interface PrimeDao {
    List<PrimeDbModel> getAll();

    void insert(PrimeDbModel items);

    void updateBgColor(String packageName, int color);

    void updateBorderColor(String packageName, int color);

    int deleteByNames(String packageName);

}
