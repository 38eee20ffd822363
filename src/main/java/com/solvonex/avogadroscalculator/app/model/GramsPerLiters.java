/*
 * Mass-per-volume concentration with separate prefixes for the numerator and denominator. It
 * yields a mass when multiplied by a volume, converts to molarity with a molar mass, orders values
 * for Dilutions, and formats itself to two decimals.
 */
package com.solvonex.avogadroscalculator.app.model;

import java.text.DecimalFormat;

public class GramsPerLiters extends Concentration implements Comparable<GramsPerLiters> {

    public GramsPerLiters(Grams numerator, Liters denominator) {
        super(numerator, denominator);
    }

    public GramsPerLiters(double number, UnitPrefix topUnit, UnitPrefix bottomUnit) {
        super(number, topUnit, bottomUnit);
    }

    public Grams multiplyBy(Liters volume) {
        // Mass is concentration times volume, with the volume's number scaled by 10 to the power
        // log10Subtract gives for the volume prefix against the bottom prefix. The result keeps
        // the top prefix.
        return new Grams(getNumber() * volume.getNumber()
                * Math.pow(10, volume.getUnitPrefix().log10Subtract(getBottomUnitPrefix())),
                getTopUnitPrefix());
    }

    public GramsPerLiters divideBy(double divisor) {
        return new GramsPerLiters(getNumber()/divisor, getTopUnitPrefix(), getBottomUnitPrefix());
    }

    @Override
    public String toString() {
        return new DecimalFormat("#.##").format(getNumber()) + " "
                + getTopUnitPrefix().getSymbol() + "g/" + getBottomUnitPrefix().getSymbol() + "L";
    }

    @Override
    public int compareTo(GramsPerLiters other) {
        // Values are ordered by the prefix spread of numerator over denominator first; the numbers
        // are compared only when both spreads are equal.
        double diff = getTopUnitPrefix().log10Subtract(getBottomUnitPrefix())
                - other.getTopUnitPrefix().log10Subtract(other.getBottomUnitPrefix());
        if (diff == 0) {
            diff = getNumber() - other.getNumber();
        }
        // The difference is reduced to its sign, -1, 0 or 1.
        return (diff > 0) ? 1 : ((diff < 0) ? -1 : 0);
    }

    public Molarity toMolarity(double molarMass) {
        // The number is treated as the mass in one unit of the bottom volume, so 58.44 g/L at
        // 58.44 g/mol becomes 1 mol over 1 L.
        return new Molarity(new Grams(getNumber(), getTopUnitPrefix()).toMoles(molarMass),
                new Liters(1, getBottomUnitPrefix()));
    }

    @Override
    public String toOtherUnit(UnitPrefix newTop, UnitPrefix newBottom) {
        return super.toOtherUnit(newTop, newBottom) + "g/" + newBottom.getSymbol() + "L";
    }
}
