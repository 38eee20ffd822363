/*
 * Abstract amount-per-volume value built from a number plus top and bottom UnitPrefix values. The
 * constructor normalizes it, moving the top prefix in thousand-fold steps until the number lies in
 * [1, 1000); for Molarity it first rescales so that the bottom prefix is NONE. divideBy and
 * toOtherUnit use UnitPrefix.log10Subtract as powers of ten to compare or re-express values.
 * Subclasses supply toString.
 */
package com.solvonex.avogadroscalculator.app.model;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

public abstract class Concentration {

	/**
	 * For finite positive input this is at least 1 and below 1000 after construction.
	 */
	private final double number;

	private final UnitPrefix topUnitPrefix;

	private final UnitPrefix bottomUnitPrefix;


	// CONSTRUCTORS	//

	// combine Measure/Liters to form Concentration
	public Concentration(final Measure numerator, final Liters denominator) {
		// The two numbers are divided, and each side's prefix is carried over before
		// normalization.
		this(numerator.getNumber() / denominator.getNumber(), numerator.getUnitPrefix(), denominator.getUnitPrefix());
	}

	public Concentration(double number, UnitPrefix topUnitPrefix, UnitPrefix bottomUnitPrefix) {
		// Zero and negative amounts are rejected; this also keeps the scaling loops below from
		// running forever on zero.
		if (number <= 0) {
			throw new IllegalArgumentException();
		}

		// for Molarity concentrations, the bottom unit is normalized to liters (no prefix)
		if ((this instanceof Molarity) && (!bottomUnitPrefix.equals(UnitPrefix.NONE))) {
			// The number is multiplied by ten to the exponent from NONE.log10Subtract(old bottom
			// prefix), and the bottom prefix then becomes NONE.
			final int numZerosShift = UnitPrefix.NONE.log10Subtract(bottomUnitPrefix);
			number *= Math.pow(10, numZerosShift);
			bottomUnitPrefix = UnitPrefix.NONE;
		}

		// keep the number at or above 1 by moving to a smaller top prefix
		while (number < 1) {
			// For example, 0.5 becomes 500 with the prefix one step below the original, as given
			// by decrease().
			number *= 1000;
			topUnitPrefix = topUnitPrefix.decrease();
		}

		// keep the number below 1000 by moving to a larger top prefix
		while (number >= 1000) {
			number /= 1000;
			topUnitPrefix = topUnitPrefix.increase();
		}

		this.number = number;
		this.topUnitPrefix = topUnitPrefix;
		this.bottomUnitPrefix = bottomUnitPrefix;
	}


	// PUBLIC METHODS //	
	
	public double divideBy(final Concentration denominator) {
		// Both operands must be the same concrete subclass, or an exception is thrown.
		if (!this.getClass().equals(denominator.getClass())) {
			throw new IllegalArgumentException();
		}
		
		double result = this.number / denominator.number;
		// The ratio of the numbers is scaled by ten to the difference between the two operands'
		// top-minus-bottom prefix exponents.
		return Math.pow(10, (this.topUnitPrefix.log10Subtract(this.bottomUnitPrefix) - denominator.topUnitPrefix.log10Subtract(denominator.bottomUnitPrefix))) * result;
	}

	public double getNumber() {
		return number;
	}

	public UnitPrefix getTopUnitPrefix() {
		return topUnitPrefix;
	}

	public UnitPrefix getBottomUnitPrefix() {
		return bottomUnitPrefix;
	}

	/**
	 * Returns the number rescaled to the new prefixes, followed by only the new top prefix's
	 * symbol. When the shift is within ±6 it uses DecimalFormat, with more decimals at -3 and -6.
	 * Beyond that it uses four significant digits via %.4g with Locale.US, so BigDecimal can parse
	 * the dot; stripTrailingZeros can then print values such as 1.2E+7.
	 */
	public String toOtherUnit(UnitPrefix newTop, UnitPrefix newBottom) {
		int topDiff = topUnitPrefix.log10Subtract(newTop);
		int bottomDiff = bottomUnitPrefix.log10Subtract(newBottom);
		
		int diff = topDiff - bottomDiff;
		String result = "";
		
		double newNumber = number * Math.pow(10, diff);
		
		if (diff <= 6 && diff >= -6) {
			if (diff == -6) {
				result += new DecimalFormat("#.########").format(newNumber);
			} else if (diff == -3) {
				result += new DecimalFormat("#.#####").format(newNumber);
			} else {
				result += new DecimalFormat("#.##").format(newNumber);
			}
		} else {
			final BigDecimal n = new BigDecimal(String.format(Locale.US, "%.4g", newNumber)).stripTrailingZeros();
			result += n;
		}

		return result + " " +  newTop.getSymbol();
	}
	
	@Override
	public abstract String toString();
	
}
