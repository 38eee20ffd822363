/*
 * Works out the mass of solute needed to make a given volume of stock at a given molarity, using a
 * molar mass and chemical from a separate input, optionally followed by aliquot instructions.
 * Child fragments for molarity, final volume, molar mass and aliquots each call back with values
 * and an error message; every callback stores them and rebuilds the full result text. The text
 * drives a chemical-formula help button and goes to the results pane. summarizeCalculation only
 * works after isResultValid has last returned true.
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
import com.solvonex.avogadroscalculator.app.io_fragments.GetLitersFragment;
import com.solvonex.avogadroscalculator.app.io_fragments.GetMolarMassFragment;
import com.solvonex.avogadroscalculator.app.io_fragments.GetMolarityFragment;
import com.solvonex.avogadroscalculator.app.io_fragments.ResultsPaneFragment;
import com.solvonex.avogadroscalculator.app.model.Chemical;
import com.solvonex.avogadroscalculator.app.model.Liters;
import com.solvonex.avogadroscalculator.app.model.MakeStock;
import com.solvonex.avogadroscalculator.app.model.ModelUtilities;
import com.solvonex.avogadroscalculator.app.model.Molarity;

import java.util.Arrays;

public class MakeGramsFromMolarityFragment extends Fragment implements GetLitersFragment.GetLitersListener, GetMolarityFragment.GetMolarityListener, GetMolarMassFragment.GetMolarMassListener, GetAliquotsNumberOrVolumeFragment.GetAliquotsListener, ResultsPaneFragment.ResultsSender{
	private ResultsPaneFragment results;
	private ChemicalFormulaHelpButtonFragment chemicalHelpButtonFragment;

	private Molarity stock;
	private String stockErrorMessage;
	private String stockTitle;
	
	private Liters litersToMake;
	private String litersErrorMessage;
	private String litersTitle;
	
	private double molarMass;
	private String molarMassErrorMessage;
	/**
	 * Chemical reported alongside the molar mass; it is passed both to the calculation and to the
	 * summary.
	 */
	private Chemical c;
	
	private Liters litersPerAliquots;
	private String litersPerAliquotsErrorMessage;

	private double numberOfAliquots;
	private String numberOfAliquotsErrorMessage;
	
	private boolean wantsAliquots;
	private boolean isResultValid;
	
	final private String TAG = "MakeGramsFromMolarityFragment";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		stockTitle = getString(R.string.make_grams_from_molarity_title);
		litersTitle = getString(R.string.desired_volume);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.detail_pane, container, false);

		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft =fm.beginTransaction();

		// Each box is filled only when the child fragment manager has nothing there, so children
		// restored after recreation keep their state.
		Fragment getStockContainer = fm.findFragmentById(R.id.box1);
		GetMolarityFragment getStockFragment = new GetMolarityFragment();
		if (getStockContainer == null) {
			getStockContainer = getStockFragment;
			ft.add(R.id.box1, getStockContainer);
		}
		getStockFragment.setTitle(stockTitle);
		
		Fragment getFinalVolumeContainer = fm.findFragmentById(R.id.box2);
		GetLitersFragment getLitersFragment = new GetLitersFragment();
		if(getFinalVolumeContainer == null) {
			getFinalVolumeContainer = getLitersFragment;
			ft.add(R.id.box2, getFinalVolumeContainer);
		}
		getLitersFragment.setTitle(litersTitle);
		
		Fragment getMolarMassContainer = fm.findFragmentById(R.id.box3);
		// No reference to the molar mass input is kept; it reports only through getMolarMassStuff.
		if(getMolarMassContainer == null) {
			Fragment newMolarMassContainer = new GetMolarMassFragment();
			ft.add(R.id.box3, newMolarMassContainer);
		}
		
		Fragment aliquotContainer = fm.findFragmentById(R.id.box4);
		GetAliquotsNumberOrVolumeFragment aliquots = new GetAliquotsNumberOrVolumeFragment();
		if(aliquotContainer == null) {
			aliquotContainer = aliquots;
			ft.add(R.id.box4, aliquotContainer);
		}
		
		Fragment resultsFragment = fm.findFragmentById(R.id.results_pane_container);
		if(resultsFragment == null) {
			resultsFragment = new ResultsPaneFragment();
			ft.add(R.id.results_pane_container, resultsFragment);
		}
		results = (ResultsPaneFragment) resultsFragment;
		

		// The help button is kept in a field whether restored or new, because displayResults
		// updates it on every recalculation.
		chemicalHelpButtonFragment = (ChemicalFormulaHelpButtonFragment) fm.findFragmentById(R.id.after_results_box);
		if(chemicalHelpButtonFragment == null) {
			chemicalHelpButtonFragment = new ChemicalFormulaHelpButtonFragment();
			ft.add(R.id.after_results_box, chemicalHelpButtonFragment);
		}
		
		ft.commit();
		
		return v;
	}

	@Override
	public void getAliquotsStuff(Liters litersPerAliquots, String litersPerAliquotsErrorMessage, double numberOfAliquots, String numberOfAliquotsErrorMessage) {
		// Aliquots are wanted when the count is non-zero or any of the volume, its error or the
		// count error is non-null; with count 0 and all three null the aliquot section is left
		// off.
		wantsAliquots = numberOfAliquots != 0 || !ModelUtilities.allNull(Arrays.asList(litersPerAliquots, litersPerAliquotsErrorMessage, numberOfAliquotsErrorMessage));
		
		this.litersPerAliquots = litersPerAliquots;
		this.litersPerAliquotsErrorMessage = litersPerAliquotsErrorMessage;
		this.numberOfAliquots = numberOfAliquots;
		this.numberOfAliquotsErrorMessage = numberOfAliquotsErrorMessage;
		
		displayResults();
		
	}

	@Override
	public void getMolarityStuff(Molarity m,
			String errorMessage, String title) {
		stock = m;
		stockErrorMessage = errorMessage;
		displayResults();
	}

	@Override
	public void getLitersStuff(Liters l, String litersErrorMessage) {
		this.litersToMake = l;
		this.litersErrorMessage = litersErrorMessage;
		displayResults();
	}
	
	@Override
	public void getMolarMassStuff(double molarMass, Chemical c, String errorMessage) {
		// Molar mass, chemical and error are replaced together so they always come from the same
		// report.
		this.molarMass = molarMass;
		this.c = c;
		this.molarMassErrorMessage = errorMessage;
		
		displayResults();
	}
	
	public void displayResults() {
		// Recalculated on every callback, even while some inputs are still null; each error
		// message is passed next to its value.
		String toDisplay = MakeStock.calculateGramsFromMolarity(stock, stockErrorMessage, litersToMake, litersErrorMessage, molarMass, c, molarMassErrorMessage);
		
		// Visibility is decided from the grams result alone, before any aliquot text is appended.
		chemicalHelpButtonFragment.setChemicalHelpButtonVisibility(toDisplay);
		
		if(wantsAliquots) {
			toDisplay += "\n\n";
			toDisplay += ModelUtilities.makeAliquots(litersPerAliquots, litersPerAliquotsErrorMessage, numberOfAliquots, numberOfAliquotsErrorMessage, litersToMake);
		}
		
		results.setResults(toDisplay);
	}

	@Override
	public String summarizeTypeOfCalculation() {
		return getString(R.string.make_stock);
	}

	@Override
	public String summarizeCalculation() {
		if(!isResultValid) {
			throw new IllegalStateException("Result is not valid, cannot send.");
		}
		// Unlike the grams-per-liter screen, molar mass and chemical are included because molarity
		// needs them to give a mass.
		return MakeStock.summarizeMakeStock(stock, litersToMake, molarMass, c);
	}
	
	@Override
	public boolean isResultValid(String results) {
		// Validity is decided by whether the result text contains "Dissolve"; the flag is stored
		// for summarizeCalculation.
		isResultValid = results.contains("Dissolve");
		return isResultValid;
	}

}
