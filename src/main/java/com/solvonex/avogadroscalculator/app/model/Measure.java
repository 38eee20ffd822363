/*
 * Holds a positive amount as a value in [1, 1000) plus a metric prefix, rescaling in the
 * constructor so each magnitude has one form. Comparison and arithmetic bridge prefixes with
 * UnitPrefix.log10Subtract; subtract and add return a plain NumberUnitContainer that subclasses
 * such as Moles wrap back into their own type, which normalizes again.
 */
package com.solvonex.avogadroscalculator.app.model;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

/*
 * Contains a double and UnitPrefix that express a measure of something and provides methods to
 * convert from one UnitPrefix to another
 */
public abstract class Measure implements Comparable<Measure> {
    private final double number;
    private final UnitPrefix unitPrefix;

    public Measure(double number, UnitPrefix unitPrefix) {
        if (number <= 0) {
            throw new IllegalArgumentException("number must be positive");
        }

        // E.g. 2500 with MILLI becomes 2.5 with NONE; stepping past PETA ends in an
        // IllegalArgumentException reading "exceeded upper unitPrefix bound".
        while (number >= 1000.0) {
            number /= 1000;
            try {
                unitPrefix = unitPrefix.increase();
            } catch (IllegalStateException e) {
                throw new IllegalArgumentException("exceeded upper unitPrefix bound");
            }
        }

        // E.g. 0.004 with NONE becomes 4 with MILLI; going below YOCTO fails with "less than lower
        // unitPrefix bound".
        while (number < 1) {
            number *= 1000;
            try {
                unitPrefix = unitPrefix.decrease();
            } catch (IllegalStateException e) {
                throw new IllegalArgumentException("less than lower unitPrefix bound");
            }
        }
        this.number = number;
        this.unitPrefix = unitPrefix;
    }


    public double getNumber() {
        return number;
    }

    public UnitPrefix getUnitPrefix() {
        return unitPrefix;
    }

    /*Divides a measure by another, returning a number where the unit prefix cancels out
    * */
    public double divideBy(Measure otherMeasure) {
        // The ratio is scaled by the prefix gap, e.g. 5 m over 250 μ gives 0.02 × 10^3 = 20.
        double result = number/otherMeasure.number;
        return result * Math.pow(10, unitPrefix.log10Subtract(otherMeasure.unitPrefix));
    }

    @Override
    public String toString() {
        return new DecimalFormat("#.###").format(number) + " " + unitPrefix.getSymbol();
    }

    @Override
    public int compareTo(Measure measure) {
        if (!getClass().equals(measure.getClass())) {
            throw new IllegalArgumentException();
        }

        // With both values in [1, 1000), a larger prefix means a larger magnitude, so prefixes
        // decide and the numbers only break ties.
        if (!unitPrefix.equals(measure.unitPrefix)) {
            return unitPrefix.compareTo(measure.unitPrefix);
        } else {
            double diff = number - measure.number;
            return (diff > 0 ? 1 : (diff < 0 ? -1 : 0));
        }
    }

    public NumberUnitContainer subtract(Measure measure) {
        if (!getClass().equals(measure.getClass())) {
            throw new IllegalArgumentException();
        }

        // Equal values are rejected too, so the difference is positive.
        if (compareTo(measure) <= 0) {
            throw new IllegalArgumentException();
        }

        double tempNumber = getNumber();
        // Rewrites this value in the argument's prefix, e.g. 2 k minus 500 gives 2000 − 500 = 1500
        // with NONE.
        if (!(getUnitPrefix().equals(measure.getUnitPrefix()))) {
            tempNumber *= Math.pow(10, getUnitPrefix().log10Subtract(measure.getUnitPrefix()));
        }
        tempNumber -= measure.getNumber();
        return new NumberUnitContainer(tempNumber, measure.getUnitPrefix());
    }

    public NumberUnitContainer add(Measure measure) {
        if (!getClass().equals(measure.getClass())) {
            throw new IllegalArgumentException();
        }

        double tempNumber = measure.getNumber();
        if (!(getUnitPrefix().equals(measure.getUnitPrefix()))) {
            // Here the argument moves to this prefix instead, e.g. 2 k plus 500 adds 500 × 10^-3 =
            // 0.5 for 2.5 k.
            tempNumber *= Math.pow(10, -1 * getUnitPrefix().log10Subtract(measure.getUnitPrefix()));
        }
        tempNumber += getNumber();
        return new NumberUnitContainer(tempNumber, getUnitPrefix());
    }

    public String toOtherUnit(UnitPrefix newUnitPrefix) {
        String result = "";
        int diff = unitPrefix.log10Subtract(newUnitPrefix);
        // Gaps of 9 or more decades keep four significant digits; Locale.US gives BigDecimal a
        // decimal point it can parse.
        if (diff > 6 || diff < -6) {
            BigDecimal n = new BigDecimal(String.format(Locale.US, "%.4g", number*Math.pow(10, diff))).stripTrailingZeros();
            result += n;
        } else {
            // Shifts of −6 and −3 get more decimals, e.g. 5 μ to MILLI prints "0.005 m" rather
            // than rounding the digits away.
            if (diff == -6) {
                result += new DecimalFormat("#.########").format(number*Math.pow(10, diff));
            } else if (diff == -3) {
                result += new DecimalFormat("#.#####").format(number*Math.pow(10, diff));
            } else {
                result += new DecimalFormat("#.##").format(number*Math.pow(10, diff));
            }

        }

        return result + " " + newUnitPrefix.getSymbol();
    }
}
