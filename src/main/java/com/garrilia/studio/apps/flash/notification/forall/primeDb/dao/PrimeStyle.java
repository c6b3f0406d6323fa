/*
 * Plain holder of drawing parameters with no validation. Not every field has both accessors:
 * rotation can only be written, and width and height have getters but no setter, so they always
 * read 0.
 */
package com.garrilia.studio.apps.flash.notification.forall.primeDb.dao;

public class PrimeStyle {

    private float alpha;
    private float rotation;
    private int size;
    private int width;
    private int height;
    private int count;

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
