package com.solvonex.avogadroscalculator.app.io_fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvonex.avogadroscalculator.app.R;

/**
 * Gets a number from the user
 *
 */
public class InternalGetNumberFragment extends Fragment {

    private InternalGetNumberListener mListener;
    private EditText numberInput;
    private double number;
    private String hint;
    private String title;
    private TextView titleTextView;
    private String textAfter;
    private TextView textAfterTextView;
    private boolean suppressLeftPadding;
    private boolean suppressRightPadding;
    private final String TAG = "in internalGetNumberFragment";


    private String numberErrorMessage;
    private Fragment parent;

    /**
     * Keeps the setter-supplied configuration across recreation. The keys must match the ones read
     * in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        outstate.putString("textAfter", textAfter);
        outstate.putString("title", title);
        outstate.putString("hint", hint);
        outstate.putBoolean("leftPadding", suppressLeftPadding);
        outstate.putBoolean("rightPadding", suppressRightPadding);
    }

    /**
     * Call this method to suppress left or right padding. Call it before this fragment is created,
     * otherwise it doesn't work.
     * @param side "left", "right", or "both".
     */
    public void suppressPadding(String side) {
        // Matching ignores case, so "Both" works. Any value other than both, left or right throws.
        // The padding is applied only in onCreateView.
        String s = side.toLowerCase();
        if (!(s.equals("both") || s.equals("left") || s.equals("right")))
            throw new IllegalArgumentException("invalid side");
        if (s.equals("both")) {
            suppressLeftPadding = true;
            suppressRightPadding = true;
        } else if (s.equals("left")) suppressLeftPadding = true;
         else suppressRightPadding = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            textAfter = savedInstanceState.getString("textAfter");
            title = savedInstanceState.getString("title");
            hint = savedInstanceState.getString("hint");
            suppressLeftPadding = savedInstanceState.getBoolean("leftPadding");
            suppressRightPadding = savedInstanceState.getBoolean("rightPadding");
        }
        setUpListener();
    }

    /**
     * Sets the hint; it is shown in the input when the view is created.
     */
    public void setHint(String text) {
        hint = text;
    }

    private void updateHint() {
        if (hint != null && numberInput != null) {
            numberInput.setHint(hint);
        }
    }

    /**
     * Sets the title of the fragment, which goes above the number input.
     * @param text A string to be set as text
     */
    public void setTitle(String text) {
        title = text;
        updateTitle();
    }

    private void updateTitle() {
        // The title view is made visible only once a title exists.
        if ((titleTextView != null) && (title != null)) {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleVisibility(int visibility) {
        // Only the three View visibility constants are accepted. The title view must already
        // exist, so call this after onCreateView.
        if (!(visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE))
            throw new IllegalArgumentException();
        titleTextView.setVisibility(visibility);
    }

    /**
     * Sets the text that goes in the fragment directly after the number input
     * @param text The text to set as a string.
     */
    public void setTextAfter(String text) {
        textAfter = text;
        updateTextAfter();
    }

    private void updateTextAfter() {
        // The text-after view is shown only once such text exists.
        if (textAfterTextView != null && textAfter != null) {
            textAfterTextView.setText(textAfter);
            textAfterTextView.setVisibility(View.VISIBLE);
        }
    }

    private void changeVisibilityState(View v) {
        if (v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // set up view
        View v = inflater.inflate(R.layout.fragment_internal_get_number, container, false);
        titleTextView = (TextView) v.findViewById(R.id.internal_get_number_title);
        // These run right after the views are found, so values set before creation, or restored,
        // are applied.
        updateTitle();
        textAfterTextView = (TextView) v.findViewById(R.id.text_after_number_input);
        updateTextAfter();
        numberInput = (EditText) v.findViewById(R.id.number_input);
        numberInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                Editable text = numberInput.getText();
                if (text == null || "".equals(text.toString()) || ".".equals(text.toString())
                        || "-".equals(text.toString()) || "-.".equals(text.toString()))
                    // when we have a blank or a lone sign, use zero.
                    number = 0;
                else {
                    String tempNumber = text.toString();
                    if (tempNumber.charAt(0) == '.') tempNumber = "0" + tempNumber;
                    number = Double.parseDouble(tempNumber);
                }
                callListener();
            }
        });

        // Only the requested side is zeroed and the layout's other paddings stay. For example,
        // suppressing left on 16,8,16,8 gives 0,8,16,8.
        if (suppressRightPadding || suppressLeftPadding) {
            LinearLayout wrapper = (LinearLayout) v.findViewById(R.id.internal_get_number_wrapper);
            int left = wrapper.getPaddingLeft();
            int right = wrapper.getPaddingRight();
            int top = wrapper.getPaddingTop();
            int bottom = wrapper.getPaddingBottom();
            if (suppressRightPadding) right = 0;
            if (suppressLeftPadding) left = 0;
            wrapper.setPadding(left, top, right, bottom);
        }

        updateHint();
        return v;
    }

    /**
     * Calls the parent fragment's listener
     */
    private void callListener() {
        // A negative number is still forwarded unchanged, with the error message alongside it.
        if (number < 0) numberErrorMessage = "Number must be positive.";
        else numberErrorMessage = null;
        // The title and hint are passed so the listener can tell which input sent the number.
        mListener.internalGetNumberStuff(number, numberErrorMessage, title, hint);
    }

    /**
     * Uses the parent fragment as the InternalGetNumberListener.
     */
    public void setUpListener() {
        parent = getParentFragment();
        try {
            mListener = (InternalGetNumberListener) parent;
        } catch (ClassCastException e) {
            throw new ClassCastException(parent.toString()
                    + "must implement" + " InternalGetNumberListener");
        }
    }

    public void turnOff() {
        changeState(false);
    }

    public void turnOn() {
        changeState(true);
    }

    /**
     * Turns the EditText on or off
     * @param turnOn A boolean representing if you want to turn the fragment on or off
     */
    public void changeState(boolean turnOn) {
        // Does nothing before the view is created.
        if (numberInput != null) {
            numberInput.setEnabled(turnOn);
            numberInput.setFocusable(turnOn);
            numberInput.setFocusableInTouchMode(turnOn);
        }
    }

    /**
     * This interface allows this Fragment to communicate with an enclosing Fragment.
     *
     */
    public interface InternalGetNumberListener {
        public void internalGetNumberStuff(double number, String error, String title, String hint);
    }
}
