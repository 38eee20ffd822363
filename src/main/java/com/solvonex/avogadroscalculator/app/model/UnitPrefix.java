/*
 * Metric prefixes from yocto to peta, each step one factor of 1000, with the symbol used in
 * printed units. Declaration order matches the steps values, so enum comparison and the neighbours
 * returned by increase and decrease follow magnitude.
 */
package com.solvonex.avogadroscalculator.app.model;

public enum UnitPrefix {
    YOCTO(1, "y"),
    ZEPTO(2, "z"),
    ATTO(3, "a"),
    FEMTO(4, "f"),
    PICO(5, "p"),
    NANO(6, "n"),
    MICRO(7, "μ"),
    MILLI(8, "m"),
    NONE(9, ""),
    KILO(10, "k"),
    MEGA(11, "M"),
    GIGA(12, "G"),
    TERA(13, "T"),
    PETA(14, "P");

    private final int steps;
    private final String symbol;

    UnitPrefix(int steps, String symbol) {

        this.steps = steps;
        this.symbol = symbol;
    }

    /**
     * Maps a symbol character to its prefix; NONE is chosen by a space rather than its empty
     * symbol, and any other character throws.
     */
    public static UnitPrefix getUnitPrefix(char uP) {
        UnitPrefix prefix;
        if (uP == 'y') {
            prefix = YOCTO;
        } else if (uP == 'z') {
            prefix = ZEPTO;
        } else if (uP == 'a') {
            prefix = ATTO;
        } else if (uP == 'f') {
            prefix = FEMTO;
        } else if (uP == 'p') {
            prefix = PICO;
        } else if (uP == 'n') {
            prefix = NANO;
        } else if (uP == 'μ') {
            prefix = MICRO;
        } else if (uP == 'm') {
            prefix = MILLI;
        } else if (uP == ' ') {
            prefix = NONE;
        } else if (uP == 'k') {
            prefix = KILO;
        } else if (uP == 'M') {
            prefix = MEGA;
        } else if (uP == 'G') {
            prefix = GIGA;
        } else if (uP == 'T') {
            prefix = TERA;
        } else if (uP == 'P') {
            prefix = PETA;
        } else {
            throw new IllegalArgumentException("invalid unit prefix");
        }
        return prefix;
    }

    public String getSymbol() {
        return symbol;
    }

    // returns the difference between log10 in unitPrefix1 and log10 in unitPrefix2
    // e.g., if unitPrefix 1 = MICRO and unitPrefix 2 = KILO then the result will be (7-10)*3 = -9
    public int log10Subtract(UnitPrefix unitPrefix2) {
        // The result is a multiple of 3 and is positive when this prefix is the larger one.
        return (steps - unitPrefix2.steps)*3;
    }

    public UnitPrefix increase() {
        boolean gotIt = false;
        // Returns the constant after this one; PETA has none, so the loop ends and the upper-bound
        // exception is thrown.
        for (UnitPrefix up : UnitPrefix.values()) {
            if (gotIt) {
                return up;
            } else if (this.equals(up)) {
                gotIt = true;
            }
        }
        throw new IllegalArgumentException("exceeded upper unitPrefix bound");

    }

    public UnitPrefix decrease() {
        // YOCTO is checked first because the loop would otherwise return its starting value, YOCTO
        // itself.
        if (this.equals(UnitPrefix.YOCTO)) {
            throw new IllegalArgumentException("less than lower unitPrefix bound");
        }

        UnitPrefix last = UnitPrefix.YOCTO;
        // Tracks the previous constant so a match returns its lower neighbour, e.g. MILLI gives
        // MICRO.
        for (UnitPrefix up : UnitPrefix.values()) {
            if (this.equals(up)) {
                return last;
            } else {
                last = up;
            }
        }
        throw new IllegalArgumentException("less than lower unitPrefix bound");

    }
}
