/*
 * Lets the user pick a saved master mix from the app's private files, or delete one. On creation
 * it keeps only the file names that begin with the master mix prefix and turns them into readable
 * labels for a list. filesForComputer and the displayed labels share their indexes, so a clicked
 * position maps straight to a file name. OK sends the chosen name to the target fragment's
 * onActivityResult under the FILE_NAME extra, and Delete removes the clicked file.
 */
package com.solvonex.avogadroscalculator.app.mastermix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvonex.avogadroscalculator.app.R;

import java.util.Arrays;

public class LoadMasterMixDialogFragment extends DialogFragment {

    public static final String FILE_NAME = "file name";
    private static final String TAG = "LoadMasterMixFragment";
    private Activity activity;
    private String[] filesForComputer;
    /**
     * This name is sent if OK is pressed before any row has been clicked.
     */
    private String processedFileName = "file.json";
    /**
     * Holds the last clicked row so the next click can set it back to normal weight;
     * deleteSelected treats non-null as meaning a row was chosen.
     */
    private View previousSelectedItem;
    private int currentI;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        activity = getActivity();
        View v = activity.getLayoutInflater().inflate(R.layout.fragment_load_master_mix_dialog, null);
        filesForComputer = getRelevantFiles(activity.fileList());
        String[] filesForDisplay = processNameForDisplay(filesForComputer);
        ListView fileNamesListView = (ListView)v.findViewById(R.id.file_names_list_view);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, filesForDisplay);
        fileNamesListView.setAdapter(adapter);

        // Position i indexes filesForComputer because the display labels were built from that
        // array in the same order.
        fileNamesListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setBold(view);
                ((TextView)view).setTypeface(null, Typeface.BOLD);
                previousSelectedItem = view;
                processedFileName = filesForComputer[i];
                currentI = i;
            }
        });

        return new AlertDialog.Builder(activity)
                .setTitle(R.string.load_master_mix)
                .setView(v)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sendResult(Activity.RESULT_OK);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteSelected();
                    }
                })
                .create();
    }



    /**
     * Copies matching names to the front of an array as long as the input, then trims it to the
     * number kept; for example, 5 files with 2 matches give an array of length 2.
     */
    private String[] getRelevantFiles(String[] allFiles) {
        String[] result = new String[allFiles.length];
        int i = 0;
        for (String file: allFiles) {
            if (file.startsWith(getString(R.string.master_mix_file_prefix))) {
                result[i] = file;
                i++;
            }
        }
        return Arrays.copyOf(result, i);
    }

    /**
     * Bolds the new row first, then sets the previously clicked row back to normal weight.
     */
    private void setBold(View newView) {
        ((TextView)newView).setTypeface(null, Typeface.BOLD);
        if (previousSelectedItem != null)
            ((TextView)previousSelectedItem).setTypeface(null, Typeface.NORMAL);
    }

    /**
     * Deletes only if a row has been clicked; currentI is the position of that last click.
     */
    private void deleteSelected() {
        if (previousSelectedItem != null) {
            activity.deleteFile(filesForComputer[currentI]);
        }
    }

    /**
     * Without a target fragment nothing is sent. The request code is the one the caller passed to
     * setTargetFragment, so the caller can tell this dialog's result from others.
     */
    private void sendResult(int resultCode) {
        if (getTargetFragment() == null)
            return;

        Intent i = new Intent();
        i.putExtra(FILE_NAME, processedFileName);

        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);
    }

    /**
     * Removes the prefix, turns underscores into spaces and drops ".json"; for example, the prefix
     * followed by "my_mix.json" is shown as "my mix".
     */
    private String[] processNameForDisplay(String[] files) {
        String[] results = new String[files.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = files[i].replace(getString(R.string.master_mix_file_prefix), "");
            results[i] = results[i].replaceAll("_", " ");
            results[i] = results[i].replace(".json", "");
        }

        return results;
    }
}
