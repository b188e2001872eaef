package ru.minonix.pearlib.exercise;

import android.content.Context;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.Random;

import ru.minonix.pearlib.ArrayIds;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Note;
import ru.minonix.pearlib.view.NoteGroup;
import ru.minonix.pearlib.view.music.AppPreferences;
import ru.minonix.pearlib.view.music.IntervalTable;
import ru.minonix.pearlib.view.music.MidiFilePlayer;
import ru.minonix.pearlib.view.music.NoteSpelling;
import ru.music.midi.MidiSequence;
import ru.music.midi.MidiTrack;
import ru.music.midi.event.NoteEvent;
import ru.music.midi.event.TempoEvent;
import ru.music.midi.util.NoteNames;

public final class IntervalExercise extends Exercise {
   private int chosenIndex;
   private boolean includeRoot = false;
   private int startPitch;

   public IntervalExercise(Context context, String name) {
      super(context, name);
      this.name = name;
      this.context = context;
      // If the preference was never saved, it defaults to including the root.
      this.includeRoot = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("includeRoot", true);
   }

   @Override
   public final int getChoiceCount() {
      return 2;
   }

   @Override
   public final boolean checkAnswer(InstrumentView view, Result result) {
      // Each step is added after its note is created, so the last step is never shown. For
      // {2,2,1,2,2,2,1} from 45 the shown notes are 45, 47, 49, 50, 52, 54, 56.
      int[] steps = IntervalTable.scales[this.chosenIndex];
      int pitch = this.startPitch;
      Note[] correctNotes = new Note[steps.length];

      for(int i = 0; i < correctNotes.length; ++i) {
         correctNotes[i] = new Note(pitch, NoteNames.nameOf(pitch));
         pitch += steps[i];
      }

      NoteSpelling.respell(correctNotes);
      if(!result.correct) {
         // Here choiceIndex holds the scale table index, not the choice's position. createChoices
         // stores it that way.
         int[] wrongSteps = IntervalTable.scales[result.choiceIndex];
         int wrongPitch = this.startPitch;
         Note[] wrongNotes = new Note[wrongSteps.length];

         for(int i = 0; i < wrongNotes.length; ++i) {
            wrongNotes[i] = new Note(wrongPitch, NoteNames.nameOf(wrongPitch));
            wrongPitch += wrongSteps[i];
         }

         NoteSpelling.respell(wrongNotes);
         // The start note gets the same color as the hint note shown before answering.
         wrongNotes[0].setColor(-256);
         correctNotes[0].setColor(-256);
         view.setNoteGroups(new NoteGroup(-65536, view.getTabModel().placeSequence(wrongNotes)), new NoteGroup(-16711936, view.getTabModel().placeSequence(correctNotes)));
      } else {
         correctNotes[0].setColor(-256);
         view.setNoteGroups(new NoteGroup[]{new NoteGroup(-16711936, view.getTabModel().placeSequence(correctNotes))});
      }

      return result.correct;
   }

   @Override
   public final Result[] createChoices(InstrumentView view, Question question, MediaPlayer player) {
      ScaleExercise exercise = (ScaleExercise)question;
      int pitchRange = super.maxPitch - super.minPitch;
      Random random = new Random();
      int[] degrees = exercise.degrees;
      String description = "Exercise: " + Arrays.toString(degrees);
      int degreeCount = degrees.length;
      // The target is one of the offered degrees, so exactly the results holding it are correct.
      this.chosenIndex = degrees[random.nextInt(degreeCount)];
      this.startPitch = random.nextInt(pitchRange) + super.minPitch;
      String[] names = super.context.getResources().getStringArray(ArrayIds.scaleNames);
      Result[] results = new Result[degreeCount];

      for(int i = 0; i < degreeCount; ++i) {
         int choice = degrees[i];
         results[i] = new Result(names[choice], choice == this.chosenIndex);
         results[i].choiceIndex = choice;
      }

      MidiSequence sequence = new MidiSequence();
      MidiTrack track = sequence.addTrack();
      track.add(view.getTabModel().instrumentEvent());
      track.add(new TempoEvent(AppPreferences.getTempo(super.context)));
      int[] steps = IntervalTable.scales[this.chosenIndex];
      int pitch = this.startPitch;
      int stepCount = steps.length;
      NoteEvent[] events;
      if(this.includeRoot) {
         // The extra slot holds the start pitch plus 12, filled after the loop.
         events = new NoteEvent[stepCount + 1];
      } else {
         events = new NoteEvent[stepCount];
      }

      for(int i = 0; i < stepCount; ++i) {
         events[i] = new NoteEvent((byte)4, (byte)pitch);
         pitch += steps[i];
      }

      // the root an octave higher closes the sequence
      if(this.includeRoot) {
         events[events.length - 1] = new NoteEvent((byte)4, (byte)(this.startPitch + 12));
      }

      int playMode = exercise.difficulty;
      // Difficulty 2 or higher plays in a random direction each time.
      if(playMode >= 2) {
         playMode = random.nextInt(2);
      }

      if(playMode == 0) {
         for(NoteEvent event : events) {
            track.add(event);
         }
      } else if(playMode == 1) {
         // Descending play walks every event backwards, so it starts on the octave when that is
         // added.
         for(int i = events.length - 1; i >= 0; --i) {
            track.add(events[i]);
         }
      }

      view.clearNoteGroups();
      // Only the start note is shown before answering.
      Note[] notes = view.getTabModel().placeNotes(new Note(this.startPitch, NoteNames.nameOf(this.startPitch)));
      view.setNoteGroups(new NoteGroup[]{new NoteGroup(-256, notes)});
      view.scrollToX(notes[0].getX());
      MidiFilePlayer.getInstance(super.context.getClass()).play(player, sequence, super.context);
      return results;
   }
}
