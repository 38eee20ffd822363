/*
 * Hosts the grams-from-molarity stock screen in the single-box layout, adding its fragment only
 * when box1 is empty so a fragment restored after recreation is kept rather than duplicated.
 */
package com.solvonex.avogadroscalculator.app.makestock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import com.solvonex.avogadroscalculator.app.R;

public class MakeGramsFromMolarityActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one);
		
		FragmentManager fm = getSupportFragmentManager();
		Fragment makeGrams = fm.findFragmentById(R.id.box1);
		
		if(makeGrams == null) {
			Fragment newMakeGrams = new MakeGramsFromMolarityFragment();
			fm.beginTransaction().add(R.id.box1, newMakeGrams).commit();
		}
		
	}

}
