/*
 * Screen that only shows the chemical formula help layout; the help button fragment opens it.
 */
package com.solvonex.avogadroscalculator.app;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class ChemicalFormulaHelpActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_chemical_formula_help);
	}
}
