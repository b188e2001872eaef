/*
 * Shows the tasks of one exercise type as an expandable list built from two database cursors, one
 * for standard tasks and one for custom tasks. The database opened in onActivityCreated stays open
 * until onDestroy, since the managed cursors read from it. Child clicks go to
 * ExerciseListChildClickListener. The hosting activity must implement TaskListHost and is asked to
 * open the scale viewer from the button or the menu.
 */
package ru.minonix.pear;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import ru.minonix.pear.adapter.ExerciseListAdapter;
import ru.minonix.pear.exercise.ExerciseDatabase;
import ru.minonix.pearlib.exercise.Question;

public class ExerciseListFragment extends Fragment {
	ExpandableListView taskList;
	private ExerciseListAdapter adapter;
	TaskListHost listener;
	int exerciseType;
	private ExerciseDatabase database;
	
    /**
     * Reloads the adapter's data first and then notifies the list, so the views redraw with the
     * new rows.
     */
    public final void refreshAdapter() {
        adapter.refresh();
        adapter.notifyDataSetChanged();
    }
    /**
     * Checks the row whose task timestamp equals the given id. Only rows currently on screen are
     * searched, and nothing is checked when none matches.
     */
    public final void selectTask(long exerciseId) {
    	Log.w("ExerciseListFragment", "" + exerciseId);
        int count = taskList.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = taskList.getChildAt(i).findViewById(R.id.exerciseName);
            if (view != null) {
            	Question exercise = (Question) view.getTag();
                if (exercise != null && exercise.getTimestamp() == exerciseId) {
                    // Child indexes count from the first visible row, so that position is added to
                    // get the list position.
                    taskList.setItemChecked(taskList.getFirstVisiblePosition() + i, true);
                    return;
                }
            }
        }
    }
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listener = (TaskListHost)this.getActivity();
		exerciseType = getActivity().getIntent().getIntExtra("exercise", -1);
		
		   // scale recognition
		   if (exerciseType == 2) {
	            Button scaleViewer = (Button) getView().findViewById(R.id.scaleViewer);
	            if (scaleViewer != null) {
	            	scaleViewer.setVisibility(View.VISIBLE);
	                scaleViewer.setOnClickListener(new ExerciseListScaleViewerListener(this));
	            }
	        }

		// chord sequence
		if (exerciseType == 6) {
			getView().findViewById(R.id.moreBanner).setVisibility(View.VISIBLE);
		}
		
		String[] exerciseDescriptions = getResources().getStringArray(R.array.exercise_descriptions);
		
		TextView textView = (TextView) getView().findViewById(R.id.exerciseDescription);
		if (textView != null) {
			// exerciseType indexes the array directly, so it must be a valid index into
			// R.array.exercise_descriptions.
			textView.setText(exerciseDescriptions[exerciseType]);	
		}
		
		
		taskList = (ExpandableListView) getView().findViewById(R.id.taskList);
        // Single choice is enabled only above API 10; older versions get CHOICE_MODE_NONE, so no
        // row stays checked.
        if (Build.VERSION.SDK_INT > 10){
            taskList.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
        } else {
        	taskList.setChoiceMode(ExpandableListView.CHOICE_MODE_NONE);
        }
		database = new ExerciseDatabase(getActivity());
		database.open();
		Cursor cursor = database.queryTasks(exerciseType);
		Cursor customCursor = database.queryCustomTasks(exerciseType);
		

        
        // Managed cursors follow the activity lifecycle instead of being closed here.
        getActivity().startManagingCursor(cursor);
        getActivity().startManagingCursor(customCursor);
        adapter = new ExerciseListAdapter(getActivity(), exerciseType, cursor, customCursor);
        taskList.setAdapter(adapter);
        // Group 1 starts expanded.
        taskList.expandGroup(1);
        taskList.setOnChildClickListener(new ExerciseListChildClickListener(this));
		setHasOptionsMenu(true);  
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// launch new exercise activity
		if (requestCode == 12 && (resultCode == 123 || resultCode == 122)) {
				// Same handling of request 12 as the activity: 123 saves the task and refreshes
				// the list before launching, and 122 only launches it.
				Question exercise = (Question) data.getSerializableExtra("task");
				exercise.setTimestamp(-1);
			

				if (resultCode == 123) {
					ExerciseDatabase database = new ExerciseDatabase(getActivity());
					database.open();
					database.addTask(exerciseType, exercise);
					database.close();
					refreshAdapter();
				}
				Intent intent = new Intent(getActivity(), ExerciseActivity.class);
				intent.putExtra("task", exercise);
				intent.putExtra("exercise", exerciseType);
				startActivityForResult(intent, 10);
		} else if (resultCode == 44) {
			getActivity().finish();
		}

	}
	    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			inflater.inflate(R.menu.exercise_list_menu, menu);  
	}
	    

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 return inflater.inflate(R.layout.task_list_activity_new, null);
	}
	
	
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Closes the database opened in onActivityCreated, which the list's cursors used.
    	database.close();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This item opens the scale viewer, and the event still goes on to the superclass.
        if (item.getItemId() == R.id.scale_viewer)
            listener.openScaleViewer();
        
		return super.onOptionsItemSelected(item);
    	
	}
    

}
