package com.solvonex.avogadroscalculator.app.convert;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import com.solvonex.avogadroscalculator.app.R;

/**
 * Hosts the ConvertMolarityToGramsPerLitersFragment.
 */
public class ConvertMolarityToGramsPerLitersActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must supply the box1 container that the fragment is added to below.
        setContentView(R.layout.one);

        // A recreation restores the fragment into box1 through this manager. The null check below
        // therefore adds one only on first creation and never stacks a duplicate.
        FragmentManager fm = getSupportFragmentManager();

        // Try to find and retrieve the main content fragment from its container.
        Fragment molarityToGramsPerLitersFragment = fm.findFragmentById(R.id.box1);

        // If the system (or we) are restarting the app
        if (molarityToGramsPerLitersFragment == null) {
            // But if there isn't a fragment created before, create one
            molarityToGramsPerLitersFragment = new ConvertMolarityToGramsPerLitersFragment();

            // and add it to the activity using a fragment transaction
            fm.beginTransaction().add(R.id.box1, molarityToGramsPerLitersFragment).commit();
        }
    }
}
