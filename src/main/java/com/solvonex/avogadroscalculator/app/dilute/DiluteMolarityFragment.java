/*
 * Gathers a stock molarity, a diluted molarity and a desired final volume through three child
 * input fragments, and passes them to Dilutions so a results pane can show how to make the
 * dilution. Titles read in onAttach serve twice: onCreateView puts them on the input fragments,
 * and getMolarityStuff compares the title a callback brings back to choose between stock and
 * diluted. Each callback stores its value and error message and then redraws the results.
 * isResultValid must be called on the shown text before summarizeCalculation, which throws
 * otherwise.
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
import com.solvonex.avogadroscalculator.app.io_fragments.GetMolarityFragment;
import com.solvonex.avogadroscalculator.app.io_fragments.ResultsPaneFragment;
import com.solvonex.avogadroscalculator.app.model.Dilutions;
import com.solvonex.avogadroscalculator.app.model.Liters;
import com.solvonex.avogadroscalculator.app.model.Molarity;

public class DiluteMolarityFragment extends Fragment
    implements
    GetLitersFragment.GetLitersListener,
    GetMolarityFragment.GetMolarityListener,
    ResultsPaneFragment.ResultsSender
{

  private final String TAG = "in DiluteMolarityFragment";

  /**
   * Set in onCreateView and used by displayResults, so no input callback may be handled before the
   * view exists.
   */
  private ResultsPaneFragment results;
  /**
   * Written only by isResultValid; summarizeCalculation throws while it is false, which is its
   * starting value.
   */
  private boolean isResultValid;
  /**
   * Both molarities are null until their input fragment reports; a later report replaces the
   * earlier value.
   */
  private Molarity stock;
  private Molarity diluted;
  private Liters finalVolume;
  private String stockErrorMessage;
  private String dilutedErrorMessage;
  private String litersErrorMessage;

  /**
   * These strings double as routing keys, so the stock and diluted titles need to differ for
   * getMolarityStuff to tell the two inputs apart.
   */
  private String stockTitle;
  private String dilutedTitle;
  private String litersTitle;

  public DiluteMolarityFragment() {
    super();
  }

  /**
   * sets instance variables based on resources
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // This must happen before onCreateView, which passes these titles to the input fragments.
    this.stockTitle = getString(R.string.dilute_molarity_stock_title);
    this.dilutedTitle = getString(R.string.dilute_molarity_diluted_title);
    this.litersTitle = getString(R.string.desired_volume);
  }//onAttach

  /**
   * {@inheritDoc}
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View v = inflater.inflate(R.layout.detail_pane, container, false);

    // set up fragments
    FragmentManager fm = getChildFragmentManager();
    // One transaction adds every missing child and is committed once at the end; a box that the
    // child fragment manager already holds is left as it is, so restored children are not
    // duplicated.
    FragmentTransaction ft = fm.beginTransaction();
    Fragment getStockContainer = fm.findFragmentById(R.id.box1);
    GetMolarityFragment getStockFragment = new GetMolarityFragment();
    if (getStockContainer == null) {
      getStockContainer = getStockFragment;
      ft.add(R.id.box1, getStockContainer);
    }
    // The stock and diluted inputs are both GetMolarityFragment, so this title is the only thing
    // that distinguishes their callbacks.
    getStockFragment.setTitle(this.stockTitle);

    Fragment getDilutedContainer = fm.findFragmentById(R.id.box2);
    GetMolarityFragment getDilutedFragment = new GetMolarityFragment();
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
    // Safe to cast because results_pane_container only ever receives a ResultsPaneFragment in this
    // method.
    this.results = (ResultsPaneFragment) resultsFragment;
    ft.commit();

    return v;
  }

  /**
   * sets a new Molarity attribute along with an error message. Title is used to determine which attribute is being set.
   */
  @Override
  public void getMolarityStuff(Molarity m, String errorMessage, String title) {
    // With a null title, or one matching neither key, nothing is stored, yet displayResults still
    // runs with the unchanged values.
    if (title != null) {
      if (title.equals(this.stockTitle)) {
        this.stock = m;
        this.stockErrorMessage = errorMessage;
      } else if (title.equals(this.dilutedTitle)) {
        this.diluted = m;
        this.dilutedErrorMessage = errorMessage;
      }
    }
    this.displayResults();
  }//getMolarityStuff

  /**
   * sets a new Liters attribute
   */
  @Override
  public void getLitersStuff(Liters l, String errorMessage) {
    // The volume input carries no title because only one GetLitersFragment is used.
    this.finalVolume = l;
    this.litersErrorMessage = errorMessage;
    this.displayResults();
  }//getLitersStuff

  /**
   * sends the results of a calculation to the ResultsPaneFragment
   */
  public void displayResults() {
    // Recomputes from scratch on each input, passing null for any input that has not reported yet.
    this.results.setResults(Dilutions.makeDilution(this.stock, this.diluted, this.stockErrorMessage, this.dilutedErrorMessage, this.finalVolume, this.litersErrorMessage));
  }//displayResults

  /**
   * returns a String summarizing the type of calculation performed
   */
  @Override
  public String summarizeTypeOfCalculation() {
    return "Dilute " + getString(R.string.dilute_molarity);
  }//summarizeTypeOfCalculation

  /**
   * returns a String summarizing a calculation
   */
  @Override
  public String summarizeCalculation() {
    // The flag reflects only the most recent isResultValid call, so a later invalid result blocks
    // the summary again.
    if (!this.isResultValid) {
      throw new IllegalStateException("Result is not valid, cannot send.");
    }
    return Dilutions.summarizeDilution(this.stock, this.diluted, this.finalVolume);
  }//summarizeCalculation

  /**
   * returns true if the results passed in are not error messages
   */
  @Override
  public boolean isResultValid(String results) {
    // Has to match something in the results string that is not an error
    this.isResultValid = results.contains("more concentrated than");
    // The flag is stored as well as returned so summarizeCalculation can check it later; for
    // example, an error message lacking the phrase leaves it false.
    return this.isResultValid;
  }

}
