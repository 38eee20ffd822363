/*
 * Volume in liters on top of Measure. divideBy and multiplyBy scale only the number and keep the
 * prefix, while add and subtract delegate to Measure and rewrap its NumberUnitContainer as a new
 * Liters.
 */
package com.solvonex.avogadroscalculator.app.model;

public class Liters extends Measure {

    public Liters(double number, UnitPrefix unitPrefix) {
        super(number, unitPrefix);
    }

    public Liters divideBy(double multiplier) {
        // Only the number changes, so 100 mL divided by 4 gives 25 mL.
        return new Liters(getNumber()/multiplier, getUnitPrefix());
    }

    public Liters multiplyBy(double multiplier) {
        return new Liters(getNumber()*multiplier, getUnitPrefix());
    }

    public Liters add(Liters other) {
        NumberUnitContainer numUnit = super.add(other);
        // The container from Measure carries the number and prefix, which are rewrapped so callers
        // keep a Liters type.
        return new Liters(numUnit.getNumber(), numUnit.getUnitPrefix());
    }

    @Override
    public String toString() {
        return super.toString() + "L";
    }

    public Liters subtract(Liters other) {
        NumberUnitContainer numUnit = super.subtract(other);
        return new Liters(numUnit.getNumber(), numUnit.getUnitPrefix());
    }

    @Override
    public String toOtherUnit(UnitPrefix unitPrefix) {
        return super.toOtherUnit(unitPrefix) + "L";
    }
}
