/*
 * Holds a master mix calculator made of up to 20 reagent rows, a well or diluent volume input, a
 * wells and overage input, and a results pane, all as child fragments. Each input fragment calls
 * back through a listener method that stores its values and errors in fields, and then
 * displayResults recomputes through MasterMix. Rows are shown or hidden in order, and
 * numVisibleGetReagentFragments counts them. The options menu opens load and save dialogs, whose
 * choices come back through onActivityResult and go to MasterMixJSONSerializer. The child fragment
 * manager is set in onCreateView, so the menu and row methods need the view to exist first.
 */
package com.solvonex.avogadroscalculator.app.mastermix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.solvonex.avogadroscalculator.app.R;
import com.solvonex.avogadroscalculator.app.io_fragments.ResultsPaneFragment;
import com.solvonex.avogadroscalculator.app.model.Liters;
import com.solvonex.avogadroscalculator.app.model.MasterMix;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MasterMixFragment extends Fragment implements
        GetNameAndLitersFragment.GetReagentListener,
        GetWellOrDiluentVolumeFragment.GetWellOrDiluentVolumeListener,
        GetNumberOfWellsAndOverageFragment.GetNumberOfWellsAndOverageListener,
        ResultsPaneFragment.ResultsSender {

    public static final String DEFAULT_MASTER_MIX_UNIT_PREFIX = "\u03BCL";
    private final String TAG = "MasterMixFragment";
    GetWellOrDiluentVolumeFragment wellOrDiluentFragment;
    /**
     * Number of reagent rows shown, counted from the first box. It is saved across recreation, and
     * the add and remove methods keep it between 0 and MAX_REAGENTS.
     */
    private int numVisibleGetReagentFragments = 4;
    private final int MAX_REAGENTS = 20;
    /**
     * Parallel lists indexed by reagent number minus one, so "Reagent 3" is stored at index 2 in
     * all three.
     */
    private ArrayList<String> reagentNames;
    private ArrayList<Liters> reagentVolumes;
    private ArrayList<String> reagentVolumesErrors;
    private Liters inputVolumePerWell;
    private String inputVolumePerWellErrorMessage;
    private Liters inputDiluentVolume;
    private String inputDiluentErrorMessage;
    private int numberOfWells;
    private String numberOfWellsErrorMessage;
    private double overagePercent;
    private String overageErrorMessage;
    private Button addGetReagent;
    private Button removeGetReagent;
    private ResultsPaneFragment results;
    private FragmentManager fm;

    /**
     * Set only by isResultValid; summarizeCalculation refuses to run until a valid result has been
     * seen.
     */
    private boolean isResultValid;

    /**
     * Request codes passed to the dialogs, which onActivityResult uses to tell a save from a load.
     */
    private static final int SAVE = 0;
    private static final int LOAD = 1;
    private MasterMixJSONSerializer mSerializer;
    /**
     * Container ids for the reagent rows: index i holds row i+1. Its length matches MAX_REAGENTS.
     */
    int[] boxes = {R.id.box1, R.id.box2, R.id.box3, R.id.box4, R.id.box5,
            R.id.box6, R.id.box7, R.id.box8, R.id.box9, R.id.box10, R.id.box11,
            R.id.box12, R.id.box13, R.id.box14, R.id.box15, R.id.box16,
            R.id.box17, R.id.box18, R.id.box19, R.id.box20};

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // Restored in onCreate, so the same rows are visible after rotation.
        outstate.putInt("visibleReagents", numVisibleGetReagentFragments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        reagentNames = new ArrayList<String>(MAX_REAGENTS);
        reagentVolumes = new ArrayList<Liters>(MAX_REAGENTS);
        reagentVolumesErrors = new ArrayList<String>(MAX_REAGENTS);
        // The loop runs MAX_REAGENTS + 1 times, giving 21 null slots, so set() for any row index
        // from 0 to 19 has a slot to replace.
        for (int i = 0; i <= MAX_REAGENTS; i++) {
            reagentNames.add(null);
            reagentVolumes.add(null);
            reagentVolumesErrors.add(null);
        }

        if (savedInstanceState != null) {
            numVisibleGetReagentFragments = savedInstanceState.getInt("visibleReagents");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_menu_master_mix, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_bar_load_button:
                LoadMasterMixDialogFragment loadDialog = new LoadMasterMixDialogFragment();
                // With this fragment as target, the dialog's OK result comes back to
                // onActivityResult with request code LOAD.
                loadDialog.setTargetFragment(MasterMixFragment.this, LOAD);
                loadDialog.show(fm, TAG);
                return true;
            case R.id.action_bar_save_button:
                SaveMasterMixDialogFragment saveDialog = new SaveMasterMixDialogFragment();
                saveDialog.setTargetFragment(MasterMixFragment.this, SAVE);
                saveDialog.show(fm, TAG);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both dialogs put the name under LoadMasterMixDialogFragment.FILE_NAME, so one key reads
        // either result.
        if (requestCode == SAVE && resultCode == Activity.RESULT_OK) {

            String fileName = data.getStringExtra(LoadMasterMixDialogFragment.FILE_NAME);
            saveMasterMix(fileName);
        }
        if (requestCode == LOAD && resultCode == Activity.RESULT_OK) {
            String fileName = data.getStringExtra(LoadMasterMixDialogFragment.FILE_NAME);
            loadMasterMix(fileName);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_master_mix, container, false);


        // Rows and panels are children of this fragment. After recreation their saved instances
        // are found by container id instead of being added again.
        fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        int i = 1;
        // Goes through the boxes in order, with i as the 1-based row number used in the hint.
        // Boxes past the visible count are hidden; for example, with 4 visible, box5 to box20 are
        // hidden.
        for (int box : boxes) {
            Fragment getMasterMixReagentFragment = fm.findFragmentById(box);
            final GetNameAndLitersFragment reagentFragment = new GetNameAndLitersFragment();
            if (getMasterMixReagentFragment == null) {
                getMasterMixReagentFragment = reagentFragment;
                ft.add(box, getMasterMixReagentFragment);
            }
            reagentFragment.setHint("Reagent " + i);
            if (i > numVisibleGetReagentFragments) {
                ft.hide(getMasterMixReagentFragment);
            }
            i++;
        }

        addGetReagent = (Button) v.findViewById(R.id.add_get_reagent_row_button);
        addGetReagent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addGetReagentRow();
            }
        });
        removeGetReagent = (Button) v.findViewById(R.id.remove_get_reagent_row_button);
        removeGetReagent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeGetReagentRow();
            }
        });
        // A restored row count brings back the button states that add and remove left.
        if (numVisibleGetReagentFragments == MAX_REAGENTS)
            addGetReagent.setVisibility(View.GONE);
        if (numVisibleGetReagentFragments == 0)
            removeGetReagent.setVisibility(View.INVISIBLE);

        Fragment wellOrDiluentFragment = fm.findFragmentById(R.id.well_or_diluent_volume);
        if (wellOrDiluentFragment == null) {
            wellOrDiluentFragment = new GetWellOrDiluentVolumeFragment();
            ft.add(R.id.well_or_diluent_volume, wellOrDiluentFragment);
        }
        // Kept in a field because save and load call its toJSON, load and setDefault directly.
        this.wellOrDiluentFragment = (GetWellOrDiluentVolumeFragment)wellOrDiluentFragment;

        Fragment numWellsAndOverageFragment = fm.findFragmentById(R.id.number_of_wells_and_overage);
        if (numWellsAndOverageFragment == null) {
            Fragment newNumWellsAndOverageFragment = new GetNumberOfWellsAndOverageFragment();
            ft.add(R.id.number_of_wells_and_overage, newNumWellsAndOverageFragment);
        }

        Fragment resultsFragment = fm.findFragmentById(R.id.results_pane_container);
        if (resultsFragment == null) {
            resultsFragment = new ResultsPaneFragment();
            ft.add(R.id.results_pane_container, resultsFragment);
        }
        // displayResults writes into this pane, so it must be set before any input callback
        // arrives.
        this.results = (ResultsPaneFragment)resultsFragment;

        ft.commit();

        return v;
    }

    /**
     * Returns the rows in box order, so list index i is row i+1. Boxes with no fragment attached
     * are skipped.
     */
    private ArrayList<GetNameAndLitersFragment> getGetNameAndLitersFragments() {
        ArrayList<GetNameAndLitersFragment> result = new ArrayList<GetNameAndLitersFragment>(MAX_REAGENTS);
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i] != 0) {
                Fragment f = fm.findFragmentById(boxes[i]);
                if (f != null)
                result.add((GetNameAndLitersFragment)f);
            }
        }
        return result;
    }

    private void saveMasterMix(String fileName) {
        // ".json" is appended here, while load gets the full stored name from the dialog. The
        // serializer writes the first numVisible rows and then the well or diluent object as the
        // last array element.
        mSerializer = new MasterMixJSONSerializer(getActivity(), fileName + ".json");
        try {
            mSerializer.saveMasterMix(getGetNameAndLitersFragments(), numVisibleGetReagentFragments, wellOrDiluentFragment);
            Toast.makeText(getActivity(), getString(R.string.master_mix_saved_success_toast), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "Error saving master mix: " + e);
            Toast.makeText(getActivity(), getString(R.string.saving_failed), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns true only when the whole file was applied. Any exception, including a JSON error
     * partway through, is logged and shown as a toast, and rows already loaded keep their new
     * values.
     */
    private boolean loadMasterMix(String fileName) {

        boolean loaded = false;
        try {
            mSerializer = new MasterMixJSONSerializer(getActivity(), fileName);
            JSONArray masterMixToLoad = mSerializer.loadMasterMix();
            // The last element is expected to be the well or diluent object, so one fewer row is
            // shown; for example, 3 reagents plus that object give length 4 and 3 visible rows.
            makeNGetReagentRowsVisible((masterMixToLoad.length() - 1));

            ArrayList<GetNameAndLitersFragment> rows = getGetNameAndLitersFragments();

            for (int i = 0; i < masterMixToLoad.length(); i++) {
                JSONObject reagent = masterMixToLoad.getJSONObject(i);
                // Only the last element is checked for the well or diluent key. Earlier elements
                // are always loaded as reagent rows.
                if (i == masterMixToLoad.length() - 1 && reagent.has(GetWellOrDiluentVolumeFragment.JSON_IS_WELL_OR_DILUENT_VOLUME)) {
                    wellOrDiluentFragment.load(reagent);
                }
                else {
                    if (i == masterMixToLoad.length() - 1) {
                        // last entry holds no well or diluent volume, so it is one more reagent row
                        this.addGetReagentRow();
                        wellOrDiluentFragment.setDefault("both");
                    }
                    // Clears the row before loading so that fields missing from the saved reagent
                    // do not keep old values.
                    rows.get(i).setReagentNull();
                    rows.get(i).loadReagent(reagent);
                }
            }

            loaded = true;

        } catch (Exception e) {
            // The serializer returns null for a missing file. The null array then fails on
            // length(), so a missing file also ends here with the loading-failed toast.
            Log.e(TAG, "Error loading master mix: " + e);
            Toast.makeText(getActivity(), getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
        }
        return loaded;
    }

    /**
     * Clamps n to MAX_REAGENTS, then adds or removes rows one at a time from the end until the
     * visible count equals n.
     */
    private void makeNGetReagentRowsVisible(int n) {
        if (n > MAX_REAGENTS)
            n = MAX_REAGENTS;
        while (n < numVisibleGetReagentFragments) {
            removeGetReagentRow();
        }
        while (n > numVisibleGetReagentFragments) {
            addGetReagentRow();
        }
    }
    private void addGetReagentRow() {
        // Needs fewer than MAX_REAGENTS rows showing. The current count is the index of the first
        // hidden box; for example, with 4 rows showing, boxes[4] (box5) is shown.
        fm.beginTransaction().show(fm.findFragmentById(boxes[numVisibleGetReagentFragments])).commit();
        numVisibleGetReagentFragments++;
        if (numVisibleGetReagentFragments == MAX_REAGENTS)
            addGetReagent.setVisibility(View.GONE);
        removeGetReagent.setVisibility(View.VISIBLE);
    }

    private void removeGetReagentRow() {
        // Needs at least one row showing. The row is cleared before it is hidden, and results are
        // recomputed, so a hidden row no longer counts in the mix.
        GetNameAndLitersFragment rowToRemove = (GetNameAndLitersFragment)fm.findFragmentById(boxes[numVisibleGetReagentFragments - 1]);
        rowToRemove.setReagentNull();
        fm.beginTransaction().hide(rowToRemove).commit();

        numVisibleGetReagentFragments--;
        displayResults();

        if (numVisibleGetReagentFragments == 0)
            removeGetReagent.setVisibility(View.INVISIBLE);
        addGetReagent.setVisibility(View.VISIBLE);
    }

    /**
     * Parses the text after the first space; "Reagent 7" gives 7.
     */
    private int getIndexFromHint(String hint) {
        return Integer.parseInt(hint.substring(hint.indexOf(' ') + 1));
    }

    @Override
    public void getReagentStuff(String reagentName, Liters l, String litersErrorMessage, String hint) {
        // The hint carries the row number; "Reagent 3" maps to index 2. A row with no name is
        // stored under its hint, so it still has a label in the results.
        int index = getIndexFromHint(hint) - 1;
        if (reagentName == null)
            reagentName = hint;
        reagentNames.set(index, reagentName);
        reagentVolumes.set(index, l);
        reagentVolumesErrors.set(index, litersErrorMessage);
        displayResults();
    }

    @Override
    public void getWellOrDiluentVolumeStuff(
            Liters volumePerWell,
            String volumePerWellErrorMessage,
            Liters diluentVolume,
            String diluentVolumeErrorMessage) {
        inputVolumePerWell = volumePerWell;
        inputVolumePerWellErrorMessage = volumePerWellErrorMessage;
        inputDiluentVolume = diluentVolume;
        inputDiluentErrorMessage = diluentVolumeErrorMessage;
        displayResults();
    }

    @Override
    public void getNumberOfWellsAndOverageStuff(
            int numberOfWells,
            String numberOfWellsErrorMessage,
            double overage,
            String overageErrorMessage) {
        this.numberOfWells = numberOfWells;
        this.numberOfWellsErrorMessage = numberOfWellsErrorMessage;
        this.overagePercent = overage;
        this.overageErrorMessage = overageErrorMessage;
        displayResults();
    }

    /**
     * Passes every stored input and error message to MasterMix and shows the result. It runs after
     * each input callback and after a row is removed.
     */
    public void displayResults() {
        results.setResults(
                MasterMix.getResults(
                        reagentNames,
                        reagentVolumes,
                        reagentVolumesErrors,
                        inputVolumePerWell,
                        inputVolumePerWellErrorMessage,
                        inputDiluentVolume,
                        inputDiluentErrorMessage,
                        numberOfWells,
                        numberOfWellsErrorMessage,
                        overagePercent,
                        overageErrorMessage));
    }

    @Override
    public String summarizeTypeOfCalculation() {
        return getString(R.string.master_mix);
    }

    @Override
    public String summarizeCalculation() {
        // isResultValid must have been called with text containing "Total volume" before this
        // method can succeed.
        if (!isResultValid)
            throw new IllegalStateException("Result is not valid, cannot send.");
        return MasterMix.summarizeMasterMix(reagentNames, reagentVolumes, inputVolumePerWell, inputDiluentVolume, numberOfWells, overagePercent);
    }

    @Override
    public boolean isResultValid(String results) {
        // The check is on the results text, and its outcome is cached for summarizeCalculation.
        isResultValid = results.contains("Total volume");
        return isResultValid;
    }
}
