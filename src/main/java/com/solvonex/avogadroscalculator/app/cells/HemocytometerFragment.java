/*
 * Runs the hemocytometer cell count screen and acts as listener for every child fragment it hosts.
 * It hosts inputs for counts, dilution and suspension volume, plus a results pane and a
 * cells-desired pane. Each child callback stores its values and error messages in fields, then
 * calls displayResults. That method recomputes the cell number from all stored fields through
 * Cells, shows it in the results pane, and shows the cells-desired pane only while the result is
 * valid. As a ResultsSender it also supplies a text summary, which summarizeCalculation gives only
 * after a valid result.
 */
package com.solvonex.avogadroscalculator.app.cells;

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
import com.solvonex.avogadroscalculator.app.io_fragments.ResultsPaneFragment;
import com.solvonex.avogadroscalculator.app.model.Cells;
import com.solvonex.avogadroscalculator.app.model.Liters;

public class HemocytometerFragment extends Fragment implements
        ResultsPaneFragment.ResultsSender,
        GetLitersFragment.GetLitersListener,
        GetDilutionFactorFragment.GetDilutionFactorListener,
        GetNumberOfCellsAndSquaresFragment.GetNumberOfCellsAndSquaresListener,
        GetNumberOfCellsDesiredAndDisplayResultsFragment.GetNumberOfCellsDesiredListener {

    private String volumeOfCellSuspensionTitle;
    /**
     * Stays null until the liters child first reports, and is passed to Cells as it stands until
     * then.
     */
    private Liters volumeOfCellSuspension;
    private String volumeOfCellSuspensionErrorMessage;

    private double numberOfCellsDesired;
    private String numberOfCellsDesiredErrorMessage;

    private double cellsCounted;
    private String cellsCountedErrorMessage;
    private double squaresCounted;
    private String squaresCountedErrorMessage;

    private double trypanVolume;
    private String trypanErrorMessage;
    /**
     * Receives the dilution child's cellVolume argument, which is separate from
     * volumeOfCellSuspension from the liters child.
     */
    private double cellsCountedVolume;
    private String cellsCountedVolumeErrorMessage;
    private double dilutionFactor;
    private String dilutionFactorErrorMessage;

    private ResultsPaneFragment results;
    private GetNumberOfCellsDesiredAndDisplayResultsFragment getCellsDesiredAndDisplayResultsFragment;
    private FragmentManager fm;

    /**
     * Set by isResultValid on each displayResults call and read by summarizeCalculation, so it
     * reflects the last displayed result.
     */
    private boolean isResultValid;

    private final String TAG = "in HemocytometerFragment";

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        volumeOfCellSuspensionTitle = getString(
                R.string.volume_of_cell_suspension_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.detail_pane, container, false);

        // Kept in a field because the show and hide helpers open their own transactions later.
        fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment box1 = fm.findFragmentById(R.id.box1);
        GetNumberOfCellsAndSquaresFragment cellsAndSquares =
                new GetNumberOfCellsAndSquaresFragment();
        // Each child is added only when its container is empty, so children restored by the child
        // manager are not added again.
        if (box1 == null){
            box1 = cellsAndSquares;
            ft.add(R.id.box1, box1);
        }

        Fragment getDilutionFactor = fm.findFragmentById(R.id.box2);
        GetDilutionFactorFragment getDilutionFactorFragment = new GetDilutionFactorFragment();
        if (getDilutionFactor == null){
            getDilutionFactor = getDilutionFactorFragment;
            ft.add(R.id.box2, getDilutionFactor);
        }

        Fragment getCellsVolumeContainer = fm.findFragmentById(R.id.box3);
        GetLitersFragment getLitersFragment = new GetLitersFragment();
        if (getCellsVolumeContainer == null) {
            getCellsVolumeContainer = getLitersFragment;
            ft.add(R.id.box3, getCellsVolumeContainer);
        }
        getLitersFragment.setTitle(this.volumeOfCellSuspensionTitle);

        Fragment resultsFragment = fm.findFragmentById(R.id.results_pane_container);
        if (resultsFragment == null){
            resultsFragment = new ResultsPaneFragment();
            ft.add(R.id.results_pane_container, resultsFragment);
        }
        // results and the cells-desired field take the manager's existing fragment when there is
        // one, so later calls reach the instance on screen.
        results = (ResultsPaneFragment)resultsFragment;

        Fragment afterResults = fm.findFragmentById(R.id.after_results_box);
        if (afterResults == null){
            afterResults = new GetNumberOfCellsDesiredAndDisplayResultsFragment();
            ft.add(R.id.after_results_box, afterResults);
        }
        getCellsDesiredAndDisplayResultsFragment = (GetNumberOfCellsDesiredAndDisplayResultsFragment)
                afterResults;

        // The cells-desired pane starts hidden and is shown by displayResults only once a result
        // is valid.
        hideGetCellsDesiredAndDisplayResultsFragment();

        ft.commit();

        return v;

    }

    @Override
    public void getLitersStuff(
        Liters liters, String litersErrorMessage
    ) {
        volumeOfCellSuspension = liters;
        volumeOfCellSuspensionErrorMessage = litersErrorMessage;
        displayResults();
    }

    public void displayResults(){

        // All twelve stored values go in on every call, so a change to any one input recomputes
        // the whole result from the latest of each.
        String result = Cells.calculateCellNumber(
                cellsCounted,
                cellsCountedErrorMessage,
                squaresCounted,
                squaresCountedErrorMessage,
                volumeOfCellSuspension,
                volumeOfCellSuspensionErrorMessage,
                trypanVolume,
                trypanErrorMessage,
                cellsCountedVolume,
                cellsCountedVolumeErrorMessage,
                dilutionFactor,
                dilutionFactorErrorMessage
        );

        results.setResults(result);

        // Validity is judged on the returned text alone, through isResultValid.
        if (isResultValid(result)){
            showGetCellsDesiredAndDisplayResultsFragment();
        } else {
            hideGetCellsDesiredAndDisplayResultsFragment();
        }

        // Also recomputes the cells-desired volume, which depends on the same counts, volume and
        // dilution values.
        setSecondResults();

    }

    @Override
    public String summarizeTypeOfCalculation(){
        return "Cell count calculation";
    }

    @Override
    public String summarizeCalculation(){

        // Refuses to summarize unless the last displayed result passed isResultValid.
        if (!isResultValid){
            throw new IllegalStateException("Result is not valid, cannot send.");
        } else {
            String result = Cells.summarizeHemocytometer(
                    cellsCounted, squaresCounted,
                    volumeOfCellSuspension, trypanVolume,
                    cellsCountedVolume, dilutionFactor
            );
            // The cells-desired part is appended only while its pane is shown, and is empty
            // otherwise.
            result += summarizeCellsDesired();
            return result;
        }

    }

    @Override
    public boolean isResultValid(String results){
        // Example: a result containing "cells per mL" sets the flag true; any text without that
        // phrase sets it false.
        isResultValid = results.contains("cells per mL");
        return isResultValid;
    }

    @Override
    public void getDilutionFactorStuff(
            double trypanVolume, String trypanErrorMessage,
            double cellVolume, String cellVolumeErrorMessage,
            double dilutionFactor, String dilutionFactorErrorMessage){
        this.trypanVolume = trypanVolume;
        this.trypanErrorMessage = trypanErrorMessage;
        this.cellsCountedVolume = cellVolume;
        this.cellsCountedVolumeErrorMessage = cellVolumeErrorMessage;
        this.dilutionFactor = dilutionFactor;
        this.dilutionFactorErrorMessage = dilutionFactorErrorMessage;
        displayResults();

    }

    @Override
    public void getNumberOfCellsAndSquaresStuff(
            double numberOfCells, String numberOfCellsErrorMessage,
            double numberOfSquares, String numberOfSquaresErrorMessage
    ){
        this.cellsCounted = numberOfCells;
        this.cellsCountedErrorMessage = numberOfCellsErrorMessage;
        this.squaresCounted = numberOfSquares;
        this.squaresCountedErrorMessage = numberOfSquaresErrorMessage;
        displayResults();
    }

    private void hideGetCellsDesiredAndDisplayResultsFragment(){
        // The isHidden checks skip the transaction when the pane is already in the wanted state.
        if (!getCellsDesiredAndDisplayResultsFragment.isHidden()){
            fm.beginTransaction().hide(getCellsDesiredAndDisplayResultsFragment).commit();
        }
    }

    private void showGetCellsDesiredAndDisplayResultsFragment(){
        if (getCellsDesiredAndDisplayResultsFragment.isHidden()){
            fm.beginTransaction().show(getCellsDesiredAndDisplayResultsFragment).commit();
        }
    }

    @Override
    public void getNumberOfCellsDesiredStuff(double numberOfCells,
                                             String numberOfCellsErrorMessage){
        // A change to the desired count only updates the second result, not the main cell number.
        numberOfCellsDesired = numberOfCells;
        numberOfCellsDesiredErrorMessage = numberOfCellsErrorMessage;
        setSecondResults();
    }

    private String summarizeCellsDesired(){
        if (!getCellsDesiredAndDisplayResultsFragment.isHidden()){
            return Cells.summarizeCellsDesired(numberOfCellsDesired);
        } else {
            return "";
        }
    }

    private void setSecondResults(){
        if (!getCellsDesiredAndDisplayResultsFragment.isHidden()){
            String result = Cells.calculateVolumeForCellsDesired(
                    numberOfCellsDesired, numberOfCellsDesiredErrorMessage,
                    cellsCounted, squaresCounted,
                    volumeOfCellSuspension,
                    trypanVolume,
                    cellsCountedVolume, dilutionFactor
            );
            getCellsDesiredAndDisplayResultsFragment.setSecondResults(result);
        }
    }

}
