/*
 * Works out the liquid volume for a molar stock from a gram amount and a molar mass, gathering
 * each input from a child fragment and printing the outcome in a results pane. Listener callbacks
 * store their value and error message, then call displayResults, which recomputes from all stored
 * fields, so inputs can arrive in any order. A chemical-formula help button below the results has
 * its visibility driven by the computed text. Aliquot text is added only after the aliquot
 * fragment reports, and summarizeCalculation throws unless isResultValid has flagged the current
 * text as valid.
 */
package com.solvonex.avogadroscalculator.app.makestock;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvonex.avogadroscalculator.app.ChemicalFormulaHelpButtonFragment;
import com.solvonex.avogadroscalculator.app.R;
import com.solvonex.avogadroscalculator.app.io_fragments.GetGramsFragment;
import com.solvonex.avogadroscalculator.app.io_fragments.GetMolarMassFragment;
import com.solvonex.avogadroscalculator.app.io_fragments.GetMolarityFragment;
import com.solvonex.avogadroscalculator.app.io_fragments.ResultsPaneFragment;
import com.solvonex.avogadroscalculator.app.model.Chemical;
import com.solvonex.avogadroscalculator.app.model.Grams;
import com.solvonex.avogadroscalculator.app.model.Liters;
import com.solvonex.avogadroscalculator.app.model.MakeStock;
import com.solvonex.avogadroscalculator.app.model.ModelUtilities;
import com.solvonex.avogadroscalculator.app.model.Molarity;

import java.util.Arrays;

public class MakeLitersFromMolarityFragment extends Fragment implements GetGramsFragment.GetGramsListener, GetMolarityFragment.GetMolarityListener, GetMolarMassFragment.GetMolarMassListener, GetAliquotsNumberOrVolumeFragment.GetAliquotsListener, ResultsPaneFragment.ResultsSender {
	private final String TAG = "MakeLitersFromMolarityFragment";
	private ResultsPaneFragment results;
	private Molarity stock;
	private String stockErrorMessage;
	private Grams gramsToUse;
	private String gramsErrorMessage;
	/**
	 * Holds 0 until the molar mass fragment reports, and that 0 goes into the calculation and
	 * total volume until then.
	 */
	private double molarMass;
	/**
	 * Chemical reported together with the molar mass; passed to both the calculation and the
	 * summary.
	 */
	private Chemical c;
	private String molarMassErrorMessage;
	private String stockTitle;
	private String gramsTitle;
    /**
     * False until getAliquotsStuff runs, so no aliquot text appears before that.
     */
    private boolean wantsAliquots;
    private Liters litersPerAliquots;
    private String litersPerAliquotsErrorMessage;
    private double numberOfAliquots;
    private String numberOfAliquotsErrorMessage;
	private ChemicalFormulaHelpButtonFragment chemicalHelpButtonFragment;
    private boolean isResultValid;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getString needs an attached host; onAttach runs before onCreateView, which passes these
		// titles to the input fragments.
		stockTitle = getString(R.string.make_grams_from_molarity_title);
		gramsTitle = getString(R.string.grams_to_use);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.detail_pane, container, false);

		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// Each child is added only if its box is empty, so children restored after recreation are
		// kept instead of being stacked with duplicates.
		Fragment getStockContainer = fm.findFragmentById(R.id.box1);
		GetMolarityFragment getStockFragment = new GetMolarityFragment();
		if (getStockContainer == null) {
			getStockContainer = getStockFragment;
			ft.add(R.id.box1, getStockContainer);
		}
		getStockFragment.setTitle(stockTitle);

		Fragment getGramsToUseContainer = fm.findFragmentById(R.id.box2);
		GetGramsFragment getGramsToUseFragment = new GetGramsFragment();
		if (getGramsToUseContainer == null) {
			getGramsToUseContainer = getGramsToUseFragment;
			ft.add(R.id.box2, getGramsToUseContainer);
		}
		getGramsToUseFragment.setTitle(gramsTitle);

		Fragment getMolarMassContainer = fm.findFragmentById(R.id.box3);
		if (getMolarMassContainer == null) {
			Fragment getMolarMassFragment = new GetMolarMassFragment();
			ft.add(R.id.box3, getMolarMassFragment);
		}

        Fragment aliquotContainer = fm.findFragmentById(R.id.box4);
        GetAliquotsNumberOrVolumeFragment aliquots = new GetAliquotsNumberOrVolumeFragment();
        if (aliquotContainer == null) {
            aliquotContainer = aliquots;
            ft.add(R.id.box4, aliquotContainer);
        }

        Fragment resultsFragment = fm.findFragmentById(R.id.results_pane_container);
        if (resultsFragment == null) {
            resultsFragment = new ResultsPaneFragment();
            ft.add(R.id.results_pane_container, resultsFragment);
        }
        results = (ResultsPaneFragment) resultsFragment;

		// The help button is found or created in the same transaction so displayResults has a
		// reference to update.
		chemicalHelpButtonFragment = (ChemicalFormulaHelpButtonFragment) fm.findFragmentById(R.id.after_results_box);
		if (chemicalHelpButtonFragment == null) {
			chemicalHelpButtonFragment = new ChemicalFormulaHelpButtonFragment();
			ft.add(R.id.after_results_box, chemicalHelpButtonFragment);
		}

		ft.commit();
		return v;
	}

    @Override
    public void getAliquotsStuff(Liters litersPerAliquots, String litersPerAliquotsErrorMessage, double numberOfAliquots, String numberOfAliquotsErrorMessage) {
        // A non-zero count or any non-null among the volume, its error or the count error means
        // aliquots were requested; 0 with all three null means none.
        wantsAliquots = (numberOfAliquots != 0 || !ModelUtilities.allNull(Arrays.asList(litersPerAliquots, litersPerAliquotsErrorMessage, numberOfAliquotsErrorMessage)));
        this.litersPerAliquots = litersPerAliquots;
        this.litersPerAliquotsErrorMessage = litersPerAliquotsErrorMessage;
        this.numberOfAliquots = numberOfAliquots;
        this.numberOfAliquotsErrorMessage = numberOfAliquotsErrorMessage;
        displayResults();
    }

	@Override
	public void getMolarityStuff(Molarity m, String errorMessage, String title) {
		stock = m;
		stockErrorMessage = errorMessage;
		displayResults();
	}

	@Override
	public void getGramsStuff(Grams g, String errorMessage) {
		gramsToUse = g;
		gramsErrorMessage = errorMessage;
		displayResults();
	}

	@Override
	public void getMolarMassStuff(double molarMass, Chemical c, String errorMessage) {
		this.molarMass = molarMass;
		this.c = c;
		molarMassErrorMessage = errorMessage;
		displayResults();
	}

	public void displayResults() {
		// Every field feeds the calculation, including ones not reported yet, so early calls see
		// nulls and a molar mass of 0.
		String toDisplay = MakeStock.calculateLitersFromMolarity(stock, stockErrorMessage, gramsToUse, gramsErrorMessage, molarMass, c, molarMassErrorMessage);
		// The button is updated from the base result before aliquot text is appended, so only the
		// calculation's own text decides its visibility.
		chemicalHelpButtonFragment.setChemicalHelpButtonVisibility(toDisplay);
        if (wantsAliquots) {
            // Unlike the grams-per-liter variant, the total volume here also depends on the molar
            // mass.
            toDisplay += "\n\n" + ModelUtilities.makeAliquots(litersPerAliquots, litersPerAliquotsErrorMessage, numberOfAliquots, numberOfAliquotsErrorMessage, MakeStock.getTotalVolume(stock, gramsToUse, molarMass));
        }
		results.setResults(toDisplay);
	}

    @Override
    public String summarizeTypeOfCalculation() {
        return getString(R.string.make_stock);
    }

    @Override
    public String summarizeCalculation() {
        if (!isResultValid) {
            throw new IllegalStateException("Result is not valid, cannot send.");
        }
        // The molar mass and chemical reported earlier are included in the summary.
        return MakeStock.summarizeMakeStock(stock, gramsToUse, molarMass, c);
    }

    @Override
    public boolean isResultValid(String results) {
        // Validity is decided by the presence of "Dissolve" in the shown text and remembered for
        // summarizeCalculation.
        isResultValid = results.contains("Dissolve");
        return isResultValid;
    }
}
