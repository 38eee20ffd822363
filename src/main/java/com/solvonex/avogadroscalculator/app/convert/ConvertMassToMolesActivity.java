package com.solvonex.avogadroscalculator.app.convert;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import com.solvonex.avogadroscalculator.app.R;

/**
 * Hosts the ConvertMassToMolesFragment.
 */
public class ConvertMassToMolesActivity extends ActionBarActivity {

    private String TAG = "in  ConvertMassToMolesActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // R.layout.one holds the box1 container for the ConvertMassToMolesFragment
        setContentView(R.layout.one);

        // After a recreation this manager has already restored the child into box1. The null check
        // below adds a ConvertMassToMolesFragment only on first creation, so the container never
        // holds two copies.
        FragmentManager fm = getSupportFragmentManager();

        // Try to find and retrieve the main content fragment from its container.
        Fragment massToMolesFragment = fm.findFragmentById(R.id.box1);

        // If the system (or we) are restarting the app
        if (massToMolesFragment == null) {
            // But if there isn't a fragment created before, create one
            massToMolesFragment = new ConvertMassToMolesFragment();

            // and add it to the activity using a fragment transaction
            fm.beginTransaction().add(R.id.box1, massToMolesFragment).commit();
        }
    }
}
