/*
 * Parses chemical formulas through Chemical and checks two results: the atom text, with elements
 * in alphabetical order of symbol, and the molar mass summed from per-element masses. Formulas it
 * cannot read must be refused with an exception.
 */
package com.solvonex.avogadroscalculator.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ChemicalTest {

    /**
     * Compares the atom text exactly and the molar mass within 1e-9, using the formula as the
     * failure message.
     */
    private static void assertAtoms(String formula, String atoms, double molarMass) {
        Chemical c = new Chemical(formula);
        assertEquals(formula, atoms, c.getAtomsinChemical());
        assertEquals(formula, molarMass, c.getMolarMass(), 1e-9);
    }

    @Test
    public void countsTheAtomsOfEachElement() {
        assertAtoms("Na", "1 atom of Na", 22.9897);
        assertAtoms("C3H8", "3 atoms of C and 8 of H", 3 * 12.0107 + 8 * 1.0079);
        // Repeated elements add up.
        assertAtoms("CH3CH2OH", "2 atoms of C, 6 of H and 1 of O", 2 * 12.0107 + 6 * 1.0079 + 15.9994);
    }

    @Test
    public void groupsAndHydratesMultiplyTheirAtoms() {
        assertAtoms("Ca(OH)2", "1 atom of Ca, 2 of H and 2 of O", 40.078 + 2 * 15.9994 + 2 * 1.0079);
        // Nested groups multiply outward, so the CN inside (Fe(CN)6) counts six times, giving 6 C
        // and 6 N.
        assertAtoms("K4(Fe(CN)6)", "6 atoms of C, 1 of Fe, 4 of K and 6 of N",
                4 * 39.0983 + 55.845 + 6 * 12.0107 + 6 * 14.0067);
        // The part after the dot is a hydrate whose leading 5 multiplies H2O, adding 10 H and 5 O
        // to the 4 O of the sulfate.
        assertAtoms("CuSO4.5H2O", "1 atom of Cu, 10 of H, 9 of O and 1 of S",
                63.546 + 32.065 + 9 * 15.9994 + 10 * 1.0079);
    }

    @Test
    public void rejectsFormulasItCannotRead() {
        // Each of these must throw IllegalArgumentException: an empty formula, unbalanced
        // parentheses, an unknown symbol, lower-case symbols and a second hydrate part.
        for (String formula : new String[] {"", "Ca(OH2", ")Ca(", "Xy2", "nacl", "CuSO4.5H2O.H2O"}) {
            try {
                new Chemical(formula);
                fail("accepted " + formula);
            } catch (IllegalArgumentException expected) {
                // rejected
            }
        }
    }
}
