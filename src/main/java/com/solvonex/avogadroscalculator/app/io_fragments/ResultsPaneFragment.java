package com.solvonex.avogadroscalculator.app.io_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solvonex.avogadroscalculator.app.R;

/**
 * An autonomous fragment for sending results.
 *
 */
public class ResultsPaneFragment extends Fragment {

    private static final String TAG = "results page";
    private TextView results;
    private ResultsSender parent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to add the send action.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_results_pane, container, false);

        results = (TextView) v.findViewById(R.id.results);
        // The parent is resolved here, so it stays null until the view exists. The parent must
        // implement ResultsSender.
        setUpParent();
        return v;
    }

    /**
     * Sets the text of the results. Because this fragment doesn't talk directly to the calculation
     * engine, the parent has to call this whenever the results need to be updated.
     * @param message The results, as a formatted string.
     */
    public void setResults(String message) {
        // Ignored until the view exists.
        if (results != null) results.setText(message);
    }

    private String getSubjectToSend() {
        return "Avogadro's Calculator: " + parent.summarizeTypeOfCalculation();
    }

    /**
     *
     * @return The text version of the whole calculation, for sending
     */
    private String getTextToSend() {
        String result = parent.summarizeCalculation();
        // A summary "A" and a result "B" give "A\n\nResult:\nB". trim drops any leading or
        // trailing whitespace.
        if (results != null) result = result + "\n\nResult:\n" + results.getText();
        return result.trim();
    }

    /**
     * This fragment is always a child of something else
     */
    private void setUpParent() {
        Fragment f = getParentFragment();
        try {
            parent = (ResultsSender) f;
        } catch (ClassCastException e) {
            throw new ClassCastException(f.toString() + "must implement ResultsSender");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.send_results, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The send item counts as handled even when sending fails and only a toast is shown.
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.action_bar_send_button:
                // Sends only when the results text exists and the parent accepts it as valid.
                if (!(results == null)
                        && !(results.getText() == null)
                        && parent.isResultValid(results.getText().toString())) {

                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, getTextToSend());
                    i.putExtra(Intent.EXTRA_SUBJECT, getSubjectToSend());
                    // The chooser lets the user pick the sending app each time.
                    i = Intent.createChooser(i, getString(R.string.send_results));
                    startActivity(i);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.sending_failed),
                                Toast.LENGTH_LONG).show();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    /**
     * A listener for the ResultsPaneFragment
     */
    public interface ResultsSender {
        public boolean isResultValid(String results);

        public String summarizeCalculation();

        public String summarizeTypeOfCalculation();
    }
}
