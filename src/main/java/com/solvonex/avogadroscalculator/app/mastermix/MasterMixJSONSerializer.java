package com.solvonex.avogadroscalculator.app.mastermix;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads and writes one master mix in app-private storage as a JSON array: reagent objects in row
 * order, with the well or diluent object last.
 */
public class MasterMixJSONSerializer {

    private static final String TAG = "in MasterMixJSONSerializer";
    Context mContext;
    String mFileName;

    public MasterMixJSONSerializer(Context c, String fileName) {
        mContext = c;
        mFileName = fileName;
    }

    /**
     * Saves the first numFragsToSave GetNameAndLitersFragments and the well or diluent volume to a JSON file.
     *
     * @throws JSONException
     * @throws IOException
     */
    public void saveMasterMix(ArrayList<GetNameAndLitersFragment> fragments, int numFragsToSave, GetWellOrDiluentVolumeFragment wellOrDiluentVolume) throws JSONException, IOException {
        JSONArray masterMixReagentsJSONArray = new JSONArray();
        // fragments must hold at least numFragsToSave entries, or get throws.
        for (int i = 0; i < numFragsToSave; i++) {
            JSONObject reagent = fragments.get(i).toJSON();
            masterMixReagentsJSONArray.put(reagent);
        }
        // This object must stay last, because loadMasterMix in the fragment finds it by its
        // position.
        masterMixReagentsJSONArray.put(wellOrDiluentVolume.toJSON());

        Writer writer = null;
        try {
            // MODE_PRIVATE replaces any existing file with the same name.
            OutputStream out = mContext.openFileOutput(mFileName, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(out);
            writer.write(masterMixReagentsJSONArray.toString());
        }
        finally {
            if (writer != null) {
                // Closing the writer flushes the buffered text into the file.
                writer.close();
            }
        }
    }

    /**
     * Reads the saved master mix from the file.
     *
     * @return the saved JSONArray, or null if the file is not found
     * @throws IOException
     * @throws JSONException
     */
    public JSONArray loadMasterMix() throws IOException, JSONException {
        BufferedReader reader = null;

        try {
            // open and read the file into a StringBuilder
            InputStream in = mContext.openFileInput(mFileName);
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder jsonString = new StringBuilder();
            String line = null;
            while((line = reader.readLine()) != null) {
                // line breaks are omitted and irrelevant
                jsonString.append(line);
            }
            // parse the JSON using JSONTokener
            JSONArray array = (JSONArray) new JSONTokener(jsonString.toString()).nextValue();
            return array;
        } catch(FileNotFoundException e) {
            Log.e(TAG, "loadMasterMix() failed, file not found, filename = " + mFileName);
            return null;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

}
