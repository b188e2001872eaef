/*
 * Shared base for exercises. It holds the context, the name and the default pitch range that
 * subclasses use to place notes, and it shifts that range down an octave for bass instruments. It
 * also stores optional dialog and completion callbacks and calls them only when they are set.
 * Lifecycle hooks default to no-ops, and replay replays the file that a subclass prepared through
 * MidiFilePlayer. Help is shown through the hosting context or a HelpActivity started with
 * exerciseId, so setExerciseId should be called before the help methods.
 */
package ru.minonix.pearlib.exercise;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Random;

import ru.minonix.pearlib.HelpActivity;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.music.AppPreferences;
import ru.minonix.pearlib.view.music.MidiFilePlayer;

public abstract class Exercise implements ExerciseContract {
   public Context context;
   /**
    * Random bass pitches are drawn from [mStartPitch, mEndPitch), which by default is 45 to 63.
    */
   protected int mStartPitch = 45;
   protected int mEndPitch = 64;
   private DialogCallback dialogHandler;
   private int exerciseId;
   private Callback callback;
   protected String name;

   public Exercise(Context context, String name) {
      this.name = name;
      this.context = context;
      // bass instruments use a lower pitch range
      if(AppPreferences.getInstrument(this.context).startsWith("bass")) {
         // After the shift the range is [33, 52).
         this.mStartPitch -= 12;
         this.mEndPitch -= 12;
      }

   }

   @Override
   public final void setExerciseId(int exerciseId) {
      this.exerciseId = exerciseId;
   }

   public final void showDialog(Dialog dialog) {
      // A null handler or a null dialog is ignored silently.
      if(this.dialogHandler != null && dialog != null) {
         this.dialogHandler.accept(dialog);
      }

   }

   @Override
   public final void setDialogHandler(DialogCallback dialogHandler) {
      this.dialogHandler = dialogHandler;
   }

   @Override
   public final void setCallback(Callback callback) {
      this.callback = callback;
   }

   @Override
   public final String getName() {
      return this.name;
   }

   @Override
   public void onStart() {
   }

   @Override
   public void onStop() {
   }

   @Override
   public void onPause() {
   }

   @Override
   public void replay(InstrumentView view, Question question, MediaPlayer player) {
      // Nothing is rebuilt here. It plays whatever the last createQuestions prepared for this
      // context class.
      MidiFilePlayer.getInstance(this.context.getClass()).play(player, this.context);
   }

   @Override
   public void reset() {
   }

   protected int getRandomNote(int range, Random rnd) {
      // Returns an offset in [0, range), not an absolute pitch, so callers add mStartPitch
      // themselves.
      return rnd.nextInt(range);
   }

   @Override
   public int getColumnCount() {
      return 4;
   }

   @Override
   public void complete() {
      if(this.callback != null) {
         this.callback.run();
      }

   }

   // Before API 11 the help is shown automatically once per exercise
   @Override
   public final void showHintOnce() {
      if(Build.VERSION.SDK_INT < 11) {
         SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
         // The flag is stored per exercise, so each exercise shows its help once on its own.
         String key = "hint-" + this.exerciseId;
         if(!preferences.getBoolean(key, false)) {
            this.showHelp();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, true);
            // The flag is saved only after showHelp has been called.
            editor.commit();
         }
      }
   }

   @Override
   public void showHelp() {
      // The host activity shows help itself only on API 11 or later and only when it implements
      // TaskSelectionListener. Otherwise a separate HelpActivity opens with exerciseId.
      if(Build.VERSION.SDK_INT >= 11 && this.context instanceof TaskSelectionListener) {
         ((TaskSelectionListener)this.context).showHelp();
      } else {
         Intent intent = new Intent(this.context, HelpActivity.class);
         intent.putExtra("exerciseId", this.exerciseId);
         this.context.startActivity(intent);
      }

   }
}
