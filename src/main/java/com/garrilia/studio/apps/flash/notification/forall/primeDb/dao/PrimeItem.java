package com.garrilia.studio.apps.flash.notification.forall.primeDb.dao;

/**
 * This is a plain mutable holder. id and level default to 0 and name to null until set, and the
 * setters accept any value.
 */
public class PrimeItem {
    private int id;
    private String name;
    private int level;

    /**
     * @return The id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param level The level
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * @return The level
     */
    public int getLevel() {
        return level;
    }
}
