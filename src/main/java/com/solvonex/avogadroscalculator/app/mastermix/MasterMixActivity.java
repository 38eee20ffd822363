/*
 * Shows MasterMixFragment in box1, adding it only when the fragment manager holds none there.
 */
package com.solvonex.avogadroscalculator.app.mastermix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import com.solvonex.avogadroscalculator.app.R;

public class MasterMixActivity extends ActionBarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.one);

        FragmentManager fm = getSupportFragmentManager();

        Fragment frag1 = fm.findFragmentById(R.id.box1);

        // After the activity is recreated the restored fragment is found, so no second copy is
        // added.
        if (frag1 == null) {

            Fragment masterMix = new MasterMixFragment();

            fm.beginTransaction().add(R.id.box1, masterMix).commit();
        }
    }
}
