/*
 * Collects a volume as a typed number plus a liter unit from a spinner, and reports it to the
 * enclosing fragment. The text watcher and the spinner listener write the shared number and
 * unitPrefix fields, and both call updateLiters. That method builds a Liters or an error message
 * and passes it, with the hint, to the parent. setHint and setDefaultSelection only store values
 * that onCreateView reads, so they take effect only if called before the view is built. setNumber,
 * setUnitPrefix, setNull and getNumberAsString use the views directly and need the view to exist.
 * changeState enables or disables the text input.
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
import com.solvonex.avogadroscalculator.app.model.Liters;
import com.solvonex.avogadroscalculator.app.model.UnitPrefix;

/**
 * A fragment to get liters from the user
 *
 */
public class InternalGetLitersFragment extends Fragment {

    /**
     * The parent fragment, assigned in setUpListener from onCreate.
     */
    private GetInternalLitersListener mListener;
    private EditText liters;
    private Spinner unitsChooser;
    /**
     * Kept so setUnitPrefix and setNull can map unit text to spinner positions.
     */
    private ArrayAdapter<CharSequence> adapter;
    private double number;
    private char unitPrefix;
    private Liters l;
    private String errorMessage;
    private String hint; // what is displayed in the input fragment
    private final String TAG = "in InternalGetLitersFragment";

    /**
     * Read only in onCreateView; setDefaultSelection replaces it, and the value must match an
     * entry of the liters_units array.
     */
    private String DEFAULT_UNIT_PREFIX = "mL";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpListener();
    }

    /**
     * Sets the hint; it is shown in the input when the view is created.
     */
    public void setHint(String text) {
        hint = text;
    }

    private void updateHint() {
        // Before onCreateView the input is still null, so the hint is applied only once the view
        // is built.
        if (hint != null && liters != null) {
            liters.setHint(hint);
        }
    }

    public String getHint() {
        return hint;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_internal_get_liters, container, false);
        liters = (EditText) v.findViewById(R.id.liters_number_input);
        liters.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                Editable text = liters.getText();
                // A blank or a lone point counts as zero, which updateLiters reports as "no
                // value".
                if (text == null || "".equals(text.toString()) || ".".equals(text.toString()))
                    number = 0;
                else {
                    String tempNumber = text.toString();
                    // Prepends a zero to a leading point, e.g. ".5" becomes "0.5".
                    if (tempNumber.charAt(0) == '.') tempNumber = "0" + tempNumber;
                    number = Double.parseDouble(tempNumber);
                }
                updateLiters();
            }
        });
        unitsChooser = (Spinner) v.findViewById(R.id.liters_units_spinner);
        adapter = ArrayAdapter.createFromResource(container.getContext(), R.array.liters_units,
                                                    android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitsChooser.setAdapter(adapter);
        unitsChooser.setSelection(adapter.getPosition(DEFAULT_UNIT_PREFIX));
        unitsChooser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String unitSelected = (String) unitsChooser.getItemAtPosition(position);
                // Plain "L" maps to a space (no prefix); any other entry uses its first character,
                // e.g. "mL" gives 'm'.
                if (unitSelected.equals("L")) unitPrefix = ' ';
                else unitPrefix = unitSelected.charAt(0);
                updateLiters();
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        updateHint();
        return v;
    }

    /**
     * Sets the default unit prefix spinner entry on view creation.
     * @param defaultSelection The spinner option to be chosen by default. Has to be one of the
     *                         options in the spinner's array.
     */
    public void setDefaultSelection(String defaultSelection) {
        DEFAULT_UNIT_PREFIX = defaultSelection;
    }

    /**
     * Makes a new Liters with the given info and IMMEDIATELY calls getInternalLitersStuff
     */
    public void updateLiters() {
        // Zero clears both results, so the listener gets (null, null, hint).
        if (number == 0) {
            l = null;
            errorMessage = null;
        }
        else {
            try {
                l = new Liters(this.number, UnitPrefix.getUnitPrefix(this.unitPrefix));
                errorMessage = null;
            } catch (IllegalArgumentException e) {
                l = null;
                if (e.getMessage() != null) {
                    // The exact message "less than lower unitPrefix bound" selects the too-small
                    // text, and any other non-null message selects the too-big text.
                    if (e.getMessage().equals("less than lower unitPrefix bound"))
                        errorMessage = getString(R.string.liters_too_small);
                    else errorMessage = getString(R.string.liters_too_big);
                }
            }
        }
        // The hint is passed as the third argument and identifies this input to the parent.
        mListener.getInternalLitersStuff(l, errorMessage, hint);
    }

    /**
     * Uses the parent fragment as the GetInternalLitersListener.
     */
    public void setUpListener() {
        Fragment parent = getParentFragment();
        try {
            mListener = (GetInternalLitersListener) parent;
        } catch (ClassCastException e) {
            // Rethrown with the parent's name when the parent doesn't implement
            // GetInternalLitersListener.
            throw new ClassCastException(parent.toString() + "must implement" +
                    "GetInternalLitersListener");
        }
    }

    public void setNumber(String numberAsString) {
        // setText already fires the watcher, which parses the text and calls updateLiters, so the
        // listener is told twice with the same state.
        liters.setText(numberAsString);
        updateLiters();
    }

    public void setUnitPrefix(String unitPrefix) {
        // Rebuilds the spinner entry from a prefix: "m" gives "mL", while " " or "" trims to "L".
        unitsChooser.setSelection(adapter.getPosition((unitPrefix + "L").trim()));
        updateLiters();
    }

    public String getNumberAsString() {
        // Returns the raw text as typed, not the parsed number.
        return liters.getText() == null ? null : liters.getText().toString();
    }

    /**
     * Returns a space for plain liters, as set by the spinner listener.
     */
    public char getUnitPrefix() {
        return unitPrefix;
    }

    public void setNull() {
        // Clearing the text fires the watcher, which sets number to zero and reports a null Liters
        // before the lines below run.
        liters.setText("");
        // Resets to "mL" itself, not to DEFAULT_UNIT_PREFIX.
        unitsChooser.setSelection(adapter.getPosition("mL"));
        errorMessage = null;

        // Reports once more; l is already null from the watcher's update.
        mListener.getInternalLitersStuff(l, errorMessage, hint);
    }

    public void changeState(boolean turnOn) {
        // Does nothing before the view is created.
        if (liters != null) {
            liters.setEnabled(turnOn);
            // Focusability is switched along with the enabled state so a disabled input can't take
            // focus.
            liters.setFocusable(turnOn);
            liters.setFocusableInTouchMode(turnOn);
        }
    }

    /**
     * This interface allows this Fragment to communicate with the enclosing fragment.
     */
    public interface GetInternalLitersListener {
        /**
         * Receives a Liters with a null error, or null with an error message or with null for
         * empty input, plus this fragment's hint.
         */
        public void getInternalLitersStuff(Liters l, String errorMessage, String liter_hint);
    }
}
