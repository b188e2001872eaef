/*
 * Maps the selected tab to one group of the fragment's expandable task list and collapses the
 * other group, so only one stays open. Unselect and reselect are ignored.
 */
package ru.minonix.pear;

import android.app.ActionBar;
import android.app.FragmentTransaction;

/**
 * The standard tab (0) opens the predefined group of the task list, the custom tab (1) the custom
 * group. Before the list fragment has built its list (the first tab is selected while the activity
 * is created) nothing happens.
 */
final class ExerciseTabListener implements ActionBar.TabListener {
	private final ExerciseListActivityV14 activity;

	ExerciseTabListener(ExerciseListActivityV14 activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		ExerciseListFragment fragment = (ExerciseListFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.exercise_list_fragment);
		if (fragment == null || fragment.taskList == null) {
			return;
		}
		// Tab 0 gives open = 1, which collapses group 0; any other position gives open = 0, which
		// collapses group 1.
		int open = tab.getPosition() == 0 ? 1 : 0;
		fragment.taskList.collapseGroup(1 - open);
		fragment.taskList.expandGroup(open);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
