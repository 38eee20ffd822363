/*
 * Collects one master-mix reagent: a name typed into a text field plus a volume taken from a
 * nested InternalGetLitersFragment. Every edit to the name, and every volume update the child
 * pushes back through getInternalLitersStuff, ends in updateReagent. updateReagent hands the
 * current name, Liters, error text and hint to the parent fragment. The parent must implement
 * GetReagentListener and is looked up in onCreate, so the listener exists before onCreateView
 * wires the watchers. toJSON and loadReagent write and read the same four keys, and loadReagent
 * needs the view already created because it writes into the input and the child.
 */
package com.solvonex.avogadroscalculator.app.mastermix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solvonex.avogadroscalculator.app.R;
import com.solvonex.avogadroscalculator.app.io_fragments.InternalGetLitersFragment;
import com.solvonex.avogadroscalculator.app.model.Liters;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNameAndLitersFragment extends Fragment implements InternalGetLitersFragment.GetInternalLitersListener {
    private Fragment parent;
    private GetReagentListener mListener;

    private EditText reagentNameInput;
    private InternalGetLitersFragment internalGetLitersFragment;
    private String reagentName;
    /**
     * Latest volume reported by the child fragment; null until it reports one, and reset to null
     * by setReagentNull.
     */
    private Liters l;
    private String litersErrorMessage;

    /**
     * Placeholder text for the name field; kept across recreation through the saved-instance
     * bundle and also stored in the JSON form.
     */
    private String hint;

    public final String TAG = "in GetNameAndLitersFragment";
    private static final String JSON_HINT = "hint";
    private static final String JSON_REAGENT_NAME = "reagent name";
    private static final String JSON_LITERS_NUMBER = "liters number";
    private static final String JSON_LITERS_UNIT_PREFIX = "liters unit prefix";

    public GetNameAndLitersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);

        // Only the hint goes into the bundle; onCreate reads it back under the same key.
        outstate.putString("savedHint", hint);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {
            hint = savedInstanceState.getString("savedHint");
        }

        // Runs before onCreateView, so the watchers set up there can already reach the parent
        // listener.
        setUpListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_get_master_mix_reagent, container, false);

        reagentNameInput = (EditText)v.findViewById(R.id.reagent_name_input);
        reagentNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void afterTextChanged(Editable editable) {
                Editable reagentNameInputText = reagentNameInput.getText();
                // An empty field is stored as null rather than "", so the parent sees an untouched
                // name and a cleared name the same way.
                if(reagentNameInputText != null && !"".equals(reagentNameInputText.toString())) {
                    reagentName = reagentNameInputText.toString();
                }
                else {
                    reagentName = null;
                }
                updateReagent();
            }
        });

        final FragmentManager fm = this.getChildFragmentManager();
        // After recreation the child manager may already hold the liters fragment, so a new one is
        // created and added only when none is found.
        Fragment f = fm.findFragmentById(R.id.internal_get_liters_container);

        if(f == null) {
            f = new InternalGetLitersFragment();

            fm.beginTransaction().add(R.id.internal_get_liters_container, f).commit();
        }

        internalGetLitersFragment = (InternalGetLitersFragment)f;
        // Applied on every view creation, including when an existing child is reused.
        internalGetLitersFragment.setDefaultSelection(MasterMixFragment.DEFAULT_MASTER_MIX_UNIT_PREFIX);

        // A hint restored in onCreate can only be applied here, once the input exists.
        if(hint != null)
            reagentNameInput.setHint(hint);

        return v;
    }

    public void updateReagent() {
        mListener.getReagentStuff(reagentName, l, litersErrorMessage, hint);
    }

    public void setUpListener() {
        parent = getParentFragment();

        try{
            mListener = (GetReagentListener) parent;
        }
        catch(ClassCastException e){
            throw new ClassCastException(parent.toString()
                + "must implementGetReagentListener");
        }
    }

    /**
     * Callback from the child: it stores the volume and its error, then forwards the combined
     * state upward. The hint argument is not kept; the parent gets this fragment's own hint.
     */
    public void getInternalLitersStuff(Liters l, String errorMessage, String hint) {
        this.l = l;
        this.litersErrorMessage = errorMessage;

        updateReagent();
    }

    public boolean loadReagent(JSONObject reagent) {
        try {
            // isNull is true for both absent keys and JSON null, so fields that toJSON left out
            // are skipped. Setting the name text fires the watcher, which updates reagentName and
            // notifies the parent.
            if(!reagent.isNull(JSON_REAGENT_NAME))
                reagentNameInput.setText(reagent.getString(JSON_REAGENT_NAME));
            if(!reagent.isNull(JSON_LITERS_NUMBER))
                internalGetLitersFragment.setNumber(reagent.getString(JSON_LITERS_NUMBER));
            if(!reagent.isNull(JSON_LITERS_UNIT_PREFIX))
                internalGetLitersFragment.setUnitPrefix(reagent.getString(JSON_LITERS_UNIT_PREFIX));
            if(!reagent.isNull(JSON_HINT)) {
                hint = reagent.getString(JSON_HINT);
                reagentNameInput.setHint(hint);
            }

            return true;
        }
        catch(Exception e) {
            Log.e(TAG, "error loading reagent = " + e);
            return false;
        }
    }

    public void setHint(String newHint) {
        this.hint = newHint;
    }

    public void setReagentNull() {
        this.reagentName = null;
        this.litersErrorMessage = null;
        this.l = null;

        // Clearing the text also fires the name watcher, which reports to the parent once before
        // the liters child is cleared.
        reagentNameInput.setText("");
        internalGetLitersFragment.setNull();

        // Final report after both inputs are cleared, sending nulls for name, volume and error
        // along with the current hint.
        mListener.getReagentStuff(reagentName, l, litersErrorMessage, hint);
    }

    public JSONObject toJSON() throws JSONException{
        JSONObject masterMixReagent = new JSONObject();

        // org.json drops a key whose value is null, so a missing hint or name leaves its key out
        // and loadReagent skips it.
        masterMixReagent.put(JSON_HINT, hint);
        masterMixReagent.put(JSON_REAGENT_NAME, reagentName);
        masterMixReagent.put(JSON_LITERS_NUMBER, internalGetLitersFragment.getNumberAsString());
        // Concatenation turns the prefix into a string, so loadReagent can read it back with
        // getString.
        masterMixReagent.put(JSON_LITERS_UNIT_PREFIX, "" + internalGetLitersFragment.getUnitPrefix());

        return masterMixReagent;
    }

    /**
     * Must be implemented by the parent fragment; it receives the name, volume, volume error and
     * hint on each change.
     */
    public interface GetReagentListener {
        public void getReagentStuff(String reagentName, Liters l, String errorMessage, String hint);
    }

}
