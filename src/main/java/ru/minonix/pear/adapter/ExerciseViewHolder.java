package ru.minonix.pear.adapter;

import android.widget.TextView;

/**
 * Holds the child views of one list row, stored as the row view's tag so rebinding skips the
 * lookups.
 */
final class ExerciseViewHolder {
	/** Text view where exercise name is placed. */
	TextView nameView;
	/** Result view showing exercise results. */
	TextView resultView;
	/** Number of exercise. */
	TextView indexView;
	/** Exercise difficulty. */
	TextView commentView;
	/** 1 for predefined task views, 0 for custom task views. */
	int kind = 0;
}
