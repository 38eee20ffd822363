/*
 * Collects a single non-negative number, shown under an optional title, and reports it to the
 * enclosing fragment together with that title. Every edit is parsed into number and passed through
 * updateX, which turns a negative value into zero plus an error message. The parent supplies the
 * title through setTitle before the view is built, and the title survives recreation through the
 * saved instance state. The listener is taken from the parent fragment in onCreate.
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
import android.widget.TextView;

import com.solvonex.avogadroscalculator.app.R;

/**
 * A fragment to get X from the user
 *
 */
public class GetXFragment extends Fragment {

    private GetXListener mListener;
    private EditText numberInput;
    private String title;
    private double number;
    private String errorMessage;
    private Fragment parent;

    private final String TAG = "in gxf";

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // Only the title is saved, under "savedTitle", the same key onCreate reads back.
        outstate.putString("savedTitle", title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("savedTitle");
        }
        setUpListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_get_x, container, false);
        numberInput = (EditText) v.findViewById(R.id.number_input);
        numberInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                Editable text = numberInput.getText();
                // Besides a blank or a lone point, a lone minus sign or "-." would make
                // parseDouble throw, so these also count as zero.
                if (text == null || "".equals(text.toString()) || ".".equals(text.toString())
                        || "-".equals(text.toString()) || "-.".equals(text.toString()))
                    // when we have a blank or a lone sign, use zero.
                    number = 0;
                else {
                    String tempNumber = text.toString();
                    // Prepends a zero to a leading point, e.g. ".25" becomes "0.25".
                    if (tempNumber.charAt(0) == '.') tempNumber = "0" + tempNumber;
                    number = Double.parseDouble(tempNumber);

                }
                updateX();
            }
        });

        TextView titleView = (TextView) v.findViewById(R.id.dilute_x_title);
        // With no title set or restored, the layout's own text is left in place.
        if (title != null) {
            titleView.setText(title);
        }
        return v;
    }

    private void updateX() {
        // A negative entry such as "-3" is reported as 0 with the message, so the listener never
        // receives a negative value.
        if (number < 0) {
            errorMessage = "Concentration must be a positive number.";
            number = 0;
        } else {
            errorMessage = null;
        }

        // The title is sent along so the parent can tell which input the value came from.
        mListener.getXStuff(number, errorMessage, title);
    }

    private void setUpListener() {
        parent = getParentFragment();
        try {
            // Fails with ClassCastException, rethrown with the parent's name, if the parent
            // doesn't implement GetXListener.
            mListener = (GetXListener) parent;
        } catch (ClassCastException c) {
            throw new ClassCastException(parent.toString()
                    + "must implementGetXListener");
        }
    }

    /**
     * Only stores the title; it is shown when onCreateView runs, so calling this afterwards
     * doesn't change the displayed text.
     */
    public void setTitle(String newTitle) {
        title = newTitle;
    }

    /**
     * This interface allows this Fragment to communicate with the enclosing fragment.
     */
    public interface GetXListener {
        public void getXStuff(double x, String errorMessage, String title);
    }
}
