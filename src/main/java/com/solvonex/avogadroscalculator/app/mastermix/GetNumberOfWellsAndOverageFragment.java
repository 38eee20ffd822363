/*
 * Reads a well count and an overage percent from two text fields and reports both, with validation
 * messages, to the parent fragment after every edit. Each watcher parses its own field into a
 * field of this class and then calls updateNumberOfWellsAndOverage. Because of that, the parent
 * always gets the latest pair even when only one field changed. The parent must implement
 * GetNumberOfWellsAndOverageListener; it is fetched in onCreate, before the views and watchers
 * exist.
 */
package com.solvonex.avogadroscalculator.app.mastermix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solvonex.avogadroscalculator.app.R;

public class GetNumberOfWellsAndOverageFragment extends Fragment {
    private Fragment parent;
    private GetNumberOfWellsAndOverageListener mListener;

    private EditText numberOfWellsInput;
    /**
     * Parsed count; 0 stands for an empty or unparseable field.
     */
    private int numberOfWells;
    private String numberOfWellsErrorMessage;

    private EditText overageInput;
    /**
     * Parsed percent; 0 when the field is empty or holds only a sign or dot.
     */
    private double overage;
    private String overageErrorMessage;

    private final String TAG = "in GetNumberOfWellsAndOverageFragment";

    public GetNumberOfWellsAndOverageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_get_number_of_wells_and_overage, container, false);

        numberOfWellsInput = (EditText)v.findViewById(R.id.number_of_wells_input);
        numberOfWellsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void afterTextChanged(Editable editable) {
                Editable numberInputText = numberOfWellsInput.getText();
                // An empty field counts as 0 wells, which means "not entered", and so does text that
                // is no int, such as a lone "-" or a count past the int range.
                if(numberInputText != null && !"".equals(numberInputText.toString())) {
                    try {
                        numberOfWells = Integer.parseInt(numberInputText.toString());
                    }
                    catch(NumberFormatException e) {
                        numberOfWells = 0;
                    }
                }
                else {
                    numberOfWells = 0;
                }
                updateNumberOfWellsAndOverage();
            }
        });

        overageInput = (EditText)v.findViewById(R.id.overage_input);
        overageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable overageInputText = overageInput.getText();
                // A lone "." or sign is treated like an empty field, so overage becomes 0. A leading
                // dot gets a zero prefix, e.g. ".5" becomes "0.5" before parsing.
                if(overageInputText != null && !"".equals(overageInputText.toString())
                        && !".".equals(overageInputText.toString())
                        && !"-".equals(overageInputText.toString())
                        && !"-.".equals(overageInputText.toString())) {
                    String tempNumber = overageInputText.toString();

                    if(tempNumber.charAt(0) == '.')
                        tempNumber = '0' + tempNumber;

                    // A text like "-.5" keeps its sign and parses to -0.5, which the range check
                    // then flags.
                    overage = Double.parseDouble(tempNumber);
                }
                else {
                    overage = 0;
                }
                updateNumberOfWellsAndOverage();
            }
        });

        return v;
    }

    private void updateNumberOfWellsAndOverage() {
        // The bounds are inclusive: 0 and 100 pass, while 100.5 or -0.5 set the message. The value
        // is still sent when out of range, so the parent must check the message before using it.
        if (overage > 100 || overage < 0)
            overageErrorMessage = "Overage percent must be between 0 and 100!";
        else
            overageErrorMessage = null;


        // Only negative counts are flagged; 0 wells means not entered and shows no error.
        if (numberOfWells >= 0)
            numberOfWellsErrorMessage = null;
        else
            numberOfWellsErrorMessage = "Number of wells must be positive!";

        // Both values go out together with their messages; a null message means that value passed
        // its check.
        mListener.getNumberOfWellsAndOverageStuff(
            numberOfWells,
            numberOfWellsErrorMessage,
            overage,
            overageErrorMessage
        );
    }

    /**
     * getParentFragment gives the fragment this one is nested in; that parent must implement the
     * listener, or the cast fails in onCreate.
     */
    public void setUpListener() {
        parent = getParentFragment();

        try{
            mListener = (GetNumberOfWellsAndOverageListener) parent;
        }
        catch(ClassCastException e){
            throw new ClassCastException(parent.toString()
                    + "must implementGetNumberOfWellsAndOverageListener");
        }
    }

    /**
     * Called on each edit of either field, with both current values.
     */
    public interface GetNumberOfWellsAndOverageListener {
        public void getNumberOfWellsAndOverageStuff(
            int numWells,
            String numWellsErrorMessage,
            double overage,
            String overageErrorMessage
        );
    }
}
