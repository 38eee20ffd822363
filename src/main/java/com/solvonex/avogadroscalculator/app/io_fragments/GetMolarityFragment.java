/*
 * Collects a molar concentration from the user as a number plus a unit prefix picked in a spinner,
 * and reports it to the enclosing parent fragment. Each edit of the number and each spinner
 * selection stores the value or prefix in a field and then calls updateMolarity. updateMolarity
 * builds a Molarity or an error message and passes it, with this instance's title, to the listener
 * resolved from the parent in onCreate. The title is set by setTitle, shown above the input and
 * kept across recreation through the saved state.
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
import com.solvonex.avogadroscalculator.app.model.Molarity;
import com.solvonex.avogadroscalculator.app.model.UnitPrefix;

public class GetMolarityFragment extends Fragment {

    private String errorMessage;
    private double number;
    private char unitPrefix;
    private Molarity m;
    private GetMolarityListener mListener;
    private Spinner unitsChooser;
    private EditText molarity;
    private String title;
    private TextView titleView;
    private Fragment parent;

    /**
     * The title is reported along with the value, so a parent with several molarity inputs can
     * tell which one changed.
     */
    public interface GetMolarityListener {
        void getMolarityStuff(Molarity m, String errorMessage, String title);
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
        // The listener must exist before onCreateView wires up callbacks that call updateMolarity.
        setUpListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_get_molarity, container, false);

        molarity = (EditText) v.findViewById(R.id.molarity_number_input);
        molarity.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged (Editable s) {
                Editable text = molarity.getText();
                // An empty field or a lone "." counts as zero, because Double.parseDouble rejects
                // both strings.
                if (text != null && !"".equals(text.toString()) && !".".equals(text.toString())) {
                    String tempNumber = text.toString();
                    // A leading dot is padded, so ".1" is parsed as "0.1".
                    if (tempNumber.charAt(0) == '.') {
                        tempNumber = "0" + tempNumber;
                    }
                    number = Double.parseDouble(tempNumber);
                } else {
                    number = 0.0;
                }
                updateMolarity();
            }
        });

        unitsChooser = (Spinner) v.findViewById(R.id.molarity_units_spinner);
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(container.getContext(), R.array.molarity_units, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitsChooser.setAdapter(adapter);
        // Starts on "M", the entry that maps to the space prefix.
        unitsChooser.setSelection(adapter.getPosition("M"));
        unitsChooser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String unitSelected = (String) unitsChooser.getItemAtPosition(position);

                // "M" maps to a space. Any other entry gives its first character, so an entry "mM"
                // would set 'm'.
                if (unitSelected.equals("M")) {
                    unitPrefix = ' ';
                } else {
                    unitPrefix = unitSelected.charAt(0);
                }
                updateMolarity();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

            titleView = (TextView) v.findViewById(R.id.get_molarity_fragment_title);
            // The title is applied only when one was set or restored before the view was built.
            if (title != null) {
                titleView.setText(title);
            }

        return v;
    }

    public void updateMolarity() {
        // Zero means no value: both the molarity and the error are cleared and no Molarity is
        // built.
        if (number == 0) {
            errorMessage = null;
            m = null;
        } else {
            try {
                m = new Molarity(number, UnitPrefix.getUnitPrefix(unitPrefix));
                errorMessage = null;
            } catch (IllegalArgumentException e) {
                m = null;
                if (e.getMessage() != null) {
                    // "less than lower unitPrefix bound" exactly selects the too-small text, and
                    // any other non-null message selects the too-big text. A null message leaves
                    // the previous errorMessage unchanged.
                    if (e.getMessage().equals("less than lower unitPrefix bound")) {
                        errorMessage = getString(R.string.molarity_too_small);
                    } else {
                        errorMessage = getString(R.string.molarity_too_big);
                    }
                }
            }
        }
        // Called after every change, so the parent also sees the cleared state when the field is
        // emptied.
        mListener.getMolarityStuff(m, errorMessage, title);
    }

    /**
     * The parent fragment must implement GetMolarityListener. Otherwise onCreate throws a
     * ClassCastException with the parent's toString in its message.
     */
    public void setUpListener() {
        parent = getParentFragment();
        try {
            mListener = (GetMolarityListener) parent;
        } catch (ClassCastException e) {
            throw new ClassCastException(parent.toString() + "must implementGetMolarityListener");
        }
    }

    public void setTitle(String newTitle) {
        title = newTitle;
    }
}
