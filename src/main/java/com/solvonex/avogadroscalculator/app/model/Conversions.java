/*
 * Builds the text shown to the user for converting an amount between mass and moles, or between
 * molarity and grams per liter, using a molar mass. massToFromMoles is the entry point: it reports
 * any input error messages first, otherwise picks one of four private converters from the runtime
 * type of the amount. Each converter wraps its result in the same "This converts to" sentence and
 * turns an IllegalArgumentException into text through ModelUtilities. A chemical description is
 * appended whenever a Chemical is supplied, and summarizeMassToFromMoles restates the request.
 */
package com.solvonex.avogadroscalculator.app.model;

public class Conversions {

    private static String getResultSentence(String converted) {
        return "This converts to " + converted + ".";
    }

    private static String gramsToMoles(Grams g, double molarMass) {
        String resultSentence;
        try {
            // toMoles divides the number by the molar mass and keeps the prefix, so 18 g with 18
            // g/mol gives 1 mol; a failure during conversion becomes a message instead of escaping
            // the caller.
            resultSentence = getResultSentence(g.toMoles(molarMass).toString());
        } catch (IllegalArgumentException e) {
            resultSentence = ModelUtilities.handleInvalidMeasureException(e);
        }
        return resultSentence;
    }

    private static String molesToGrams(Moles m, double molarMass) {
        String resultSentence;
        try {
            resultSentence = getResultSentence(m.toGrams(molarMass).toString());
        } catch (IllegalArgumentException e) {
            resultSentence = ModelUtilities.handleInvalidMeasureException(e);
        }
        return resultSentence;
    }

    private static String molarityToGramsPerLiters(Molarity m, double molarMass) {
        String resultSentence;
        try {
            resultSentence = getResultSentence(m.toGramsPerLiters(molarMass).toString());
        } catch (IllegalArgumentException e) {
            resultSentence = ModelUtilities.handleInvalidMeasureException(e);
        }
        return resultSentence;
    }

    private static String gramsPerLitersToMolarity(GramsPerLiters g, double molarMass) {
        String resultSentence;
        try {
            resultSentence = getResultSentence(g.toMolarity(molarMass).toString());
        } catch (IllegalArgumentException e) {
            resultSentence = ModelUtilities.handleInvalidMeasureException(e);
        }
        return resultSentence;
    }

    public static String massToFromMoles(Object amount, double molarMass,
                                         String measureErrorMessage, String molarMassErrorMessage,
                                         Chemical c) {
        String result = "";
        // Input errors take precedence over any conversion. A molar mass of 0.0 counts as not
        // entered, so no conversion runs and no division by zero happens.
        if ((measureErrorMessage != null) || (molarMassErrorMessage != null)) {
            result = ModelUtilities.returnErrorMessage(measureErrorMessage, molarMassErrorMessage,
                    null, null, null, null);
        } else if ((amount != null) && (molarMass != 0.0)) {
            // The runtime type of the amount sets the direction; an amount of any other type
            // leaves the result empty.
            if (amount instanceof Moles) {
                result = molesToGrams((Moles) amount, molarMass);
            } else if (amount instanceof Grams) {
                result = gramsToMoles((Grams) amount, molarMass);
            } else if (amount instanceof Molarity) {
                result = molarityToGramsPerLiters((Molarity) amount, molarMass);
            } else if (amount instanceof GramsPerLiters) {
                result = gramsPerLitersToMolarity((GramsPerLiters) amount, molarMass);
            }
        }
        if (c != null) {
            // The blank-line separator is added only when text already precedes the chemical
            // description.
            if (result != "") {
                result += "\n\n";
            }
            result += ModelUtilities.describeChemical(c);
        }
        // trim strips the outer whitespace, for example when only the chemical description was
        // produced.
        return result.trim();
    }

    public static String summarizeMassToFromMoles(Object amount, double molarMass, Chemical c,
                                                  String convertedType) {
        String result = "";
        result += "You asked to convert " + amount + " of a chemical";
        // This text is concatenated directly before "with molar mass" with no added space, so any
        // spacing must come from what this call returns.
        result += ModelUtilities.describeChemicalForInputSummary(c);
        result += "with molar mass " + ModelUtilities.formatMolarMassAsString(molarMass)
                + " g/mol to " + convertedType + ".";
        return result;
    }
}
