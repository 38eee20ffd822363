package com.solvonex.avogadroscalculator.app.convert;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvonex.avogadroscalculator.app.ChemicalFormulaHelpButtonFragment;
import com.solvonex.avogadroscalculator.app.R;
import com.solvonex.avogadroscalculator.app.io_fragments.GetMolarMassFragment;
import com.solvonex.avogadroscalculator.app.io_fragments.GetMolarityFragment;
import com.solvonex.avogadroscalculator.app.io_fragments.ResultsPaneFragment;
import com.solvonex.avogadroscalculator.app.model.Chemical;
import com.solvonex.avogadroscalculator.app.model.Conversions;
import com.solvonex.avogadroscalculator.app.model.Molarity;

/**
 * Controller for converting from molarity to grams per liters.  Should use
 * GetMolarityFragment and GetMolarMassFragment to collect the input
 * parameters and then pass them to methods in Conversions.
 *
 */
public class ConvertMolarityToGramsPerLitersFragment extends Fragment
        implements GetMolarityFragment.GetMolarityListener,
        GetMolarMassFragment.GetMolarMassListener, ResultsPaneFragment.ResultsSender {

    private final String TAG = "in ConvertMolarityToGramsPerLitersFragment";
    /**
     * Assigned in onCreateView and null before that, so displayResults must not run until the view
     * exists.
     */
    private ResultsPaneFragment results;
    private ChemicalFormulaHelpButtonFragment chemicalHelpButtonFragment;
    /**
     * Set by isResultValid(String) and read by summarizeCalculation. It starts false, so sending
     * throws until a result has passed the check.
     */
    private boolean isResultValid;

    /**
     * Latest input from each listener callback. Each field stays null, or 0.0 for molarMass, until
     * its callback arrives, and displayResults passes it on unchanged.
     */
    private Molarity m;
    private String molarityErrorMessage;
    private double molarMass;
    private Chemical c;
    private String molarMassErrorMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Get the detail pane view, which does not yet have fragments
        View v = inflater.inflate(R.layout.detail_pane,
                container, false);

        // Get a fragment manager and transaction
        FragmentManager fm = getChildFragmentManager();
        // Every child fragment is added in this single transaction and committed together at the
        // end.
        FragmentTransaction ft = fm.beginTransaction();

        // Try to find the original get molarity fragment box
        // if this is activity reconstruction then it will find the fragment
        Fragment getMolarityFragment = fm.findFragmentById(R.id.box1);
        // If the system (or we) are restarting the app, the fragment will exist
        if (getMolarityFragment == null) {
            // But if there isn't a fragment created before, create one
            getMolarityFragment = new GetMolarityFragment();
            // and add it to the activity using a fragment transaction
            ft.add(R.id.box1, getMolarityFragment);
        }

        // Try to find the molar mass fragment box
        // if this is activity reconstruction then it will find the fragment
        Fragment getMolarMassFragment = fm.findFragmentById(R.id.box2);
        // If the system (or we) are restarting the app, the fragment will exist
        if (getMolarMassFragment == null) {
            // But if there isn't a fragment created before, create one
            getMolarMassFragment = new GetMolarMassFragment();
            // and add it to the activity using a fragment transaction
            ft.add(R.id.box2, getMolarMassFragment);
        }

        // Try to find the results fragment box
        // if this is activity reconstruction then it will find the fragment
        Fragment resultsFragment = fm.findFragmentById(R.id.results_pane_container);
        // If the system (or we) are restarting the app, the fragment will exist
        if (resultsFragment == null) {
            // But if there isn't a fragment created before, create one
            resultsFragment = new ResultsPaneFragment();
            // and add it to the activity using a fragment transaction
            ft.add(R.id.results_pane_container, resultsFragment);
        }
        // The same instance is kept whether restored or just added, so setResults reaches the
        // fragment in results_pane_container.
        results = (ResultsPaneFragment) resultsFragment;

        // Try to find the chemicalHelpButtonFragment fragment box
        // if this is activity reconstruction then it will find the fragment
        chemicalHelpButtonFragment =
                (ChemicalFormulaHelpButtonFragment) fm.findFragmentById(R.id.after_results_box);
        // If the system (or we) are restarting the app, the fragment will exist
        if (chemicalHelpButtonFragment == null) {
            // But if there isn't a fragment created before, create one
            chemicalHelpButtonFragment = new ChemicalFormulaHelpButtonFragment();
            // and add it to the activity using a fragment transaction
            ft.add(R.id.after_results_box, chemicalHelpButtonFragment);
        }

        // Actually commit the fragments
        ft.commit();
        // commit only schedules the transaction, so the children attach after this view and its
        // containers have been returned.
        return v;
    }

    /**
     * Computes the result from the current inputs and shows it.  Called after
     * every input callback, in whatever order they arrive.
     */
    public void displayResults() {
        // Both error messages are passed along with the values. The returned string is exactly
        // what the pane shows.
        String toDisplay = Conversions.massToFromMoles(m, molarMass,
                molarityErrorMessage, molarMassErrorMessage, c);
        // The help button and the results pane get the same string, so they stay in step.
        chemicalHelpButtonFragment.setChemicalHelpButtonVisibility(toDisplay);
        results.setResults(toDisplay);
    }

    @Override
    public void getMolarityStuff(Molarity m, String errorMessage,
                                      String title) {
        // Each callback replaces the previous molarity and error. title is not used here.
        this.m = m;
        this.molarityErrorMessage = errorMessage;
        displayResults();
    }

    @Override
    public void getMolarMassStuff(double molarMass, Chemical c, String errorMessage) {
        this.molarMass = molarMass;
        this.c = c;
        this.molarMassErrorMessage = errorMessage;
        displayResults();
    }

    /**
     * Provides a summary of the type of calculation that the entity wants to perform.
     *
     * @return the string representation of the type of calculation
     */
    @Override
    public String summarizeTypeOfCalculation() {
        return getString(R.string.molarity_to_grams_per_liters);
    }

    /**
     * Provides a summary of the calculation that the user wants to perform, along with the result,
     * if it exists.
     *
     * @return the string representation of the calculation the user performed
     * @throws java.lang.IllegalStateException if the result is not valid
     */
    @Override
    public String summarizeCalculation() {
        // The flag reflects the last string given to isResultValid, so callers must check validity
        // first.
        if (!isResultValid) {
            throw new IllegalStateException("Result is not valid, cannot send.");
        }
        // The unit name goes into the summary as stored in the resources.
        return Conversions.summarizeMassToFromMoles(m, molarMass, c,
                getString(R.string.grams_per_liters));
    }

    /**
     * Returns whether the result shown in the ResultsPaneFragment is a valid result.
     *
     * @param results a complete string representing what is shown in ResultsPaneFragment
     * @return true if it should be sendable, false otherwise
     */
    @Override
    public boolean isResultValid(String results) {
        // Validity is a plain substring test on the shown text: anything lacking "This converts
        // to", such as an error message, is not sendable. The answer is also stored for
        // summarizeCalculation.
        isResultValid = results.contains("This converts to");
        return isResultValid;
    }
}
