/*
 * Gathers the cells counted and the squares counted through two side-by-side child number inputs.
 * Both counts, with their error messages, go to the parent fragment on every change. Each child's
 * callback is routed by the title it reports, which is compared with the two titles loaded in
 * onAttach. The parent must implement GetNumberOfCellsAndSquaresListener.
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
import com.solvonex.avogadroscalculator.app.io_fragments.InternalGetNumberFragment;

public class GetNumberOfCellsAndSquaresFragment extends Fragment implements
        InternalGetNumberFragment.InternalGetNumberListener {

    /**
     * Both counts start at zero with null error messages and are sent as they stand, so the parent
     * sees zero for a count not yet entered.
     */
    private double numberOfCells;
    private String numberOfCellsTitle;
    private String numberOfCellsErrorMessage;

    private double numberOfSquares;
    private String numberOfSquaresTitle;
    private String numberOfSquaresErrorMessage;

    private Fragment parent;

    private GetNumberOfCellsAndSquaresListener mListener;

    private InternalGetNumberFragment numberOfCellsFragment;
    private InternalGetNumberFragment numberOfSquaresFragment;

    public interface GetNumberOfCellsAndSquaresListener  {
        public void getNumberOfCellsAndSquaresStuff(
                double numberOfCells, String numberOfCellsErrorMessage,
                double numberOfSquares, String numberOfSquaresErrorMessage);
    }

    private final String TAG = "in GetNumberOfCellsAndSquaresFragment";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getParentFragment is available in onCreate, so the listener is resolved before the
        // children are created in onCreateView.
        setUpListener();
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // getString needs an attached activity, and onAttach precedes onCreateView, where the
        // titles are passed to the children.
        numberOfCellsTitle = getString(R.string.cells_counted_title);
        numberOfSquaresTitle = getString(R.string.squares_counted_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.fragment_two_horizontal_boxes, container, false);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment leftBox = fm.findFragmentById(R.id.left_box);
        numberOfCellsFragment = new InternalGetNumberFragment();
        // The child is added only when the left box is empty, so a restored child is not added a
        // second time.
        if (leftBox == null){
            leftBox = numberOfCellsFragment;
            ft.add(R.id.left_box, leftBox);
        }
        numberOfCellsFragment.setTitle(numberOfCellsTitle);
        numberOfCellsFragment.suppressPadding("right");

        Fragment rightBox = fm.findFragmentById(R.id.right_box);
        numberOfSquaresFragment = new InternalGetNumberFragment();
        if (rightBox == null){
            rightBox = numberOfSquaresFragment;
            ft.add(R.id.right_box, rightBox);
        }
        numberOfSquaresFragment.setTitle(numberOfSquaresTitle);
        numberOfSquaresFragment.suppressPadding("left");

        ft.commit();
        return v;
    }

    private void callListener(){
        // Sends the latest stored value of both counts, not only the one that changed.
        mListener.getNumberOfCellsAndSquaresStuff(numberOfCells,
                numberOfCellsErrorMessage, numberOfSquares, numberOfSquaresErrorMessage);
    }

    public void setUpListener(){
        parent = getParentFragment();
        try {
            mListener = (GetNumberOfCellsAndSquaresListener) parent;
        } catch (ClassCastException e){
            throw new ClassCastException(parent.toString() + "must implement"
                    + "GetNumberOfCellsAndSquaresListener");
        }
    }

    @Override
    public void internalGetNumberStuff(double number, String numberErrorMessage, String title, String hint) {
        // Example: the cells child reports 40 with a null error, so numberOfCells becomes 40 and
        // the parent receives it alongside the stored squares count. A title matching neither
        // still triggers callListener with unchanged values.
        if (title.equals(numberOfCellsTitle)){
            numberOfCells = number;
            numberOfCellsErrorMessage = numberErrorMessage;
        } else if (title.equals(numberOfSquaresTitle)){
            numberOfSquares = number;
            numberOfSquaresErrorMessage = numberErrorMessage;
        }
        callListener();
    }

}
