/*
 * Feeds a two-group expandable list of exercises of one type from two database cursors: group 0
 * lists custom tasks and group 1 lists predefined ones. Each child row is turned into an Exercise
 * built by ExerciseFactory, filled from cursor columns and parsed from its stored data string.
 * That Exercise is then attached as the tag of the row's name view. Child ids come from cursor
 * column 0, and the custom group is shifted by one because its first child is a fixed
 * new-custom-task item. Both cursors are shared state: building views and ids moves them to the
 * requested row, and requeryCursors refreshes them.
 */
package ru.minonix.pear.exerciselist;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import ru.minonix.pear.R;
import ru.minonix.pear.exercise.factory.ExerciseFactory;
import ru.minonix.pearlib.exercise.Exercise;
import ru.minonix.pearlib.parsing.ExercisParseException;

public final class ExerciseListAdapter extends BaseExpandableListAdapter {
    private String[] exerciseNames;
    private String[] comments;
    private int exerciseType;
    /**
     * Read by column index: 0 row id, 1 exercise id, 2 data string, 3 result, 4 revision; the
     * custom cursor also supplies a name in column 5.
     */
    private Cursor predefinedCursor, customCursor;
    private Context context;

    
    public ExerciseListAdapter(Context context, int exerciseType, Cursor predefinedCursor, Cursor customCursor) {
        super();
        this.context = context;
        this.predefinedCursor = predefinedCursor;
        this.customCursor = customCursor;
        this.exerciseType = exerciseType;
        
        // Indexed by the exercise id from column 1 when labelling predefined rows.
        this.exerciseNames = ExerciseFactory.getExerciseNames(exerciseType, context);
                
        // Only some exercise types have per-task comments
        switch (exerciseType) {
        // For types other than 1, 0, 5 and 4 comments stays null, and predefined rows then hide
        // their comment view.
        case 1:
            comments = context.getResources().getStringArray(R.array.interval_identification_tasks_comments); 
            break;
            
        case 0:
            comments = context.getResources().getStringArray(R.array.interval_comparison_task_comments); 
            break;
            
        case 5:
            comments = context.getResources().getStringArray(R.array.interval_singing_tasks_comments); 
            break;
            
        case 4:
            comments = context.getResources().getStringArray(R.array.chord_inversion_tasks_comments); 
            break;
            
        }
    }
    
    
    
    /**
     * Re-runs both cursor queries so counts and rows reflect the database; this method does not
     * call notifyDataSetChanged itself.
     */
    public final void requeryCursors() {
        customCursor.requery();
        predefinedCursor.requery();
    }
    
    
    
    

    /**
     * Returns null for every child; each row instead carries its Exercise on the name view's tag.
     */
    public final Object getChild(int groupPosition, int childPosition) {
        return null;
    }




    /**
     * Predefined rows (group 1) use the row id from column 0; with hasStableIds returning true,
     * these ids must identify the same row across requeries.
     */
    public final long getChildId(int groupPosition, int childPosition) {
        if (groupPosition == 1) {
            predefinedCursor.moveToPosition(childPosition);
            return predefinedCursor.getLong(0);
        }
        
        // First child of the custom group is the "new custom task" item
        if (childPosition == 0)
            return 9999;
        else {
            // Custom child n maps to cursor row n - 1, e.g. child 1 reads cursor row 0.
            customCursor.moveToPosition(childPosition - 1);
            return customCursor.getLong(0);
        }
    }




    /**
     * Group 0 is custom and group 1 is predefined, matching getGroupView and getChildrenCount.
     */
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, 
                                  ViewGroup parent) {
        
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.
                                                                          LAYOUT_INFLATER_SERVICE);
        
        if (groupPosition == 0) {
            
            if (childPosition == 0) {
                // The new-task row is inflated on every call and has no tag, so if it comes back
                // as convertView the other builders inflate a fresh view.
                return inflater.inflate(R.layout.new_custom_task_item, null);
                
            } else {
                return getCustomView(childPosition - 1, inflater, convertView);
                
            }
        }
        else {
            return getPredefinedView(childPosition, inflater, convertView);
        }
    }
    


    private View getCustomView(int id, LayoutInflater inflater, View v) {
        TextView nameView;
        
        // Reuses convertView only when it carries a ViewHolder of type 0; a null tag (the new-task
        // row) or type 1 (a predefined row with a different layout) forces a new inflate.
        if (v == null || v.getTag() == null || ((ViewHolder) v.getTag()).type == 1) {
            v = inflater.inflate(R.layout.exercise_list_item_custom, null);
            
            ViewHolder vh = new ViewHolder();
            vh.exerciseName = (TextView) v.findViewById(R.id.exerciseName);
            vh.type = 0;
            
            v.setTag(vh);
        }
        
        // The id passed here is already shifted by one from the child position.
        customCursor.moveToPosition(id);
        
        int exercId = customCursor.getInt(1);
        int exercRevision = customCursor.getInt(4);
        String exercData = customCursor.getString(2);
        String exercName = customCursor.getString(5);
        
        // A fresh Exercise is built for every bind and marked custom, with its name taken from
        // column 5 rather than from exerciseNames.
        Exercise exerc = ExerciseFactory.createExercise(exerciseType);
        
        exerc.setRowId(customCursor.getLong(0));
        exerc.markCustom();
        exerc.setName(exercName);
        exerc.setExerciseId(exercId);
        
        try {
            exerc.parse(exercData);
        }
        catch (ExercisParseException epe) {
            Log.e("ExerciseListAdapter", "Failed parsing exercise");
        }
        
        exerc.setRevision(exercRevision);
        
        
        nameView = (TextView) v.findViewById(R.id.exerciseName);
        nameView.setText(exerc.getName());
        nameView.setTag(exerc);
        
        return v;
    }
    








    private View getPredefinedView(int id, LayoutInflater inflater, View v) {
                
        // Mirror of the custom check: only a type 1 ViewHolder is reused, since custom rows lack
        // the result, index and comment views.
        if (v == null || v.getTag() == null || ((ViewHolder) v.getTag()).type == 0) {
            v = inflater.inflate(R.layout.exercise_list_item, null);
            
            ViewHolder vh = new ViewHolder();
            vh.exerciseName = (TextView) v.findViewById(R.id.exerciseName);
            vh.exerciseResult = (TextView) v.findViewById(R.id.exerciseResult);
            vh.exerciseIndex = (TextView) v.findViewById(R.id.exerciseIndex);
            vh.exerciseComment = (TextView) v.findViewById(R.id.exerciseComment);
            vh.type = 1;
            
            v.setTag(vh);
        }
        
        predefinedCursor.moveToPosition(id);
        
        ViewHolder vh = (ViewHolder) v.getTag();
        
        int exercId = predefinedCursor.getInt(1);
        int exercRevision = predefinedCursor.getInt(4);
        String exercData = predefinedCursor.getString(2);
        
        Exercise exerc = ExerciseFactory.createExercise(exerciseType);
        exerc.setExerciseId(exercId);
        
        try {
            exerc.parse(exercData);
        }
        catch (ExercisParseException epe) {
            Log.e("ExerciseListAdapter", "Failed parsing exercise");
        }
        
        exerc.setRevision(exercRevision);
        exerc.setRowId(predefinedCursor.getLong(0));
        
        // The shown name comes from exerciseNames by exercise id, not from the cursor.
        vh.exerciseName.setText(exerciseNames[exercId]);
        vh.exerciseName.setTag(exerc);
        
        
        // A NULL result column maps to -1, which leaves the result text empty.
        int result = predefinedCursor.isNull(3) ? -1 : predefinedCursor.getInt(3);
        
        if (result != -1) {
            // The result is divided by the question count and truncated: 1 of 3 gives 33% (red), 5
            // of 10 gives 50% (yellow, because only values below 50 are red), and anything above
            // 70 is green.
            int resultPercentage = (int) (100 * ((double) result / (double) exerc.getQuestionCount()));
            
            vh.exerciseResult.setText(resultPercentage + "%");

            if (resultPercentage < 50)
                vh.exerciseResult.setTextColor(0xFFDF0000);
            else if (resultPercentage <= 70)
                vh.exerciseResult.setTextColor(0xFFBBBB00);
            else
                vh.exerciseResult.setTextColor(0xFF008000);
        }
        else {
            vh.exerciseResult.setText("");
        }
        
        // Column 4, also read as the revision, supplies the position label and the comment index:
        // a value of 0 shows "1." and comments[0].
        vh.exerciseIndex.setText((predefinedCursor.getInt(4) + 1) + ".");
        
        if (comments != null) {
            vh.exerciseComment.setText(comments[predefinedCursor.getInt(4)]);
        }
        else {
            vh.exerciseComment.setVisibility(View.GONE);
        }
        
        return v;
    }

    
    
    


    /**
     * Group 1 has one child per predefined row; group 0 has one more than the custom rows for the
     * new-task item, so an empty custom cursor still yields 1 child.
     */
    public final int getChildrenCount(int groupPosition) {
        if (groupPosition == 1)
            return predefinedCursor.getCount();
        else
            return customCursor.getCount() + 1;
    }




    public final Object getGroup(int groupPosition) {
        return null;
    }




    public final int getGroupCount() {
        return 2;
    }




    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }




    /**
     * Inflates a fresh header on every call without reusing convertView.
     */
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                  ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.
                                                                          LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.exercise_list_group, null);
        
        TextView groupName = (TextView) v.findViewById(R.id.groupName);
        groupName.setText(groupPosition == 0 ? context.getString(R.string.custom_tasks) : context.getString(R.string.predefined_tasks));
        
        return v;
    }




    /**
     * Ids come from cursor row ids, plus the fixed 9999 for the new-task item.
     */
    public final boolean hasStableIds() {
        return true;
    }




    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
