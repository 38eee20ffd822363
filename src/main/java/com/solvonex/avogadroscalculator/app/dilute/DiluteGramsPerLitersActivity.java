/*
 * Starts the grams-per-liter dilution screen by placing a DiluteGramsPerLitersFragment into box1
 * of the one layout.
 */
package com.solvonex.avogadroscalculator.app.dilute;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import com.solvonex.avogadroscalculator.app.R;

/**
 * an entry point for DiluteGramsPerLitersFragment
 */
public class DiluteGramsPerLitersActivity extends ActionBarActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.one);
    FragmentManager fm = getSupportFragmentManager();
    // Looks in box1 first because after a configuration change the fragment manager restores the
    // earlier fragment there, so adding only when none is found keeps a second copy from stacking
    // on top.
    Fragment diluteGramsPerLiters = fm.findFragmentById(R.id.box1);
    if (diluteGramsPerLiters == null) {
      diluteGramsPerLiters = new DiluteGramsPerLitersFragment();
      fm.beginTransaction().add(R.id.box1, diluteGramsPerLiters).commit();
    }
  }
}
