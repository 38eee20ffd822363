/*
 * Collects a mass from the user as a number plus a unit picked in a spinner, and reports it to the
 * enclosing parent fragment. Each edit of the number field and each spinner selection stores the
 * parsed value or prefix in a field, then calls updateGrams. updateGrams builds a Grams object or
 * an error message and pushes both to the listener. The listener is resolved from the parent
 * fragment in onCreate, so it is in place before the view and its callbacks exist.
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
import com.solvonex.avogadroscalculator.app.model.Grams;
import com.solvonex.avogadroscalculator.app.model.UnitPrefix;

public class GetGramsFragment extends Fragment {

    private final String TAG = "in ggf";

    private String errorMessage;
    private double number;
    private char unitPrefix;
    private Grams g;
    private GetGramsListener mListener;
    private Spinner unitsChooser;
    private EditText massNumberInput;
    private String title;
    private Fragment parent;

    /**
     * Implemented by the parent fragment. It receives a Grams with a null message, or null with a
     * message for a rejected value, or both null when the field is zero or empty.
     */
    public interface GetGramsListener {
        void getGramsStuff(Grams g, String errorMessage);
    }

    /**
     * Only the title is written here, under "savedTitle", and onCreate reads it back under the
     * same key.
     */
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        outstate.putString("savedTitle", title);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("savedTitle");
        }
        // Called in onCreate so that mListener is set before any text or spinner callback can
        // reach updateGrams.
        setUpListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_get_grams, container, false);

        massNumberInput = (EditText) v.findViewById(R.id.mass_number_input);
        massNumberInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged (Editable s) {
                Editable text = massNumberInput.getText();
                // Empty text and a lone "." are treated as zero because Double.parseDouble rejects
                // them, and zero then means no value.
                if (text != null && !"".equals(text.toString()) && !".".equals(text.toString())) {
                    String tempNumber = text.toString();
                    // A leading dot gets a leading zero, so ".5" is parsed as "0.5".
                    if (tempNumber.charAt(0) == '.') {
                        tempNumber = "0" + tempNumber;
                    }
                    number = Double.parseDouble(tempNumber);
                } else {
                    number = 0.0;
                }
                updateGrams();
            }
        });

        unitsChooser = (Spinner) v.findViewById(R.id.mass_units_spinner);
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(container.getContext(), R.array.mass_units, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitsChooser.setAdapter(adapter);
        // Starts on the base unit "g", which maps to the space prefix below.
        unitsChooser.setSelection(adapter.getPosition("g"));
        unitsChooser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String unitSelected = (String) unitsChooser.getItemAtPosition(position);
                // The base unit "g" maps to a space. Any other entry contributes its first
                // character, so an entry "mg" would give 'm'.
                if (unitSelected.equals("g")) {
                    unitPrefix = ' ';
                } else {
                    unitPrefix = unitSelected.charAt(0);
                }
                updateGrams();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return v;
    }

    public void updateGrams() {
        // Zero, including an empty field, reports no value and clears any old error instead of
        // building a Grams.
        if (number == 0) {
            errorMessage = null;
            g = null;
        } else {
            try {
                g = new Grams(number, UnitPrefix.getUnitPrefix(unitPrefix));
                errorMessage = null;
            } catch (IllegalArgumentException e) {
                g = null;
                if (e.getMessage() != null) {
                    if (e.getMessage().equals("less than lower unitPrefix bound")) {
                        errorMessage = getString(R.string.grams_too_small);
                    } else {
                        errorMessage = getString(R.string.grams_too_big);
                    }
                }
            }
        }
        mListener.getGramsStuff(g, errorMessage);
    }

    /**
     * The parent fragment must implement GetGramsListener. Otherwise the cast fails and is
     * rethrown with the parent's toString in the message.
     */
    public void setUpListener() {
        parent = getParentFragment();
        try {
            mListener = (GetGramsListener) parent;
        } catch (ClassCastException e) {
            throw new ClassCastException(parent.toString() + "must implementGetGramsListener");
        }
    }

    public void setTitle(String newTitle) {
        title = newTitle;
    }
}
