/*
 * Hosts a MakeLitersFromMolarityFragment in box1, adding it only when that box is empty so a
 * fragment restored after recreation is not duplicated.
 */
package com.solvonex.avogadroscalculator.app.makestock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import com.solvonex.avogadroscalculator.app.R;

public class MakeLitersFromMolarityActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one);

		FragmentManager fm = getSupportFragmentManager();
		Fragment makeGrams = fm.findFragmentById(R.id.box1);

		if (makeGrams == null) {
			Fragment newFragment = new MakeLitersFromMolarityFragment();
			fm.beginTransaction().add(R.id.box1, newFragment).commit();
		}


	}

}
