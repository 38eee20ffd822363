/*
 * Checks the main menu end to end: the title is the app name, tapping a section header changes
 * whether its button group shows, and each of the thirteen menu buttons starts its own screen.
 * Each start intent is checked by class name, then handed to a fresh activity that is set up and
 * made visible. A screen that fails while being created therefore fails this test too.
 */
package com.solvonex.avogadroscalculator.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solvonex.avogadroscalculator.app.cells.HemocytometerActivity;
import com.solvonex.avogadroscalculator.app.convert.ConvertGramsPerLitersToMolarityActivity;
import com.solvonex.avogadroscalculator.app.convert.ConvertMassToMolesActivity;
import com.solvonex.avogadroscalculator.app.convert.ConvertMolarityToGramsPerLitersActivity;
import com.solvonex.avogadroscalculator.app.convert.ConvertMolesToMassActivity;
import com.solvonex.avogadroscalculator.app.dilute.DiluteGramsPerLitersActivity;
import com.solvonex.avogadroscalculator.app.dilute.DiluteMolarityActivity;
import com.solvonex.avogadroscalculator.app.dilute.DiluteXActivity;
import com.solvonex.avogadroscalculator.app.makestock.MakeGramsFromGramsPerLitersActivity;
import com.solvonex.avogadroscalculator.app.makestock.MakeGramsFromMolarityActivity;
import com.solvonex.avogadroscalculator.app.makestock.MakeLitersFromGramsPerLitersActivity;
import com.solvonex.avogadroscalculator.app.makestock.MakeLitersFromMolarityActivity;
import com.solvonex.avogadroscalculator.app.mastermix.MasterMixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    @SuppressWarnings("unchecked")
    public void menuOpensEachScreen() {
        MainActivity main = Screens.start(MainActivity.class);
        assertEquals(main.getString(R.string.app_name), main.getTitle().toString());

        // The dilute group starts gone and its header shows it.
        View dilute = Screens.find(main, R.id.dilute_buttons_wrapper);
        assertEquals(View.GONE, dilute.getVisibility());
        Screens.find(main, R.id.dilute_header).performClick();
        assertEquals(View.VISIBLE, dilute.getVisibility());
        // The convert group is expected gone after its header is clicked, the opposite of what the
        // dilute click produced; its state before the click is not checked.
        Screens.find(main, R.id.convert_header).performClick();
        assertEquals(View.GONE, Screens.find(main, R.id.convert_buttons_wrapper).getVisibility());

        // Each row pairs a button id with the activity class it must start; the array holds plain
        // Objects, hence the casts in the loop and the unchecked warning suppressed on the method.
        Object[][] buttons = {
                {R.id.mass_to_moles_button, ConvertMassToMolesActivity.class},
                {R.id.moles_to_mass_button, ConvertMolesToMassActivity.class},
                {R.id.grams_per_liters_to_molarity_button, ConvertGramsPerLitersToMolarityActivity.class},
                {R.id.molarity_to_grams_per_liters_button, ConvertMolarityToGramsPerLitersActivity.class},
                {R.id.dilute_molarity_button, DiluteMolarityActivity.class},
                {R.id.dilute_grams_per_liters_button, DiluteGramsPerLitersActivity.class},
                {R.id.dilute_X_button, DiluteXActivity.class},
                {R.id.hemocytometer_button, HemocytometerActivity.class},
                {R.id.make_grams_from_grams_per_liters_button, MakeGramsFromGramsPerLitersActivity.class},
                {R.id.make_liters_from_grams_per_liters_button, MakeLitersFromGramsPerLitersActivity.class},
                {R.id.make_grams_from_molarity_button, MakeGramsFromMolarityActivity.class},
                {R.id.make_liters_from_molarity_button, MakeLitersFromMolarityActivity.class},
                {R.id.master_mix_button, MasterMixActivity.class},
        };
        for (Object[] button : buttons) {
            // performClick runs the click listener whatever the view's visibility, so buttons in
            // collapsed groups are clicked as well.
            Screens.find(main, (Integer) button[0]).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so each click is
            // compared only with its own start.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
            // The screen the button leads to opens with its inputs.
            Robolectric.buildActivity((Class<? extends Activity>) button[1], started).setup().visible();
            // Runs the new screen's posted work before the next click, so an error raised there
            // fails within this row.
            Screens.idle();
        }
    }
}
