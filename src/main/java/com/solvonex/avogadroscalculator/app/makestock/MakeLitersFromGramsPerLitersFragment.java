/*
 * Works out the liquid volume for a grams-per-liter stock from a chosen gram amount, collecting
 * each input from a child fragment and writing the text to a results pane. Each listener callback
 * stores its value and error message in fields, then calls displayResults, which recomputes from
 * everything stored so far, so inputs may arrive in any order. Aliquot text is added only once the
 * aliquot fragment has reported. isResultValid must run before summarizeCalculation, which throws
 * unless the stored flag is true.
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
import com.solvonex.avogadroscalculator.app.io_fragments.GetGramsFragment;
import com.solvonex.avogadroscalculator.app.io_fragments.GetGramsPerLitersFragment;
import com.solvonex.avogadroscalculator.app.io_fragments.ResultsPaneFragment;
import com.solvonex.avogadroscalculator.app.model.Grams;
import com.solvonex.avogadroscalculator.app.model.GramsPerLiters;
import com.solvonex.avogadroscalculator.app.model.Liters;
import com.solvonex.avogadroscalculator.app.model.MakeStock;
import com.solvonex.avogadroscalculator.app.model.ModelUtilities;

import java.util.Arrays;

public class MakeLitersFromGramsPerLitersFragment extends Fragment implements GetGramsFragment.GetGramsListener, GetGramsPerLitersFragment.GetGramsPerLitersListener, GetAliquotsNumberOrVolumeFragment.GetAliquotsListener, ResultsPaneFragment.ResultsSender {
	private final String TAG = "MakeLitersFromGramsPerLitersFragment";
	private ResultsPaneFragment results;
	private GramsPerLiters stock;
	private String stockErrorMessage;
	private Grams gramsToMake;
	private String gramsErrorMessage;
	private String stockTitle;
	private String gramsTitle;
    /**
     * Set by getAliquotsStuff and false until that callback runs, so no aliquot text is shown
     * before then.
     */
    private boolean wantsAliquots;
    private Liters litersPerAliquots;
    private String litersPerAliquotsErrorMessage;
    private double numberOfAliquots;
    private String numberOfAliquotsErrorMessage;
    private boolean isResultValid;

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Titles are read here because getString needs an attached host, and onAttach runs before
		// onCreateView, which hands them to the input fragments.
		stockTitle = getString(R.string.make_grams_per_liters_title);
		gramsTitle = getString(R.string.grams_to_use);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.detail_pane, container, false);

		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// A box is filled only when the child manager has no fragment there, so after recreation a
		// restored child is kept rather than a second one added on top.
		Fragment getStockContainer = fm.findFragmentById(R.id.box1);
		GetGramsPerLitersFragment getStockFragment = new GetGramsPerLitersFragment();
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

        Fragment aliquotContainer = fm.findFragmentById(R.id.box3);
        GetAliquotsNumberOrVolumeFragment aliquots = new GetAliquotsNumberOrVolumeFragment();
        if (aliquotContainer == null) {
            aliquotContainer = aliquots;
            ft.add(R.id.box3, aliquotContainer);
        }

        Fragment resultsFragment = fm.findFragmentById(R.id.results_pane_container);
        if (resultsFragment == null) {
            resultsFragment = new ResultsPaneFragment();
            ft.add(R.id.results_pane_container, resultsFragment);
        }
        // displayResults writes through this reference, so it relies on onCreateView having run
        // first.
        results = (ResultsPaneFragment) resultsFragment;
		
		ft.commit();
		return v;
	}

    @Override
    public void getAliquotsStuff(Liters litersPerAliquots, String litersPerAliquotsErrorMessage, double numberOfAliquots, String numberOfAliquotsErrorMessage) {
        // Aliquots count as requested when the count is non-zero or any of the volume, its error
        // or the count error is non-null; a count of 0 with all three null leaves this false and
        // drops the aliquot section.
        wantsAliquots = (numberOfAliquots != 0 || !ModelUtilities.allNull(Arrays.asList(litersPerAliquots, litersPerAliquotsErrorMessage, numberOfAliquotsErrorMessage)));
        this.litersPerAliquots = litersPerAliquots;
        this.litersPerAliquotsErrorMessage = litersPerAliquotsErrorMessage;
        this.numberOfAliquots = numberOfAliquots;
        this.numberOfAliquotsErrorMessage = numberOfAliquotsErrorMessage;
        displayResults();
    }

	@Override
	public void getGramsPerLitersStuff(GramsPerLiters g, String errorMessage, String title) {
		stock = g;
		stockErrorMessage = errorMessage;
		displayResults();
	}

	@Override
	public void getGramsStuff(Grams g, String errorMessage) {
		gramsToMake = g;
		gramsErrorMessage = errorMessage;
		displayResults();
	}
	
	public void displayResults() {
		// Fields not yet reported are passed as null, since this runs after every callback.
		String toDisplay = MakeStock.calculateLitersFromGramsPerLiters(stock, stockErrorMessage, gramsToMake, gramsErrorMessage);
        if (wantsAliquots) {
            // The split is based on the total volume from the stock and grams, added after a blank
            // line.
            toDisplay += "\n\n" + ModelUtilities.makeAliquots(litersPerAliquots, litersPerAliquotsErrorMessage, numberOfAliquots, numberOfAliquotsErrorMessage, MakeStock.getTotalVolume(stock, gramsToMake));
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
        // A grams-per-liter stock takes no molar mass or chemical here, so 0 and null are passed
        // for them.
        return MakeStock.summarizeMakeStock(stock, gramsToMake, 0, null);
    }

    @Override
    public boolean isResultValid(String results) {
        // Validity is judged by whether the displayed text contains "Dissolve", and the flag is
        // kept for summarizeCalculation to check later.
        isResultValid = results.contains("Dissolve");
        return isResultValid;
    }
}
