/*
 * Public entry points check that their inputs are present, otherwise returning combined error
 * messages from ModelUtilities. calculateGrams multiplies a concentration by a volume and
 * calculateLiters divides a mass by a concentration, with molarity first converted to grams per
 * liter through the molar mass. The getTotalVolume overloads return a Liters, or null on failure,
 * instead of text. summarizeMakeStock restates the request.
 */
package com.solvonex.avogadroscalculator.app.model;

/**
 * Calculates how to make a stock solution; returns the results to display to the user.
 */
public class MakeStock {

    public static String calculateGramsFromGramsPerLiters(GramsPerLiters stock, String stockErrorMessage,
                                                          Liters litersToMake, String litersErrorMessage) {
        String result = "";
        if (stock != null && litersToMake != null) {
            // A molar mass of 0 is passed because the grams-per-liter path never uses it.
            result = calculateGrams(stock, litersToMake, 0);
        } else {
            result = ModelUtilities.returnErrorMessage(stockErrorMessage, litersErrorMessage,
                    null, null, null, null);
        }
        return result;
    }

    public static String calculateLitersFromGramsPerLiters(GramsPerLiters stock, String stockErrorMessage,
                                                           Grams gramsToMake, String gramsErrorMessage) {
        String result = "";
        if (stock != null && gramsToMake != null) {
            result = calculateLiters(stock, gramsToMake, 0);
        } else {
            result = ModelUtilities.returnErrorMessage(stockErrorMessage, gramsErrorMessage,
                    null, null, null, null);
        }
        return result;
    }

    public static String calculateLitersFromMolarity(Molarity stock, String stockErrorMessage,
                                                     Grams gramsToUse, String gramsErrorMessage,
                                                     double molarMass, Chemical c, String molarMassErrorMessage) {
        String result;
        // A molar mass of 0.0 counts as missing for the molarity path.
        if (stock != null && gramsToUse != null && molarMass != 0.0) {
            result = calculateLiters(stock, gramsToUse, molarMass);
            if (c != null) {
                result += "\n\n" + ModelUtilities.describeChemical(c);
            }
        } else {
            result = ModelUtilities.returnErrorMessage(stockErrorMessage, gramsErrorMessage,
                    molarMassErrorMessage, null, null, null);
            // On the error path the chemical description is still appended and followed by a blank
            // line.
            if (c != null) {
                if (result != "") {
                    result += "\n\n";
                }
                result += ModelUtilities.describeChemical(c) + "\n\n";
            }
        }
        return result;
    }

    public static String calculateGramsFromMolarity(Molarity stock, String stockErrorMessage,
                                                    Liters litersToMake, String litersErrorMessage,
                                                    double molarMass, Chemical c, String molarMassErrorMessage) {
        String result;
        if (stock != null && litersToMake != null && molarMass != 0.0) {
            result = calculateGrams(stock, litersToMake, molarMass);
            if (c != null) {
                result += "\n\n" + ModelUtilities.describeChemical(c);
            }
        } else {
            result = ModelUtilities.returnErrorMessage(stockErrorMessage, litersErrorMessage,
                    molarMassErrorMessage, null, null, null);
            if (c != null) {
                if (result != "") {
                    result += "\n\n";
                }
                result += ModelUtilities.describeChemical(c) + "\n\n";
            }
        }
        return result;
    }

    private static String calculateLiters(Concentration stock, Grams gramsToUse, double molarMass) {
        String resultSentence = "";
        try {
            Liters litersNeeded;
            if (stock instanceof GramsPerLiters) {
                litersNeeded = gramsToUse.toLiters((GramsPerLiters) stock);
            } else {
                // Molarity is converted to grams per liter first, then mass is divided by it, so
                // 5.844 g at 1 M with 58.44 g/mol needs 0.1 L, ignoring prefixes.
                litersNeeded = (gramsToUse.toLiters(((Molarity) stock).toGramsPerLiters(molarMass)));
            }
            resultSentence = printResult(gramsToUse, litersNeeded);
        } catch (IllegalArgumentException e) {
            resultSentence = ModelUtilities.handleInvalidMeasureException(e);
        }
        return resultSentence;
    }

    private static String calculateGrams(Concentration stock, Liters litersToMake, double molarMass) {
        String resultSentence = "";
        try {
            Grams g;
            if (stock instanceof Molarity) {
                GramsPerLiters gramsPerLiters = ((Molarity) stock).toGramsPerLiters(molarMass);
                // For example, 2 g/L times 0.5 L gives 1 g.
                g = gramsPerLiters.multiplyBy(litersToMake);
            } else {
                g = ((GramsPerLiters) stock).multiplyBy(litersToMake);
            }
            resultSentence = printResult(g, litersToMake);
        } catch (IllegalArgumentException e) {
            resultSentence = ModelUtilities.handleInvalidMeasureException(e);
        }
        return resultSentence;
    }

    private static String printResult(Measure m, Liters finalVolume) {
        return "Dissolve " + m + " of your chemical, bringing up to " + finalVolume
                + " after dissolution.";
    }

    public static Liters getTotalVolume(GramsPerLiters stock, Grams gramsToMake) {
        return getTotalVolumePrivate(stock, gramsToMake, 0.0);
    }

    public static String summarizeMakeStock(Concentration stock, Measure measureToUse,
                                            double molarMass, Chemical c) {
        String result = "";
        result += "You asked to prepare ";
        // A volume target reads as "X of a S stock solution", and a mass reads as "a S stock
        // solution, using X".
        if (measureToUse instanceof Liters) {
            result += measureToUse + " of a " + stock + " stock solution";
        } else {
            result += " a " + stock + " stock solution, using " + measureToUse;
        }
        result += " of a chemical" + ModelUtilities.describeChemicalForInputSummary(c);
        // The molar mass clause appears only for molarity requests, where a nonzero molar mass was
        // supplied.
        if (molarMass != 0.0) {
            result += "with molar mass " + ModelUtilities.formatMolarMassAsString(molarMass) + " g/mol";
        }
        // Trimming before the period keeps trailing whitespace out of the sentence.
        result = result.trim();
        result += ".";
        return result;
    }

    public static Liters getTotalVolume(Molarity stock, Grams gramsToMake, double molarMass) {
            return getTotalVolumePrivate(stock, gramsToMake, molarMass);
    }

    private static Liters getTotalVolumePrivate(Concentration stock, Grams gramsToMake, double molarMass) {
        Liters liters = null;
        try {
            // Molarity is converted and routed through the public grams-per-liter overload, which
            // calls back here with 0.0 and takes the GramsPerLiters branch. Both exception types
            // are swallowed.
            liters = (stock instanceof Molarity) ? getTotalVolume(((Molarity) stock).toGramsPerLiters(molarMass), gramsToMake)
                    : gramsToMake.toLiters((GramsPerLiters) stock);
        } catch (IllegalArgumentException e) {
        } catch (NullPointerException e) {
        }
        // The result is null when a conversion threw or an input was null.
        return liters;
    }
}
