/*
 * Checks the stock-solution texts and total-volume helper of MakeStock, plus the aliquot text and
 * error ordering of ModelUtilities. The molarity-based methods append the chemical's description
 * after the result or the error. The grams-per-litre ones take no chemical and return the error
 * alone.
 */
package com.solvonex.avogadroscalculator.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MakeStockTest {

    private static final Chemical NACL = new Chemical("NaCl");
    private static final String DESCRIPTION =
            "Your chemical is made of 1 atom of Cl and 1 of Na. The molar mass is 58.44 g/mol.";
    private static final Liters QUARTER_LITER = new Liters(250, UnitPrefix.MILLI);

    @Test
    public void theChemicalIsDescribedAfterTheResultOrTheError() {
        // Here the volume is worked out from the mass: 5.844 g at 58.44 g/mol is 0.1 mol, which at
        // 1 M fills 100 mL.
        assertEquals("Dissolve 5.844 g of your chemical, bringing up to 100 mL after dissolution.\n\n"
                + DESCRIPTION, MakeStock.calculateLitersFromMolarity(new Molarity(1, UnitPrefix.NONE), null,
                new Grams(5.844, UnitPrefix.NONE), null, 58.44, NACL, null));
        // After an error the description still follows, ending with a blank line.
        assertEquals("mass\n\n" + DESCRIPTION + "\n\n", MakeStock.calculateGramsFromMolarity(
                new Molarity(1, UnitPrefix.NONE), null, null, "mass", 58.44, NACL, null));
        // Without a mass there is no result, only the description and a blank line.
        assertEquals(DESCRIPTION + "\n\n", MakeStock.calculateLitersFromMolarity(
                new Molarity(1, UnitPrefix.NONE), null, null, null, 58.44, NACL, null));
        assertEquals("stock", MakeStock.calculateGramsFromGramsPerLiters(null, "stock", null, "volume"));
        assertEquals("mass", MakeStock.calculateLitersFromGramsPerLiters(
                new GramsPerLiters(20, UnitPrefix.NONE, UnitPrefix.NONE), null, null, "mass"));
    }

    @Test
    public void totalVolumeIsNullWhenItCannotBeWorkedOut() {
        // 5 g at 50 g/mol is 0.1 mol, which at 1 M fills 100 mL.
        assertEquals("100 mL", MakeStock.getTotalVolume(new Molarity(1, UnitPrefix.NONE),
                new Grams(5, UnitPrefix.NONE), 50).toString());
        // A mass concentration without a mass, or no concentration at all, gives null rather than
        // a volume.
        assertNull(MakeStock.getTotalVolume(new GramsPerLiters(20, UnitPrefix.NONE, UnitPrefix.NONE), null));
        assertNull(MakeStock.getTotalVolume(null, new Grams(5, UnitPrefix.NONE), 50));
    }

    @Test
    public void aliquots() {
        // One aliquot of the full 250 mL fits in 250 mL.
        assertEquals("You can make 1 aliquot of 250 mL each.",
                ModelUtilities.makeAliquots(QUARTER_LITER, null, 0, null, QUARTER_LITER));
        // A volume error is reworded to name the aliquot volume.
        assertEquals("Aliquot volume is too big.",
                ModelUtilities.makeAliquots(null, "Volume is too big.", 3, null, QUARTER_LITER));
        // Splitting 1.5 yL into 2 aliquots falls below the smallest prefix, and the message shows
        // the count as a decimal.
        assertEquals("Because of using 2.0 aliquots, result is too small!",
                ModelUtilities.makeAliquots(null, null, 2, null, new Liters(1.5, UnitPrefix.YOCTO)));
        // Without a total volume the result is an empty string.
        assertEquals("", ModelUtilities.makeAliquots(null, null, 3, null, null));
    }

    @Test
    public void errorMessagesAndTheirOrder() {
        // The first non-null message in argument order is returned; if all are null, an empty
        // string is returned.
        assertEquals("c", ModelUtilities.returnErrorMessage(null, null, "c", "d", null, "f"));
        assertEquals("f", ModelUtilities.returnErrorMessage(null, null, null, null, null, "f"));
        assertEquals("", ModelUtilities.returnErrorMessage(null, null, null, null, null, null));
        // The upper-bound message maps to the too-big text, while an exception without that text,
        // here one with no message, maps to the too-small text.
        assertEquals("Result is too big!", ModelUtilities.handleInvalidMeasureException(
                new IllegalArgumentException("exceeded upper unitPrefix bound")));
        assertEquals("Result is too small!", ModelUtilities.handleInvalidMeasureException(
                new IllegalArgumentException()));
    }
}
