package com.solvonex.avogadroscalculator.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;

/**
 * Drives a screen as a user does: starts an activity, finds views inside nested boxes, types and
 * picks units.
 */
public final class Screens {

    private Screens() {
    }

    public static <T extends AppCompatActivity> T start(Class<T> activityClass) {
        T activity = Robolectric.buildActivity(activityClass).setup().visible().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the fragment that the activity holds in its box1. */
    public static View pane(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.box1).getView();
    }

    /** Follows the ids one box inside the other, starting from the screen's pane. */
    public static View find(AppCompatActivity activity, int... ids) {
        View view = pane(activity);
        for (int id : ids) {
            view = view.findViewById(id);
        }
        return view;
    }

    public static void type(AppCompatActivity activity, String text, int... ids) {
        ((EditText) find(activity, ids)).setText(text);
        idle();
    }

    public static void pick(AppCompatActivity activity, String unit, int... ids) {
        Spinner spinner = (Spinner) find(activity, ids);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (unit.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new IllegalArgumentException("no unit " + unit);
    }

    public static String results(AppCompatActivity activity) {
        return ((TextView) find(activity, R.id.results)).getText().toString();
    }
}
