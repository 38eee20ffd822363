package com.solvonex.avogadroscalculator.app.mastermix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.solvonex.avogadroscalculator.app.R;

/**
 * Dialog asking for a name to save the master mix under. OK sends the file name, without its
 * extension, to the target fragment.
 */
public class SaveMasterMixDialogFragment extends DialogFragment {

    private EditText fileNameInput;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        fileNameInput = new EditText(getActivity());

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.save_master_mix)
                .setView(fileNameInput)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sendResult(Activity.RESULT_OK);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * The prefix lets the load dialog find the file, and the underscores it turns back into
     * spaces, so "My mix" is stored as prefix + "My_mix".
     */
    private void sendResult(int resultCode) {
        if (getTargetFragment() == null)
            return;

        Intent i = new Intent();
        i.putExtra(LoadMasterMixDialogFragment.FILE_NAME, getString(R.string.master_mix_file_prefix)
                + fileNameInput.getText().toString().replaceAll(" ", "_"));

        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);
    }
}
