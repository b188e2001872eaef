package ru.minonix.pearlib.exercise;

import android.media.MediaPlayer;

import java.util.Collections;

import ru.music.midi.MidiSequence;
import ru.music.midi.MidiTrack;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Note;
import ru.minonix.pearlib.view.OnNoteSelectedListener;
import ru.minonix.pearlib.view.music.AppPreferences;
import ru.minonix.pearlib.view.music.MidiFilePlayer;
import ru.minonix.pearlib.view.music.NoteSpelling;

/**
 * Touch handler for IntervalExercise: adds, replaces or removes notes in pressedNotes, relabels
 * them and replays the set.
 */
final class NoteTouchListener implements OnNoteSelectedListener
{
  private IntervalExercise exercise;
  private MediaPlayer player;

  public NoteTouchListener(IntervalExercise exercise, MediaPlayer player)
  {
    this.exercise = exercise;
    this.player = player;
  }
  
  @Override
  public final void onNoteSelected(Note note, InstrumentView view, boolean isDouble)
  {
    // Index 0 is the root. Both loops stop at i > 0, so it is never removed or replaced.
    final Note startNote = exercise.pressedNotes.get(0);
    
    // On a keyboard, touching a pitch that is already pressed removes it. A new pitch is added
    // only if it is above the root.
    if (view.getTabModel().isKeyboard())
    {
      // Здесь останавливается после первой найденной ноты
      
      boolean find = false;
      
      // Задать исключающую нижнюю границу
      for (int i = exercise.pressedNotes.size() - 1; i > 0; i--)
      {
        // найти повторение
        if (exercise.pressedNotes.get(i).getPitch() == note.getPitch())
        {
          // Удаляем существующую ноту
          exercise.pressedNotes.remove(i);
          find = true;
          break;
        }
      }
      
      // Вводим новую ноту
      if (!find && note.getPitch() > startNote.getPitch())
      {
        // Добавить нажатые ноты
        exercise.pressedNotes.add(note);
      }
    }
    
    // Нота на другой струне
    else if (note.getStringNumber() != startNote.getStringNumber())
    {
      // On strings, each string holds at most one note. The same pitch removes it, another pitch
      // replaces it, and a new string is added only if its number is greater than the root's.
      // Touches on the root's string change nothing.
      boolean find = false;
      
      // Задать исключающую нижнюю границу
      for (int i = exercise.pressedNotes.size() - 1; i > 0; i--)
      {
        // Find note on string
        if (exercise.pressedNotes.get(i).getStringNumber() == note.getStringNumber())
        {
          // Замена существующей ноты
          if (exercise.pressedNotes.get(i).getPitch() == note.getPitch())
          {
            // Удалить
            exercise.pressedNotes.remove(i);
          }
          else
            exercise.pressedNotes.set(i, note);
          
          find = true;
          break;
        }
      }
      
      // Вводим новую ноту
      if (!find && note.getStringNumber() > startNote.getStringNumber())
      {
        // Добавить нажатые ноты
        exercise.pressedNotes.add(note);
      }
    }
    
    // Labels are recomputed for all pressed notes after every change.
    final int[] pitches = new int[exercise.pressedNotes.size()];
    
    int i = 0;
    for (Note pressedNote : exercise.pressedNotes)
    {
      pitches[i] = pressedNote.getPitch();
      i++;
    }
    
    final String[] names = NoteSpelling.spell(pitches);
    
    i = 0;
    for (Note pressedNote : exercise.pressedNotes)
    {
      pressedNote.setLabel(names[i]);
      i++;
    }
    
    // Показать нажатые ноты
    view.setNotes(0xffffff00, exercise.pressedNotes.toArray(new Note[exercise.pressedNotes.size()]));
    
    // Отсортировать по pitch; the root stays at index 0
    Collections.sort(exercise.pressedNotes.subList(1, exercise.pressedNotes.size()), new NoteComparator(this));
    
    /*
     * Midi
     */
    MidiSequence midi = new MidiSequence();
    MidiTrack mt = midi.newTrack();
    
    // Задать такт
    mt.add(view.getTabModel().getTempo());
    
    // Set instrument
    mt.add(new ru.music.midi.events.InstrumentEvent(AppPreferences.load(exercise.context)));
    
    // The notes after the root were sorted by pitch just above, so modes 0 and 1 play upward and
    // downward.
    if (exercise.playMode == 0)
    {
      // По восходящей
      for (i = 0; i < exercise.pressedNotes.size(); i++)
        mt.add(new ru.music.midi.events.NoteEvent((byte) 4, (byte) exercise.pressedNotes.get(i).getPitch()));
    }
    else if (exercise.playMode == 1)
    {
      // По нисходящей
      for (i = exercise.pressedNotes.size() - 1; i >= 0; i--)
        mt.add(new ru.music.midi.events.NoteEvent((byte) 4, (byte) exercise.pressedNotes.get(i).getPitch()));
    }
    else
    {
      // Одновременно
      byte[] chord = new byte[exercise.pressedNotes.size()];
      for (i = 0; i < exercise.pressedNotes.size(); i++)
        chord[i] = (byte) exercise.pressedNotes.get(i).getPitch();
      
      mt.add(new ru.music.midi.events.ChordEvent(chord));
    }
    
    MidiFilePlayer.forName("chord").play(player, midi, exercise.context);
    player.start();
  }
}
