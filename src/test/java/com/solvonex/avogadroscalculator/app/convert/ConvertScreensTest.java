/*
 * Checks the four conversion screens against worked numbers. Mass to moles and grams per liter to
 * molarity divide by the molar mass, molarity to grams per liter multiplies by it, and moles to
 * mass multiplies by a typed molar mass. A formula is read into atom counts, shown in alphabetical
 * order with the molar mass at two decimals. An unreadable formula swaps the results for a short
 * help text and reveals a button to the help screen.
 */
package com.solvonex.avogadroscalculator.app.convert;

import static com.solvonex.avogadroscalculator.app.Screens.find;
import static com.solvonex.avogadroscalculator.app.Screens.pick;
import static com.solvonex.avogadroscalculator.app.Screens.results;
import static com.solvonex.avogadroscalculator.app.Screens.start;
import static com.solvonex.avogadroscalculator.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.solvonex.avogadroscalculator.app.ChemicalFormulaHelpActivity;
import com.solvonex.avogadroscalculator.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertScreensTest {

    /**
     * Shared ending of the results for NaCl, whose molar mass of 58.4427 shows rounded to 58.44.
     */
    private static final String NACL = "\n\nYour chemical is made of 1 atom of Cl and 1 of Na. The molar mass is 58.44 g/mol.";

    @Test
    public void massToMolesUsesTheFormulaAndShowsHelpForOneItCannotRead() {
        ConvertMassToMolesActivity screen = start(ConvertMassToMolesActivity.class);
        type(screen, "500", R.id.box1, R.id.mass_number_input);
        pick(screen, "mg", R.id.box1, R.id.mass_units_spinner);
        // Ca(OH)2 checks that the count after a bracket multiplies what it holds: one Ca, two O
        // and two H.
        type(screen, "Ca(OH)2", R.id.box2, R.id.formula_input);
        // 500 mg / 74.0926 g/mol
        assertEquals("This converts to 6.748 mmol.\n\nYour chemical is made of 1 atom of Ca, 2 of H"
                + " and 2 of O. The molar mass is 74.09 g/mol.", results(screen));

        View help = find(screen, R.id.chemical_help_button);
        // The help button stays gone while the formula can be read.
        assertEquals(View.GONE, help.getVisibility());
        // Xy is no element symbol, so this formula cannot be read.
        type(screen, "Xy2", R.id.box2, R.id.formula_input);
        assertEquals(screen.getString(R.string.short_chemical_formula_help_text), results(screen));
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        // The help button opens the formula help screen.
        assertEquals(ChemicalFormulaHelpActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void molesToMassUsesATypedMolarMass() {
        ConvertMolesToMassActivity screen = start(ConvertMolesToMassActivity.class);
        type(screen, "2", R.id.box1, R.id.moles_number_input);
        type(screen, "58.44", R.id.box2, R.id.molar_mass_input);
        // The spinner starts on mol, a bare unit: 2 mol * 58.44 g/mol.
        assertEquals("This converts to 116.88 g.", results(screen));
        // Changing only the mole unit keeps the number and moves the same prefix onto the mass:
        // μmol gives μg.
        pick(screen, "\u03BCmol", R.id.box1, R.id.moles_units_spinner);
        assertEquals("This converts to 116.88 \u03BCg.", results(screen));

        // A lone minus, as a negative mass begins, reads as blank.
        type(screen, "-", R.id.box2, R.id.molar_mass_input);
        assertEquals("", results(screen));
        // A real negative molar mass gives the error message rather than blank results.
        type(screen, "-5", R.id.box2, R.id.molar_mass_input);
        assertEquals(screen.getString(R.string.molar_mass_error_message), results(screen));
    }

    @Test
    public void gramsPerLitersToMolarity() {
        ConvertGramsPerLitersToMolarityActivity screen = start(ConvertGramsPerLitersToMolarityActivity.class);
        type(screen, "2.922", R.id.box1, R.id.mass_number_input);
        pick(screen, "mg", R.id.box1, R.id.mass_units_spinner);
        // mg over mL is the same ratio as g over L, so 2.922 enters the sum unchanged.
        pick(screen, "mL", R.id.box1, R.id.liters_units_spinner);
        type(screen, "NaCl", R.id.box2, R.id.formula_input);
        // 2.922 mg/mL = 2.922 g/L; / 58.4427 g/mol = 0.04999769 M
        assertEquals("This converts to 50 mM." + NACL, results(screen));
    }

    @Test
    public void molarityToGramsPerLiters() {
        ConvertMolarityToGramsPerLitersActivity screen = start(ConvertMolarityToGramsPerLitersActivity.class);
        type(screen, "250", R.id.box1, R.id.molarity_number_input);
        // 250 mM is 0.25 M before it is multiplied by the molar mass.
        pick(screen, "mM", R.id.box1, R.id.molarity_units_spinner);
        type(screen, "NaCl", R.id.box2, R.id.formula_input);
        // 0.25 mol/L * 58.4427 g/mol = 14.610675 g/L
        assertEquals("This converts to 14.61 g/L." + NACL, results(screen));
    }
}
