/*
 * Collects a concentration in mass per volume from the user as one number plus two units, a mass
 * unit and a volume unit, each picked in its own spinner. Edits to the number and selections in
 * either spinner update the fields number, gramsUnitPrefix and litersUnitPrefix. Each one then
 * calls updateGramsPerLiters, which builds a GramsPerLiters or an error message and reports it to
 * the parent fragment together with this instance's title. The title comes from setTitle or the
 * saved state, is shown above the inputs and survives recreation.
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
import android.widget.TextView;

import com.solvonex.avogadroscalculator.app.R;
import com.solvonex.avogadroscalculator.app.model.GramsPerLiters;
import com.solvonex.avogadroscalculator.app.model.UnitPrefix;

public class GetGramsPerLitersFragment extends Fragment {

    private String errorMessage;
    private double number;
    /**
     * Mass prefix from the mass spinner: a space for plain grams, otherwise the first character of
     * the chosen entry.
     */
    private char gramsUnitPrefix;
    /**
     * Volume prefix from the volume spinner: a space for plain liters "L", otherwise the first
     * character of the chosen entry.
     */
    private char litersUnitPrefix;
    private GramsPerLiters g;
    private GetGramsPerLitersListener mListener;
    private Spinner massUnitsChooser;
    private Spinner litersUnitsChooser;
    private EditText massNumberInput;
    private String title;
    private TextView titleView;
    private Fragment parent;

    /**
     * The title travels with every report, so a parent that hosts several of these fragments can
     * tell which one changed.
     */
    public interface GetGramsPerLitersListener {
        void getGramsPerLitersStuff(GramsPerLiters g, String errorMessage, String title);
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
        // Resolving the listener in onCreate means it exists before onCreateView installs the
        // callbacks that call updateGramsPerLiters.
        setUpListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_get_grams_per_liters, container, false);

        massNumberInput = (EditText) v.findViewById(R.id.mass_number_input);
        massNumberInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged (Editable s) {
                Editable text = massNumberInput.getText();
                // Empty text or a lone "." counts as zero, since Double.parseDouble would reject
                // both.
                if (text != null && !"".equals(text.toString()) && !".".equals(text.toString())) {
                    String tempNumber = text.toString();
                    // A leading dot is padded, so ".25" becomes "0.25".
                    if (tempNumber.charAt(0) == '.') {
                        tempNumber = "0" + tempNumber;
                    }
                    number = Double.parseDouble(tempNumber);
                } else {
                    number = 0.0;
                }
                updateGramsPerLiters();
            }
        });

        massUnitsChooser = (Spinner) v.findViewById(R.id.mass_units_spinner);
        ArrayAdapter<CharSequence> massAdapter = ArrayAdapter.createFromResource(container.getContext(), R.array.mass_units, android.R.layout.simple_spinner_item);
        massAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        massUnitsChooser.setAdapter(massAdapter);
        // Both spinners start on their base units, "g" and "L", which map to the space prefix.
        massUnitsChooser.setSelection(massAdapter.getPosition("g"));
        massUnitsChooser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String unitSelected = (String) massUnitsChooser.getItemAtPosition(position);
                // "g" maps to a space. Another entry gives its first letter, so an entry "mg"
                // would set 'm'.
                if (unitSelected.equals("g")) {
                    gramsUnitPrefix = ' ';
                } else {
                    gramsUnitPrefix = unitSelected.charAt(0);
                }
                updateGramsPerLiters();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        litersUnitsChooser = (Spinner) v.findViewById(R.id.liters_units_spinner);
        ArrayAdapter<CharSequence> litersAdapter = ArrayAdapter.createFromResource(container.getContext(), R.array.liters_units, android.R.layout.simple_spinner_item);
        litersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        litersUnitsChooser.setAdapter(litersAdapter);
        litersUnitsChooser.setSelection(litersAdapter.getPosition("L"));
        litersUnitsChooser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String unitSelected = (String) litersUnitsChooser.getItemAtPosition(position);
                // "L" maps to a space. Another entry gives its first letter, so an entry "mL"
                // would set 'm'.
                if (unitSelected.equals("L")) {
                    litersUnitPrefix = ' ';
                } else {
                    litersUnitPrefix = unitSelected.charAt(0);
                }
                updateGramsPerLiters();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        titleView = (TextView) v.findViewById(R.id.get_grams_per_liters_fragment_title);
        // Shows a title only if setTitle ran, or one was restored, before the view was built.
        // Otherwise the layout's own text stays.
        if (title != null) {
            titleView.setText(title);
        }

        return v;
    }

    public void updateGramsPerLiters() {
        // A zero or empty number reports no value and no error instead of building a
        // GramsPerLiters.
        if (number == 0) {
            errorMessage = null;
            g = null;
        } else {
            try {
                // Both prefixes go in together, so a change to either spinner rebuilds the whole
                // value with the current number.
                g = new GramsPerLiters(number, UnitPrefix.getUnitPrefix(gramsUnitPrefix), UnitPrefix.getUnitPrefix(litersUnitPrefix));
                errorMessage = null;
            } catch (IllegalArgumentException e) {
                g = null;
                if (e.getMessage() != null) {
                    // An exact match on "less than lower unitPrefix bound" selects the too-small
                    // text, and any other non-null message the too-big text. A null message keeps
                    // the earlier errorMessage.
                    if (e.getMessage().equals("less than lower unitPrefix bound")) {
                        errorMessage = getString(R.string.grams_per_liters_too_small);
                    } else {
                        errorMessage = getString(R.string.grams_per_liters_too_big);
                    }
                }
            }
        }
        mListener.getGramsPerLitersStuff(g, errorMessage, title);
    }

    /**
     * The parent fragment has to implement GetGramsPerLitersListener. Otherwise a
     * ClassCastException naming the parent is thrown from onCreate.
     */
    public void setUpListener() {
        parent = getParentFragment();
        try {
            mListener = (GetGramsPerLitersListener) parent;
        } catch (ClassCastException e) {
            throw new ClassCastException(parent.toString() + "must implementGetGramsPerLitersListener");
        }
    }

    public void setTitle(String newTitle) {
        title = newTitle;
    }
}
