/*
 * Base for the builders that turn the custom-task form into a task. A subclass fixes four flags in
 * its constructor, and setupActivity uses them to ask the screen for the matching selection lists.
 * buildTask later reads the same form through the protected helpers for order, repetition count,
 * checked items and single-root mode.
 */
package ru.minonix.pear.custom;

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

public abstract class CustomTaskBuilder {
    private static final String TAG = "CustomTaskBuilder";
    
    private static final int DEFAULT_REP_COUNT = 10;
    
    /**
     * These flags are set once by the subclass, and singleRoot also decides whether the same-root
     * checkbox is consulted.
     */
    protected boolean scales;
    protected boolean singleRoot;
    protected boolean intervals;
    protected boolean chords;
    
    public CustomTaskBuilder(boolean singleRoot, boolean intervals, 
            boolean chords, boolean scales) {
        super();
        this.singleRoot = singleRoot;
        this.intervals = intervals;
        this.chords = chords;
        this.scales = scales;
    }

    public abstract Question buildTask(Context activity, View reference);
    
    /**
     * Calls happen in a fixed order (comparison intervals, intervals, chords, scales), each only
     * when its flag is set.
     */
    public void setupActivity(Buildable activity) {
        if(singleRoot) {
            activity.buildComparisonIntervals();
        }
        if(intervals) {
            activity.buildIntervals();
        }
        
        if(chords) {
            activity.buildChords();
        }
        
        if(scales) {
            activity.buildScales();
        }
    }
    
    // 0 - ascending, 1 - descending, 2 - harmonic, 3 - random
    protected int getOrder(View v) {
        RadioGroup radios = (RadioGroup)v.findViewById(R.id.orderRadios);
        // With no button checked or an unrecognised id, the order stays 0, meaning ascending.
        int order = 0;
        switch(radios.getCheckedRadioButtonId()) {
        case R.id.orderRadioAsc:
            order = 0;
            break;
        case R.id.orderRadioDesc:
            order = 1;
            break;
        case R.id.orderRadioHarm:
            order = 2;
            break;
        case R.id.orderRadioRandom:
            order = 3;
            break;
        }
        return order;
    }
    protected int getRepetitionsCount(View v) {
        EditText countView = (EditText)v.findViewById(R.id.repCountBox);
        String countStrng = countView.getText().toString();
        // Empty or non-numeric text falls back to 10, so "12" gives 12 and "abc" gives 10; any
        // parsable integer is returned unchanged.
        int repCount = DEFAULT_REP_COUNT;
        try {
            repCount = Integer.valueOf(countStrng);
        }
        catch(Exception ex) {  
            Log.e(TAG, "Some crap at count", ex);
        }
        
        return repCount;
    }
    
    protected int[] getIntervals(View v) {
        return extractCheckedData(v, R.id.intervalsListLayout);
    }

    protected int[] getScales(View v) {
        return extractCheckedData(v, R.id.scalesListLayout);
    }
    
    protected int[] getChords(View v) {
        return extractCheckedData(v, R.id.chordsListLayout);
    }
    
    protected int[] getComparisonIntervals(View v) {
        return extractCheckedData(v, R.id.sameRootLayout);
    }
    
    /**
     * Reads checkboxes that are direct children of the given layout and returns the Integer tags
     * of the checked ones in child order. Other views, unchecked boxes and non-Integer tags are
     * skipped, and with nothing checked the result is an empty array, never null.
     */
    private int[] extractCheckedData(View v, int layoutId) {
        LinearLayout ll = (LinearLayout) v.findViewById(layoutId);
        int count = ll.getChildCount();
        List<Integer> checked = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            View childView = ll.getChildAt(i);
            if (childView instanceof CheckBox) {
                if (((CheckBox)childView).isChecked() && childView.getTag() instanceof Integer) {
                    checked.add((Integer)childView.getTag());
                }
            }
        }
        
        int size = checked.size();
        int[] ints = new int[size];
        for(int i = 0; i < size; ++i) {
            ints[i] = checked.get(i).intValue();
        }
        
        return ints;
    }

    protected boolean isSingleRoot(View v) {
        // Builders created without singleRoot report false without touching the checkbox.
        boolean singleRoot = this.singleRoot;
        if(singleRoot) {
            CheckBox singleRootCheckbox = (CheckBox) v.findViewById(R.id.sameRootCheckbox);
            singleRoot = singleRootCheckbox.isChecked();
        }
        
        return singleRoot;
    }


}
