/*
 * Collects a hemocytometer dilution through three child number inputs (cell volume, trypan volume
 * and a direct dilution factor) and forwards every change to the parent fragment. Each child
 * reports through internalGetNumberStuff, which tells the inputs apart by the hint it was given
 * and stores the value and error message. callListener then disables the input path the user has
 * not chosen and passes all six values up. The parent must implement GetDilutionFactorListener.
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

public class GetDilutionFactorFragment extends Fragment implements
            InternalGetNumberFragment.InternalGetNumberListener {

    /**
     * The hints double as routing keys: they are given to the children in onCreateView and
     * compared with the hint each child reports back.
     */
    private String trypanHint;
    private double trypanVolume;
    private String trypanVolumeErrorMessage;
    private String cellVolumeHint;
    private double cellVolume;
    private String cellVolumeErrorMessage;
    private String dilutionFactorHint;
    /**
     * A zero value with a null error message counts as an empty field in controlFieldAccess.
     */
    private double dilutionFactor;
    private String dilutionFactorErrorMessage;

    private InternalGetNumberFragment getVolumeOfCellSuspensionFragment;
    private InternalGetNumberFragment getTrypanVolumeFragment;
    private InternalGetNumberFragment dilutionFactorFragment;

    private GetDilutionFactorListener mListener;

    public interface GetDilutionFactorListener {
        void getDilutionFactorStuff(double trypanVolume, String trypanErrorMessage,
                                    double cellVolume, String cellVolumeErrorMessage,
                                    double dilutionFactor, String dilutionFactorErrorMessage);
    }

    private final String TAG = "in GetDilutionFactorFragment";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getParentFragment is available by onCreate, so a parent that lacks the interface fails
        // here, at creation.
        setUpListener();
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // onAttach runs before onCreateView, and getString needs an attached activity, so the
        // hints are ready when the children are configured.
        trypanHint = getString(R.string.trypan_hint);
        cellVolumeHint = getString(R.string.cell_volume_hint);
        dilutionFactorHint = getString(R.string.dilution_factor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.fragment_get_dilution_factor, container, false);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment getVolumeOfCellSuspension = fm.
                findFragmentById(R.id.get_cell_volume);
        getVolumeOfCellSuspensionFragment = new InternalGetNumberFragment();
        // A child is added only when its container is empty, so a child restored by the child
        // manager is not added twice, and the field then points at the child that is shown.
        if (getVolumeOfCellSuspension == null){
            getVolumeOfCellSuspension = getVolumeOfCellSuspensionFragment;
            ft.add(R.id.get_cell_volume, getVolumeOfCellSuspension);
        }
        getVolumeOfCellSuspensionFragment = (InternalGetNumberFragment) getVolumeOfCellSuspension;
        // The hint and padding are applied on every view creation, to a restored child as well as
        // a new one.
        getVolumeOfCellSuspensionFragment.setHint(cellVolumeHint);
        getVolumeOfCellSuspensionFragment.suppressPadding("both");

        Fragment getTrypanVolume = fm.findFragmentById(R.id.get_trypan_volume);
        getTrypanVolumeFragment = new InternalGetNumberFragment();
        if (getTrypanVolume == null){
            getTrypanVolume = getTrypanVolumeFragment;
            ft.add(R.id.get_trypan_volume, getTrypanVolume);
        }
        getTrypanVolumeFragment = (InternalGetNumberFragment) getTrypanVolume;
        getTrypanVolumeFragment.setHint(trypanHint);
        getTrypanVolumeFragment.suppressPadding("both");

        Fragment dilutionFactorInput = fm.findFragmentById(R.id.dilution_factor_input);
        dilutionFactorFragment = new InternalGetNumberFragment();
        if (dilutionFactorInput == null){
            dilutionFactorInput = dilutionFactorFragment;
            ft.add(R.id.dilution_factor_input, dilutionFactorInput);
        }
        dilutionFactorFragment = (InternalGetNumberFragment) dilutionFactorInput;
        dilutionFactorFragment.setHint(dilutionFactorHint);
        dilutionFactorFragment.suppressPadding("both");

        // One commit adds all missing children together; on recreation it may add nothing.
        ft.commit();
        return v;
    }

    @Override
    public void internalGetNumberStuff(double number, String numberErrorMessage,
                                       String title, String hint) {
        // Example: the trypan child reports 10 with a null error, so trypanVolume becomes 10 and
        // callListener then disables the dilution factor child.
        if (hint.equals(dilutionFactorHint)){
            dilutionFactor = number;
            dilutionFactorErrorMessage = numberErrorMessage;
        } else if (hint.equals(trypanHint)){
            trypanVolume = number;
            trypanVolumeErrorMessage = numberErrorMessage;
        } else { // hint.equals(cellVolumeHint)
            cellVolume = number;
            cellVolumeErrorMessage = numberErrorMessage;
        }
        callListener();
    }

    public void setUpListener(){
        Fragment parent = getParentFragment();
        try {
            mListener = (GetDilutionFactorListener) parent;
        } catch (ClassCastException e){
            throw new ClassCastException(parent.toString()
            + "must implement" + "GetDilutionFactorListener");
        }
    }

    private void turnOff(String target){
        changeState(target, false);
    }

    private void turnOn(String target){
        changeState(target, true);
    }

    /**
     * Any target other than "volumes" addresses the dilution factor child; the null checks cover
     * calls made before onCreateView assigns the children.
     */
    private void changeState(String target, boolean turnOn){
        if (target.equals("volumes")){
            if (getVolumeOfCellSuspensionFragment != null
                    && getTrypanVolumeFragment != null){
                getVolumeOfCellSuspensionFragment.changeState(turnOn);
                getTrypanVolumeFragment.changeState(turnOn);
            }
        } else {
            if (dilutionFactorFragment != null) {
                dilutionFactorFragment.changeState(turnOn);
            }
        }
    }

    /**
     * Volumes take precedence: a non-zero value or an error in either volume disables the dilution
     * factor. Otherwise an entered dilution factor disables both volumes. Only when all three are
     * empty are they all re-enabled, so clearing the active path back to zero frees the other.
     */
    private void controlFieldAccess(){
        if (cellVolume != 0 || cellVolumeErrorMessage != null
                || trypanVolume != 0 || trypanVolumeErrorMessage != null){

            turnOff("dilution factor");

        } else if (dilutionFactor != 0 || dilutionFactorErrorMessage != null){

            turnOff("volumes");

        } else {
            turnOn("volumes");
            turnOn("dilution factor");
        }
    }

    private void callListener(){
        // Field access is updated before the parent is told, so the enabled inputs match the
        // values the parent computes with.
        controlFieldAccess();
        mListener.getDilutionFactorStuff(trypanVolume, trypanVolumeErrorMessage,
                cellVolume, cellVolumeErrorMessage, dilutionFactor, dilutionFactorErrorMessage);
    }

}
