package ru.minonix.pear.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import ru.minonix.pear.R;
import ru.minonix.pear.exercise.TaskFactory;
import ru.minonix.pearlib.c.PearlException;
import ru.minonix.pearlib.exercise.Question;

/**
 *
 * Adapter for feeding the expandable list view with
 * exercises from database.
 *
 */
public final class ExerciseListAdapter extends BaseExpandableListAdapter {
	
	/** Collection of exercise names corresponding to current exercise type. */
	private String[] exerciseNames;

	/** Collection of strings describing exercise difficulty. */
	private String[] exerciseComments;
	
	/** Context used for resources and inflating views. */
	private Context context;

	/** Exercise type. */
	private int exerciseType;
	
	/** Cursor pointing on predefined tasks. */
	private Cursor predefinedCursor;
	
	/** Cursor pointing on custom tasks. */
	private Cursor customCursor;
	
	/** Constructor. */
	public ExerciseListAdapter(
			Context context,
			int exerciseType,
			Cursor predefinedCursor,
			Cursor customCursor) {
		
		this.context = context;
		this.predefinedCursor = predefinedCursor;
		this.customCursor = customCursor;
		this.exerciseType = exerciseType;
		
		// These names are indexed by column 1 of the predefined cursor.
		exerciseNames = TaskFactory.getTaskNames(
				this.exerciseType,
				context);

		// Only types 0, 1, 4 and 5 get difficulty comments. For any other type the array stays
		// null and buildPredefinedView hides the comment view.
		switch (this.exerciseType) {
		case 0:
			exerciseComments = context
			.getResources()
			.getStringArray(R.array.interval_comparison_task_comments);
			break;
		case 1:
			exerciseComments = context.getResources().getStringArray(R.array.interval_identification_tasks_comments);
			break;
		case 5:
			exerciseComments = context.getResources().getStringArray(R.array.interval_singing_tasks_comments);
			break;
		case 4:
			exerciseComments = context.getResources().getStringArray(R.array.chord_inversion_tasks_comments);
			break;
		default:
			exerciseComments = null;
		}

	}
	
	@Override
	public final boolean hasStableIds() {
		// Child ids come from the row timestamp in column 0, or 9999 for the create-task row,
		// rather than from positions.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getChild(int, int)
	 */
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getChildId(int, int)
	 */
	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Group 1 holds predefined tasks and group 0 holds custom tasks. This mapping must match
		// getChildView, getChildrenCount and getGroupView.
		if (groupPosition == 1) {
			// predefined tasks -- return task's timestamp as id
			predefinedCursor.moveToPosition(childPosition);
			return predefinedCursor.getLong(0);
		} else {
			// custom tasks
			if (childPosition == 0) {
				// the first one is "create new task" button
				return 9999;
			} else {
				// timestamp of the corresponding custom task
				customCursor.moveToPosition(childPosition - 1);
				return customCursor.getLong(0);
			}
		}
	}

	/**
	 * Builds view of predefined task.
	 * @param cursorPosition position to read row from.
	 * @param inflater layout inflater.
	 * @param convertView previous view to be reused.
	 * @return resulted view.
	 */
	private View buildPredefinedView(int cursorPosition, LayoutInflater inflater, View convertView) {
		// A recycled view is reused only if it carries a predefined holder. The create-task row
		// has no tag and a custom row has kind 0, so either one forces a fresh inflate.
		View v = convertView;
		// recreate new view if previous one is from not-predefined-tasks view set
		if (v == null	|| v.getTag() == null || ((ExerciseViewHolder) v.getTag()).kind == 0) {
			// this is "predefined" view and it's not been initialized yet
			v = inflater.inflate(R.layout.exercise_list_item, null);
			ExerciseViewHolder holder = new ExerciseViewHolder();
			holder.nameView = (TextView) v.findViewById(R.id.exerciseName);
			holder.resultView = (TextView) v.findViewById(R.id.exerciseResult);
			holder.indexView = (TextView) v.findViewById(R.id.exerciseIndex);
			holder.commentView = (TextView) v.findViewById(R.id.exerciseComment);			
			holder.kind = 1; // predefined
			v.setTag(holder);
		}
		// Columns read here are 0 timestamp, 1 name index, 2 task data, 3 previous result (may be
		// null) and 4 level.
		predefinedCursor.moveToPosition(cursorPosition);
		ExerciseViewHolder holder = (ExerciseViewHolder) v.getTag();
		int index = predefinedCursor.getInt(1);
		int level = predefinedCursor.getInt(4);
		String exerciseData = predefinedCursor.getString(2);
		Question q = TaskFactory.createTask(exerciseType);
		q.setIndex(index);
		// A parse failure is only logged, and the row is still built from the question as
		// constructed.
		try {
			q.parse(exerciseData);
		} catch (PearlException e) {
			Log.e("ExerciseListAdapter", "Failed parsing exercise");
		}
		q.setLevel(level);
		q.setTimestamp(predefinedCursor.getLong(0));
		// set exercise name
		TextView nameView = holder.nameView;
		// Column 1 must be a valid index into exerciseNames.
		nameView.setText(exerciseNames[index]);
		nameView.setTag(q);
		// set result
		int prevResult;
		// A null result column means the task was never solved, and -1 marks that case.
		if (predefinedCursor.isNull(3)) {
			prevResult = -1;
		} else {
			prevResult = predefinedCursor.getInt(3);
		}
		// The result is prevResult as a share of q.getQuestionCount(), truncated: 3 of 4 gives 75
		// (green), 7 of 10 gives 70 (yellow), 4 of 10 gives 40 (red). The else branch clears the text
		// because a recycled row may still show an earlier percentage.
		if (prevResult != -1) {
			// calculate result
			int result = (int) (100 * ((double) (prevResult) / q.getQuestionCount()));
			TextView resultView = holder.resultView;
			resultView.setText(result + "%");
			// use traffic-signals colors
			if (result < 50) {
				resultView.setTextColor(0xffdf0000); // red
			} else if (result <= 70) {
				resultView.setTextColor(0xffbbbb00); // yellow
			} else {
				resultView.setTextColor(0xff008000); // green
			}
		} else {
			// task have not been solved yet
			holder.resultView.setText("");
		}
		// The shown number is the level from column 4 plus one, so level 0 shows "1.".
		holder.indexView.setText(predefinedCursor.getInt(4) + 1 + ".");
		TextView comment = holder.commentView;
		// Comments are indexed by level, so every level needs an entry. The hidden state is never
		// reverted, which holds because exerciseComments does not change for the adapter's
		// lifetime.
		if (exerciseComments != null) {
			comment.setText(exerciseComments[predefinedCursor.getInt(4)]);
		} else {
			comment.setVisibility(View.GONE);
		}
		return v;
	}
	
	/**
	 * Builds view of custom task.
	 * @param cursorPosition position to read row from.
	 * @param inflater layout inflater.
	 * @param convertView previous view to be reused.
	 * @return resulted view.
	 */
	private View buildCustomView(int cursorPosition, LayoutInflater inflater, View convertView) {
		// Only a recycled view whose holder has kind 0 is reused. Predefined rows and the untagged
		// create-task row are replaced by a fresh inflate.
		View v = convertView;
		// recreate new view if previous one is from not-custom-tasks view set
		if (v == null || v.getTag() == null || ((ExerciseViewHolder) v.getTag()).kind == 1) {
			// this is "custom" view and it's not been initialized yet
			v = inflater.inflate(R.layout.exercise_list_item_custom, null);
			ExerciseViewHolder holder = new ExerciseViewHolder();
			holder.nameView = (TextView) v.findViewById(R.id.exerciseName);
			holder.kind = 0; // custom
			v.setTag(holder);
		}
		// The column layout matches predefined tasks, plus column 5, the user-given task name.
		customCursor.moveToPosition(cursorPosition);
		int index = customCursor.getInt(1);
		int level = customCursor.getInt(4);
		String exerciseData = customCursor.getString(2);
		String customTaskName = customCursor.getString(5);
		Question q = TaskFactory.createTask(exerciseType);
		q.setTimestamp(customCursor.getLong(0));
		q.markAnswered();
		q.setText(customTaskName);
		q.setIndex(index);
		try {
			// As with predefined tasks, a parse failure is only logged.
			q.parse(exerciseData);
		} catch (PearlException e) {
			Log.e("ExerciseListAdapter", "Failed parsing exercise");
		}
		q.setLevel(level);
		// set exercise name
		TextView nameView = (TextView) v.findViewById(R.id.exerciseName);
		nameView.setText(q.getText());
		nameView.setTag(q);
		return v;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getChildView(
			int groupPosition, int childPosition, boolean isLastChild, 
			View convertView, ViewGroup parent) {
	
		// convertView is passed on only for task rows. The create-task row is inflated on every
		// call and carries no tag.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = null;
		if (groupPosition == 0) {
			if (childPosition == 0) {
				// "create new task" button
				v = inflater.inflate(R.layout.new_custom_task_item, null);
			} else {
				// Custom child positions are shifted by one for the create-task row, so child 1
				// reads cursor row 0.
				v = buildCustomView(childPosition - 1, inflater, convertView);
			}
		} else {
			v = buildPredefinedView(childPosition, inflater, convertView);
		}
		return v;
	}
	/*
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
	 */
	@Override
	public final int getChildrenCount(int groupPosition) {
		// The custom count includes the create-task row, so an empty custom cursor still gives one
		// child.
		if (groupPosition == 1) {
			// predefined
			return predefinedCursor.getCount();
		} else {
			// custom
			// plus one because of "create new task" button
			return customCursor.getCount() + 1;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getGroup(int)
	 */
	@Override
	public final Object getGroup(int groupPosition) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getGroupCount()
	 */
	@Override
	public final int getGroupCount() {
		return 2;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getGroupId(int)
	 */
	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getGroupView(
			int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Group headers are inflated fresh on every call, and convertView is not reused.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.exercise_list_group, null);
		TextView tv = (TextView) v.findViewById(R.id.groupName);
		tv.setText(groupPosition == 0 ? context.getString(R.string.custom_tasks) : 
			context.getString(R.string.predefined_tasks));
		return v;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Refills data from database.
	 */
	public final void refresh() {
		// Both cursors are re-run in place, and the adapter keeps the same cursor objects.
		customCursor.requery();
		predefinedCursor.requery();
	}

}
