/*
 * Action-bar variant of the exercise list for API 14 and later. It reads the exercise type from
 * the intent and, when that type supports custom exercises, switches to tab navigation with a
 * standard tab and a custom tab sharing one listener. Title and tab selection requests from
 * NavigationCallback go to the action bar, and the home button navigates up.
 */
package ru.minonix.pear;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import ru.minonix.pear.view.util.ExerciseTypes;

@TargetApi(14)
public class ExerciseListActivityV14 extends ExerciseListActivity implements NavigationCallback {

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		// The parent's setup runs before the action bar is configured.
		super.onCreateActivity(savedInstanceState);
		
		// A missing extra yields -1, which is passed unchanged to supportsCustom.
		int exerciseType = getIntent().getIntExtra("exercise", -1);
		boolean canHaveCustomExercise = ExerciseTypes.supportsCustom(exerciseType);
		
		ActionBar actionBar = getActionBar();
		// Tab mode must be set before tabs are added.
		if (canHaveCustomExercise) {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		} else {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		}
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		ExerciseTabListener tabListener = new ExerciseTabListener(this);
		// The order of adding fixes the positions: standard is 0 and custom is 1. These are the
		// indices that selectNavigationItem uses.
		if (canHaveCustomExercise) {
			ActionBar.Tab tab = actionBar.newTab().setText(R.string.standard);
			tab.setTag("standard");
			tab.setTabListener(tabListener);
			actionBar.addTab(tab);
	
			tab = actionBar.newTab().setText(R.string.custom);
			tab.setTag("custom");
			tab.setTabListener(tabListener);
			actionBar.addTab(tab);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up navigation relies on a parent activity declared for this one in the manifest.
				android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// The title is written only to the action bar; super is not called.
		getActionBar().setTitle(title);
	}

	@Override
	public void selectNavigationItem(int itemPosition) {
		getActionBar().setSelectedNavigationItem(itemPosition);
	}
}
