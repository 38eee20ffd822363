/*
 * Hosts the hemocytometer screen, adding a HemocytometerFragment to box1 only when the activity's
 * fragment manager holds none, so recreation does not stack a second copy.
 */
package com.solvonex.avogadroscalculator.app.cells;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import com.solvonex.avogadroscalculator.app.R;

public class HemocytometerActivity extends ActionBarActivity {
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    setContentView(R.layout.one);

    FragmentManager fm = getSupportFragmentManager();
    Fragment hemocytometer = fm.findFragmentById(R.id.box1);

    if (hemocytometer == null) {
        Fragment hemocytometerFragment = new HemocytometerFragment();
        fm.beginTransaction()
                .add(R.id.box1, hemocytometerFragment)
                .commit();
    }
}
}
