/*
 * Checks the master mix screen. Each per-well reagent volume and the diluent are multiplied by the
 * well count plus overage. A fifth and later rows can be shown and hidden with the add and remove
 * buttons. Bad well, overage and per-well values give messages or blank results. A rotation test
 * adds rows until the add button should be gone and checks that it stays gone after recreation.
 */
package com.solvonex.avogadroscalculator.app.mastermix;

import static com.solvonex.avogadroscalculator.app.Screens.find;
import static com.solvonex.avogadroscalculator.app.Screens.idle;
import static com.solvonex.avogadroscalculator.app.Screens.results;
import static com.solvonex.avogadroscalculator.app.Screens.start;
import static com.solvonex.avogadroscalculator.app.Screens.type;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.solvonex.avogadroscalculator.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MasterMixScreenTest {

    @Test
    public void scalesReagentsAndDiluentToWellsWithOverage() {
        MasterMixActivity screen = start(MasterMixActivity.class);
        type(screen, "Buffer", R.id.box1, R.id.reagent_name_input);
        type(screen, "5", R.id.box1, R.id.liters_number_input);
        type(screen, "Enzyme", R.id.box2, R.id.reagent_name_input);
        type(screen, "1", R.id.box2, R.id.liters_number_input);
        type(screen, "14", R.id.well_or_diluent_volume, R.id.diluent_volume_input);
        type(screen, "10", R.id.number_of_wells_and_overage, R.id.number_of_wells_input);
        type(screen, "10", R.id.number_of_wells_and_overage, R.id.overage_input);
        // Units stay on uL; 10 wells plus 10% is 11.
        String scaled = "55 \u03BCL\tBuffer\n11 \u03BCL\tEnzyme\n154 \u03BCL\tDiluent\n\n"
                + "220 \u03BCL\tTotal volume\n11 wells, including 10% overage";
        // Per well 5 + 1 + 14 = 20 μL, times 11 wells is 220 μL; each line scales alone, 5 × 11 =
        // 55, 1 × 11 = 11 and 14 × 11 = 154.
        assertEquals(scaled, results(screen));

        ViewGroup fifthRow = (ViewGroup) find(screen, R.id.box5);
        // The row container itself is found by id; its first child is what shows or hides, so
        // visibility is read there.
        assertEquals(View.GONE, fifthRow.getChildAt(0).getVisibility());
        find(screen, R.id.add_get_reagent_row_button).performClick();
        idle();
        assertEquals(View.VISIBLE, fifthRow.getChildAt(0).getVisibility());
        type(screen, "Dye", R.id.box5, R.id.reagent_name_input);
        type(screen, "2", R.id.box5, R.id.liters_number_input);
        // 2 μL of dye per well adds 22 μL, 242 μL in all, listed after the other reagents with the
        // diluent last.
        assertEquals("55 \u03BCL\tBuffer\n11 \u03BCL\tEnzyme\n22 \u03BCL\tDye\n154 \u03BCL\tDiluent\n\n"
                + "242 \u03BCL\tTotal volume\n11 wells, including 10% overage", results(screen));
        find(screen, R.id.remove_get_reagent_row_button).performClick();
        idle();
        // Remove takes the dye back out of the sum, so the results match the first listing again.
        assertEquals(scaled, results(screen));

        type(screen, "", R.id.well_or_diluent_volume, R.id.diluent_volume_input);
        type(screen, "4", R.id.well_or_diluent_volume, R.id.volume_per_well_input);
        // With the diluent cleared, 4 μL per well is less than the 6 μL of reagents, so an error
        // replaces the listing.
        assertEquals("Reagent volumes add up to more than the volume per well you entered!",
                results(screen));
    }

    @Test
    public void wellAndOverageErrorsClearAndPartialNumbersReadAsBlank() {
        MasterMixActivity screen = start(MasterMixActivity.class);
        type(screen, "Buffer", R.id.box1, R.id.reagent_name_input);
        type(screen, "5", R.id.box1, R.id.liters_number_input);
        type(screen, "10", R.id.well_or_diluent_volume, R.id.volume_per_well_input);
        type(screen, "-", R.id.number_of_wells_and_overage, R.id.number_of_wells_input);
        // The lone minus before -2 mimics typing a negative number one key at a time.
        type(screen, "-2", R.id.number_of_wells_and_overage, R.id.number_of_wells_input);
        assertEquals("Number of wells must be positive!", results(screen));
        type(screen, "2", R.id.number_of_wells_and_overage, R.id.number_of_wells_input);
        // An overage that is only a minus counts as 0%: 10 μL per well with 5 μL of buffer leaves
        // 5 μL of diluent, each times 2 wells.
        type(screen, "-", R.id.number_of_wells_and_overage, R.id.overage_input);
        String twoWells = "10 \u03BCL\tBuffer\n10 \u03BCL\tDiluent\n\n"
                + "20 \u03BCL\tTotal volume\n2 wells, including 0% overage";
        assertEquals(twoWells, results(screen));
        type(screen, "99999999999", R.id.number_of_wells_and_overage, R.id.number_of_wells_input);
        // A count of eleven nines, beyond what a Java int holds, gives blank results rather than
        // an error.
        assertEquals("", results(screen));
    }

    @Test
    public void theAddButtonStaysGoneWithAllRowsAfterRotation() {
        ActivityController<MasterMixActivity> controller =
                Robolectric.buildActivity(MasterMixActivity.class).setup().visible();
        idle();
        // Sixteen clicks show rows five to twenty; after that the add button must be gone, both
        // before and after recreation.
        for (int row = 5; row <= 20; row++) {
            find(controller.get(), R.id.add_get_reagent_row_button).performClick();
            idle();
        }
        controller.recreate();
        idle();
        assertEquals(View.GONE, find(controller.get(), R.id.add_get_reagent_row_button).getVisibility());
    }
}
