/*
 * Exercises the hemocytometer screen. A cell count over squares and a cell-to-trypan mix give a
 * density and a total, and a second input asks how much suspension holds a wanted number of cells.
 * Blank, lone-minus and negative square counts each give their own output. A second test rotates
 * the screen and checks that the two dilution inputs still disable each other.
 */
package com.solvonex.avogadroscalculator.app.cells;

import static com.solvonex.avogadroscalculator.app.Screens.find;
import static com.solvonex.avogadroscalculator.app.Screens.idle;
import static com.solvonex.avogadroscalculator.app.Screens.results;
import static com.solvonex.avogadroscalculator.app.Screens.start;
import static com.solvonex.avogadroscalculator.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.solvonex.avogadroscalculator.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HemocytometerScreenTest {

    @Test
    public void countsCellsAndTheVolumeForCellsDesired() {
        HemocytometerActivity screen = start(HemocytometerActivity.class);
        type(screen, "150", R.id.box1, R.id.left_box, R.id.number_input);
        type(screen, "4", R.id.box1, R.id.right_box, R.id.number_input);
        // Giving both part volumes sets the dilution factor from them: 1 part cells plus 1 part
        // trypan is a factor of 2.
        type(screen, "1", R.id.box2, R.id.get_cell_volume, R.id.number_input);
        type(screen, "1", R.id.box2, R.id.get_trypan_volume, R.id.number_input);
        type(screen, "10", R.id.box3, R.id.liters_number_input);
        // 150 cells / 4 squares * factor 2 * 10,000 per mL, in 10 mL.
        assertEquals("That works out to 750,000 cells per mL.\n\nOr 7,500,000 total cells.\n\n"
                + "The dilution factor from 1 part cell suspension to 1 part trypan is 2.",
                results(screen));

        TextView second = (TextView) find(screen, R.id.second_results);
        // 1,500,000 wanted at 750,000 per mL is 2 mL; 10,000,000 exceeds the 7,500,000 total, so a
        // warning replaces the volume.
        type(screen, "1500000", R.id.after_results_box, R.id.number_input);
        assertEquals("For 1,500,000 cells, use 2 mL of your cell suspension", second.getText().toString());
        type(screen, "10000000", R.id.after_results_box, R.id.number_input);
        assertEquals("The number of cells you said you desire is greater than the total number of"
                + " cells you have", second.getText().toString());

        // With no squares there is no density, so no volume for the cells desired.
        type(screen, "", R.id.box1, R.id.right_box, R.id.number_input);
        assertEquals("", second.getText().toString());
        type(screen, "-", R.id.box1, R.id.right_box, R.id.number_input);
        // A lone minus, as typing a negative number begins, clears the results instead of showing
        // an error.
        assertEquals("", results(screen));
        type(screen, "-4", R.id.box1, R.id.right_box, R.id.number_input);
        // A real negative count is refused with a message.
        assertEquals("Number must be positive.", results(screen));
    }

    @Test
    public void theTwoWaysOfGivingADilutionStillLockEachOtherAfterRotation() {
        ActivityController<HemocytometerActivity> controller =
                Robolectric.buildActivity(HemocytometerActivity.class).setup().visible();
        idle();
        // recreate destroys the activity and builds a new one from its saved state, so the screen
        // used below is a new instance.
        controller.recreate();
        idle();
        HemocytometerActivity screen = controller.get();
        type(screen, "1", R.id.box2, R.id.get_cell_volume, R.id.number_input);
        // Typing a cell volume must still disable the dilution factor input after recreation.
        assertFalse(find(screen, R.id.box2, R.id.dilution_factor_input, R.id.number_input).isEnabled());
    }
}
