/*
 * Takes a stock value, a diluted value and a final volume from child input fragments and shows the
 * result of Dilutions.makeDilutionX in a results pane. The stock and diluted values are plain
 * doubles rather than model objects. Titles set in onAttach label the input fragments and are
 * matched again in getXStuff to route each value. Every input recomputes the display, and
 * summarizeCalculation works only after isResultValid has accepted the shown text.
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
import com.solvonex.avogadroscalculator.app.io_fragments.GetLitersFragment;
import com.solvonex.avogadroscalculator.app.io_fragments.GetXFragment;
import com.solvonex.avogadroscalculator.app.io_fragments.ResultsPaneFragment;
import com.solvonex.avogadroscalculator.app.model.Dilutions;
import com.solvonex.avogadroscalculator.app.model.Liters;

public class DiluteXFragment extends Fragment
  implements
    GetLitersFragment.GetLitersListener,
    GetXFragment.GetXListener,
    ResultsPaneFragment.ResultsSender
{

  private final String TAG = "in DiluteXFragment";

  /**
   * Set in onCreateView; displayResults needs it, so callbacks must come after the view is
   * created.
   */
  private ResultsPaneFragment results;
  private boolean isResultValid;
  /**
   * As primitive doubles, stock and diluted start at 0.0 rather than null, so makeDilutionX sees
   * 0.0 for an input that has not reported yet.
   */
  private double stock;
  private double diluted;
  private Liters finalVolume;
  private String stockErrorMessage;
  private String stockTitle;
  private String dilutedErrorMessage;
  private String dilutedTitle;
  private String litersErrorMessage;
  private String litersTitle;

  public DiluteXFragment() {
    super();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Loaded before onCreateView, which hands these titles to the input fragments; getXStuff later
    // compares against them.
    this.stockTitle = getString(R.string.dilute_X_stock_title);
    this.dilutedTitle = getString(R.string.dilute_X_diluted_title);
    this.litersTitle = getString(R.string.desired_volume);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View v = inflater.inflate(R.layout.detail_pane, container, false);

    // set up fragments
    FragmentManager fm = getChildFragmentManager();
    // Children are added in a single transaction committed at the end, and only into boxes the
    // child fragment manager has not already filled, which avoids duplicates after restoration.
    FragmentTransaction ft = fm.beginTransaction();
    Fragment getStockContainer = fm.findFragmentById(R.id.box1);
    GetXFragment getStockFragment = new GetXFragment();
    if (getStockContainer == null) {
      getStockContainer = getStockFragment;
      ft.add(R.id.box1, getStockContainer);
    }
    // Both value inputs are GetXFragment, so the title is what separates stock callbacks from
    // diluted ones.
    getStockFragment.setTitle(this.stockTitle);

    Fragment getDilutedContainer = fm.findFragmentById(R.id.box2);
    GetXFragment getDilutedFragment = new GetXFragment();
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
    // The cast holds since only a ResultsPaneFragment is added to results_pane_container here.
    this.results = (ResultsPaneFragment) resultsFragment;
    ft.commit();

    return v;
  }

  @Override
  public void getXStuff(double number, String errorMessage, String title) {
    // An unknown or null title leaves both values unchanged, though the results are still redrawn.
    if (title != null) {
      if (title.equals(this.stockTitle)) {
        this.stock = number;
        this.stockErrorMessage = errorMessage;
      } else if (title.equals(this.dilutedTitle)) {
        this.diluted = number;
        this.dilutedErrorMessage = errorMessage;
      }
    }
    this.displayResults();
  }

  @Override
  public void getLitersStuff(Liters l, String errorMessage) {
    this.finalVolume = l;
    this.litersErrorMessage = errorMessage;
    this.displayResults();
  }

  public void displayResults() {
    // Uses the X variant of the dilution, fed with every current value and error message on each
    // change.
    this.results.setResults(Dilutions.makeDilutionX(this.stock, this.diluted, this.stockErrorMessage, this.dilutedErrorMessage, this.finalVolume, this.litersErrorMessage));
  }

  @Override
  public String summarizeTypeOfCalculation() {
    return "Dilute " + getString(R.string.dilute_X);
  }

  @Override
  public String summarizeCalculation() {
    // Throws unless the latest isResultValid call saw a real result; the flag starts false.
    if (!this.isResultValid) {
      throw new IllegalStateException("Result is not valid, cannot send.");
    }
    return Dilutions.summarizeXDilution(this.stock, this.diluted, this.finalVolume);
  }

  @Override
  public boolean isResultValid(String results) {
    // A substring check: text with "more concentrated than" counts as valid, and anything else,
    // such as an error message, does not.
    this.isResultValid = results.contains("more concentrated than");
    return this.isResultValid;
  }

}
