/*
 * Checks MasterMix.getResults, which lists each reagent's volume scaled by the wells and overage,
 * then the diluent that fills the rest, the total and a wells line. Helpers fix two reagents named
 * A and B with no errors and build per-well volumes in μL.
 */
package com.solvonex.avogadroscalculator.app.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class MasterMixTest {

    private static final ArrayList<String> NAMES = new ArrayList<String>(Arrays.asList("A", "B"));
    private static final ArrayList<String> NO_ERRORS = new ArrayList<String>(Arrays.asList(null, null));

    private static ArrayList<Liters> microliters(double a, double b) {
        return new ArrayList<Liters>(Arrays.asList(new Liters(a, UnitPrefix.MICRO), new Liters(b, UnitPrefix.MICRO)));
    }

    /**
     * Passes only the per-well volume, the well count and the overage percent; the other inputs
     * stay null.
     */
    private static String perWell(ArrayList<Liters> volumes, double volumePerWell, int wells, double overage) {
        return MasterMix.getResults(NAMES, volumes, NO_ERRORS, new Liters(volumePerWell, UnitPrefix.MICRO),
                null, null, null, wells, null, overage, null);
    }

    /**
     * Volumes are multiplied by wells times (1 + overage/100), so 1 well at 50% gives 1.5: 5 μL
     * becomes 7.5 μL and 20 μL becomes 30 μL.
     */
    @Test
    public void aVolumePerWellLeavesTheRestToDiluent() {
        // In one well, 5 + 1 μL of reagents leave 14 μL of diluent in 20 μL.
        assertEquals("5 \u03BCL\tA\n1 \u03BCL\tB\n14 \u03BCL\tDiluent\n\n20 \u03BCL\tTotal volume\n"
                + "1 well, including 0% overage", perWell(microliters(5, 1), 20, 1, 0));
        // Reagents that fill the well exactly leave no diluent.
        assertEquals("10 \u03BCL\tA\n30 \u03BCL\tB\n0\tDiluent\n\n40 \u03BCL\tTotal volume\n"
                + "2 wells, including 0% overage", perWell(microliters(5, 15), 20, 2, 0));
        // 1 well plus 50% overage is more than one well.
        assertEquals("7.5 \u03BCL\tA\n1.5 \u03BCL\tB\n21 \u03BCL\tDiluent\n\n30 \u03BCL\tTotal volume\n"
                + "1.5 wells, including 50% overage", perWell(microliters(5, 1), 20, 1, 50));
        // Zero wells give an empty string.
        assertEquals("", perWell(microliters(5, 1), 20, 0, 0));
    }

    @Test
    public void reagentErrorsComeFirstOnePerLine() {
        ArrayList<String> errors = new ArrayList<String>(Arrays.asList("Volume is too big.", "Volume is too small."));
        // Each reagent error is prefixed with its name, starts in lower case and ends in a
        // newline; these errors outrank the per-well and wells errors.
        assertEquals("A volume is too big.\nB volume is too small.\n",
                MasterMix.getResults(NAMES, new ArrayList<Liters>(Arrays.asList(null, null)), errors,
                        null, "per well", null, null, 0, "wells", 0, null));
        // With the reagents valid, the wells error comes before the overage error.
        assertEquals("wells", MasterMix.getResults(NAMES, microliters(5, 1), NO_ERRORS,
                null, null, null, null, -1, "wells", 200, "overage"));
    }
}
