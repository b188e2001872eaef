package ru.minonix.pearlib.exercise;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import ru.music.midi.MidiSequence;
import ru.music.midi.MidiTrack;
import ru.minonix.pearlib.ArrayIds;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Note;
import ru.minonix.pearlib.view.NoteGroup;
import ru.minonix.pearlib.view.music.AppPreferences;
import ru.minonix.pearlib.view.music.IntervalTable;
import ru.minonix.pearlib.view.music.MidiFilePlayer;
import ru.minonix.pearlib.view.music.NoteSpelling;

/**
 * Interval exercise: a target built from one interval's steps is played, and the player enters its
 * notes by touching them.
 */
public final class IntervalExercise extends Exercise
{
  private int[] targetPitches;
  private int targetIndex;
  /**
   * Read by NoteTouchListener so each touch is replayed in the question's mode.
   */
  int playMode;
  
  /**
   * Created and registered only on the first question; later calls keep the first view and player.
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
  
  @Override
  public final boolean showResult(InstrumentView view, Result result)
  {
    // Проверка на равенство
    final int[] pitches = new int[pressedNotes.size()];
    
    for (int i = 0, size = pitches.length; i < size; i++)
      pitches[i] = pressedNotes.get(i).getPitch();
    
    // The comparison is order sensitive. The listener keeps pressedNotes sorted by pitch, and the
    // target is listed root first.
    final boolean isCorrect = Arrays.equals(pitches, targetPitches);

    // Название интервала
    final String[] chordNames = context.getResources().getStringArray(ArrayIds.intervalNames);
    // intervalNames must have an entry for every id in intervalIds.
    final String name = chordNames[targetIndex];
    
    // Если не равно, показать правильный результат
    
    // Подготовить нажатые ноты
    final NoteGroup checkNg =
        new NoteGroup((isCorrect) ? 0xff00ff00 : 0xffff0000, pressedNotes.toArray(new Note[pressedNotes.size()]));
    
    // Ответ
    if (!isCorrect)
    {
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
    
    Result res = result;
    res.correct = isCorrect;
    res.hint = name;
    
    return isCorrect;
  }
  
  /**
   * Index 0 holds the root set by startQuestion; the listener never removes or replaces it.
   */
  ArrayList<Note> pressedNotes = new ArrayList<Note>();
  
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
    
    // Must be positive, or nextInt throws. Only the root is kept inside [minNote, maxNote); the
    // upper notes can go above maxNote.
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

    this.targetPitches = new int[intervats.length + 1];

    // Вверх всегда
    targetPitches[0] = rand.nextInt(range) + minNote;

    // Вставить все питчи аккорда
    int pi = 1; // Start from 1 because the first pitch is the root note
    for (int step : intervats)
    {
      // Each step adds to the previous pitch: steps {4, 3} on 60 give {60, 64, 67}.
      targetPitches[pi] = step + targetPitches[pi-1];
      pi++;
    }
    
    // Результат проверять после нажатия ноты
    final Result[] results = new Result[1];
    // A single placeholder option; real correctness is decided in showResult from the touched
    // notes.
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

    Note[] ns = new Note[targetPitches.length];
    for (int i = 0; i < ns.length; i++)
      ns[i] = new Note(targetPitches[i], ru.music.midi.notes.NoteNames.nameOf(targetPitches[i]));

    pressedNotes.add(ns[0]);
    
    // Показать первую ноту
    Note[] elems = view.getTabModel().placeNotes(ns);
    // Only the root is shown; the rest must be entered.
    view.setNoteGroups(new NoteGroup[] { new NoteGroup(0xffffff00, new Note[] { elems[0] }) });

    view.scrollToX(elems[0].getX());
    
    // играть
    MidiFilePlayer.forClass(context.getClass()).play(player, midi, context);
    
    return results;
  }
}
