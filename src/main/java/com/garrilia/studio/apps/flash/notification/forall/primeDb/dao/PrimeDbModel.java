/*
 * Mutable row of db_model_prime: the key, the name text and two color ints.
 */
package com.garrilia.studio.apps.flash.notification.forall.primeDb.dao;

public class PrimeDbModel {
    public long id;
    public String names;
    public int bgColor;
    public int borderColor;
}
