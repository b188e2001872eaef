/*
 * An activity with no members of its own; all its behaviour comes from Activity.
 */
package ru.minonix.pearlib;

import android.app.Activity;

public class AbsolutePitchExercise extends Activity {

}
