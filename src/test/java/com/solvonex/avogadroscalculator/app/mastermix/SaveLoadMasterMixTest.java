/*
 * Round-trips a master mix through the save and load dialogs. It saves the mix under a typed name,
 * changes the inputs, loads the mix back by its listed name and finally deletes its file. A second
 * test checks that loading with no row picked fails. Dialogs are opened from action bar items and
 * taken as the latest one shown. Views inside them are found by type with a depth-first search.
 */
package com.solvonex.avogadroscalculator.app.mastermix;

import static com.solvonex.avogadroscalculator.app.Screens.find;
import static com.solvonex.avogadroscalculator.app.Screens.idle;
import static com.solvonex.avogadroscalculator.app.Screens.results;
import static com.solvonex.avogadroscalculator.app.Screens.start;
import static com.solvonex.avogadroscalculator.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvonex.avogadroscalculator.app.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveLoadMasterMixTest {

    @Test
    public void savedMixLoadsBackByItsNameAndCanBeDeleted() {
        MasterMixActivity screen = start(MasterMixActivity.class);
        type(screen, "Buffer", R.id.box1, R.id.reagent_name_input);
        type(screen, "5", R.id.box1, R.id.liters_number_input);
        type(screen, "Enzyme", R.id.box2, R.id.reagent_name_input);
        type(screen, "1", R.id.box2, R.id.liters_number_input);
        type(screen, "20", R.id.well_or_diluent_volume, R.id.volume_per_well_input);
        type(screen, "10", R.id.number_of_wells_and_overage, R.id.number_of_wells_input);
        // The results for this state are kept so that the loaded mix can be compared with them as
        // a whole.
        String saved = results(screen);

        AlertDialog save = open(screen, R.id.action_bar_save_button);
        // The space in the name is stored as an underscore in the file name and is shown as a
        // space again in the load list.
        first(save.getWindow().getDecorView(), EditText.class).setText("My mix");
        press(save, DialogInterface.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.master_mix_saved_success_toast), ShadowToast.getTextOfLatestToast());

        // These edits make the current state differ from the saved one, so the checks below show
        // that loading replaced them.
        type(screen, "Other", R.id.box1, R.id.reagent_name_input);
        type(screen, "8", R.id.box2, R.id.liters_number_input);
        type(screen, "30", R.id.well_or_diluent_volume, R.id.volume_per_well_input);

        AlertDialog load = open(screen, R.id.action_bar_load_button);
        ListView list = first(load.getWindow().getDecorView(), ListView.class);
        assertEquals("My mix", list.getItemAtPosition(0));
        // Picking a row only selects it; the positive button then loads the selection.
        shadowOf(list).performItemClick(0);
        press(load, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Buffer", text(screen, R.id.box1, R.id.reagent_name_input));
        assertEquals("1", text(screen, R.id.box2, R.id.liters_number_input));
        assertEquals("20", text(screen, R.id.well_or_diluent_volume, R.id.volume_per_well_input));
        assertEquals(saved, results(screen));

        // The file name is the prefix, the underscored name and a .json ending, and it sits in the
        // app's private file list.
        String file = screen.getString(R.string.master_mix_file_prefix) + "My_mix.json";
        assertTrue(Arrays.asList(screen.fileList()).contains(file));
        AlertDialog delete = open(screen, R.id.action_bar_load_button);
        shadowOf(first(delete.getWindow().getDecorView(), ListView.class)).performItemClick(0);
        // The neutral button deletes the selected file instead of loading it.
        press(delete, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(Arrays.asList(screen.fileList()).contains(file));
    }

    @Test
    public void loadWithNoRowPickedFails() {
        MasterMixActivity screen = start(MasterMixActivity.class);
        // With no row picked, OK must show the loading-failed toast.
        press(open(screen, R.id.action_bar_load_button), DialogInterface.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.loading_failed), ShadowToast.getTextOfLatestToast());
    }

    private static AlertDialog open(MasterMixActivity screen, int menuItem) {
        shadowOf(screen).clickMenuItem(menuItem);
        idle();
        // The dialog is the latest shown, so each must be opened right before it is used.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private static String text(MasterMixActivity screen, int... ids) {
        return ((TextView) find(screen, ids)).getText().toString();
    }

    /**
     * Depth first, children in order, the view itself before its children: the first match met is
     * returned, and null means the tree holds none.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
