/*
 * Builds the navigation screen: five sections of calculator buttons, each under a header whose
 * taps collapse or expand that section's button wrapper and flip the header's vertical padding
 * with it. Every calculator button hands the host activity, through the MainFragmentCallback it
 * must implement, the matching activity class and a fresh fragment instance, then sets the window
 * title to that calculator's name. The host references are captured in onAttach and cleared in
 * onDetach, so the button listeners depend on the fragment being attached. onResume puts the app
 * name back as the title.
 */
package com.solvonex.avogadroscalculator.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvonex.avogadroscalculator.app.cells.HemocytometerActivity;
import com.solvonex.avogadroscalculator.app.cells.HemocytometerFragment;
import com.solvonex.avogadroscalculator.app.convert.ConvertGramsPerLitersToMolarityActivity;
import com.solvonex.avogadroscalculator.app.convert.ConvertGramsPerLitersToMolarityFragment;
import com.solvonex.avogadroscalculator.app.convert.ConvertMassToMolesActivity;
import com.solvonex.avogadroscalculator.app.convert.ConvertMassToMolesFragment;
import com.solvonex.avogadroscalculator.app.convert.ConvertMolarityToGramsPerLitersActivity;
import com.solvonex.avogadroscalculator.app.convert.ConvertMolarityToGramsPerLitersFragment;
import com.solvonex.avogadroscalculator.app.convert.ConvertMolesToMassActivity;
import com.solvonex.avogadroscalculator.app.convert.ConvertMolesToMassFragment;
import com.solvonex.avogadroscalculator.app.dilute.DiluteGramsPerLitersActivity;
import com.solvonex.avogadroscalculator.app.dilute.DiluteGramsPerLitersFragment;
import com.solvonex.avogadroscalculator.app.dilute.DiluteMolarityActivity;
import com.solvonex.avogadroscalculator.app.dilute.DiluteMolarityFragment;
import com.solvonex.avogadroscalculator.app.dilute.DiluteXActivity;
import com.solvonex.avogadroscalculator.app.dilute.DiluteXFragment;
import com.solvonex.avogadroscalculator.app.makestock.MakeGramsFromGramsPerLitersActivity;
import com.solvonex.avogadroscalculator.app.makestock.MakeGramsFromGramsPerLitersFragment;
import com.solvonex.avogadroscalculator.app.makestock.MakeGramsFromMolarityActivity;
import com.solvonex.avogadroscalculator.app.makestock.MakeGramsFromMolarityFragment;
import com.solvonex.avogadroscalculator.app.makestock.MakeLitersFromGramsPerLitersActivity;
import com.solvonex.avogadroscalculator.app.makestock.MakeLitersFromGramsPerLitersFragment;
import com.solvonex.avogadroscalculator.app.makestock.MakeLitersFromMolarityActivity;
import com.solvonex.avogadroscalculator.app.makestock.MakeLitersFromMolarityFragment;
import com.solvonex.avogadroscalculator.app.mastermix.MasterMixActivity;
import com.solvonex.avogadroscalculator.app.mastermix.MasterMixFragment;

public class MainFragment extends Fragment {
	/**
	 * The host activity, cast in onAttach; it receives every calculator selection and is null
	 * outside the attach/detach window.
	 */
	MainFragmentCallback parent;

	/**
	 * Contract the hosting activity must fulfil. Each call carries the activity class and a new
	 * fragment for the same calculator, and what is done with the pair is left to the host.
	 */
	public interface MainFragmentCallback {
		void onButtonClicked(Class activityClass, Fragment fragment);
	}
	
	/**
	 * The same object as parent, kept with its Activity type so listeners and onResume can call
	 * setTitle on it.
	 */
	Activity mActivity;
	
	/**
	 * Each wrapper holds one section's buttons and pairs with the header below it; they are fields
	 * so the header listeners can reach them after onCreateView has returned.
	 */
	LinearLayout convertButtonsWrapper;
	TextView convertHeader;
	LinearLayout diluteButtonsWrapper;
	TextView diluteHeader;
	LinearLayout cellsButtonsWrapper;
	TextView cellsHeader;
	LinearLayout makeStockButtonsWrapper;
	TextView makeStockHeader;
	LinearLayout masterMixButtonsWrapper;
	TextView masterMixHeader;
	
	/**
	 * The cast throws ClassCastException when the host does not implement MainFragmentCallback, so
	 * a wrong host fails at attach time rather than on the first button click.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		parent = (MainFragmentCallback) activity;
		mActivity = activity;
	}
	
	/**
	 * After this both references are null, so the button listeners and onResume only work between
	 * attach and detach.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		parent = null;
		mActivity = null;
	}
	
	/**
	 * Any state other than GONE, including INVISIBLE, becomes GONE, and GONE becomes VISIBLE. The
	 * padding flip runs even when the wrapper is null, so each tap changes padding and visibility
	 * together and keeps whatever pairing they started with.
	 */
	private void changeVisibilityState(LinearLayout wrapper, TextView header) {
		if (wrapper != null) {
			if (wrapper.getVisibility() == View.GONE) {
				wrapper.setVisibility(View.VISIBLE);
			} else {
				wrapper.setVisibility(View.GONE);
			}
		}
		changeVerticalPadding(header);
	}
	
	/**
	 * Add/remove vertical padding to the rectangle of the header.
	 */
	private void changeVerticalPadding(TextView header) {
		// The bottom padding alone decides the direction: if it differs from the margin, top and
		// bottom both become the margin, otherwise both become 0, and left and right are kept.
		// With a 16 px margin, a header at 0/0 becomes 16/16 and the next call returns it to 0/0;
		// a header with a bottom of 8 also becomes 16/16. getDimension returns pixels as a float,
		// and the int cast truncates it, so 16.5 becomes 16.
		int verticalMargin = (int) getResources().getDimension(R.dimen.activity_vertical_margin);
		if (header.getPaddingBottom() != verticalMargin) {
			header.setPadding(
					header.getPaddingLeft(),
					verticalMargin,
					header.getPaddingRight(),
					verticalMargin
			);
		} else {
			header.setPadding(
					header.getPaddingLeft(),
					0,
					header.getPaddingRight(),
					0
			);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Headers and buttons found below are used straight away, so a missing id throws
		// NullPointerException here; only a missing wrapper is tolerated, by the null check in
		// changeVisibilityState.
		View v = inflater.inflate(R.layout.navigation, container, false);
		
		// Convert.
		convertButtonsWrapper = (LinearLayout) v.findViewById(R.id.convert_buttons_wrapper);
		convertHeader = (TextView) v.findViewById(R.id.convert_header);
		// The listener reads the header and wrapper fields when tapped rather than capturing them
		// now, so it acts on the views from the latest onCreateView.
		convertHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeVisibilityState(convertButtonsWrapper, convertHeader);
			} 
		});
		
		Button massToMolesButton = (Button) v.findViewById(R.id.mass_to_moles_button);
		massToMolesButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Every calculator button repeats these two steps: hand the host the activity
				// class with a newly built fragment, then set the title. A new fragment instance
				// is created on each click, never reused.
				parent.onButtonClicked(ConvertMassToMolesActivity.class, new ConvertMassToMolesFragment());
				// getString resolves through the attached activity. The title set here stays until
				// this fragment's onResume replaces it with the app name.
				mActivity.setTitle(getString(R.string.title_activity_convert_mass_to_moles));
			}
		});
		
		Button molesToMassButton = (Button) v.findViewById(R.id.moles_to_mass_button);
		molesToMassButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				parent.onButtonClicked(ConvertMolesToMassActivity.class, new ConvertMolesToMassFragment());
				mActivity.setTitle(getString(R.string.title_activity_convert_moles_to_mass));
			}
		});
		
		Button gramsPerLitersToMolarityButton = (Button) v.findViewById(R.id.grams_per_liters_to_molarity_button);
		gramsPerLitersToMolarityButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				parent.onButtonClicked(ConvertGramsPerLitersToMolarityActivity.class, new ConvertGramsPerLitersToMolarityFragment());
				mActivity.setTitle(getString(R.string.title_activity_convert_grams_per_liters_to_molarity));
			}
		});
		
		Button molarityToGramsPerLitersButton = (Button) v.findViewById(R.id.molarity_to_grams_per_liters_button);
		molarityToGramsPerLitersButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				parent.onButtonClicked(ConvertMolarityToGramsPerLitersActivity.class, new ConvertMolarityToGramsPerLitersFragment());
				mActivity.setTitle(getString(R.string.title_activity_convert_molarity_to_grams_per_liters));
			}
		});
		
		// Dilute.
		diluteButtonsWrapper = (LinearLayout) v.findViewById(R.id.dilute_buttons_wrapper);
		diluteHeader = (TextView) v.findViewById(R.id.dilute_header);
        diluteHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	changeVisibilityState(diluteButtonsWrapper, diluteHeader);
            }
        });
        
        // The three dilute buttons and the buttons in the later sections follow the same pattern
        // as the convert buttons, each pairing one activity class with its own fragment class and
        // title string.
        Button diluteMolarityButton = (Button) v.findViewById(R.id.dilute_molarity_button);
        diluteMolarityButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				parent.onButtonClicked(DiluteMolarityActivity.class, new DiluteMolarityFragment());
				mActivity.setTitle(getString(R.string.title_activity_dilute_molarity));
			}
		});
        
        Button diluteGramsPerLitersButton = (Button) v.findViewById(R.id.dilute_grams_per_liters_button);
        diluteGramsPerLitersButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				parent.onButtonClicked(DiluteGramsPerLitersActivity.class, new DiluteGramsPerLitersFragment());
				mActivity.setTitle(getString(R.string.title_activity_dilute_grams_per_liters));
			}
		});
        
        Button diluteXButton = (Button) v.findViewById(R.id.dilute_X_button);
        diluteXButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				parent.onButtonClicked(DiluteXActivity.class, new DiluteXFragment());
				mActivity.setTitle(getString(R.string.title_activity_dilute_x));
			}
		});
		
		// Cells button wrapper.
		cellsButtonsWrapper = (LinearLayout) v.findViewById(R.id.cells_buttons_wrapper);
		cellsHeader = (TextView) v.findViewById(R.id.cells_header);
        cellsHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	changeVisibilityState(cellsButtonsWrapper, cellsHeader);
            }
        });
        Button hemocytometerButton = (Button) v.findViewById(R.id.hemocytometer_button);
        hemocytometerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				parent.onButtonClicked(HemocytometerActivity.class, new HemocytometerFragment());
				mActivity.setTitle(getString(R.string.title_activity_hemocytometer));
			}
		});
        
        // Make Stock.
        makeStockButtonsWrapper = (LinearLayout) v.findViewById(R.id.make_stock_buttons_wrapper);
        makeStockHeader = (TextView) v.findViewById(R.id.make_stock_header);
        makeStockHeader.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		changeVisibilityState(makeStockButtonsWrapper, makeStockHeader);
        	}
        });
        // The four make-stock buttons cover grams or liters, computed from either grams per liter
        // or molarity, one class pair and title per combination.
        Button makeGramsFromGramsPerLitersButton = (Button) v.findViewById(R.id.make_grams_from_grams_per_liters_button);
        makeGramsFromGramsPerLitersButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		parent.onButtonClicked(MakeGramsFromGramsPerLitersActivity.class, new MakeGramsFromGramsPerLitersFragment());
            	mActivity.setTitle(getString(R.string.title_activity_make_grams_from_grams_per_liters));
        	}
        });
        Button makeLitersFromGramsPerLitersButton = (Button) v.findViewById(R.id.make_liters_from_grams_per_liters_button);
        makeLitersFromGramsPerLitersButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		parent.onButtonClicked(MakeLitersFromGramsPerLitersActivity.class, new MakeLitersFromGramsPerLitersFragment());
        		mActivity.setTitle(getString(R.string.title_activity_make_liters_from_grams_per_liters));
        	}
        });
        Button makeGramsFromMolarityButton = (Button) v.findViewById(R.id.make_grams_from_molarity_button);
        makeGramsFromMolarityButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		parent.onButtonClicked(MakeGramsFromMolarityActivity.class, new MakeGramsFromMolarityFragment());
            	mActivity.setTitle(getString(R.string.title_activity_make_grams_from_molarity));
        	}
        });
        Button makeLitersFromMolarityButton = (Button) v.findViewById(R.id.make_liters_from_molarity_button);
        makeLitersFromMolarityButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		parent.onButtonClicked(MakeLitersFromMolarityActivity.class, new MakeLitersFromMolarityFragment());
        		mActivity.setTitle(getString(R.string.title_activity_make_liters_from_molarity));
        	}
        });
		
        // Master Mix.
        masterMixButtonsWrapper = (LinearLayout) v.findViewById(R.id.master_mix_buttons_wrapper);
        masterMixHeader = (TextView) v.findViewById(R.id.master_mix_header);
        masterMixHeader.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		changeVisibilityState(masterMixButtonsWrapper, masterMixHeader);
        	}
        });
        Button masterMixButton = (Button) v.findViewById(R.id.master_mix_button);
        masterMixButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		parent.onButtonClicked(MasterMixActivity.class, new MasterMixFragment());
        		mActivity.setTitle(getString(R.string.title_activity_master_mix));
        	}
        });
		
		// Toggle padding on all headers except the convert one.
        changeVerticalPadding(diluteHeader);
        changeVerticalPadding(cellsHeader);
        changeVerticalPadding(makeStockHeader);
        changeVerticalPadding(masterMixHeader);
		
		// At this point the convert header keeps its padding from the layout, while the other four
		// headers have each been flipped once from theirs; later taps flip them again through
		// changeVisibilityState.
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs every time this fragment resumes and replaces any calculator title set by an
		// earlier click with the app name.
		mActivity.setTitle(getString(R.string.app_name));
	}
	
}
