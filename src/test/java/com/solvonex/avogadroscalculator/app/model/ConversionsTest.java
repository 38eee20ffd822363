/*
 * Checks Conversions.massToFromMoles: which inputs give an empty string, that error texts come
 * before any conversion, and the messages for results outside the prefix range.
 */
package com.solvonex.avogadroscalculator.app.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConversionsTest {

    @Test
    public void onlyTheFourAmountTypesWithAMolarMassConvert() {
        // An amount given as a plain String, or a molar mass of zero, gives an empty string.
        assertEquals("", Conversions.massToFromMoles("2 g", 58.44, null, null, null));
        assertEquals("", Conversions.massToFromMoles(new Grams(1, UnitPrefix.NONE), 0, null, null, null));
    }

    @Test
    public void inputErrorsComeBeforeAnyConversion() {
        // The mass error wins over the formula error and is followed by the chemical's
        // description.
        assertEquals("mass\n\nYour chemical is made of 1 atom of Cl and 1 of Na. The molar mass is 58.44 g/mol.",
                Conversions.massToFromMoles(new Grams(1, UnitPrefix.NONE), 58.44, "mass", "formula",
                        new Chemical("NaCl")));
        // With no chemical, only the formula error comes back.
        assertEquals("formula", Conversions.massToFromMoles(null, 0, null, "formula", null));
    }

    @Test
    public void resultsOutsideThePrefixRange() {
        // 999 Pg at 0.001 g/mol is more moles than PETA can hold, and 2 ymol at 0.1 g/mol is 0.2
        // yg, below YOCTO; each message replaces the result.
        assertEquals("Result is too big!",
                Conversions.massToFromMoles(new Grams(999, UnitPrefix.PETA), 0.001, null, null, null));
        assertEquals("Result is too small!",
                Conversions.massToFromMoles(new Moles(2, UnitPrefix.YOCTO), 0.1, null, null, null));
    }
}
