/*
 * Mass in grams, built on Measure's number and unit prefix; each operation returns a new Grams or
 * another measure rather than changing this one. It converts to moles with a molar mass, and to a
 * volume with a grams-per-liter concentration.
 */
package com.solvonex.avogadroscalculator.app.model;

public class Grams extends Measure {

    public Grams(double number, UnitPrefix unitPrefix) {
        super(number, unitPrefix);
    }

    public Grams divideBy(double divisor) {
        return new Grams(getNumber()/divisor, getUnitPrefix());
    }

    @Override
    public String toString() {
        return super.toString() + "g";
    }

    public Moles toMoles(double molarMass) {
        // The number is divided and the prefix kept, so 500 mg at 100 g/mol gives 5 mmol.
        return new Moles(getNumber()/molarMass, getUnitPrefix());
    }

    public Grams subtract(Grams other) {
        NumberUnitContainer numUnit = super.subtract(other);
        return new Grams(numUnit.getNumber(), numUnit.getUnitPrefix());
    }

    public Liters toLiters(GramsPerLiters concentration) {
        // Volume is mass over concentration, multiplied by 10 to the power log10Subtract returns
        // for this prefix against the concentration's top prefix. The result is expressed in the
        // concentration's bottom prefix.
        return new Liters(getNumber()/concentration.getNumber()
                * Math.pow(10, getUnitPrefix().log10Subtract(concentration.getTopUnitPrefix())),
                concentration.getBottomUnitPrefix());
    }

    @Override
    public String toOtherUnit(UnitPrefix unitPrefix) {
        return super.toOtherUnit(unitPrefix) + "g";
    }
}
