/*
 * Hosts an InternalGetLitersFragment as a child and relays its volume result to the parent
 * fragment, with an optional title shown above it. The child reports through
 * getInternalLitersStuff, and this class forwards the Liters and error message to its own
 * listener, which is resolved from the parent in onCreate. The title set through setTitle is saved
 * and restored across recreation.
 */
package com.solvonex.avogadroscalculator.app.io_fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvonex.avogadroscalculator.app.R;
import com.solvonex.avogadroscalculator.app.model.Liters;

public class GetLitersFragment extends Fragment implements InternalGetLitersFragment.GetInternalLitersListener {

    private final String TAG = "in glf";

    private String errorMessage;
    private Liters l;
    private GetLitersListener mListener;
    private String title;
    private TextView titleView;

    public interface GetLitersListener {
        void getLitersStuff(Liters l, String errorMessage);
    }

    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        outstate.putString("savedTitle", title);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("savedTitle");
        }
        setUpListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_get_liters, container, false);

        FragmentManager fm = getChildFragmentManager();
        Fragment internalGetLitersFragment = fm.findFragmentById(R.id.internal_get_liters_container);

        // After recreation the child fragment manager already holds the restored child, so a new
        // one is added only when the container is empty. Adding it every time would stack a second
        // child.
        if (internalGetLitersFragment == null) {
            internalGetLitersFragment = new InternalGetLitersFragment();
            fm.beginTransaction()
                    .add(R.id.internal_get_liters_container, internalGetLitersFragment)
                    .commit();
        }

        titleView = (TextView) v.findViewById(R.id.get_liters_title);
        // Applies a title only if one was set or restored. Otherwise the layout's text stays.
        if (title != null) {
            titleView.setText(title);
        }

        return v;
    }

    /**
     * The parent fragment must implement GetLitersListener, or onCreate fails with a
     * ClassCastException naming it.
     */
    public void setUpListener() {
        Fragment parent = getParentFragment();
        try {
            mListener = (GetLitersListener) parent;
        } catch (ClassCastException e) {
            throw new ClassCastException(parent.toString() + "must implementGetLitersListener");
        }
    }

    /**
     * Passes the volume and message on unchanged and drops the hint argument.
     */
    @Override
    public void getInternalLitersStuff(Liters l, String errorMessage, String hint) {
        mListener.getLitersStuff(l, errorMessage);
    }

    public void setTitle(String newTitle) {
        title = newTitle;
    }
}
