/*
 * Turns hemocytometer counts into readable text: cells per mL, total cells, the volume to draw for
 * a wanted cell count, and summaries of the inputs. The public entry points take each number
 * together with an error message from earlier input handling, and a non-null message replaces the
 * calculation. Every result goes through calculateDilutionFactor and then
 * calculateCellsPerMilliliter. Totals scale that density by the suspension volume measured against
 * one millilitre.
 */
package com.solvonex.avogadroscalculator.app.model;

import java.text.DecimalFormat;

public class Cells {

	public static String calculateCellNumber(double cellsCounted, String cellsCountedErrorMessage,
			double squaresCounted, String squaresCountedErrorMessage,
			Liters volumeOfCellSuspension, String volumeOfCellSuspensionErrorMessage,
			double trypanVolume, String trypanErrorMessage,
			double cellsCountedVolume, String cellsCountedVolumeErrorMessage,
			double dilutionFactor, String dilutionFactorErrorMessage) {
		
		if (cellsCountedErrorMessage != null || squaresCountedErrorMessage != null
				|| volumeOfCellSuspensionErrorMessage != null || trypanErrorMessage != null
				|| cellsCountedVolumeErrorMessage != null || dilutionFactorErrorMessage != null) {
			// All six messages are passed to ModelUtilities.returnErrorMessage, and its text is
			// returned in place of any result.
			return ModelUtilities.returnErrorMessage(cellsCountedErrorMessage,
					squaresCountedErrorMessage,
					volumeOfCellSuspensionErrorMessage, trypanErrorMessage,
					cellsCountedVolumeErrorMessage, dilutionFactorErrorMessage);
		}
		// This guard keeps both divisions safe: squaresCounted is a divisor for the density, and
		// cellsCountedVolume is a divisor when no dilution factor was given.
		if (givesNoCellDensity(cellsCounted, squaresCounted, cellsCountedVolume, dilutionFactor)) {
			return "";
		}
		
		return calculateResult(cellsCounted, squaresCounted, volumeOfCellSuspension,
				trypanVolume, cellsCountedVolume, dilutionFactor);
	}
	
	/**
	 * True when no density can be formed. With 50 cells, 4 squares, volume 0 and factor 3, it is
	 * false, because an explicit factor makes the zero volume irrelevant.
	 */
	private static boolean givesNoCellDensity(double cellsCounted, double squaresCounted,
			double cellsCountedVolume, double dilutionFactor) {
		return cellsCounted == 0 || squaresCounted == 0
				|| (cellsCountedVolume == 0 && dilutionFactor == 0);
	}

	private static String calculateResult(double cellsCounted, double squaresCounted,
			Liters volumeOfCellSuspension,
			double trypanVolume, double cellsCountedVolume, double dilutionFactor) {
		
		// "#,###" rounds to a whole number with grouping separators from the default locale.
		// "#,###.##" keeps at most two decimals and drops trailing zeros, so 2.50 prints as 2.5.
		DecimalFormat noDecimals = new DecimalFormat("#,###");
		DecimalFormat twoDecimals = new DecimalFormat("#,###.##");

		// Worked case: 50 cells in 4 squares, 1 part suspension to 1 part trypan, factor 0. The
		// derived factor is (1+1)/1 = 2, so the density is 50/4*2*10000 = 250,000 cells per mL.
		double calculatedDilutionFactor = calculateDilutionFactor(trypanVolume, cellsCountedVolume, dilutionFactor);
		double cellsPerMilliliter = calculateCellsPerMilliliter(cellsCounted, squaresCounted, calculatedDilutionFactor);
		
		String result = "That works out to " + noDecimals.format(cellsPerMilliliter) + " cells per mL.";
		
		if (volumeOfCellSuspension != null) {
			double totalCells = calculateTotalCells(cellsPerMilliliter, volumeOfCellSuspension);
			result += "\n\nOr " + noDecimals.format(totalCells) + " total cells.";
		}
		
		// The derived factor is explained only when it was computed from the two volumes, not when
		// the caller supplied one.
		if (dilutionFactor == 0) {
			result += "\n\nThe dilution factor from "
					+ twoDecimals.format(cellsCountedVolume) + " "
					+ plurals(cellsCountedVolume, "part") + " cell suspension to "
					+ twoDecimals.format(trypanVolume) + " " + plurals(trypanVolume, "part")
					+ " trypan is "
					+ twoDecimals.format(calculatedDilutionFactor) + ".";
		}
		
		return result;
	}
	
	public static String calculateVolumeForCellsDesired(
			double numberOfCellsDesired, String numberOfCellsDesiredErrorMessage,
			double cellsCounted, double squaresCounted,
			Liters volumeOfCellSuspension,
			double trypanVolume, double cellsCountedVolume, double dilutionFactor) {
		
		// An incoming error message is returned unchanged. Zero cells desired, or counts that
		// give no cell density, give an empty string.
		if (numberOfCellsDesiredErrorMessage == null) {
			if (numberOfCellsDesired == 0
					|| givesNoCellDensity(cellsCounted, squaresCounted, cellsCountedVolume, dilutionFactor)) {
				numberOfCellsDesiredErrorMessage = "";
			} else {
				// The parameter holding the error message is reused as the result, so an empty
				// string, a computed message, or the untouched incoming error all leave through
				// the same return.
				double calculatedDilutionFactor = calculateDilutionFactor(trypanVolume, cellsCountedVolume, dilutionFactor);
				double cellsPerMilliliter = calculateCellsPerMilliliter(cellsCounted, squaresCounted, calculatedDilutionFactor);
				numberOfCellsDesiredErrorMessage = calculateVolumeForCellsDesired(
						numberOfCellsDesired, cellsPerMilliliter, volumeOfCellSuspension);
			}
		}
		
		return numberOfCellsDesiredErrorMessage;
	}

	/**
	 * When no suspension volume is known, a caution is prepended and the volume is still computed.
	 * At 250,000 cells per mL, 100,000 desired cells gives 0.4 times one millilitre.
	 */
	private static String calculateVolumeForCellsDesired(
			double numberOfCellsDesired, double cellsPerMilliliter,
			Liters volumeOfCellSuspension) {
		
		String result = "";
		
		
 		if (volumeOfCellSuspension == null) {
 			result = "Caution, you didn't indicate the total volume of your cell " +
 					"suspension, so we cannot calculate if there are enough total cells " +
 					"to provide as many cells as you said you desire.\n\n";
		} else {
			double totalCells = calculateTotalCells(cellsPerMilliliter,
					volumeOfCellSuspension);
			
			// The comparison is strict, so asking for exactly the total still yields a volume.
			if (numberOfCellsDesired > totalCells) {
				return "The number of cells you said you desire is greater than the " +
						"total number of cells you have";
			}
		}
			
		Liters volumeNeeded = new Liters(1, UnitPrefix.MILLI).multiplyBy(numberOfCellsDesired / cellsPerMilliliter);
		
		result += "For " + new DecimalFormat("#,###").format(numberOfCellsDesired) +
				" cells, use " + volumeNeeded + " of your cell suspension";

		return result;
	}
	
	/**
	 * The ratio line wins whenever cellsCountedVolume is non-zero, even if a dilution factor was
	 * also given. Passing 0 as the factor forces it to be derived, so 1:4 reports 5.
	 */
	public static String summarizeHemocytometer(double cellsCounted, double squaresCounted,
			Liters volumeOfCellSuspension, double trypanVolume,
			double cellsCountedVolume, double dilutionFactor) {
		DecimalFormat noDecimals = new DecimalFormat("#,###");
		DecimalFormat twoDecimals = new DecimalFormat("#,###.##");

		String result = "You indicated that you counted "
				+ noDecimals.format(cellsCounted) + " "
				+ plurals(cellsCounted, "cell") + " in "
				+ twoDecimals.format(squaresCounted) + " "
				+ plurals(squaresCounted, "square")
				+ " of the hemocytometer.";

		if (volumeOfCellSuspension != null) {
			result += " The total volume of cell suspension was "
					+ volumeOfCellSuspension + ".";
		}
		if (cellsCountedVolume != 0) {
			result += "\n\nThe ratio of cells to trypan was "
					+ twoDecimals.format(cellsCountedVolume) + ":"
					+ twoDecimals.format(trypanVolume) + " for a total dilution factor of "
					+ twoDecimals.format(calculateDilutionFactor(trypanVolume, cellsCountedVolume, 0)) + ".";
		} else if (dilutionFactor != 0) {
			result += "\n\nThe dilution factor was "
					+ twoDecimals.format(dilutionFactor) + ".";
		}
		
		return result;
	}
	
	public static String summarizeCellsDesired(double cellsDesired) {
		// Zero requests yield an empty string; otherwise the leading blank lines let this be
		// appended directly after summarizeHemocytometer's text.
		return (cellsDesired != 0) ? ("\n\nYou asked for " + new DecimalFormat("#,###").format(cellsDesired) + " " + plurals(cellsDesired, "cell") + ".") : "";
	}
	
	private static String plurals(double n, String singular) {
		// Only exactly 1.0 stays singular, so 0 cells and 1.5 squares both get an "s".
		return n != 1.0 ? (singular + "s") : singular;
	}
	
	/**
	 * A factor of 0 means none was given. The factor is then total volume over suspension volume,
	 * so 1 part suspension to 4 parts trypan gives 5.
	 */
	private static double calculateDilutionFactor(double trypanVolume, double cellsCountedVolume, double dilutionFactor) {
		return (dilutionFactor == 0) ? (
				(trypanVolume + cellsCountedVolume) / cellsCountedVolume)
				: dilutionFactor;
	}
	
	private static double calculateCellsPerMilliliter(double cellsCounted, double squaresCounted, double calculatedDilutionFactor) {
		return cellsCounted / squaresCounted * calculatedDilutionFactor * 10000;
	}
	
	private static double calculateTotalCells(double cellsPerMilliliter, Liters volumeOfCellSuspension) {
		// The suspension volume divided by one millilitre gives a plain count of millilitres. For
		// example, 2 mL at 250,000 cells per mL gives 500,000 cells.
		return volumeOfCellSuspension.divideBy(new Liters(1, UnitPrefix.MILLI)) * cellsPerMilliliter;
	}
	
}
