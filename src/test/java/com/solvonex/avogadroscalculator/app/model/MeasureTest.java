/*
 * Checks the shared measure behaviour through Liters, Grams and Moles. Values normalise to a
 * prefix that keeps the number at least one and below a thousand, within the PETA to YOCTO range.
 * It also checks arithmetic across prefixes and the fixed-prefix text of toOtherUnit.
 */
package com.solvonex.avogadroscalculator.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Locale;

import org.junit.Test;

public class MeasureTest {

    /**
     * Runs the action and passes only if it throws IllegalArgumentException with exactly this
     * message; a null message expects an exception without one.
     */
    private static void assertRejected(String message, Runnable make) {
        try {
            make.run();
            fail("expected " + message);
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void normalisesIntoOneToAThousandWithinThePrefixRange() {
        assertEquals("2.5 L", new Liters(2500, UnitPrefix.MILLI).toString());
        assertEquals("500 g", new Grams(0.5, UnitPrefix.KILO).toString());
        assertEquals("999 PL", new Liters(999, UnitPrefix.PETA).toString());
        // 1000 PL would need a prefix above PETA, and 0.5 yg one below YOCTO; a value of zero is
        // refused outright.
        assertRejected("exceeded upper unitPrefix bound", () -> new Liters(1000, UnitPrefix.PETA));
        assertRejected("less than lower unitPrefix bound", () -> new Grams(0.5, UnitPrefix.YOCTO));
        assertRejected("number must be positive", () -> new Liters(0, UnitPrefix.NONE));
        // Fewer moles than one atom.
        assertEquals("1.7 ymol", new Moles(1.7, UnitPrefix.YOCTO).toString());
        // 1.5 ymol is less than one atom's worth, so it is refused even though it is above 1 ymol.
        assertRejected("less than lower unitPrefix bound", () -> new Moles(1.5, UnitPrefix.YOCTO));
    }

    @Test
    public void arithmeticAcrossPrefixes() {
        // Adding or subtracting works across prefixes: 2 kL plus 500 L is 2.5 kL.
        assertEquals("2.5 kL", new Liters(2, UnitPrefix.KILO).add(new Liters(500, UnitPrefix.NONE)).toString());
        assertEquals("1.5 L", new Liters(2, UnitPrefix.NONE).subtract(new Liters(500, UnitPrefix.MILLI)).toString());
        assertEquals(4.0, new Liters(2, UnitPrefix.NONE).divideBy(new Liters(500, UnitPrefix.MILLI)), 1e-12);
        // Subtracting an equal amount gives zero and a larger one a negative value; both are
        // refused without a message.
        assertRejected(null, () -> new Liters(1, UnitPrefix.NONE).subtract(new Liters(1000, UnitPrefix.MILLI)));
        assertRejected(null, () -> new Liters(1, UnitPrefix.MILLI).subtract(new Liters(2, UnitPrefix.MILLI)));
        // Comparing liters with grams is refused.
        assertRejected(null, () -> new Liters(1, UnitPrefix.NONE).compareTo(new Grams(1, UnitPrefix.NONE)));
    }

    @Test
    public void toOtherUnitWritesTheNewPrefix() {
        // The number is scaled by the prefix difference and written out in full: 5 mL is 0.005 L.
        assertEquals("0.005 L", new Liters(5, UnitPrefix.MILLI).toOtherUnit(UnitPrefix.NONE));
        assertEquals("0.000005 kg", new Grams(5, UnitPrefix.MILLI).toOtherUnit(UnitPrefix.KILO));
        // 2.5 mmol is 2500 μmol.
        assertEquals("2500 \u03BCmol", new Moles(2.5, UnitPrefix.MILLI).toOtherUnit(UnitPrefix.MICRO));
        // The default locale is restored in finally so that later tests keep the device's own
        // locale.
        Locale deviceLocale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Past six powers of ten the text is scientific, whatever the device's decimal mark.
            assertEquals("1.5E+9 \u03BCg", new Grams(1.5, UnitPrefix.KILO).toOtherUnit(UnitPrefix.MICRO));
        } finally {
            Locale.setDefault(deviceLocale);
        }
    }
}
