/*
 * Amount of substance as a Measure with a "mol" suffix, adding a lower limit beyond the base range
 * and a subtract typed to Moles.
 */
package com.solvonex.avogadroscalculator.app.model;

public class Moles extends Measure {
    public Moles(double number, UnitPrefix unitPrefix) {
        super(number, unitPrefix);

        moreThanOneAtom();
    }

    private void moreThanOneAtom() {
        // Runs after Measure normalizes, so a YOCTO value is in [1, 1000); values under 1.6605
        // raise the same lower-bound message the base uses.
        if (getUnitPrefix().equals(UnitPrefix.YOCTO)) {
            if (getNumber() < 1.6605) {
                throw new IllegalArgumentException("less than lower unitPrefix bound");
            }
        }
    }

    public Moles divideBy(double multiplier) {
        return new Moles(getNumber()/multiplier, getUnitPrefix());
    }

    @Override
    public String toString() {
        return super.toString() + "mol";
    }

    public Grams toGrams(double molarMass) {
        return new Grams(getNumber()*molarMass, getUnitPrefix());
    }

    public Moles subtract(Moles moles) {
        // The difference comes back in the argument's prefix and is renormalized by the
        // constructor here.
        NumberUnitContainer numUnit = super.subtract(moles);
        return new Moles(numUnit.getNumber(), numUnit.getUnitPrefix());
    }

    @Override
    public String toOtherUnit(UnitPrefix newUnitPrefix) {
        return super.toOtherUnit(newUnitPrefix) + "mol";
    }
}
