/*
 * Builds and checks ear-training questions on an instrument view in three flows: saying which of
 * two played intervals is wider, entering a played interval's notes by touch, and naming a played
 * scale. Each building method picks random pitches in the inherited pitch range, returns the
 * Result options, draws starting notes and plays a MIDI sequence. Each flow keeps its picks in
 * fields that its checking method reads back, so building must come before checking.
 */
package ru.minonix.pearlib.exercise;

import android.content.Context;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import ru.music.midi.MidiSequence;
import ru.music.midi.MidiTrack;
import ru.music.midi.Song;
import ru.music.midi.Track;
import ru.music.midi.event.ChordEvent;
import ru.music.midi.event.NoteEvent;
import ru.music.midi.event.TempoEvent;
import ru.music.midi.util.NoteNames;
import ru.minonix.pearlib.ArrayIds;
import ru.minonix.pearlib.StringIds;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Note;
import ru.minonix.pearlib.view.NoteGroup;
import ru.minonix.pearlib.view.music.AppPreferences;
import ru.minonix.pearlib.view.music.IntervalTable;
import ru.minonix.pearlib.view.music.MidiFilePlayer;
import ru.minonix.pearlib.view.music.NoteSpelling;

/**
 * Music interval exercise model implementation.
 * <p>
 * Holds the members of three versions of this class, one after the other: interval comparison,
 * intervals entered by touch, and scale naming. Their constructors, getKind and checkAnswer clash.
 * 
 * @see ru.minonix.pearlib.view.music.IntervalTable
 */
public final class IntervalExercise extends Exercise {

    /**
     * Set to true only when the pairs were queued upper note first (play mode 1); false for
     * ascending and block play.
     */
    private boolean reversed = false;
    /**
     * Index into pitchPairs of the pair with the wider interval, worked out in createQuestions;
     * checkAnswer draws that pair green and the other red.
     */
    private int answerIndex;
    /**
     * Two [lower, upper] pitch pairs; pair i spans the interval chord[i] taken from the picked
     * table row.
     */
    private int[][] pitchPairs;

    public IntervalExercise(Context context, String name) {
        super(context, name);
        this.name = name;
        this.context = context;
    }

    @Override
    public final int getKind() {
        return 0;
    }

    @Override
    public final boolean checkAnswer(InstrumentView view, Result result) {
        // The verdict is result.correct, fixed when createQuestions built the answers, so this
        // method only spells and draws both pairs.
        String[] ns1 = NoteSpelling.spell(pitchPairs[1 - answerIndex][0],
                pitchPairs[1 - answerIndex][1]);
        String[] ns2 = NoteSpelling.spell(pitchPairs[answerIndex][0],
                pitchPairs[answerIndex][1]);

        Note wrong[] = view.getTabModel().arrange(new Note[] {
                        new Note(pitchPairs[1 - answerIndex][0], ns1[0]),
                        new Note(pitchPairs[1 - answerIndex][1], ns1[1]) });

        Note correct[] = view.getTabModel().arrange(new Note[] {
                        new Note(pitchPairs[answerIndex][0], ns2[0]),
                        new Note(pitchPairs[answerIndex][1], ns2[1]) });
        view.setNoteGroups(new NoteGroup(0xffff0000, wrong),
                new NoteGroup(0xff00ff00, correct));

        view.scrollToX(Math.abs((wrong[0].getX() + correct[0].getX()) / 2));
        return result.correct;
    }

    @Override
    public final Result[] createQuestions(InstrumentView view, Question question,
            MediaPlayer player) {
        // The question must be an IntervalExercise2, or the cast throws ClassCastException; its
        // intervals, fixedRoot and difficulty drive the whole question.
        IntervalExercise2 ei = (IntervalExercise2) question;
        // Roots are minPitch up to maxPitch - 1, and upper notes can pass maxPitch by the
        // interval. A range of zero or less makes nextInt throw IllegalArgumentException.
        final int range = maxPitch - minPitch;
        Random rng = new Random();

        view.clearNoteGroups();

        // Choose at random from possible intervals 
        int chord[] = IntervalTable.pairs[ei.intervals[rng.nextInt(ei.intervals.length)]];
        
        // Two intervals, optionally starting from the same lower note.
        pitchPairs = new int[2][2];
        pitchPairs[0][0] = rng.nextInt(range) + minPitch;
        pitchPairs[0][1] = pitchPairs[0][0] + chord[0];
        // With fixedRoot both pairs share the first root, so only the interval sizes differ.
        if (ei.fixedRoot) {
            pitchPairs[1][0] = pitchPairs[0][0];
        } else {
            pitchPairs[1][0] = rng.nextInt(range) + minPitch;
        }
        pitchPairs[1][1] = pitchPairs[1][0] + chord[1];
        
        // index picks which pair is played first; the first answer compares chord[index] with the
        // other interval, the second answer the reverse.
        int index = rng.nextInt(2);
        String descriptions[] = context.getResources().getStringArray(
                ArrayIds.intervalNames);
        Result answers[] = {
                new Result(context.getString(
                                StringIds.firstIntervalWider),
                                chord[index] > chord[1 - index]),
                new Result(context.getString(
                                StringIds.secondIntervalWider),
                                chord[index] < chord[1 - index])
        };
        // Each hint uses its pair's interval size as the index into the interval name array.
        answers[0].hint = descriptions[chord[index]];
        answers[0].choiceIndex = 0;
        answers[1].hint = descriptions[chord[1 - index]];
        answers[1].choiceIndex = 1;
        // E.g. chord {3, 7} with index 1: answers[1] claims the second-played pair (pair 0, 3
        // semitones) is wider, which is false, so answerIndex is 1, the 7-semitone pair. Equal
        // sizes make both answers wrong and give 1.
        if (answers[index].correct) {
            answerIndex = 0;
        } else {
            answerIndex = 1;
        }

        Song music = new Song();
        Track track = music.getTrack();
        track.add(view.getTabModel().getProgramEvent());
        track.add(new TempoEvent(AppPreferences.getTempo(context)));

        // Difficulty picks the playback: 0 plays ascending pairs, 1 descending pairs, 3 a random
        // one of 0..2, and 2 or any other value block chords. A rest separates the two intervals.
        int playMode = ei.difficulty;
        if (playMode == 3) {
            playMode = rng.nextInt(3);
        }

        if (playMode == 0) {
            reversed = false;
            track.add(new NoteEvent((byte) 4,
                    (byte) pitchPairs[index][0]));
            track.add(new NoteEvent((byte) 4,
                    (byte) pitchPairs[index][1]));
            track.add(NoteEvent.rest());
            track.add(new NoteEvent((byte) 4,
                    (byte) pitchPairs[1 - index][0]));
            track.add(new NoteEvent((byte) 4,
                    (byte) pitchPairs[1 - index][1]));
        } else if (playMode == 1) {
            reversed = true;
            track.add(new NoteEvent((byte) 4,
                    (byte) pitchPairs[index][1]));
            track.add(new NoteEvent((byte) 4,
                    (byte) pitchPairs[index][0]));
            track.add(NoteEvent.rest());
            track.add(new NoteEvent((byte) 4,
                    (byte) pitchPairs[1 - index][1]));
            track.add(new NoteEvent((byte) 4,
                    (byte) pitchPairs[1 - index][0]));
        } else {
            reversed = false;
            track.add(new ChordEvent((byte) pitchPairs[index][0],
                    (byte) pitchPairs[index][1]));
            track.add(NoteEvent.rest());
            track.add(new ChordEvent((byte) pitchPairs[1 - index][0],
                    (byte) pitchPairs[1 - index][1]));
        }

        MidiFilePlayer.getInstance(context.getClass()).play(player, music, context);
        return answers;
    }

  /**
   * Pitches the player must enter, root first and rising by the chosen interval steps; built in
   * startQuestion and compared in showResult.
   */
  private int[] targetPitches;
  /**
   * Row of IntervalTable.intervalSteps picked for this question, also used as the index into the
   * interval names for the hint.
   */
  private int targetIndex;
  int playMode;
  
  /**
   * Created on the first startQuestion and then kept, so the touch listener stays bound to the
   * first MediaPlayer it was given.
   */
  private NoteTouchListener listener = null;
  
  public IntervalExercise(Context ctx, String className)
  {
    super(ctx, className);

    name = className;
    context = ctx;
  }
  
  @Override
  public final int getKind()
  {
    return 3;
  }
  
  /**
   * Judges the touch entry itself instead of trusting the incoming result: pressed notes must
   * match targetPitches exactly, and the verdict and interval name are then written into result.
   */
  @Override
  public final boolean showResult(InstrumentView view, Result result)
  {
    // Проверка на равенство
    final int[] pitches = new int[pressedNotes.size()];
    
    for (int i = 0, size = pitches.length; i < size; i++)
      pitches[i] = pressedNotes.get(i).getPitch();
    
    // Length and order both count; e.g. target {60, 64} is matched by pressed {60, 64}, but not by
    // {60} or {64, 60}.
    final boolean isCorrect = Arrays.equals(pitches, targetPitches);

    // Название интервала
    final String[] chordNames = context.getResources().getStringArray(ArrayIds.intervalNames);
    final String name = chordNames[targetIndex];
    
    // Если не равно, показать правильный результат
    
    // Подготовить нажатые ноты
    final NoteGroup checkNg =
        new NoteGroup((isCorrect) ? 0xff00ff00 : 0xffff0000, pressedNotes.toArray(new Note[pressedNotes.size()]));
    
    // Ответ
    if (!isCorrect)
    {
      // On a miss the target is spelled, placed and shown beside the pressed notes; on a hit only
      // the pressed notes are drawn, in green.
      final int chordSize = targetPitches.length;
      
      final String[] names = NoteSpelling.spell(targetPitches);
      
      final Note[] ns = new Note[chordSize];
      
      for (int i = 0; i < chordSize; i++)
        ns[i] = new Note(targetPitches[i], names[i]);
      
      final Note[] elems = view.getTabModel().placeNotes(ns);
      // нажатые ноты вместе с правильным ответом
      view.showComparison(checkNg, new NoteGroup(0xff00ff00, elems));
    }
    else
      view.setNoteGroups(new NoteGroup[] { checkNg });
    
    // res is the caller's own Result, so the caller sees the new correct flag and hint.
    Result res = result;
    res.correct = isCorrect;
    res.hint = name;
    
    return isCorrect;
  }
  
  /**
   * startQuestion clears this list and seeds it with the root, so the root is always the first
   * pitch compared.
   */
  ArrayList<Note> pressedNotes = new ArrayList<Note>();
  
  /**
   * Picks the interval, its pitches and the play mode, queues the MIDI, shows only the root, and
   * returns one placeholder result that showResult fills in later.
   */
  @Override
  public final Result[] startQuestion(InstrumentView view, Question q, MediaPlayer player)
  {
    ChordExercise question = (ChordExercise) q;
    
    final Random rand = new Random();
    
    int mode = question.difficulty;
    
    // Выбор режима: по восходящей, по нисходящей или одновременно
    if (mode == 3)
      mode = rand.nextInt(3);
    
    this.playMode = mode;
    
    final int range = maxNote - minNote;
    
    if (listener == null)
    {
      listener = new NoteTouchListener(this, player);
      //Добавить слушатель
      view.setNoteListener(listener);
    }
    
    // Получить ответ
    this.targetIndex = question.intervalIds[rand.nextInt(question.intervalIds.length)];
    
    final int[] intervats = IntervalTable.intervalSteps[targetIndex];

    // Pitches add up the steps from a random root; e.g. steps {4, 3} from 60 give {60, 64, 67},
    // one more pitch than there are steps.
    this.targetPitches = new int[intervats.length + 1];

    // Вверх всегда
    targetPitches[0] = rand.nextInt(range) + minNote;

    // Вставить все питчи аккорда
    int pi = 1; // Start from 1 because the first pitch is the root note
    for (int step : intervats)
    {
      targetPitches[pi] = step + targetPitches[pi-1];
      pi++;
    }
    
    // Результат проверять после нажатия ноты
    final Result[] results = new Result[1];
    // Always marked correct here; the real verdict is set by showResult once notes are pressed.
    results[0] = new Result("Check", true);
    results[0].choiceIndex = targetIndex;
    
    /*
     * Midi
     */
    MidiSequence midi = new MidiSequence();
    MidiTrack mt = midi.newTrack();
    
    // Задать такт
    mt.add(view.getTabModel().getTempo());
    
    // Установить инструмент
    mt.add(new ru.music.midi.events.InstrumentEvent(AppPreferences.load(context)));

    // Mode 0 plays upward, 1 downward, and anything else plays all the pitches together as one
    // chord.
    if (mode == 0)
    {
      // По восходящей
      for (int i = 0; i < targetPitches.length; i++)
        mt.add(new ru.music.midi.events.NoteEvent((byte) 4, (byte) targetPitches[i]));
    }
    else if (mode == 1)
    {
      // По нисходящей
      for (int i = targetPitches.length - 1; i >= 0; i--)
        mt.add(new ru.music.midi.events.NoteEvent((byte) 4, (byte) targetPitches[i]));
    }
    else
    {
      // Одновременно
      byte[] chord = new byte[intervats.length + 1];
      for (int i = 0; i < targetPitches.length; i++)
        chord[i] = (byte) targetPitches[i];
      
      mt.add(new ru.music.midi.events.ChordEvent(chord));
    }
    
    // Добавить первую ноту как выбранную
    pressedNotes.clear();

    // Every target pitch is named and placed, but only the root goes into pressedNotes and is
    // drawn, in yellow.
    Note[] ns = new Note[targetPitches.length];
    for (int i = 0; i < ns.length; i++)
      ns[i] = new Note(targetPitches[i], ru.music.midi.notes.NoteNames.nameOf(targetPitches[i]));

    pressedNotes.add(ns[0]);
    
    // Показать первую ноту
    Note[] elems = view.getTabModel().placeNotes(ns);
    view.setNoteGroups(new NoteGroup[] { new NoteGroup(0xffffff00, new Note[] { elems[0] }) });

    view.scrollToX(elems[0].getX());
    
    // играть
    MidiFilePlayer.forClass(context.getClass()).play(player, midi, context);
    
    return results;
  }

   /*
    * Scale exercise: a scale is played from a random start pitch, and the player names it.
    */
   private int chosenIndex;
   /**
    * Whether an octave above the start pitch closes the played scale; read once per construction
    * from the shared preference "includeRoot", default true.
    */
   private boolean includeRoot = false;
   private int startPitch;

   public IntervalExercise(Context context, String name) {
      super(context, name);
      this.name = name;
      this.context = context;
      this.includeRoot = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("includeRoot", true);
   }

   @Override
   public final int getChoiceCount() {
      return 2;
   }

   @Override
   public final boolean checkAnswer(InstrumentView view, Result result) {
      // Rebuilds the played scale from chosenIndex and startPitch, both set by createChoices, so
      // that call must come first.
      int[] steps = IntervalTable.scales[this.chosenIndex];
      int pitch = this.startPitch;
      Note[] correctNotes = new Note[steps.length];

      // Makes one note per step, and the last step is never applied: e.g. steps {2, 2, 1} from 60
      // give 60, 62, 64. The octave added during playback is not drawn.
      for(int i = 0; i < correctNotes.length; ++i) {
         correctNotes[i] = new Note(pitch, NoteNames.nameOf(pitch));
         pitch += steps[i];
      }

      NoteSpelling.respell(correctNotes);
      if(!result.correct) {
         // The scale the player chose is built the same way from the same start pitch, with
         // result.choiceIndex as its row in IntervalTable.scales.
         int[] wrongSteps = IntervalTable.scales[result.choiceIndex];
         int wrongPitch = this.startPitch;
         Note[] wrongNotes = new Note[wrongSteps.length];

         for(int i = 0; i < wrongNotes.length; ++i) {
            wrongNotes[i] = new Note(wrongPitch, NoteNames.nameOf(wrongPitch));
            wrongPitch += wrongSteps[i];
         }

         NoteSpelling.respell(wrongNotes);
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
      // The answer is drawn from the question's own degree list, so it is always one of the
      // offered choices.
      this.chosenIndex = degrees[random.nextInt(degreeCount)];
      this.startPitch = random.nextInt(pitchRange) + super.minPitch;
      String[] names = super.context.getResources().getStringArray(ArrayIds.scaleNames);
      Result[] results = new Result[degreeCount];

      // Each degree becomes one choice labelled from the scale names; a degree listed twice gives
      // two choices, both correct when it is the answer.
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

      // Only two play modes here: difficulty 2 or higher picks 0 or 1 at random and never a block
      // chord. A negative difficulty matches neither branch, so no notes are queued.
      int playMode = exercise.difficulty;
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
      Note[] notes = view.getTabModel().placeNotes(new Note(this.startPitch, NoteNames.nameOf(this.startPitch)));
      view.setNoteGroups(new NoteGroup[]{new NoteGroup(-256, notes)});
      view.scrollToX(notes[0].getX());
      MidiFilePlayer.getInstance(super.context.getClass()).play(player, sequence, super.context);
      return results;
   }
}
