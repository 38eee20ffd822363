/*
 * Holds a button that opens the chemical formula help screen, and the button starts hidden when
 * the view is created. Callers pass the text being shown to setChemicalHelpButtonVisibility, which
 * shows the button while that text contains the short help string and hides it otherwise.
 */
package com.solvonex.avogadroscalculator.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class ChemicalFormulaHelpButtonFragment extends Fragment {
	private Button chemicalHelpButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_chemical_formula_help_button, container, false);

		// Chemical formula help button.
		chemicalHelpButton = (Button) v.findViewById(R.id.chemical_help_button);
		chemicalHelpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ChemicalFormulaHelpActivity.class);
				startActivity(i);
			}
		});
		chemicalHelpButton.setVisibility(View.GONE);

		return v;
	}

	public void setChemicalHelpButtonVisibility(String toDisplay) {
		// Before onCreateView has assigned the button, calls do nothing, so the button only
		// becomes visible through a call made after the view exists.
		if (chemicalHelpButton == null) {
			return;
		}
		if (toDisplay.contains(getString(R.string.short_chemical_formula_help_text))) {
			chemicalHelpButton.setVisibility(View.VISIBLE);
		} else {
			chemicalHelpButton.setVisibility(View.GONE);
		}
	}

}
