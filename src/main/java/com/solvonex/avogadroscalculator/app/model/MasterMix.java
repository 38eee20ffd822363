/*
 * Scales a per-well master mix recipe to a number of wells plus an overage percent. getResults
 * checks per-reagent errors, then the scalar inputs, then derives whichever of per-well diluent or
 * per-well total was not given. displayResults multiplies every per-well volume by the well count
 * including overage. Reagent names and volumes are parallel lists read by the same index, and null
 * volumes are skipped.
 */
package com.solvonex.avogadroscalculator.app.model;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MasterMix {

    public static String summarizeMasterMix(ArrayList<String> reagentNames, ArrayList<Liters> reagentVolumes,
                                            Liters inputVolumePerWell, Liters inputDiluent, int numberOfWells, double overagePercent) {
        String result = "";
        result += "You asked to make up " + numberOfWells + " wells of a master mix";
        if (overagePercent != 0.0) {
            // The overage is printed as a raw double, so 10.0 appears as "10.0%".
            result += ", plus " + overagePercent + "% overage";
        }
        result += ". The per well master mix was as follows: \n";
        result += getReagentsString(reagentNames, reagentVolumes, 1.0) + "\n";
        // When both are present, the diluent is described and the total per well is recomputed
        // from it.
        if (inputDiluent != null) {
            result += "You asked to include " + inputDiluent + " per well of diluent, for a total per well volume of " + allPlusDiluent(reagentVolumes, inputDiluent) + ".";
        } else if (inputVolumePerWell != null) {
            result += "You asked for the total volume per well to be " + inputVolumePerWell + ".";
        }
        return result;
    }

    public static String getResults(ArrayList<String> reagentNames, ArrayList<Liters> reagentVolumes, ArrayList<String> reagentVolumesErrorMessages,
                                    Liters inputVolumePerWell, String volumePerWellErrorMessage, Liters inputDiluent, String diluentErrorMessage,
                                    int numberOfWells, String numberOfWellsErrorMessage, double overagePercent, String overageErrorMessage) {
        String result = "";
        // Per-reagent volume errors are reported before any other input error.
        if (!ModelUtilities.allNull(reagentVolumesErrorMessages)) {
            result = errorMessages(reagentNames, reagentVolumesErrorMessages);
        } else if ((volumePerWellErrorMessage != null) || (diluentErrorMessage != null)
                || (numberOfWellsErrorMessage != null) || (overageErrorMessage != null)) {
            result = ModelUtilities.returnErrorMessage(volumePerWellErrorMessage, diluentErrorMessage,
                    numberOfWellsErrorMessage, overageErrorMessage, null, null);
        } else {
            // Nothing is computed and the result stays empty if every volume is null, neither
            // diluent nor total was given, or the well count is zero.
            if (!ModelUtilities.allNull(reagentVolumes) && (inputDiluent != null || inputVolumePerWell != null) && numberOfWells != 0) {
                if (inputDiluent != null) {
                    // A given diluent wins, and the total per well becomes the reagent sum plus
                    // the diluent, replacing any entered total.
                    inputVolumePerWell = allPlusDiluent(reagentVolumes, inputDiluent);
                } else if (inputVolumePerWell != null) {
                    if (reagentVolumesGreaterThanTotal(reagentVolumes, inputVolumePerWell)) {
                        result = "Reagent volumes add up to more than the volume per well you entered!";
                        // The early return skips the display entirely when the reagents exceed the
                        // requested total.
                        return result;
                    }
                    inputDiluent = diluentFromAllAndPerWell(reagentVolumes, inputVolumePerWell);
                }
                result += displayResults(reagentNames, reagentVolumes, inputDiluent, inputVolumePerWell, overagePercent, numberOfWells);
            }
        }
        return result;
    }

    private static boolean reagentVolumesGreaterThanTotal(ArrayList<Liters> list, Liters totalVolume) {
        return addAll(list).compareTo(totalVolume) > 0;
    }

    private static Liters diluentFromAllAndPerWell(ArrayList<Liters> list, Liters totalVolume) {
        Liters result = null;
        // When the reagents exactly fill the well, the diluent stays null and is shown as "0".
        if (addAll(list).compareTo(totalVolume) != 0) {
            result = totalVolume.subtract(addAll(list));
        }
        return result;
    }

    private static Liters allPlusDiluent(ArrayList<Liters> list, Liters diluent) {
        return addAll(list).add(diluent);
    }

    private static Liters addAll(ArrayList<Liters> list) {
        // The sum stays null if every entry is null; the first non-null entry is used as the
        // starting value.
        Liters sum = null;
        for (Liters l : list) {
            if (l != null) {
                if (sum == null) {
                    sum = l;
                } else {
                    sum = sum.add(l);
                }
            }
        }
        return sum;
    }

    private static String displayResults(ArrayList<String> reagentNames, ArrayList<Liters> reagentVolumes, Liters diluent, Liters volumePerWell, double overagePercent, int numberOfWells) {
        // Overage adds fractional wells, so 96 wells at 10% gives 96 + 9.6 = 105.6.
        double wellsIncludingOverage = numberOfWells + calculateNumberOfOverageWells(numberOfWells, overagePercent);
        String result = getReagentsString(reagentNames, reagentVolumes, wellsIncludingOverage);
        result += getDiluentString(diluent, wellsIncludingOverage);
        result += getTotalVolWellOverageString(volumePerWell, overagePercent, wellsIncludingOverage);
        return result;
    }

    private static String getTotalVolWellOverageString(Liters volumePerWell, double overagePercent, double wellsIncludingOverage) {
        String result = "";
        result += volumePerWell.multiplyBy(wellsIncludingOverage) + "\tTotal volume\n";
        result += new DecimalFormat("#.##").format(wellsIncludingOverage) + " well";
        // The plural "s" is added only above one well, including fractional counts.
        if (wellsIncludingOverage > 1) {
            result += "s";
        }
        result += ", including " + new DecimalFormat("#.####").format(overagePercent)
                + "% overage";
        return result;
    }

    private static String getDiluentString(Liters diluent, double wellsIncludingOverage) {
        String result = "";
        if (diluent == null) {
            result += "0";
        } else {
            result += diluent.multiplyBy(wellsIncludingOverage);
        }
        result += "\tDiluent\n\n";
        return result;
    }

    private static String getReagentsString(ArrayList<String> reagentNames, ArrayList<Liters> reagentVolumes, double wellsIncludingOverage) {
        String result = "";
        // The loop is bounded by the names list, so the volumes list must be at least as long.
        for (int i = 0; i < reagentNames.size(); i++) {
            if (reagentVolumes.get(i) != null) {
                result += reagentVolumes.get(i).multiplyBy(wellsIncludingOverage) + "\t" + reagentNames.get(i) + "\n";
            }
        }
        return result;
    }

    private static double calculateNumberOfOverageWells(int numberOfWells, double overagePercent) {
        // The result may be fractional, for example 24 wells at 5% gives 1.2.
        return numberOfWells * overagePercent / 100.0;
    }

    // if there are multiple errors, return all of them
    private static String errorMessages(ArrayList<String> reagentNames, ArrayList<String> reagentVolumesErrors) {
        String result = "";
        for (int i = 0; i < reagentNames.size(); i++) {
            if (reagentVolumesErrors.get(i) != null) {
                // Each error is lower-cased and prefixed with its reagent name, one per line.
                result += reagentNames.get(i) + " " + reagentVolumesErrors.get(i).toLowerCase() + "\n";
            }
        }
        return result;
    }

}
