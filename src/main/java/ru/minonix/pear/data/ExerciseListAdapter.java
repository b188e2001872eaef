/*
 * Feeds an expandable list with two groups for one exercise. Group 0 holds custom tasks from one
 * cursor, preceded by an "add new task" row, and group 1 holds predefined tasks from another
 * cursor. Each row rebuilds a Task from the serialized column and attaches it as the tag of its
 * name view. Cursor columns are 0 id, 1 name index, 2 serialized task, 3 result, 4 ordinal, and 5
 * custom name for custom rows.
 */
package ru.minonix.pear.data;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import ru.minonix.pear.R;
import ru.minonix.pear.view.util.CommonUtilities;
import ru.minonix.pearlib.exceptions.ExerciseParseException;
import ru.minonix.pearlib.exercise.Task;

public class ExerciseListAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "ExerciseListAdapter";
    
	/**
	 * Child id reported for the "add new task" row of the custom group.
	 */
	public static final int ADD_ITEM = 9999;
	
	private Context mContext;
	private Cursor mExercisesCursor;
	private Cursor mCustomExerciseCursor;
	/**
	 * Exercise index used to pick the Task type and the names and comments arrays.
	 */
	private int mExerciseId;
	
	/**
	 * Indexed by a row's name index and by its ordinal, respectively.
	 */
	private String[] mTasksNames;
    private String[] mTasksComments;
	
	public ExerciseListAdapter(Context context, int exerciseId,  
			Cursor exercisesCursor, Cursor customExerciseCursor) {
		
		mContext = context;
		mExercisesCursor = exercisesCursor;
		mCustomExerciseCursor = customExerciseCursor;
		mExerciseId = exerciseId;
		
		mTasksNames = CommonUtilities.getExerciseTasks(mExerciseId, context);
		mTasksComments = CommonUtilities.getExerciseTaskComments(mExerciseId, context);
		
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No item objects are returned; each row's Task is reachable through the tag set on its
		// name view.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		long id = 0;
		// Ids come from column 0, and custom rows shift by one because position 0 is the add-row,
		// so child 3 reads cursor row 2.
		if(groupPosition == 1) {
			mExercisesCursor.moveToPosition(childPosition);
			id = mExercisesCursor.getLong(0);
		}
		else {
			// The first child of the custom group is the "add new task" item
			if(childPosition == 0) {
				id = ADD_ITEM;
			}
			else {
				mCustomExerciseCursor.moveToPosition(childPosition - 1);
				id = mCustomExerciseCursor.getLong(0);
			}
		}
		
		return id;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);;
	    
	    View v;
	    // In group 0, position 0 is always a freshly inflated add-row and is never recycled.
	    if (groupPosition == 0) {
	        if(childPosition == 0) {
	        	v = vi.inflate(R.layout.new_custom_task_item, null);
	        }
	        else {
	        	v = createCustomExerciseItemView(childPosition - 1, vi, convertView);
	        }
	    }
	    else {
	    	v = createExerciseItemView(childPosition, vi, convertView);
	    }
		
	    return v;
	}
	
	private View createExerciseItemView(int childPosition, LayoutInflater vi, View convertView) {
		View v = convertView;
		// A recycled view is reused only if its holder type is 1, meaning a predefined-row view;
		// custom-row views and untagged add-row views are re-inflated.
		if (v == null || v.getTag() == null || ((ExerciseViewHolder)v.getTag()).type == 0) {
        	v = vi.inflate(R.layout.exercise_list_item, null);
        	
        	ExerciseViewHolder h = new ExerciseViewHolder();
        	h.exName = (TextView)v.findViewById(R.id.exerciseName);
            h.exResult = (TextView)v.findViewById(R.id.exerciseResult);
            h.exIndex = (TextView)v.findViewById(R.id.exerciseIndex);
            h.exComment = (TextView)v.findViewById(R.id.exerciseComment);
            h.type = 1;
            
            v.setTag(h);
        }
        
        mExercisesCursor.moveToPosition(childPosition);
        
        ExerciseViewHolder holder = (ExerciseViewHolder)v.getTag();
        
        int nameIndex = mExercisesCursor.getInt(1);
        int ordinal = mExercisesCursor.getInt(4);
        String task = mExercisesCursor.getString(2);
        
        // The Task gets its name index, serialized data and ordinal before use; a parse failure is
        // only logged, and the row is still shown.
        Task comparisonTask = CommonUtilities.getTaskByExId(mExerciseId);
        
        comparisonTask.setNameIndex(nameIndex);
        try
        {
            comparisonTask.deserialize(task);
        }
        catch(ExerciseParseException ex)
        {
            Log.e(TAG, "Failed parsing exercise");
        }
        comparisonTask.setOrdinal(ordinal);
        
        TextView textView = holder.exName;
            
        textView.setText(mTasksNames[nameIndex]);
        textView.setTag(comparisonTask);
            
        int result;
        // A NULL result column is treated as -1, which blanks the result text.
        if(mExercisesCursor.isNull(3)) {
        	result = -1;
        }
        else {
        	result = mExercisesCursor.getInt(3);
        }
            
            if(result != -1) {
                    // The score is a truncated share of the task's instance count: 7 of 10 gives
                    // 70 and the middle color, 4 of 10 gives 40 and the low color, and 8 of 10
                    // gives the high color.
                    int percent = (int) (100 * ((double)result / (double)comparisonTask.getInstancesCount()));
                    textView = holder.exResult;
                    textView.setText(((int)percent) + "%");
                    if(percent < 50) {
                            textView.setTextColor(0xffdf0000);
                    }
                    else if(percent <= 70) {
                            textView.setTextColor(0xffbbbb00);
                    }
                    else {
                            textView.setTextColor(0xff008000);
                    }
            }
            else {
                    textView = holder.exResult;
                    textView.setText("");
            }

            textView = holder.exIndex;
            // Ordinal is zero-based, so ordinal 0 shows as "1.".
            textView.setText((mExercisesCursor.getInt(4) + 1) + ".");
            
            TextView commentView = holder.exComment;
            // Comments are looked up by ordinal, and exercises without a comments array hide the
            // view.
            if(mTasksComments != null) {
            	commentView.setText(mTasksComments[mExercisesCursor.getInt(4)]);
            }
            else {
            	commentView.setVisibility(View.GONE);
            }
            
            
		return v;
	}

	private View createCustomExerciseItemView(int childPosition, LayoutInflater vi, View convertView)
	{
		View v = convertView;
	    // Mirrors the check for predefined rows: only views built here, with type 0, are reused.
	    if (v == null || v.getTag() == null || ((ExerciseViewHolder)v.getTag()).type == 1) {
	        v = vi.inflate(R.layout.exercise_list_item_custom, null);
	          
	        ExerciseViewHolder h = new ExerciseViewHolder();
	        h.exName = (TextView)v.findViewById(R.id.exerciseName);
	        h.type = 0;
	        v.setTag(h);
	    }
	        
	    mCustomExerciseCursor.moveToPosition(childPosition);
	        
	    int nameIndex = mCustomExerciseCursor.getInt(1);
	    int ordinal = mCustomExerciseCursor.getInt(4);
	    String task = mCustomExerciseCursor.getString(2);
	    String customName = mCustomExerciseCursor.getString(5);
	        
	    Task comparisonTask = CommonUtilities.getTaskByExId(mExerciseId);
	        
	    // Custom rows carry the custom flag and their stored name, and they display that name
	    // instead of a resources entry.
	    comparisonTask.setCustom(true);
	    comparisonTask.setCustomName(customName);
	        
	    comparisonTask.setNameIndex(nameIndex);
	    try {
	        comparisonTask.deserialize(task);
	    }
	    catch (ExerciseParseException ex) {
	        Log.e(TAG, "Failed parsing exercise");
	    }
	    comparisonTask.setOrdinal(ordinal);
	        
	    TextView textView = (TextView) v.findViewById(R.id.exerciseName);
	    textView.setText(comparisonTask.getCustomName());
	    textView.setTag(comparisonTask);

	    return v;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		if(groupPosition == 1) {
			return mExercisesCursor.getCount();
		}
		else {
			// One extra child accounts for the add-row, so an empty custom cursor still yields one
			// row.
			return mCustomExerciseCursor.getCount() + 1;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return 2;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group headers are inflated anew on each call; group 0 is labelled as custom tasks and
		// group 1 as predefined.
		LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);;
		View v = vi.inflate(R.layout.exercise_list_group, null);
		TextView tv = (TextView)v.findViewById(R.id.groupName);
		tv.setText(groupPosition == 0 ? 
				mContext.getString(R.string.custom_tasks) :
				mContext.getString(R.string.predefined_tasks));
		return v;
	}

	@Override
	public boolean hasStableIds() {
		// Ids come from column 0 of each cursor plus the fixed add-row constant.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public void reload() {
		// Re-runs both cursor queries in place so later row lookups see the current database
		// contents.
		mCustomExerciseCursor.requery();
		mExercisesCursor.requery();
	}
	
	/**
	 * Holds a row's views. Type 0 marks a custom-row view and type 1 a predefined-row view, and
	 * only the predefined layout fills the last three view fields.
	 */
	static class ExerciseViewHolder {
		TextView exName;
		TextView exResult;
		TextView exIndex;
		TextView exComment;
                int type = 0;
	}

}
