/*
 * Collects an amount of moles as a typed number plus a unit from a spinner, and reports it to the
 * enclosing fragment. The text watcher writes the parsed value into number and the spinner
 * listener writes unitPrefix. Both then call updateMoles, which builds a Moles from those two
 * fields and hands the parent either that Moles or null with an error message. The listener is
 * taken from the parent fragment in onCreate, so the parent must implement GetMolesListener before
 * any input arrives.
 */
package com.solvonex.avogadroscalculator.app.io_fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.solvonex.avogadroscalculator.app.R;
import com.solvonex.avogadroscalculator.app.model.Moles;
import com.solvonex.avogadroscalculator.app.model.UnitPrefix;

/**
 * Gets a mole input from the user.
 */
public class GetMolesFragment extends Fragment {

    /**
     * The parent fragment, assigned in setUpListener; every updateMoles call reports to it.
     */
    private GetMolesListener mListener;
    private Moles m;
    private EditText molesNumberInput;
    private Spinner unitsChooser;
    /**
     * Shared by the text and spinner callbacks; each callback changes only its own field and
     * rebuilds from both.
     */
    private double number;
    /**
     * Holds Java's default char until the spinner first reports a selection.
     */
    private char unitPrefix;
    private String errorMessage;
    private Fragment parent;

    private final String TAG = "in gm";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_get_moles, container, false);
        molesNumberInput = (EditText) v.findViewById(R.id.moles_number_input);
        molesNumberInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                Editable text = molesNumberInput.getText();
                // parseDouble would throw on a blank box or a lone point, so these count as zero,
                // which updateMoles reports as "no value" rather than as an error.
                if (text == null || "".equals(text.toString()) || ".".equals(text.toString()))
                    // when we have a blank, use zero.
                    number = 0;
                else {
                    String tempNumber = text.toString();
                    // Prepends a zero to a leading point, e.g. ".5" becomes "0.5" before parsing.
                    if (tempNumber.charAt(0) == '.') tempNumber = "0" + tempNumber;
                    number = Double.parseDouble(tempNumber);
                }
                updateMoles();
            }
        });
        unitsChooser = (Spinner) v.findViewById(R.id.moles_units_spinner);
        ArrayAdapter<CharSequence> adapter
                = ArrayAdapter.createFromResource(container.getContext(), R.array.moles_units,
                                                    android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitsChooser.setAdapter(adapter);
        // Starts on the unprefixed "mol" entry, which the listener below maps to a space.
        unitsChooser.setSelection(adapter.getPosition("mol"));
        unitsChooser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String unitSelected = (String) unitsChooser.getItemAtPosition(position);
                // The "mol" entry has no prefix and maps to a space. Every other entry uses its
                // first character as the prefix.
                if (unitSelected.equals("mol")) unitPrefix = ' ';
                else unitPrefix = unitSelected.charAt(0);
                updateMoles();
            }

            public void onNothingSelected(AdapterView<?> parent) {}
        });

        return v;
    }

    /**
     * Makes a new Moles instance using the given information in the fragment, and then calls the
     * GetMolesListener.
     */
    public void updateMoles() {
        // Zero clears both results, so the listener gets (null, null) for "nothing entered",
        // unlike an out-of-range value, which gets null plus a message.
        if (number == 0) {
            m = null;
            errorMessage = null;
        }
        else {
            try {
                m = new Moles(this.number, UnitPrefix.getUnitPrefix(this.unitPrefix));
                errorMessage = null;
            } catch (IllegalArgumentException e) {
                m = null;
                if (e.getMessage() != null) {
                    if (e.getMessage().equals("less than lower unitPrefix bound"))
                        errorMessage = getString(R.string.moles_too_small);
                    else errorMessage = getString(R.string.moles_too_big);
                }
            }
        }
        // Runs on every edit and every unit change, including when the amount is zero.
        mListener.getMolesStuff(m, errorMessage);
    }

    /**
     * Uses the parent fragment as the GetMolesListener.
     */
    public void setUpListener() {
        // The cast fails with ClassCastException if the parent doesn't implement GetMolesListener,
        // and is rethrown with the parent's name in the message.
        parent = getParentFragment();
        try {
            mListener = (GetMolesListener) parent;
        } catch (ClassCastException e) {
            throw new ClassCastException(parent.toString()
                    + "must implement" + "GetMolesListener");
        }
    }

    /**
     * This interface allows this Fragment to communicate with the enclosing fragment.
     */
    public interface GetMolesListener {
        /**
         * Receives either a Moles with a null error, or null with an error message or with null
         * for empty input.
         */
        public void getMolesStuff(Moles m, String errorMessage);
    }
}
