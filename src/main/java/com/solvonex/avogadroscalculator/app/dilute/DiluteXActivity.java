/*
 * Starts the X dilution screen by placing a DiluteXFragment into box1 of the one layout.
 */
package com.solvonex.avogadroscalculator.app.dilute;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import com.solvonex.avogadroscalculator.app.R;

/**
 * an entry point for DiluteXFragment
 */
public class DiluteXActivity extends ActionBarActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.one);
    FragmentManager fm = getSupportFragmentManager();
    // Adding only when box1 is empty keeps a recreated activity from placing a new fragment over
    // the one the fragment manager restored.
    Fragment diluteX = fm.findFragmentById(R.id.box1);
    if (diluteX == null) {
      diluteX = new DiluteXFragment();
      fm.beginTransaction().add(R.id.box1, diluteX).commit();
    }

  }
}
