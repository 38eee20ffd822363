/*
 * Exercises Molarity and GramsPerLiters, each of which carries a top (amount) prefix and a bottom
 * (volume) prefix. It checks how they normalise into text, divide and compare across prefixes, and
 * multiply by Liters. It also checks conversion through a molar mass and the fixed-prefix text of
 * toOtherUnit.
 */
package com.solvonex.avogadroscalculator.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Locale;

import org.junit.Test;

public class ConcentrationTest {

    @Test
    public void molarityIsPerLiter() {
        // 5 mol/mL is 5000 mol/L.
        Molarity perMilliliter = new Molarity(5, UnitPrefix.NONE, UnitPrefix.MILLI);
        // A milli bottom prefix is folded into the top, leaving the bottom at NONE, so 5 mol/mL
        // reads as 5 kM.
        assertEquals(UnitPrefix.NONE, perMilliliter.getBottomUnitPrefix());
        assertEquals("5 kM", perMilliliter.toString());
        // 0.5 M is below one, so it is rewritten as 500 mM.
        assertEquals("500 mM", new Molarity(0.5, UnitPrefix.NONE).toString());
        // 1000 mg/mL becomes 1 g/mL: the top prefix is normalised while the mL bottom of
        // GramsPerLiters stays as given.
        assertEquals("1 g/mL", new GramsPerLiters(1000, UnitPrefix.MILLI, UnitPrefix.MILLI).toString());
    }

    @Test
    public void dividesAndComparesAcrossPrefixes() {
        // 1 M divided by 100 mM is a plain ratio of 10.
        assertEquals(10, new Molarity(1, UnitPrefix.NONE).divideBy(new Molarity(100, UnitPrefix.MILLI)), 1e-9);
        // 1 g/mL divided by 1 g/L is 1000, since a millilitre holds the same mass as a litre does.
        assertEquals(1000, new GramsPerLiters(1, UnitPrefix.NONE, UnitPrefix.MILLI)
                .divideBy(new GramsPerLiters(1, UnitPrefix.NONE, UnitPrefix.NONE)), 1e-9);
        try {
            // Dividing a molarity by a mass concentration throws IllegalArgumentException.
            new Molarity(1, UnitPrefix.NONE).divideBy(new GramsPerLiters(1, UnitPrefix.NONE, UnitPrefix.NONE));
            fail("divided molarity by g/L");
        } catch (IllegalArgumentException expected) {
            // refused
        }
        assertTrue(new Molarity(1, UnitPrefix.NONE).compareTo(new Molarity(999, UnitPrefix.MILLI)) > 0);
        assertTrue(new GramsPerLiters(900, UnitPrefix.NONE, UnitPrefix.NONE)
                .compareTo(new GramsPerLiters(1, UnitPrefix.NONE, UnitPrefix.MILLI)) < 0);
        // 1 g/mL and 1 kg/L are the same concentration, so compareTo returns 0.
        assertEquals(0, new GramsPerLiters(1, UnitPrefix.NONE, UnitPrefix.MILLI)
                .compareTo(new GramsPerLiters(1, UnitPrefix.KILO, UnitPrefix.NONE)));
    }

    @Test
    public void productsAndConversions() {
        // 20 g/L times 0.25 L is 5 g.
        assertEquals("5 g", new GramsPerLiters(20, UnitPrefix.NONE, UnitPrefix.NONE)
                .multiplyBy(new Liters(250, UnitPrefix.MILLI)).toString());
        assertEquals("1 mol", new Molarity(2, UnitPrefix.NONE).multiplyBy(new Liters(500, UnitPrefix.MILLI)).toString());
        // 250 mM times 58.44 g/mol is 14.61 g/L.
        assertEquals("14.61 g/L", new Molarity(250, UnitPrefix.MILLI).toGramsPerLiters(58.44).toString());
        // 5.844 g/L divided by 58.44 g/mol is 0.1 M, shown as 100 mM.
        assertEquals("100 mM", new GramsPerLiters(5.844, UnitPrefix.NONE, UnitPrefix.NONE).toMolarity(58.44).toString());
    }

    @Test
    public void toOtherUnitWritesTheNewPrefixes() {
        assertEquals("0.001 g/mL", new GramsPerLiters(1, UnitPrefix.NONE, UnitPrefix.NONE)
                .toOtherUnit(UnitPrefix.NONE, UnitPrefix.MILLI));
        assertEquals("2000 mM", new Molarity(2, UnitPrefix.NONE).toOtherUnit(UnitPrefix.MILLI, UnitPrefix.NONE));
        // The German default uses a comma as decimal mark, yet the expected text keeps a dot; the
        // finally block restores the device locale for later tests.
        Locale deviceLocale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // 1.5 kg/L is 1.5e9 μg/L, which the text shows in scientific form.
            assertEquals("1.5E+9 \u03BCg/L", new GramsPerLiters(1.5, UnitPrefix.KILO, UnitPrefix.NONE)
                    .toOtherUnit(UnitPrefix.MICRO, UnitPrefix.NONE));
        } finally {
            Locale.setDefault(deviceLocale);
        }
    }
}
