/*
 * Shared base for exercise builders. The four constructor flags decide which sections applyTo asks
 * a Buildable to build, and static helpers read the user's choices back from that same settings
 * view. Subclasses call these helpers in createExercise to collect the order, the repetition count
 * and the checked ids.
 */
package ru.minonix.pear.task;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import ru.minonix.pear.Buildable;
import ru.minonix.pear.R;
import ru.minonix.pearlib.exercise.Question;

public abstract class TaskBuilder {
	/**
	 * Also read by isSameRoot and by subclasses; when it is false, the same-root checkbox is never
	 * read.
	 */
	protected boolean sameRoot;
	private boolean useIntervals;
	private boolean useChords;
	private boolean useScales;
	
	public TaskBuilder(boolean sameRoot, boolean useIntervals, boolean useChords, boolean useScales){
		this.sameRoot = sameRoot;
		this.useIntervals = useIntervals;
		this.useChords = useChords;
		this.useScales = useScales;
	}
	
	// 0 - ascending, 1 - descending, 2 - harmonic, 3 - random
	protected static int getOrder(View v){
		RadioGroup orderRadios = (RadioGroup) v.findViewById(R.id.orderRadios);
		// Stays 0 when no radio is checked (id -1) or the checked id matches no case.
		int orderType = 0;
		switch (orderRadios.getCheckedRadioButtonId()) {
			case R.id.orderRadioDesc:
				orderType = 1;
				break;
			case R.id.orderRadioHarm:
				orderType = 2;
				break;
			case R.id.orderRadioRandom:
				orderType = 3;
				break;
		}
		return orderType;
	}
	
	/**
	 * Collects the Integer tags of checked CheckBox direct children in layout order, skipping
	 * other views, unchecked boxes and boxes without an Integer tag. Example: boxes tagged 4, 7
	 * and 9 with only 7 unchecked give {4, 9}; an empty layout gives an empty array.
	 */
	private static int[] readCheckedIds(View v, int listViewId){
		LinearLayout checkList = (LinearLayout) v
				.findViewById(listViewId);
		int rows = checkList.getChildCount();
		List<Integer> ids = new ArrayList();
		for (int i = 0; i < rows; i++) {
			View row = checkList.getChildAt(i);
			if (row instanceof CheckBox) {
				final CheckBox checkBox = (CheckBox) row;
				if (checkBox.isChecked()
						&& checkBox.getTag() instanceof Integer) {
					ids.add((Integer) checkBox.getTag());
				}
			}
		}
		int[] checkedIds = new int[ids.size()];
		for (int i = 0; i < ids.size(); i++) {
			checkedIds[i] = ids.get(i);
		}
		return checkedIds;
	}
	
	/**
	 * Empty, non-numeric or out-of-int-range text is logged and falls back to 10; any parsable
	 * value, including 0 or a negative number, is returned as it is.
	 */
	protected static int getRepCount(View v){
		EditText repCountBox = (EditText) v.findViewById(R.id.repCountBox);
		String count = repCountBox.getText().toString();
		int reps = 10;
		try {
			reps = Integer.valueOf(count);
		} catch(final Exception e){
			Log.e("CustomTaskBuilder", "Some crap at count", e);
		}
		return reps;
	}
	
	protected static int[] getIntervals(View v){
		return readCheckedIds(v, R.id.intervalsListLayout);
	}
	
	protected static int[] getScales(View v){
		return readCheckedIds(v, R.id.scalesListLayout);
	}
	
	protected static int[] getChords(View v){
		return readCheckedIds(v, R.id.chordsListLayout);
	}
	
	protected static int[] getSameRootIds(View v){
		return readCheckedIds(v, R.id.sameRootLayout);
	}
	
	public abstract Question createExercise(Context context, View v);
	
	/**
	 * Calls the build methods in a fixed order (comparison intervals, intervals, chords, scales)
	 * for each flag that is set; with all flags false it does nothing.
	 */
	public final void applyTo(Buildable buildable){
		if(this.sameRoot){
			buildable.buildComparisonIntervals();
		}
		if(this.useIntervals){
			buildable.buildIntervals();
		}
		if(this.useChords){
			buildable.buildChords();
		}
		if(this.useScales){
			buildable.buildScales();
		}
	}
	
	/**
	 * Returns false without touching the view when the builder is not in same-root mode; otherwise
	 * the checkbox state decides.
	 */
	protected final boolean isSameRoot(View v){
		boolean isSameRoot = this.sameRoot;
		if(isSameRoot){
			CheckBox sameRootCheckbox = (CheckBox) v.findViewById(R.id.sameRootCheckbox);
			isSameRoot = sameRootCheckbox.isChecked();
		}
		return isSameRoot;
	}
}
