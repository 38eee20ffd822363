package com.solvonex.avogadroscalculator.app.convert;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import com.solvonex.avogadroscalculator.app.R;

/**
 * Hosts the ConvertMolesToMassFragment.
 */
public class ConvertMolesToMassActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must supply the box1 container used below.
        setContentView(R.layout.one);

        // A recreation restores the fragment into box1 through this manager. The null check below
        // then adds one only on first creation, so no duplicate appears.
        FragmentManager fm = getSupportFragmentManager();

        // Try to find and retrieve the main content fragment from its container.
        Fragment molesToMassFragment = fm.findFragmentById(R.id.box1);

        // If the system (or we) are restarting the app
        if (molesToMassFragment == null) {
            // But if there isn't a fragment created before, create one
            molesToMassFragment = new ConvertMolesToMassFragment();

            // and add it to the activity using a fragment transaction
            fm.beginTransaction().add(R.id.box1, molesToMassFragment).commit();
        }
    }
}
