/*
 * Checks the dilution texts from Dilutions: how a large fold is split into serial steps, and which
 * message wins when inputs are wrong or reversed. Shared constants give a 1 M stock, a 100 mM
 * target and 50 mL.
 */
package com.solvonex.avogadroscalculator.app.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DilutionsTest {

    private static final Molarity ONE_MOLAR = new Molarity(1, UnitPrefix.NONE);
    private static final Molarity TENTH_MOLAR = new Molarity(100, UnitPrefix.MILLI);
    private static final Liters FIFTY_ML = new Liters(50, UnitPrefix.MILLI);

    /**
     * Each step makes 100 mL: 1:1000 takes 100 μL, 1:100 takes 1 mL, and the remaining factor of
     * 2,000,000 / 100,000 = 20 takes 5 mL.
     */
    @Test
    public void largeFactorsGoInSerialSteps() {
        // 2,000,000-fold: 1:1000 while at least 100,000 is left, then 1:100, then the rest.
        assertEquals("Your stock solution is 2,000,000 times more concentrated than your desired"
                + " dilution. Therefore, we recommend the following serial dilutions.\n\n"
                + "Dilution #1 - Dilute 1:1000 by adding 100 \u03BCL of stock solution to 99.9 mL of"
                + " diluent.\n\nDilution #2 - Dilute 1:100 by adding 1 mL of dilution #1 to 99 mL of"
                + " diluent.\n\nFinal dilution - Dilute 1:20 by adding 5 mL of dilution #2 to 95 mL"
                + " of diluent.",
                Dilutions.makeDilutionX(2000000, 1, null, null, new Liters(100, UnitPrefix.MILLI), null));
    }

    @Test
    public void errorsComeInOrder() {
        // The reversed message covers a target above the stock and an equal target, for both
        // concentrations and X factors, and it outranks a volume error.
        String reversed = "Diluted concentration must be less than stock.";
        assertEquals(reversed, Dilutions.makeDilution(TENTH_MOLAR, ONE_MOLAR, null, null, null, "volume"));
        assertEquals(reversed, Dilutions.makeDilution(ONE_MOLAR, ONE_MOLAR, null, null, FIFTY_ML, null));
        assertEquals(reversed, Dilutions.makeDilutionX(1, 2, null, null, null, null));
        // A stock error is reported before the diluted and volume errors.
        assertEquals("stock", Dilutions.makeDilution(null, null, "stock", "diluted", FIFTY_ML, "volume"));
        assertEquals("diluted", Dilutions.makeDilution(ONE_MOLAR, null, null, "diluted", null, "volume"));
        // With valid factors, the volume error is returned.
        assertEquals("volume", Dilutions.makeDilutionX(10, 1, null, null, null, "volume"));
        // Valid concentrations without a volume give an empty string.
        assertEquals("", Dilutions.makeDilution(ONE_MOLAR, TENTH_MOLAR, null, null, null, null));
    }
}
