package com.solvonex.avogadroscalculator.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

/**
 * Start of the app: hosts the MainFragment menu and opens the activity of each menu button.
 */
public class MainActivity extends ActionBarActivity implements MainFragment.MainFragmentCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.one);

        // After a recreation the manager has already restored the menu into box1, so it is added
        // only on first creation.
        FragmentManager fm = getSupportFragmentManager();
        Fragment menu = fm.findFragmentById(R.id.box1);
        if (menu == null) {
            menu = new MainFragment();
            fm.beginTransaction().add(R.id.box1, menu).commit();
        }
    }

    @Override
    public void onButtonClicked(Class activityClass, Fragment fragment) {
        // The activity builds its own fragment, so only its class is used here.
        startActivity(new Intent(this, activityClass));
    }
}
