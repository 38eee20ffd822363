/*
 * Takes the master-mix volume either as a volume per well or as a diluent volume, each a number
 * with a liter unit chosen in a spinner, and sends both resulting Liters to the parent fragment.
 * Typing a number into one field disables the other, and clearing it enables the other again, so
 * normally only one side is filled. Every text or spinner change stores the raw number or unit
 * prefix in fields. updateWellOrDiluentVolume then builds Liters from them, turns range errors
 * into messages and calls the parent's GetWellOrDiluentVolumeListener. toJSON saves the raw texts
 * and prefixes, and load restores whichever side was filled.
 */
package com.solvonex.avogadroscalculator.app.mastermix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import org.json.JSONException;
import org.json.JSONObject;

public class GetWellOrDiluentVolumeFragment extends Fragment {
//In this Fragment all of the data is calculated however results are sent to the parent fragment through a listener interface.



    private Fragment parent;
    private GetWellOrDiluentVolumeListener mListener;

    private EditText volumePerWellInput;
    private double volumePerWellNumber;
    /**
     * Unit prefix char from the spinner: ' ' for plain liters, otherwise the first letter of the
     * unit label.
     */
    private char volumePerWellUnitPrefix;
    private Spinner volumePerWellSpinner;
    private ArrayAdapter<CharSequence> volumePerWellAdapter;
    /**
     * Built from the number and prefix; null when the number is 0 or the value lies outside the
     * Liters range.
     */
    private Liters volumePerWell;
    private String volumePerWellErrorMessage;


    private EditText diluentVolumeInput;
    private double diluentVolumeNumber;
    private char diluentVolumeUnitPrefix;
    private Spinner diluentVolumeSpinner;
    private ArrayAdapter<CharSequence> diluentVolumeAdapter;
    private Liters diluentVolume;
    private String diluentVolumeErrorMessage;

    private final String TAG = "in GetWellOrDiluentVolumeFragment";
    /**
     * Written as an empty marker by toJSON; load does not read it.
     */
    public static String JSON_IS_WELL_OR_DILUENT_VOLUME = "json is well or diluent volume";
    public static String JSON_DILUENT_NUMBER = "json diluent number";
    public static String JSON_DILUENT_UNIT_PREFIX = "json diluent unit prefix";
    public static String JSON_WELL_NUMBER = "json well number";
    public static String JSON_WELL_UNIT_PREFIX = "json well unit prefix";

    public GetWellOrDiluentVolumeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //the user must supply either a volume per well or the volume of the diluent not both.
        setUpListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_get_well_or_diluent_volume, container, false);

        volumePerWellInput = (EditText)v.findViewById(R.id.volume_per_well_input);
        volumePerWellInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable volumePerWellText = volumePerWellInput.getText();
                // An empty field or a lone dot counts as no entry: the number becomes 0.0 and the
                // diluent field is enabled again.
                if(volumePerWellText != null && !"".equals(volumePerWellText.toString())
                        && !".".equals(volumePerWellText.toString())) {
                    String tempNumber = volumePerWellText.toString();
                    // A leading dot gets a zero prefix, e.g. ".25" is parsed as "0.25".
                    if(tempNumber.charAt(0) == '.')
                        tempNumber = '0' + tempNumber;

                    volumePerWellNumber = Double.parseDouble(tempNumber);

                    // Any real entry here locks the diluent field, so only one of the two volumes
                    // is entered.
                    turnOff(diluentVolumeInput);
                }
                else {
                    volumePerWellNumber = 0.0;

                    turnOn(diluentVolumeInput);
                }
                updateWellOrDiluentVolume();
            }
        });

        volumePerWellSpinner = (Spinner)v.findViewById(R.id.volume_per_well_spinner);
        volumePerWellAdapter = ArrayAdapter.createFromResource(container.getContext(),
                R.array.liters_units, android.R.layout.simple_spinner_item);
        volumePerWellAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        volumePerWellSpinner.setAdapter(volumePerWellAdapter);
        // getPosition looks up the spinner item whose label equals the default, so that label has
        // to be one of the entries in liters_units.
        volumePerWellSpinner.setSelection(volumePerWellAdapter.getPosition(MasterMixFragment.DEFAULT_MASTER_MIX_UNIT_PREFIX));
        volumePerWellSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String unitSelected = (String) volumePerWellSpinner.getItemAtPosition(i);

                // Plain liters has no prefix letter and maps to a space; a label such as "mL" maps
                // to 'm'.
                if (unitSelected.equals("L"))
                    volumePerWellUnitPrefix = ' ';
                else
                    volumePerWellUnitPrefix = unitSelected.charAt(0);

                // Recomputes with the new unit even when the number field did not change.
                updateWellOrDiluentVolume();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        diluentVolumeInput = (EditText)v.findViewById(R.id.diluent_volume_input);
        diluentVolumeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable diluentVolumeText = diluentVolumeInput.getText();
                if(diluentVolumeText != null && !"".equals(diluentVolumeText.toString())
                        && !".".equals(diluentVolumeText.toString())) {
                    String tempNumber = diluentVolumeText.toString();

                    if(tempNumber.charAt(0) == '.')
                        tempNumber = '0' + tempNumber;

                    diluentVolumeNumber = Double.parseDouble(tempNumber);

                    // Mirror of the per-well watcher: a diluent entry locks the per-well field,
                    // and clearing it unlocks it.
                    turnOff(volumePerWellInput);
                }
                else {
                    diluentVolumeNumber = 0.0;

                    turnOn(volumePerWellInput);
                }
                updateWellOrDiluentVolume();
            }
        });


        diluentVolumeSpinner = (Spinner)v.findViewById(R.id.diluent_volume_spinner);
        diluentVolumeAdapter = ArrayAdapter.createFromResource(container.getContext(),
                R.array.liters_units, android.R.layout.simple_spinner_item);
        diluentVolumeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        diluentVolumeSpinner.setAdapter(diluentVolumeAdapter);
        diluentVolumeSpinner.setSelection(diluentVolumeAdapter.getPosition(MasterMixFragment.DEFAULT_MASTER_MIX_UNIT_PREFIX));
        diluentVolumeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String unitSelected = (String) diluentVolumeSpinner.getItemAtPosition(i);

                if(unitSelected.equals("L"))
                    diluentVolumeUnitPrefix = ' ';
                else
                    diluentVolumeUnitPrefix = unitSelected.charAt(0);

                updateWellOrDiluentVolume();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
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
     * Sets enabled and both focus flags together, so a locked field can neither be edited nor
     * focused, and an unlocked one behaves normally.
     */
    private void changeState(EditText editText, boolean focusable) {
        editText.setEnabled(focusable);
        editText.setFocusable(focusable);
        editText.setFocusableInTouchMode(focusable);
    }

    public boolean load(JSONObject savedWellOrDiluentVolume) {
        try {
            // getString throws when a key is missing, which lands in the catch and returns false.
            // A non-empty per-well number is checked first, so it wins over a diluent number.
            if(!"".equals(savedWellOrDiluentVolume.getString(JSON_WELL_NUMBER))) {
                turnOn(volumePerWellInput);
                turnOff(diluentVolumeInput);

                // Clearing the diluent text fires its watcher, which sets its number to 0 and
                // unlocks the per-well field. Setting the per-well text then fires that watcher,
                // which locks the diluent field again.
                setDefault("dil");

                volumePerWellInput.setText(savedWellOrDiluentVolume.getString(JSON_WELL_NUMBER));
                // Saved prefixes round-trip through the label: ' ' plus "L" trims to "L", and 'm'
                // plus "L" gives "mL", which is then looked up in the adapter.
                volumePerWellSpinner.setSelection(volumePerWellAdapter.getPosition((savedWellOrDiluentVolume.getString(JSON_WELL_UNIT_PREFIX) + "L").trim()));
            }
            else if(!"".equals(savedWellOrDiluentVolume.getString(JSON_DILUENT_NUMBER))) {
                turnOn(diluentVolumeInput);
                turnOff(volumePerWellInput);

                setDefault("vpw");

                diluentVolumeInput.setText(savedWellOrDiluentVolume.getString(JSON_DILUENT_NUMBER));
                diluentVolumeSpinner.setSelection(diluentVolumeAdapter.getPosition((savedWellOrDiluentVolume.getString(JSON_DILUENT_UNIT_PREFIX) + "L").trim()));
            }
            else {
                // Neither number was saved: both fields are unlocked and reset to empty text with
                // the default unit.
                turnOn(volumePerWellInput);
                turnOn(diluentVolumeInput);
                setDefault("both");
            }
            // Sends the restored state to the parent right away instead of waiting for the next
            // edit.
            updateWellOrDiluentVolume();
            return true;
        }
        catch(Exception e) {
            Log.e(TAG, "error loading reagent = " + e);
            return false;
        }
    }

    /**
     * Accepts only "vpw" (per-well field), "dil" (diluent field) or "both"; any other value throws
     * IllegalArgumentException. Each cleared field gets empty text and the default unit, and the
     * cleared text triggers its watcher.
     */
    public void setDefault(String ID) {
        if(!ID.equals("vpw") && !ID.equals("dil") && !ID.equals("both")) {
            throw new IllegalArgumentException("you fucked up Alex");
        }

        if(ID.equals("vpw") || ID.equals("both")) {
            volumePerWellInput.setText("");
            volumePerWellSpinner.setSelection(volumePerWellAdapter.getPosition(MasterMixFragment.DEFAULT_MASTER_MIX_UNIT_PREFIX));
        }
        if(ID.equals("dil") || ID.equals("both")) {
            diluentVolumeInput.setText("");
            diluentVolumeSpinner.setSelection(diluentVolumeAdapter.getPosition(MasterMixFragment.DEFAULT_MASTER_MIX_UNIT_PREFIX));
        }
    }

    public JSONObject toJSON() throws JSONException{
        JSONObject wellOrDiluentVolume = new JSONObject();

        wellOrDiluentVolume.put(JSON_IS_WELL_OR_DILUENT_VOLUME, "");

        // Both raw texts are saved, with an empty one stored as ""; load checks for "" to decide
        // which side was entered.
        if(diluentVolumeInput.getText() != null)
            wellOrDiluentVolume.put(JSON_DILUENT_NUMBER, diluentVolumeInput.getText().toString());
        // The prefix is saved as a one-character string, e.g. " " for plain liters.
        wellOrDiluentVolume.put(JSON_DILUENT_UNIT_PREFIX, "" + diluentVolumeUnitPrefix);

        if(volumePerWellInput.getText() != null)
            wellOrDiluentVolume.put(JSON_WELL_NUMBER, volumePerWellInput.getText().toString());
        wellOrDiluentVolume.put(JSON_WELL_UNIT_PREFIX, "" + volumePerWellUnitPrefix);

        return wellOrDiluentVolume;
    }

    private void updateWellOrDiluentVolume() {
        // A 0 number means nothing is entered, so no Liters is built and no error is shown for
        // that side.
        if(diluentVolumeNumber == 0) {
            diluentVolumeErrorMessage = null;
            diluentVolume = null;
        }
        else {
            try {
                // The Liters constructor throws IllegalArgumentException when the value falls
                // outside its range; the message text decides which error is shown.
                diluentVolume = new Liters(diluentVolumeNumber, UnitPrefix.getUnitPrefix(diluentVolumeUnitPrefix));
                diluentVolumeErrorMessage = null;
            }
            catch(IllegalArgumentException e) {
                diluentVolume = null;
                if( e.getMessage() != null) {
                    // Only the exact text "less than lower unitPrefix bound" counts as too small;
                    // any other non-null message is reported as too big.
                    if (e.getMessage().equals("less than lower unitPrefix bound") )
                        diluentVolumeErrorMessage = "Diluent " + getString(R.string.liters_too_small).toLowerCase();
                    else
                        diluentVolumeErrorMessage = "Diluent " + getString(R.string.liters_too_big).toLowerCase();
                }
            }
        }

        // Same handling for the per-well side, with its own message prefix.
        if(volumePerWellNumber == 0) {
            volumePerWellErrorMessage = null;
            volumePerWell = null;
        }
        else {
            try {
                volumePerWell = new Liters(volumePerWellNumber, UnitPrefix.getUnitPrefix(volumePerWellUnitPrefix));
                volumePerWellErrorMessage = null;
            }
            catch(IllegalArgumentException e) {
                volumePerWell = null;
                if( e.getMessage() != null) {
                    if (e.getMessage().equals("less than lower unitPrefix bound") )
                        volumePerWellErrorMessage = "Volume per well " + getString(R.string.liters_too_small).toLowerCase();
                    else
                        volumePerWellErrorMessage = "Volume per well " + getString(R.string.liters_too_big).toLowerCase();
                }
            }
        }

        // Both volumes are always sent, each possibly null, together with their messages; the
        // parent decides which one to use.
        mListener.getWellOrDiluentVolumeStuff(
            volumePerWell,
            volumePerWellErrorMessage,
            diluentVolume,
            diluentVolumeErrorMessage
        );
    }

    public void setUpListener() {
        parent = getParentFragment();

        try{
            mListener = (GetWellOrDiluentVolumeListener) parent;
        }
        catch(ClassCastException e){
            throw new ClassCastException(parent.toString()
                    + "must implementGetWellOrDiluentVolumeListener");
        }
    }

    /**
     * Implemented by the parent; it receives the per-well and diluent volumes with their error
     * messages after every change or load.
     */
    public interface GetWellOrDiluentVolumeListener {
        public void getWellOrDiluentVolumeStuff(
            Liters volumePerWell,
            String volumePerWellErrorMessage,
            Liters diluentVolume,
            String diluentVolumeErrorMessage
        );
    }

}
