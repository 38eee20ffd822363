/*
 * Reads a substance's molar mass either as a chemical formula or as a typed number, and keeps the
 * two inputs mutually exclusive. Text in one field disables the other, and clearing it enables the
 * other again. After each edit, updateChemical turns the current state into a molar mass, an
 * optional Chemical and an optional error message, and callListener hands all three to the parent
 * fragment's listener.
 */
package com.solvonex.avogadroscalculator.app.io_fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solvonex.avogadroscalculator.app.R;
import com.solvonex.avogadroscalculator.app.model.Chemical;

public class GetMolarMassFragment extends Fragment {

    private final String TAG = "in GetMolarMassFragment";

    /**
     * Non-null only while the formula field holds text. updateChemical uses it to choose between
     * the formula and the typed number.
     */
    private String formula;
    /**
     * Holds the typed number, or the molar mass computed from the formula, or 0.0 when neither
     * supplies one.
     */
    private double molarMass;
    private String errorMessage;
    private Chemical c;
    private EditText formulaInput;
    private EditText molarMassInput;
    private GetMolarMassListener mListener;
    private Fragment parent;

    public interface GetMolarMassListener {
        void getMolarMassStuff(double molarMass, Chemical c, String errorMessage);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_get_molar_mass, container, false);

        formulaInput = (EditText) v.findViewById(R.id.formula_input);
        formulaInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged (Editable s) {
                Editable text = formulaInput.getText();
                // Any non-empty formula locks the number field. Whether the formula is valid is
                // decided later, in updateChemical.
                if (text != null && !text.toString().equals("")) {
                    formula = text.toString();
                    turnOff(molarMassInput);
                } else {
                    formula = null;
                    // Clearing the formula also resets molarMass, so a value computed from the old
                    // formula is not reported as if typed.
                    molarMass = 0.0;
                    turnOn(molarMassInput);
                }
                updateChemical();
            }
        });

        molarMassInput = (EditText) v.findViewById(R.id.molar_mass_input);
        molarMassInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged (Editable s) {
                Editable text = molarMassInput.getText();
                // Empty text, a lone "." and a lone sign count as zero, since Double.parseDouble
                // rejects them. Clearing the field unlocks the formula field.
                if (text != null && !"".equals(text.toString()) && !".".equals(text.toString())
                        && !"-".equals(text.toString()) && !"-.".equals(text.toString())) {
                    molarMass = Double.parseDouble(text.toString());
                    turnOff(formulaInput);
                } else {
                    molarMass = 0.0;
                    turnOn(formulaInput);
                }
                updateChemical();
            }
        });
        return v;
    }

    private void turnOff(EditText editText) {
        changeState(editText, false);
    }

    private void turnOn(EditText editText) {
        changeState(editText, true);
    }

    /**
     * Enabled and both focus flags change together, so a locked field can neither be edited nor
     * take focus by touch or by keys.
     */
    private void changeState(EditText editText, boolean bool) {
        editText.setEnabled(bool);
        editText.setFocusable(bool);
        editText.setFocusableInTouchMode(bool);
    }

    private void updateChemical() {
        // Without a formula the typed number is passed through. A negative entry such as "-5"
        // still reaches the listener, but with the molar mass error message attached.
        if (formula == null) {
            errorMessage = null;
            c = null;
            if (molarMass < 0) {
                errorMessage = getString(R.string.molar_mass_error_message);
            }
        } else {
            try {
                // An IllegalArgumentException from the Chemical constructor resets the mass to
                // 0.0, drops the chemical and reports the formula help text.
                c = new Chemical(formula);
                molarMass = c.getMolarMass();
                errorMessage = null;
            } catch (IllegalArgumentException e) {
                c = null;
                molarMass = 0.0;
                errorMessage = getString(R.string.short_chemical_formula_help_text);
            }
        }
        callListener();
    }

    private void callListener() {
        mListener.getMolarMassStuff(molarMass, c, errorMessage);
    }

    /**
     * The parent fragment must implement GetMolarMassListener, or the rethrown ClassCastException
     * names it.
     */
    public void setUpListener() {
        parent = getParentFragment();
        try {
            mListener = (GetMolarMassListener) parent;
        } catch (ClassCastException e) {
            throw new ClassCastException(parent.toString() + "must implementGetMolarMassListener");
        }
    }
}
