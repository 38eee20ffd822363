/*
 * Collects how a stock should be split into aliquots, either as a count typed into a text field or
 * as a volume per aliquot entered in a nested liters-input child fragment. Filling one input
 * disables the other, so only one way of giving aliquots is active at a time. Every edit in either
 * input pushes the current volume, count and their error messages to the parent fragment through
 * GetAliquotsListener. The parent is looked up in onCreate, so this fragment has to be nested with
 * a child fragment manager inside a fragment implementing that interface.
 */
package com.solvonex.avogadroscalculator.app.makestock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solvonex.avogadroscalculator.app.R;
import com.solvonex.avogadroscalculator.app.io_fragments.InternalGetLitersFragment;
import com.solvonex.avogadroscalculator.app.model.Liters;

public class GetAliquotsNumberOrVolumeFragment extends Fragment implements InternalGetLitersFragment.GetInternalLitersListener {
	private GetAliquotsListener mListener;
	InternalGetLitersFragment internalGetLitersFragment;
	private final String TAG = "in GetAliquotsNumberOrVolumeFragment";
	
	private EditText numberOfAliquotsInput;
	
	/**
	 * Stays null while the nested liters input reports no usable volume.
	 */
	private Liters litersPerAliquot;
	private String litersPerAliquotErrorMessage;
	
	/**
	 * Zero means no count is entered; the parent treats zero as "no aliquots by count".
	 */
	private double numberOfAliquots;
	private String numberOfAliquotsErrorMessage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setUpListener();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//make views
		View v = inflater.inflate(R.layout.fragment_get_aliquots_number_or_volume, container, false);
		
		//do transactions
		FragmentManager fm = getChildFragmentManager();
		// After recreation the child fragment manager restores the nested liters fragment, so a
		// new one is added only on first creation; adding again would put a second copy in the
		// container.
		Fragment f = fm.findFragmentById(R.id.internal_get_liters_container);
		if(f == null) {
			f = new InternalGetLitersFragment();
			fm.beginTransaction().add(R.id.internal_get_liters_container, f).commit();
		}
		internalGetLitersFragment = (InternalGetLitersFragment) f;
	
		//set up views
		numberOfAliquotsInput = (EditText) v.findViewById(R.id.number_of_aliquots_input);
		numberOfAliquotsInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				Editable text = numberOfAliquotsInput.getText();
				// An empty field or a lone "." cannot be parsed as a number, so it counts as zero
				// aliquots and re-enables the volume input.
				if(text == null || "".equals(text.toString()) || ".".equals(text.toString())) {
					numberOfAliquots = 0;
					turnOn("volume");
				} else {
					// Any other text means a count is being given, so the per-aliquot volume input
					// is disabled.
					turnOff("volume");
					String tempNumber = text.toString();
					// A leading dot gets a zero prefix, e.g. ".5" becomes "0.5", which parses to
					// 0.5.
					if(tempNumber.charAt(0) == '.') {
						tempNumber = "0" + tempNumber;
					}
					numberOfAliquots = Double.parseDouble(tempNumber);
				}
				// The parent is notified on every edit, including when the field is cleared, so it
				// can drop the aliquot section.
				callListener();
			}
		});
		
		return v;
	}
	
	/**
	 * Throws ClassCastException with the parent's name if the parent fragment does not implement
	 * GetAliquotsListener.
	 */
	public void setUpListener() {
		Fragment parent = getParentFragment();
		try{
			mListener = (GetAliquotsListener) parent;
		} catch(ClassCastException e) {
			throw new ClassCastException(parent.toString() + "must implement" + "GetAliquotsListener");
		}
	}
	
	/**
	 * Called by the nested liters fragment; a non-null volume disables the count field and a null
	 * one re-enables it before the parent is notified.
	 */
	public void getInternalLitersStuff(Liters l, String errorMessage, String hint) {
		litersPerAliquot = l;
		litersPerAliquotErrorMessage = errorMessage;
		if(l != null) {
			turnOff("number of aliquots");
		} else {
			turnOn("number of aliquots");
		}
		callListener();
	}

	private void turnOff(String target) {
		changeState(target, false);
	}
	private void turnOn(String target) {
		changeState(target, true);
	}
	
	/**
	 * Any target other than "volume" toggles the count field; enabled and both focus flags are
	 * switched together so a disabled field cannot take focus.
	 */
	private void changeState(String target, boolean turnOn) {
		if(target.equals("volume")) {
			internalGetLitersFragment.changeState(turnOn);
		} else {
			numberOfAliquotsInput.setEnabled(turnOn);
			numberOfAliquotsInput.setFocusable(turnOn);
			numberOfAliquotsInput.setFocusableInTouchMode(turnOn);
		}
	}	
	
	/**
	 * Sends all four values together, whichever input changed, so the parent always holds a
	 * consistent set.
	 */
	private void callListener() {
		mListener.getAliquotsStuff(litersPerAliquot, litersPerAliquotErrorMessage, numberOfAliquots, numberOfAliquotsErrorMessage);
	}
	
	public interface GetAliquotsListener {
		public void getAliquotsStuff(Liters litersPerAliquots, String litersPerAliquotErrorMessage, double numberOfAliquots, String numberOfAliquotsErrorMessage);
	}
}
