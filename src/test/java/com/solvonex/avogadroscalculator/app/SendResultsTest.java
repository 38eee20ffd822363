/*
 * Drives the send action of the dilute X screen. With no inputs it must start nothing and toast a
 * failure. Once three inputs are typed it must start a chooser wrapping a send intent whose
 * subject names the screen and whose text restates the inputs, then ends with the shown results.
 */
package com.solvonex.avogadroscalculator.app;

import static com.solvonex.avogadroscalculator.app.Screens.results;
import static com.solvonex.avogadroscalculator.app.Screens.start;
import static com.solvonex.avogadroscalculator.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solvonex.avogadroscalculator.app.dilute.DiluteXActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendResultsTest {

    @Test
    public void sendsAValidResultAndRefusesAnInvalidOne() {
        DiluteXActivity screen = start(DiluteXActivity.class);
        shadowOf(screen).clickMenuItem(R.id.action_bar_send_button);
        // With empty inputs the send action starts no activity at all.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.sending_failed), ShadowToast.getTextOfLatestToast());

        type(screen, "20", R.id.box1, R.id.number_input);
        type(screen, "2.5", R.id.box2, R.id.number_input);
        type(screen, "100", R.id.box3, R.id.liters_number_input);
        shadowOf(screen).clickMenuItem(R.id.action_bar_send_button);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent itself as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Avogadro's Calculator: Dilute X", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body ends with whatever the results view shows, so this check follows any change to
        // the result wording.
        assertEquals("You asked to make 100 mL of a 2.5X solution, starting from a stock solution"
                + " of 20X.\n\nResult:\n" + results(screen), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
