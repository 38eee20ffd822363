/*
 * Collects a stock concentration, a target concentration and a final volume from three child input
 * fragments, and shows the dilution that Dilutions computes from them in a results pane. onAttach
 * loads the three titles, onCreateView hands them to the input fragments, and each input callback
 * uses the title it gets back to decide which field to store before recomputing. isResultValid
 * records whether the shown text is a real result, and summarizeCalculation refuses to run unless
 * that flag is set.
 */
package com.solvonex.avogadroscalculator.app.dilute;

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
import com.solvonex.avogadroscalculator.app.model.Dilutions;
import com.solvonex.avogadroscalculator.app.model.GramsPerLiters;
import com.solvonex.avogadroscalculator.app.model.Liters;

public class DiluteGramsPerLitersFragment extends Fragment
  implements
    GetLitersFragment.GetLitersListener,
    GetGramsPerLitersFragment.GetGramsPerLitersListener,
    ResultsPaneFragment.ResultsSender
{

  private final String TAG = "in DiluteGramsPerLitersFragment";

  /**
   * Assigned in onCreateView; displayResults dereferences it, so input callbacks can only be
   * handled once the view has been created.
   */
  private ResultsPaneFragment results;
  /**
   * Set only by isResultValid and read by summarizeCalculation; it starts false.
   */
  private boolean isResultValid;
  /**
   * stock, diluted and finalVolume stay null until their input fragment reports, and each later
   * callback overwrites the value together with its error message.
   */
  private GramsPerLiters stock;
  private GramsPerLiters diluted;
  private Liters finalVolume;
  private String stockErrorMessage;
  private String stockTitle;
  private String dilutedTitle;
  private String dilutedErrorMessage;
  private String litersTitle;
  private String litersErrorMessage;

  public DiluteGramsPerLitersFragment() {
    super();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Titles are loaded here, before onCreateView runs, because the input fragments are given them
    // there and they later serve as keys in getGramsPerLitersStuff.
    this.stockTitle = getString(R.string.dilute_grams_per_liters_stock_title);
    this.dilutedTitle = getString(R.string.dilute_grams_per_liters_diluted_title);
    this.litersTitle = getString(R.string.desired_volume);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View v = inflater.inflate(R.layout.detail_pane, container, false);

    // set up fragments
    FragmentManager fm = getChildFragmentManager();
    // All child fragments go into one transaction committed at the end, and each box is filled
    // only when the child fragment manager has nothing in it yet, which avoids duplicates when
    // child fragments are restored.
    FragmentTransaction ft = fm.beginTransaction();
    Fragment getStockContainer = fm.findFragmentById(R.id.box1);
    GetGramsPerLitersFragment getStockFragment = new GetGramsPerLitersFragment();
    if (getStockContainer == null) {
      getStockContainer = getStockFragment;
      ft.add(R.id.box1, getStockContainer);
    }
    // Both concentration inputs are the same class, so the title is what lets
    // getGramsPerLitersStuff tell the stock box from the diluted box.
    getStockFragment.setTitle(this.stockTitle);

    Fragment getDilutedContainer = fm.findFragmentById(R.id.box2);
    GetGramsPerLitersFragment getDilutedFragment = new GetGramsPerLitersFragment();
    if (getDilutedContainer == null) {
      getDilutedContainer = getDilutedFragment;
      ft.add(R.id.box2, getDilutedContainer);
    }
    getDilutedFragment.setTitle(this.dilutedTitle);

    Fragment getFinalVolumeContainer = fm.findFragmentById(R.id.box3);
    GetLitersFragment getLitersFragment = new GetLitersFragment();
    if (getFinalVolumeContainer == null) {
      getFinalVolumeContainer = getLitersFragment;
      ft.add(R.id.box3,  getFinalVolumeContainer);
    }
    getLitersFragment.setTitle(this.litersTitle);

    Fragment resultsFragment = fm.findFragmentById(R.id.results_pane_container);
    if (resultsFragment == null) {
      resultsFragment = new ResultsPaneFragment();
      ft.add(R.id.results_pane_container, resultsFragment);
    }
    // The cast holds because this method only adds a ResultsPaneFragment to
    // results_pane_container.
    this.results = (ResultsPaneFragment) resultsFragment;
    ft.commit();

    return v;
  }

  @Override
  public void getGramsPerLitersStuff(GramsPerLiters g, String errorMessage, String title) {
    // A null or unmatched title changes no field, but the results are still recomputed from the
    // current values.
    if (title != null) {
      if (title.equals(this.stockTitle)) {
        this.stock = g;
        this.stockErrorMessage = errorMessage;
      } else if (title.equals(this.dilutedTitle)) {
        this.diluted = g;
        this.dilutedErrorMessage = errorMessage;
      }
    }
    this.displayResults();
  }

  @Override
  public void getLitersStuff(Liters l, String litersErrorMessage) {
    this.finalVolume = l;
    this.litersErrorMessage = litersErrorMessage;
    this.displayResults();
  }

  public void displayResults() {
    // Every input change recomputes from all six current values at once, so inputs not yet
    // reported are passed as null.
    this.results.setResults(Dilutions.makeDilution(this.stock, this.diluted, this.stockErrorMessage, this.dilutedErrorMessage, this.finalVolume, this.litersErrorMessage));
  }

  @Override
  public String summarizeTypeOfCalculation() {
    return "Dilute " + getString(R.string.dilute_grams_per_liters);
  }

  @Override
  public String summarizeCalculation() {
    // Callers must call isResultValid with the displayed text first; because the flag starts
    // false, a call before that throws.
    if (!this.isResultValid) {
      throw new IllegalStateException("Result is not valid, cannot send.");
    }
    return Dilutions.summarizeDilution(this.stock, this.diluted, this.finalVolume);
  }

  @Override
  public boolean isResultValid(String results) {
    // Validity is a plain substring test: text containing "more concentrated than" sets the flag
    // true, while any other text, such as an error message, sets it false and blocks
    // summarizeCalculation.
    this.isResultValid = results.contains("more concentrated than");
    return this.isResultValid;
  }


}
