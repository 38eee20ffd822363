/*
 * Pairs a number with a prefix without the positivity check or normalization that Measure applies,
 * so it can carry intermediate sums and differences.
 */
package com.solvonex.avogadroscalculator.app.model;

public class NumberUnitContainer {
    private final double number;
    private final UnitPrefix unitPrefix;

    public NumberUnitContainer(double number, UnitPrefix unitPrefix) {
        this.number = number;
        this.unitPrefix = unitPrefix;
    }

    public double getNumber() {
        return number;
    }

    public UnitPrefix getUnitPrefix() {
        return unitPrefix;
    }
}
