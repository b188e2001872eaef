/*
 * Builds the custom exercise settings screen. Once the activity is created, an exercise type read
 * from the fragment arguments or the launching intent picks a TaskBuilder. Its applyTo call drives
 * this fragment through the Buildable methods, which reveal and fill the matching checkbox lists.
 * The run and save-and-run buttons get listeners that hold this fragment, and the hosting activity
 * is kept as the ExerciseCallback. An analytics tracker is started here and stopped in onDestroy.
 */
package ru.minonix.pear;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import ru.minonix.pear.task.ChordTaskBuilder;
import ru.minonix.pear.task.IntervalTaskBuilder;
import ru.minonix.pear.task.ScaleTaskBuilder;
import ru.minonix.pear.task.TaskBuilder;

public class CustomModeFragment extends Fragment implements Buildable {

	/**
	 * Set to the hosting activity in onActivityCreated, so the activity must implement
	 * ExerciseCallback or that cast throws.
	 */
	ExerciseCallback callback;
	TaskBuilder taskBuilder;
	GoogleAnalyticsTracker tracker;
	
	@Override
	public final void buildChords() {
		String[] chords = getResources().getStringArray(R.array.chords);
		
		LinearLayout listContainer = (LinearLayout)getView().findViewById(R.id.chordsListLayout);
		listContainer.setVisibility(View.VISIBLE);
		
		// Each checkbox is tagged with its position in the string array, so the third entry gets
		// tag 2. A checked box then maps back to its array index whatever its label text says.
		int idx = 0;
		for (String chordName : chords) {
			CheckBox cb = new CheckBox(getActivity());
			cb.setText(chordName);
			cb.setTextColor(0xff7a7a7a);
			cb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			cb.setTag(idx);
			listContainer.addView(cb);
			idx++;
		}
	}
	
	@Override
	public final void buildScales() {
		String[] scales = getResources().getStringArray(R.array.scales);
		
		LinearLayout listContainer = (LinearLayout)getView().findViewById(R.id.scalesListLayout);
		listContainer.setVisibility(View.VISIBLE);
		
		int idx = 0;
		for (String scaleName : scales) {
			CheckBox cb = new CheckBox(getActivity());
			cb.setText(scaleName);
			cb.setTextColor(0xff7a7a7a);
			cb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			cb.setTag(idx);
			listContainer.addView(cb);
			idx++;
		}
		
		getView().findViewById(R.id.orderRadioHarm).setVisibility(View.GONE);
	}
	
	@Override
	public final void buildIntervals() {
		String[] intervals = getResources().getStringArray(R.array.intervals);
		
		LinearLayout listContainer = (LinearLayout)getView().findViewById(R.id.intervalsListLayout);
		listContainer.setVisibility(View.VISIBLE);
		
		int idx = 0;
		for (String intervalName : intervals) {
			CheckBox cb = new CheckBox(getActivity());
			cb.setText(intervalName);
			cb.setTextColor(0xff7a7a7a);
			cb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			cb.setTag(idx);
			listContainer.addView(cb);
			idx++;
		}
	}
	
	@Override
	public final void buildComparisonIntervals() {
		String[] steps = getResources().getStringArray(R.array.comparison_steps);
		
		LinearLayout listContainer = (LinearLayout)getView().findViewById(R.id.sameRootLayout);
		listContainer.setVisibility(View.VISIBLE);
		
		int idx = 0;
		for (String stepName : steps) {
			CheckBox cb = new CheckBox(getActivity());
			cb.setText(stepName);
			cb.setTextColor(0xff7a7a7a);
			cb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			cb.setTag(idx);
			listContainer.addView(cb);
			idx++;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent, so the layout parameters on the layout's root
		// are not resolved against the container.
		return inflater.inflate(R.layout.custom_mode_layout, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		callback = (ExerciseCallback)getActivity();
		
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start("UA-00000000-0", getActivity());
		tracker.trackPageView("/customActivity");

		// the fragment argument wins over the activity's intent extra
		Bundle args = getArguments();
		// -1 means "not given". An exercise value of -1 in the arguments also counts as absent and
		// falls through to the intent extra.
		int ex = -1;
		if (args != null) {
			ex = args.getInt("exercise", -1);
		}
		if (ex == -1) {
			ex = getActivity().getIntent().getIntExtra("exercise", -1);
		}
		taskBuilder = null;
		// Types 0, 1 and 5 all use IntervalTaskBuilder and differ only in its flag, which is true
		// just for 0. Type 2 uses ScaleTaskBuilder, and types 3 and 4 both use ChordTaskBuilder.
		switch (ex) {
		case 0:
			taskBuilder = new IntervalTaskBuilder(true);
			break;
		case 1:
		case 5:
			taskBuilder = new IntervalTaskBuilder(false);
			break;
		case 2:
			taskBuilder = new ScaleTaskBuilder();
			break;
		case 3:
			taskBuilder = new ChordTaskBuilder();
			break;
		case 4:
			taskBuilder = new ChordTaskBuilder();
			break;
		}
		// The build methods that applyTo triggers call getView(). This works because
		// onActivityCreated runs after onCreateView has returned the inflated layout.
		taskBuilder.applyTo(this);
		
		Button runBtn = (Button)getView().findViewById(R.id.buttonRun);
		runBtn.setOnClickListener(new CustomRunClickListener(this));

		Button saveAndRunBtn = (Button)getView().findViewById(R.id.buttonSaveRun);
		saveAndRunBtn.setOnClickListener(new CustomSaveClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override 
	public void onDestroy() {
		super.onDestroy();
		
		// Ends the tracker session that onActivityCreated started.
		tracker.stop();
	}
}
