/*
 * Checks the three dilution screens: the stock volume is the final volume divided by the fold
 * between stock and target, and the diluent is the rest. For a large enough fold the molarity
 * screen proposes two serial steps instead. A target that is not below the stock is refused. The X
 * screen shows blank results for a lone minus and an error for a negative number.
 */
package com.solvonex.avogadroscalculator.app.dilute;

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
public class DiluteScreensTest {

    @Test
    public void diluteMolarityInOneStepOrSerially() {
        DiluteMolarityActivity screen = start(DiluteMolarityActivity.class);
        type(screen, "1", R.id.box1, R.id.molarity_number_input);
        type(screen, "100", R.id.box2, R.id.molarity_number_input);
        pick(screen, "mM", R.id.box2, R.id.molarity_units_spinner);
        // 1 M to 100 mM is 10-fold: 50 mL / 10 = 5 mL of stock plus 45 mL of diluent.
        type(screen, "50", R.id.box3, R.id.liters_number_input);
        assertEquals("Add 5 mL of your stock solution to 45 mL of diluent, for your final requested"
                + " volume 50 mL.\n\nYour stock solution is 10 times more concentrated than your"
                + " desired dilution.", results(screen));

        // 1 M to 50 uM is 20,000-fold: 1:100, then 1:200.
        type(screen, "50", R.id.box2, R.id.molarity_number_input);
        // The two steps multiply to the fold, 100 × 200 = 20,000; 50 mL / 100 = 500 μL of stock,
        // then 50 mL / 200 = 250 μL of the first dilution.
        pick(screen, "\u03BCM", R.id.box2, R.id.molarity_units_spinner);
        assertEquals("Your stock solution is 20,000 times more concentrated than your desired"
                + " dilution. Therefore, we recommend the following serial dilutions.\n\n"
                + "Dilution #1 - Dilute 1:100 by adding 500 \u03BCL of stock solution to 49.5 mL of"
                + " diluent.\n\nFinal dilution - Dilute 1:200 by adding 250 \u03BCL of dilution #1 to"
                + " 49.75 mL of diluent.", results(screen));

        // A 1 M target against a 1 M stock is not less, so equal concentrations are refused as
        // well.
        pick(screen, "M", R.id.box2, R.id.molarity_units_spinner);
        assertEquals("Diluted concentration must be less than stock.", results(screen));
    }

    @Test
    public void diluteGramsPerLiters() {
        DiluteGramsPerLitersActivity screen = start(DiluteGramsPerLitersActivity.class);
        type(screen, "10", R.id.box1, R.id.mass_number_input);
        type(screen, "500", R.id.box2, R.id.mass_number_input);
        pick(screen, "mg", R.id.box2, R.id.mass_units_spinner);
        type(screen, "1", R.id.box3, R.id.liters_number_input);
        // 10 g/L to 500 mg/L is 20-fold: 1 L / 20 = 50 mL of stock plus 950 mL of diluent.
        pick(screen, "L", R.id.box3, R.id.liters_units_spinner);
        assertEquals("Add 50 mL of your stock solution to 950 mL of diluent, for your final"
                + " requested volume 1 L.\n\nYour stock solution is 20 times more concentrated than"
                + " your desired dilution.", results(screen));
    }

    @Test
    public void diluteX() {
        DiluteXActivity screen = start(DiluteXActivity.class);
        type(screen, "20", R.id.box1, R.id.number_input);
        type(screen, "2.5", R.id.box2, R.id.number_input);
        // 20X to 2.5X is 8-fold: 100 mL / 8 = 12.5 mL of stock plus 87.5 mL of diluent.
        type(screen, "100", R.id.box3, R.id.liters_number_input);
        assertEquals("Add 12.5 mL of your stock solution to 87.5 mL of diluent, for your final"
                + " requested volume 100 mL.\n\nYour stock solution is 8 times more concentrated"
                + " than your desired dilution.", results(screen));

        // A lone minus clears the results, and a negative concentration is then refused with its
        // own message.
        type(screen, "-", R.id.box2, R.id.number_input);
        assertEquals("", results(screen));
        type(screen, "-2", R.id.box2, R.id.number_input);
        assertEquals("Concentration must be a positive number.", results(screen));
    }
}
