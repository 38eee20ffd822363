/*
 * Checks the static text builders of Cells: the cell-density result, the hemocytometer summary and
 * the volume needed for a desired cell number. It also checks which error string wins and when an
 * empty string comes back instead of a result.
 */
package com.solvonex.avogadroscalculator.app.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CellsTest {

    @Test
    public void aGivenDilutionFactorIsUsedAsItIs() {
        // 100 cells / 4 squares * 5 * 10,000
        assertEquals("That works out to 1,250,000 cells per mL.",
                Cells.calculateCellNumber(100, null, 4, null, null, null, 0, null, 0, null, 5, null));
        // The summary reports a total dilution factor of 2, taken from the 1:1 cell-to-trypan
        // ratio; the 5 passed last does not appear in this text.
        assertEquals("You indicated that you counted 1 cell in 4 squares of the hemocytometer.\n\n"
                + "The ratio of cells to trypan was 1:1 for a total dilution factor of 2.",
                Cells.summarizeHemocytometer(1, 4, null, 1, 1, 5));
    }

    @Test
    public void errorsAndMissingInputs() {
        // Of several error strings, the one for squares is returned, ahead of the volume and
        // factor errors.
        assertEquals("squares", Cells.calculateCellNumber(100, null, 4, "squares",
                null, "volume", 0, null, 0, null, 0, "factor"));
        // Inputs that leave nothing to compute give an empty string, not an error text.
        assertEquals("", Cells.calculateCellNumber(100, null, 4, null, null, null, 1, null, 0, null, 0, null));
        assertEquals("", Cells.calculateCellNumber(0, null, 4, null, null, null, 1, null, 1, null, 0, null));
    }

    @Test
    public void cellsDesiredWithoutASuspensionVolume() {
        // 500,000 cells at the 1,250,000 cells per mL of the first test need 0.4 mL, shown as 400
        // μL; the missing suspension volume only adds a caution before it.
        assertEquals("Caution, you didn't indicate the total volume of your cell suspension, so we"
                + " cannot calculate if there are enough total cells to provide as many cells as you"
                + " said you desire.\n\nFor 500,000 cells, use 400 \u03BCL of your cell suspension",
                Cells.calculateVolumeForCellsDesired(500000, null, 100, 4, null, 0, 0, 5));
        // An error passed for the desired count is returned as it stands.
        assertEquals("too many", Cells.calculateVolumeForCellsDesired(5, "too many", 100, 4, null, 0, 0, 5));
        // A desired count of zero gives an empty string.
        assertEquals("", Cells.calculateVolumeForCellsDesired(0, null, 100, 4, null, 0, 0, 5));
    }
}
