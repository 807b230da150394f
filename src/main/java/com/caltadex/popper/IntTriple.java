/*
 * Holds a mutable triple of ints that the board uses as a ball's row, column and colour. Only the
 * first value can change after construction, and getX and getY return the first two values under
 * other names.
 */
package com.caltadex.popper;

/**
 * Three ints. On the board the first is a ball's row, the second its column and the third its
 * colour.
 */
public class IntTriple {
    private int first;
    private int second;
    private int third;

    public IntTriple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Copies the values, so a later setFirst on either triple leaves the other unchanged.
     */
    public IntTriple(IntTriple other) {
        this(other.first, other.second, other.third);
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public int getThird() {
        return third;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    /** The first value. */
    public int getX() {
        return first;
    }

    /** The second value. */
    public int getY() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ", " + third + ")";
    }
}
