/*
 * Produces instructions for diluting a stock solution to a target concentration and final volume,
 * taking either concentration measures or plain X-fold factors. makeDilution and makeDilutionX
 * validate their inputs, compute the fold factor stock over diluted, and pass it to getResult.
 * getResult gives a one-step recipe for factors up to 1000 and otherwise hands off to
 * serialDilutions, which splits the factor into 1:100 or 1:1000 steps followed by a final step for
 * the remainder. Each step uses the same final volume.
 */
package com.solvonex.avogadroscalculator.app.model;

import java.text.DecimalFormat;

public class Dilutions {

    private final static String DILUTED_BIGGER_THAN_STOCK_ERROR = "Diluted concentration must be less than stock.";

    public static String summarizeDilution(Concentration stock, Concentration diluted, Liters finalVolume) {
        return summarizeGenericDilution(stock.toString(), diluted.toString(), finalVolume);
    }

    public static String summarizeXDilution(double stock, double diluted, Liters finalVolume) {
        // "#.####" shows up to four decimals with no trailing zeros, so 10.0 becomes "10X" and 2.5
        // becomes "2.5X".
        String stockString = new DecimalFormat("#.####").format(stock) + "X";
        String dilString = new DecimalFormat("#.####").format(diluted) + "X";
        return summarizeGenericDilution(stockString, dilString, finalVolume);
    }

    private static String summarizeGenericDilution(String stock, String diluted, Liters finalVolume) {
        String result = "";
        result += "You asked to make " + finalVolume + " of a " + diluted + " solution, starting from a stock solution of " + stock + ".";
        return result;
    }

    public static String makeDilution(Concentration stock, Concentration diluted,
                                      String stockErrorMessage, String dilutedErrorMessage,
                                      Liters finalVolume, String litersErrorMessage) {
        String result = "";
        // The ordering check runs before the final volume is checked, so that error is reported
        // even when the volume is missing.
        if (stock != null && diluted != null && isDilutedMoreThanStock(stock, diluted)) {
            result = DILUTED_BIGGER_THAN_STOCK_ERROR;
        } else if (stock != null && diluted != null && finalVolume != null) {
            // The fold factor is stock divided by diluted, for example 10 M over 1 M gives 10.
            result = getResult(stock.divideBy(diluted), finalVolume);
        } else {
            result = ModelUtilities.returnErrorMessage(stockErrorMessage, dilutedErrorMessage, litersErrorMessage,
                    null, null, null);
        }
        return result;
    }

    public static String makeDilutionX(double stock, double diluted,
                                      String stockErrorMessage, String dilutedErrorMessage,
                                      Liters finalVolume, String litersErrorMessage) {
        String result = "";
        // In the X variant, 0.0 means not entered. For example, a stock of 10 with a diluted value
        // of 20 gives the error.
        if ((stock != 0.0) && (diluted != 0.0) && (diluted > stock)) {
            result = DILUTED_BIGGER_THAN_STOCK_ERROR;
        } else if ((stock != 0.0) && (diluted != 0.0) && finalVolume != null) {
            // For example, 10X down to 2X gives a factor of 5.
            result = getResult(stock/diluted, finalVolume);
        } else {
            result = ModelUtilities.returnErrorMessage(stockErrorMessage, dilutedErrorMessage, litersErrorMessage,
                    null, null, null);
        }
        return result;
    }

    private static boolean isDilutedMoreThanStock(Concentration stock, Concentration diluted) {
        // The result starts as true and becomes false only when diluted is strictly below stock,
        // so equal concentrations also produce the error. Any pair that is not both Molarity is
        // compared as GramsPerLiters.
        boolean result = true;
        if (stock instanceof Molarity && diluted instanceof Molarity) {
            if (((Molarity) diluted).compareTo((Molarity) stock) < 0) {
                result = false;
            }
        } else if (((GramsPerLiters) diluted).compareTo((GramsPerLiters) stock) < 0) {
            result = false;
        }
        return result;
    }

    private static String getResult(double multiplier, Liters finalVolume) {
        String resultSentence;
        // Factors above 1000 are split into serial steps instead of a single pipetting step.
        if (multiplier > 1000) {
            resultSentence = serialDilutions(multiplier, finalVolume);
        } else {
            try {
                // The stock volume is the final volume divided by the factor and the diluent is
                // the rest, so 100 mL with a factor of 5 gives 20 mL of stock and 80 mL of
                // diluent.
                Liters stockVol = finalVolume.divideBy(multiplier);
                Liters diluentVol = finalVolume.subtract(stockVol);
                resultSentence = "Add " + stockVol + " of your stock solution to " + diluentVol
                        + " of diluent, for your final requested volume " + finalVolume + ".";
                resultSentence += "\n\n" + describeStockRelativeToDiluted(multiplier);
            } catch (IllegalArgumentException e) {
                resultSentence = ModelUtilities.handleInvalidMeasureException(e);
            }
        }
        return resultSentence;
    }

    private static String serialDilutions(double multiplier, Liters finalVolume) {
        String resultSentence;
        try {
            String result = describeStockRelativeToDiluted(multiplier)
                    + " Therefore, we recommend the following serial dilutions.";
            double newMultiplier = multiplier;
            int rounds = 1;
            // The first step is 1:100 when the factor is below 100000 and 1:1000 otherwise. For
            // 50000, a 1:100 step leaves 500, the loop is skipped, and the final step is 1:500.
            // For 2000000, a 1:1000 step leaves 2000, the loop does 1:100, and the final step is
            // 1:20.
            if (multiplier < 100000) {
                result += "\n\nDilution #" + rounds + " - " + serialDilutionHelper(100, finalVolume, "stock solution");
                rounds++;
                newMultiplier /= 100;
            } else {
                result += "\n\nDilution #" + rounds + " - " + serialDilutionHelper(1000, finalVolume, "stock solution");
                rounds++;
                newMultiplier /= 1000;
            }
            // The loop runs while more than 1000 remains, so the final step's factor always falls
            // above 10 and at most 1000.
            while (newMultiplier > 1000) {
                if (newMultiplier < 100000) {
                    result += "\n\nDilution #" + rounds
                            + " - " + serialDilutionHelper(100, finalVolume, "dilution #" + (rounds - 1));
                    rounds++;
                    newMultiplier /= 100;
                } else {
                    result += "\n\nDilution #" + rounds
                            + " - " + serialDilutionHelper(1000, finalVolume, "dilution #" + (rounds - 1));
                    rounds++;
                    newMultiplier /= 1000;
                }
            }
            result += "\n\nFinal dilution - " + serialDilutionHelper(newMultiplier, finalVolume, "dilution #" + (rounds - 1));
            resultSentence = result;
        } catch (IllegalArgumentException e) {
            resultSentence = ModelUtilities.handleInvalidMeasureException(e);
        }
        return resultSentence;
    }

    private static String serialDilutionHelper(double multiplier, Liters serialVolume, String whichDilution) {
        Liters stockVol = serialVolume.divideBy(multiplier);
        Liters diluentVol = serialVolume.subtract(stockVol);
        // "#.##" trims the ratio, so a factor of 20.0 prints as "1:20".
        String result = "Dilute 1:" + new DecimalFormat("#.##").format(multiplier)
                + " by adding " + stockVol + " of " + whichDilution + " to " + diluentVol + " of diluent.";
        return result;
    }

    private static String describeStockRelativeToDiluted(double multiplier) {
        // "#,###.##" groups thousands, so 2000000 prints as "2,000,000".
        return "Your stock solution is " + new DecimalFormat("#,###.##").format(multiplier)
                + " times more concentrated than your desired dilution.";
    }
}
