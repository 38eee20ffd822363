/*
 * Works out the mass of solute needed to make a given volume of stock at a concentration in grams
 * per liter, optionally followed by aliquot instructions. Child fragments for concentration, final
 * volume and aliquots each call back with a value and an error message; every callback stores them
 * and rebuilds the whole result text through MakeStock and ModelUtilities. The results pane gets
 * the text, and summarizeCalculation only works after isResultValid has last returned true.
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

import com.solvonex.avogadroscalculator.app.R;
import com.solvonex.avogadroscalculator.app.io_fragments.GetGramsPerLitersFragment;
import com.solvonex.avogadroscalculator.app.io_fragments.GetLitersFragment;
import com.solvonex.avogadroscalculator.app.io_fragments.ResultsPaneFragment;
import com.solvonex.avogadroscalculator.app.model.GramsPerLiters;
import com.solvonex.avogadroscalculator.app.model.Liters;
import com.solvonex.avogadroscalculator.app.model.MakeStock;
import com.solvonex.avogadroscalculator.app.model.ModelUtilities;

import java.util.Arrays;

public class MakeGramsFromGramsPerLitersFragment extends Fragment implements GetLitersFragment.GetLitersListener, GetGramsPerLitersFragment.GetGramsPerLitersListener, GetAliquotsNumberOrVolumeFragment.GetAliquotsListener, ResultsPaneFragment.ResultsSender {
	private ResultsPaneFragment results;
	
	private GramsPerLiters stock;
	private String stockErrorMessage;
	private String stockTitle;
	
	private Liters litersToMake;
	private String litersErrorMessage;
	private String litersTitle;
	
	private Liters litersPerAliquots;
	private String litersPerAliquotsErrorMessage;

	private double numberOfAliquots;
	private String numberOfAliquotsErrorMessage;
	
	private boolean wantsAliquots;
	private boolean isResultValid;
	
	final private String TAG = "MakeGramsFromGramsPerLitersFragment";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Titles are read once attached so they are available when onCreateView hands them to the
		// child inputs.
		stockTitle = getString(R.string.make_grams_per_liters_title);
		litersTitle = getString(R.string.desired_volume);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.detail_pane, container, false);

		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// Each box is filled only when the child fragment manager has nothing there, so children
		// restored after recreation keep their state.
		Fragment getStockContainer = fm.findFragmentById(R.id.box1);
		GetGramsPerLitersFragment getStockFragment = new GetGramsPerLitersFragment();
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
		
		Fragment aliquotContainer = fm.findFragmentById(R.id.box3);
		GetAliquotsNumberOrVolumeFragment aliquots = new GetAliquotsNumberOrVolumeFragment();
		if(aliquotContainer == null) {
			aliquotContainer = aliquots;
			ft.add(R.id.box3, aliquotContainer);
		}
		
		Fragment resultsFragment = fm.findFragmentById(R.id.results_pane_container);
		if(resultsFragment == null) {
			resultsFragment = new ResultsPaneFragment();
			ft.add(R.id.results_pane_container, resultsFragment);
		}
		results = (ResultsPaneFragment) resultsFragment;
		
		// A single commit adds every missing child together.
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
	public void getGramsPerLitersStuff(GramsPerLiters g,
			String errorMessage, String title) {
		stock = g;
		stockErrorMessage = errorMessage;
		displayResults();
	}

	@Override
	public void getLitersStuff(Liters l, String litersErrorMessage) {
		this.litersToMake = l;
		this.litersErrorMessage = litersErrorMessage;
		displayResults();
	}
	
	public void displayResults() {
		// Recalculated on every callback, even while some inputs are still null; MakeStock
		// receives each error message next to its value.
		String toDisplay = MakeStock.calculateGramsFromGramsPerLiters(stock, stockErrorMessage, litersToMake, litersErrorMessage);
		
		if(wantsAliquots) {
			toDisplay += "\n\n";
			// The final volume is passed too, so aliquot text is worked out against the amount
			// being made.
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
		
		// Molar mass 0.0 and a null chemical are passed because the concentration is already in
		// grams per liter.
		return MakeStock.summarizeMakeStock(stock, litersToMake, 0.0, null);
	}
	
	@Override
	public boolean isResultValid(String results) {
		// Validity is decided by whether the result text contains "Dissolve"; the flag is stored
		// for summarizeCalculation.
		isResultValid = results.contains("Dissolve");
		return isResultValid;
	}

}
