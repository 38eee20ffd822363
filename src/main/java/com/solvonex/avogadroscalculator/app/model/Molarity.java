/*
 * Molar concentration built on Concentration, converting to moles for a given volume or to grams
 * per liter for a molar mass, and printing with an "M" suffix.
 */
package com.solvonex.avogadroscalculator.app.model;

import java.text.DecimalFormat;

public class Molarity extends Concentration implements Comparable<Molarity> {

    public Molarity(Moles numerator, Liters denominator) {
        super(numerator, denominator);
    }

    public Molarity(double number, UnitPrefix topUnit, UnitPrefix bottomUnit) {
        super(number, topUnit, bottomUnit);
    }

    public Molarity(double number, UnitPrefix topUnit) {
        super(number, topUnit, UnitPrefix.NONE);
    }

    public Molarity divideBy(double multiplier) {
        return new Molarity(getNumber()/multiplier, getTopUnitPrefix(), getBottomUnitPrefix());
    }

    @Override
    public String toString() {
        return new DecimalFormat("#.##").format(getNumber()) + " " + getTopUnitPrefix().getSymbol() + "M";
    }

    @Override
    public int compareTo(Molarity molarity) {
        // Orders by the net prefix scale of top over bottom first, e.g. 500 mM against 2 M gives
        // (8−9)×3 − 0 = −3, so 500 mM ranks lower before the numbers are compared.
        double diff = getTopUnitPrefix().log10Subtract(getBottomUnitPrefix()) -  molarity.getTopUnitPrefix().log10Subtract(molarity.getBottomUnitPrefix());
        if (diff == 0) {
            diff = getNumber() - molarity.getNumber();
        }
        return (diff > 0 ? 1 : (diff < 0 ? -1 : 0 ));
    }

    public GramsPerLiters toGramsPerLiters(double molarMass) {
        return new GramsPerLiters(new Moles(getNumber(), getTopUnitPrefix()).toGrams(molarMass), new Liters(1, getBottomUnitPrefix()));
    }

    @Override
    public String toOtherUnit(UnitPrefix newTopUnitPrefix, UnitPrefix newBottomUnitPrefix) {
        return super.toOtherUnit(newTopUnitPrefix, newBottomUnitPrefix) + "M";
    }

    public Moles multiplyBy(Liters liters) {
        // Converts the volume into the bottom prefix, e.g. 2 mM × 500 mL = 2 × 500 × 10^-3 = 1
        // mmol, kept in the top prefix.
        return new Moles(getNumber()*liters.getNumber()*Math.pow(10, liters.getUnitPrefix().log10Subtract(getBottomUnitPrefix())), getTopUnitPrefix());
    }
}
