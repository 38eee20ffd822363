/*
 * Shows one child number input for the number of cells wanted, and a text view for a second result
 * computed by the parent. Every entry is forwarded to the parent, which must implement
 * GetNumberOfCellsDesiredListener, and the parent writes its answer back through setSecondResults.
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
import android.widget.TextView;

import com.solvonex.avogadroscalculator.app.R;
import com.solvonex.avogadroscalculator.app.io_fragments.InternalGetNumberFragment;

public class GetNumberOfCellsDesiredAndDisplayResultsFragment extends Fragment implements
        InternalGetNumberFragment.InternalGetNumberListener {

    private double numberOfCellsDesired;
    private String numberOfCellsDesiredTitle;
    private String numberOfCellsDesiredErrorMessage;

    private InternalGetNumberFragment getNumberOfCellsDesiredFragment;
    private TextView secondResults;

    private GetNumberOfCellsDesiredListener mListener;
    private Fragment parent;

    public interface GetNumberOfCellsDesiredListener {
        public void getNumberOfCellsDesiredStuff(double numberOfCells, String numberOfCellsErrorMessage);
    }

    private final String TAG = "in GetNumberOfCellsDesiredAndDisplayResultsFragment";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpListener();
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // Loaded in onAttach, which runs before onCreateView hands the title to the child.
        numberOfCellsDesiredTitle = getString(R.string.cells_desired_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.fragment_get_number_of_cells_desired_and_display_result, container, false
        );

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment topBox = fm.findFragmentById(R.id.top_box);
        getNumberOfCellsDesiredFragment = new InternalGetNumberFragment();
        // The child is added only when the top box is empty, so a restored child is not added
        // twice.
        if (topBox == null){
            topBox = getNumberOfCellsDesiredFragment;
            ft.add(R.id.top_box, topBox);
        }
        getNumberOfCellsDesiredFragment.setTitle(numberOfCellsDesiredTitle);

        ft.commit();

        // Until this lookup runs, setSecondResults has no view to write to.
        secondResults = (TextView)v.findViewById(R.id.second_results);

        return v;
    }

    private void callListener(){
        mListener.getNumberOfCellsDesiredStuff(numberOfCellsDesired, numberOfCellsDesiredErrorMessage);
    }

    public void setUpListener(){
        parent = getParentFragment();
        try {
            // Resolved in onCreate, where getParentFragment is set; a parent without the interface
            // fails with a ClassCastException naming it.
            mListener = (GetNumberOfCellsDesiredListener) parent;
        } catch (ClassCastException e){
            throw new ClassCastException(parent.toString() + "must implement"
                    + "GetNumberOfCellsDesiredListener");
        }
    }

    public void setSecondResults(String results){
        // Text sent before onCreateView has found the view is discarded, not kept for later.
        if (secondResults != null) {
            secondResults.setText(results);
        }
    }

    @Override
    public void internalGetNumberStuff(
            double number, String numberErrorMessage, String title, String hint
    ) {
        // With only one child input, every callback is taken as the cells-desired value without
        // checking the title or hint.
        numberOfCellsDesired = number;
        numberOfCellsDesiredErrorMessage = numberErrorMessage;
        callListener();
    }
}
