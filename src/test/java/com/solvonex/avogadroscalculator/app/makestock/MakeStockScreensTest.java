/*
 * Checks the four make-stock screens. The grams screens find the mass to weigh from a
 * concentration and a volume; the liters screens find the volume to bring up to from a
 * concentration and a mass. Concentrations are given in g/L, or as a molarity with a formula or a
 * typed molar mass. The g/L screens also split the total into aliquots, either by count or by
 * aliquot volume.
 */
package com.solvonex.avogadroscalculator.app.makestock;

import static com.solvonex.avogadroscalculator.app.Screens.pick;
import static com.solvonex.avogadroscalculator.app.Screens.results;
import static com.solvonex.avogadroscalculator.app.Screens.start;
import static com.solvonex.avogadroscalculator.app.Screens.type;
import static org.junit.Assert.assertEquals;

import com.solvonex.avogadroscalculator.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MakeStockScreensTest {

    @Test
    public void gramsFromGramsPerLitersInANumberOfAliquots() {
        MakeGramsFromGramsPerLitersActivity screen = start(MakeGramsFromGramsPerLitersActivity.class);
        type(screen, "20", R.id.box1, R.id.mass_number_input);
        type(screen, "250", R.id.box2, R.id.liters_number_input);
        type(screen, "4", R.id.box3, R.id.number_of_aliquots_input);
        // 20 g/L × 250 mL = 5 g, and 250 mL over 4 aliquots is 62.5 mL each.
        assertEquals("Dissolve 5 g of your chemical, bringing up to 250 mL after dissolution.\n\n"
                + "You can make 4 aliquots of 62.5 mL each.", results(screen));
    }

    @Test
    public void litersFromGramsPerLitersInAliquotsOfAVolume() {
        MakeLitersFromGramsPerLitersActivity screen = start(MakeLitersFromGramsPerLitersActivity.class);
        type(screen, "20", R.id.box1, R.id.mass_number_input);
        type(screen, "5", R.id.box2, R.id.mass_number_input);
        type(screen, "50", R.id.box3, R.id.liters_number_input);
        String dissolve = "Dissolve 5 g of your chemical, bringing up to 250 mL after dissolution.\n\n";
        // 5 g at 20 g/L fills 250 mL, which holds five 50 mL aliquots.
        assertEquals(dissolve + "You can make 5 aliquots of 50 mL each.", results(screen));
        type(screen, "500", R.id.box3, R.id.liters_number_input);
        // A 500 mL aliquot exceeds the 250 mL made, so only the aliquot line turns into a warning.
        assertEquals(dissolve + "Aliquot size is greater than total volume to make.", results(screen));
    }

    @Test
    public void gramsFromMolarityWithAFormula() {
        MakeGramsFromMolarityActivity screen = start(MakeGramsFromMolarityActivity.class);
        type(screen, "500", R.id.box1, R.id.molarity_number_input);
        pick(screen, "mM", R.id.box1, R.id.molarity_units_spinner);
        type(screen, "100", R.id.box2, R.id.liters_number_input);
        // The worked sum below gives 2.92214 g, shown as 2.922 g, with 100 mL kept in mL in the
        // text.
        type(screen, "NaCl", R.id.box3, R.id.formula_input);
        // 0.5 mol/L * 58.4427 g/mol * 0.1 L
        assertEquals("Dissolve 2.922 g of your chemical, bringing up to 100 mL after dissolution."
                + "\n\nYour chemical is made of 1 atom of Cl and 1 of Na. The molar mass is 58.44"
                + " g/mol.", results(screen));
    }

    @Test
    public void litersFromMolarityWithATypedMolarMass() {
        MakeLitersFromMolarityActivity screen = start(MakeLitersFromMolarityActivity.class);
        type(screen, "1", R.id.box1, R.id.molarity_number_input);
        type(screen, "5", R.id.box2, R.id.mass_number_input);
        type(screen, "50", R.id.box3, R.id.molar_mass_input);
        // 5 g / 50 g/mol = 0.1 mol, and at 1 M that needs 0.1 L, shown as 100 mL.
        assertEquals("Dissolve 5 g of your chemical, bringing up to 100 mL after dissolution.",
                results(screen));
    }
}
