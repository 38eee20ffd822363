package com.solvonex.avogadroscalculator.app.convert;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import com.solvonex.avogadroscalculator.app.R;

/**
 * Hosts the ConvertGramsPerLitersToMolarityFragment.
 */
public class ConvertGramsPerLitersToMolarityActivity extends
        ActionBarActivity {

    /**
     * Runs on first launch and again after every recreation, such as a rotation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.one);

        // After a recreation this manager has already restored the fragment into box1. The null
        // check below adds one only on first creation, so two copies never stack.
        FragmentManager fm = getSupportFragmentManager();

        // Try to find and retrieve the main content fragment from its container.
        Fragment gramsPerLitersToMolarityFragment = fm.findFragmentById(R.id.box1);

        // If the system (or we) are restarting the app
        if (gramsPerLitersToMolarityFragment == null) {
            // But if there isn't a fragment created before, create one
            gramsPerLitersToMolarityFragment = new ConvertGramsPerLitersToMolarityFragment();

            // and add it to the activity using a fragment transaction
            fm.beginTransaction().add(R.id.box1, gramsPerLitersToMolarityFragment).commit();
        }
    }
}
