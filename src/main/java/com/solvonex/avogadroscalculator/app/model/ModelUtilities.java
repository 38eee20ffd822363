/*
 * Builds the user-facing strings for chemical summaries, error messages and aliquot planning.
 * makeAliquots first reports any input error, then derives whichever of aliquot count or aliquot
 * volume is missing from the total volume, turning Measure's bound errors into readable text
 * through handleInvalidMeasureException.
 */
package com.solvonex.avogadroscalculator.app.model;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collection;

public class ModelUtilities {
    public static String describeChemical(Chemical c) {
        return "Your chemical is made of " + c.getAtomsinChemical() +
                ". The molar mass is " + c.getFormattedMolarMass() + " g/mol.";
    }

    public static String formatMolarMassAsString(double molarMass) {
        return new DecimalFormat("#.##").format(molarMass);
    }

    public static String describeChemicalForInputSummary(Chemical c) {
        // A null chemical yields a single space so the surrounding text keeps its spacing.
        if (c != null) {
            return " (" + c.getInputChemicalFormula() + ") ";
        }
        return " ";
    }

    /**
     * Returns the first non-null message in argument order, or an empty string when all six are
     * null.
     */
    public static String returnErrorMessage(String e1, String e2, String e3, String e4, String e5, String e6) {
        String result;
        if (e1 != null) {
            result = e1;
        } else if (e2 != null) {
            result = e2;
        } else if (e3 != null) {
            result = e3;
        } else if (e4 != null) {
            result = e4;
        } else if (e5 != null) {
            result = e5;
        } else if (e6 != null) {
            result = e6;
        } else {
            result = "";
        }

        return result;
    }

    public static String handleInvalidMeasureException(Exception e) {
        String result;
        // Any other message, including null, is reported as too small.
        if (e.getMessage() != null && e.getMessage().equals("exceeded upper unitPrefix bound")) {
            result = "Result is too big!";
        } else {
            result = "Result is too small!";
        }

        return result;
    }

    public static String makeAliquots(Liters litersPerAliquots, String litersPerAliquotsErrorMessage, double numberOfAliquots, String numberOfAliquotsErrorMessage, Liters totalVolume) {
        // Input errors win; if both are set, the first one is shown, lowercased after "Aliquot".
        if (!allNull(Arrays.asList(litersPerAliquotsErrorMessage, numberOfAliquotsErrorMessage))) {
            return "Aliquot " + returnErrorMessage(litersPerAliquotsErrorMessage, numberOfAliquotsErrorMessage, null, null, null, null).toLowerCase();
        }
        // A given aliquot volume takes priority and the passed count is overwritten by total ÷
        // volume; a total equal to one aliquot passes and yields 1.
        if (!(litersPerAliquots == null || totalVolume == null)) {
            if (totalVolume.compareTo(litersPerAliquots) < 0) {
                return "Aliquot size is greater than total volume to make.";
            }
            numberOfAliquots = totalVolume.divideBy(litersPerAliquots);

            return getAliquotString(litersPerAliquots, numberOfAliquots);
        } else if (!(numberOfAliquots == 0 || totalVolume == null)) {
            try {
                litersPerAliquots = totalVolume.divideBy(numberOfAliquots);
            } catch (IllegalArgumentException e) {
                return "Because of using " + numberOfAliquots + " aliquots, " + handleInvalidMeasureException(e).toLowerCase();
            }

            return getAliquotString(litersPerAliquots, numberOfAliquots);
        } else {
            return "";
        }
    }

    private static String getAliquotString(Liters litersPerAliquots, double numberOfAliquots) {
        String result = "You can make " + new DecimalFormat("#.##").format(numberOfAliquots) + " aliquot";
        // Only counts above 1 are pluralized, so 0.5 reads "0.5 aliquot".
        if (numberOfAliquots > 1) {
            result += "s";
        }
        result += " of " + litersPerAliquots + " each.";
        return result;
    }

    /**
     * An empty collection counts as all null.
     */
    public static boolean allNull(Collection list) {
        for (Object o : list) {
            if (o != null) {
                return false;
            }
        }
        return true;
    }
}
