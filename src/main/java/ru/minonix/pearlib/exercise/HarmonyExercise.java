/*
 * Generates and grades a chord-progression question. startQuestion picks one of the question's
 * chord-type sequences at random as the answer, builds a spelled scale on a random tonic and
 * stacks each degree's chord above its scale pitch. It then prepares one Result per candidate
 * sequence, plays the progression as MIDI and shows the degree roots on the instrument view.
 * startQuestion stores the correct chords in the pitches, intervals and voices fields, so it must
 * run before showResult, which reads them. showResult draws the correct chords in green shades
 * and, after a wrong answer, the chosen option's chords in red shades.
 */
package ru.minonix.pearlib.exercise;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;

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
import ru.minonix.pearlib.view.music.ScaleBuilder;
import ru.minonix.pearlib.view.music.SpelledNote;

public final class HarmonyExercise extends Exercise
{
  /**
   * Absolute pitches of each chord in the correct sequence, one row per degree: the root first,
   * then each stacked note.
   */
  private int[][] pitches;
  /**
   * Step sizes for each row of pitches, taken from IntervalTable.chordSteps and used to spell the
   * chord notes.
   */
  private int[][] intervals;
  /**
   * Spelled scale note for each degree root; both the correct and the chosen chords are spelled
   * from these.
   */
  private SpelledNote[] voices;
  /**
   * Spelled tonic of the current question, from which the scale is built.
   */
  private SpelledNote currentNote;
  
  public HarmonyExercise(Context ctx, String className)
  {
    super(ctx, className);
    
    name = className;
    context = ctx;
  }
  
  @Override
  public final int getKind()
  {
    return 5;
  }

  @Override
  public final boolean showResult(InstrumentView view, Result result)
  {
    final NoteGroup ngs[] = new NoteGroup[pitches.length];
    
    // Представить результаты
    for (int voice = 0; voice < pitches.length; voice++)
    {
      final int[] ps = pitches[voice];
      
      Note ns[] = new Note[ps.length];
      
      // The loop below reads one name per pitch, so spellSteps must return at least ps.length
      // names.
      SpelledNote[] sp = ScaleBuilder.spellSteps(voices[voice], intervals[voice]);
      
      for (int i = 0; i < ns.length; i++)
      {
        Note n = new Note(ps[i], sp[i].toString());
        // Первая нота помечена цветом
        if (i == 0)
          n.setColor(0xffffff00);
        ns[i] = n;
      }
      
      // Green fades by 25 per degree: degree 0 gets 0xff, and degree 2 gets 0xcd.
      int color = Color.argb(0xff, 0, 0xff - voice*25, 0);
      ngs[voice] = new NoteGroup(color, view.getTabModel().placeNotes(ns));
    }
    
    // Если ответ не правильный, показать правильный
    if (!result.correct)
    {
      // The chosen option's chords share the same degree roots, so the stored voices still give
      // their spelling; they are drawn in red shades.
      int[][] cpitches = (int[][]) result.chords;
      int[][] cintervals = (int[][]) result.chordSteps;
      
      final NoteGroup answerNgs[] = new NoteGroup[cpitches.length];
      
      // Представить результаты
      for (int voice = 0; voice < cpitches.length; voice++)
      {
        final int[] ps = cpitches[voice];
        
        SpelledNote[] sp = ScaleBuilder.spellSteps(voices[voice], cintervals[voice]);
        
        Note ns[] = new Note[ps.length];
        for (int i = 0; i < ns.length; i++)
        {
          Note n = new Note(ps[i], sp[i].toString());
          // Первая нота помечена цветом
          if (i == 0)
            n.setColor(0xffffff00);
          ns[i] = n;
        }
        
        int color = Color.argb(0xff, 0xff - voice*25, 0, 0);
        answerNgs[voice] = new NoteGroup(color, view.getTabModel().placeNotes(ns));
      }

      // Объединить ответ и правильное
      final NoteGroup[] allNgs = new NoteGroup[ngs.length + answerNgs.length];
      // The chosen answer's groups come first in the combined array, and the correct groups
      // follow.
      for (int i = 0; i < answerNgs.length; i++)
        allNgs[i] = answerNgs[i];
      
      for (int i = 0; i < ngs.length; i++)
        allNgs[answerNgs.length + i] = ngs[i];
      
      view.setNoteGroups(allNgs);
    }
    else
      view.setNoteGroups(ngs);
    
    return result.correct;
  }

  @Override
  public final Result[] startQuestion(InstrumentView view, Question q, MediaPlayer player)
  {
    HarmonyQuestion question = (HarmonyQuestion) q;

    // The tonic is drawn from minNote inclusive to maxNote exclusive; Random.nextInt throws unless
    // maxNote exceeds minNote.
    final int range = maxNote - minNote;
    final Random r = new Random();

    view.clearNoteGroups();
    
    // правильный ответ
    final int triadCount = question.degrees.length;
    // chordTypes and scaleIds are parallel arrays indexed by option, and each chordTypes row holds
    // one chord id per degree.
    final int answerIndex = r.nextInt(question.chordTypes.length);
    final int[] correctChord = question.chordTypes[answerIndex]; 
    final int correctScaleId = question.scaleIds[answerIndex];
    final int[] correctScaleSteps = IntervalTable.scaleSteps[correctScaleId];
    
    // основная нота
    int mainNote = r.nextInt(range) + minNote;
    
    currentNote = new SpelledNote();
    
    // правильно написать основную ноту
    String noteName = ru.music.midi.notes.NoteNames.nameOf(mainNote);
    
    currentNote.accidental = 0;
    // The octave is the MIDI pitch divided by 12, so pitch 61 gives octave 5.
    currentNote.octave = mainNote / 12;
    
    // появление диезов и бемолей
    if (noteName.length() == 1)
      currentNote.letter = ru.music.midi.notes.NoteLetter.valueOf(noteName).ordinal();
    else
    {
      // A two-character name is an altered note: its letter is kept with a sharp, or, chosen at
      // random, the next letter is used with a flat.
      currentNote.letter = ru.music.midi.notes.NoteLetter.valueOf(String.valueOf(noteName.charAt(0))).ordinal();
      // Повысить или понизить
      boolean up = (r.nextInt(2) == 0);
      
      if (up)
        currentNote.accidental = 1;
      else
      {
        currentNote.accidental = -1;
        // The next letter index wraps to 0 after the last letter.
        currentNote.letter = (currentNote.letter + 1) % ScaleBuilder.majorScaleSemitones.length;
      }
    }
    
    // заполнить гамму
    final SpelledNote[] correctScale = ScaleBuilder.buildScale(correctScaleId, currentNote);
    
    // сгенерировать питчи ступеней (первая ступень на октаву выше)
    int[] ps = new int[triadCount];
    
    for (int i = 0; i < ps.length; i++)
    {
      // Degree d sits the sum of the first d scale steps above the tonic: if the scale starts with
      // steps 2 and 2, degree 2 on pitch 60 is 64. Degree 0 is placed an octave up, at tonic plus
      // 12.
      if (question.degrees[i] != 0)
      {
        // сумма шагов гаммы до ступени
        int step = 0;
        for (int deg = 0; deg < question.degrees[i]; deg++)
          step += correctScaleSteps[deg];

        ps[i] = step + mainNote;
      }
      else
        ps[i] = mainNote + 12;
    }
    
    // buildScale must return an entry for every degree index the question uses.
    voices = new SpelledNote[triadCount];
    
    // ноты гаммы для ступеней
    for (int i = 0; i < voices.length; i++)
      voices[i] = correctScale[question.degrees[i]];
    
    pitches = new int[triadCount][];
    intervals = new int[pitches.length][];
    for (int i = 0; i < pitches.length; i++)
    {
      // Each chord is stacked from its root by cumulative steps, so steps {4, 3} on root 64 give
      // 64, 68 and 71.
      int[] chord = IntervalTable.chordSteps[correctChord[i]];
      
      pitches[i] = new int[chord.length + 1];
      
      pitches[i][0] = ps[i];

      for (int j = 0; j < chord.length; j++)
        pitches[i][j+1] = pitches[i][j] + chord[j];
      
      intervals[i] = chord;
    }

    // There is one Result per option, in option order, so only the one at answerIndex is marked
    // correct.
    Result[] results = new Result[question.chordTypes.length];
    
    // Option labels look up chord names by chord id in this string array.
    String[] names = context.getResources().getStringArray(ArrayIds.chordNames);
    
    // подготовить остальные ответы
    for (int ac = 0; ac < question.chordTypes.length; ac++)
    {
      // Every option is stacked on the same degree roots, so options differ only in chord types,
      // and the correct option reproduces pitches.
      final int[][] cnotes = new int[triadCount][];
      final int[][] cintervals = new int[triadCount][];
      
      for (int i = 0; i < cnotes.length; i++)
      {
        int[] chord = IntervalTable.chordSteps[question.chordTypes[ac][i]];
        
        cintervals[i] = chord;
        cnotes[i] = new int[chord.length + 1];
        
        cnotes[i][0] = ps[i];

        for (int j = 0; j < chord.length; j++)
          cnotes[i][j+1] = cnotes[i][j] + chord[j];
      }
      
      final int[] chordType = question.chordTypes[ac];
      
      // The label joins each degree's chord name with " - ", so names A and B give "A - B".
      final StringBuilder sb = new StringBuilder();
      for (int step : chordType)
      {
        sb.append(names[step]);
        sb.append(" - ");
      }
      // вырезать последний разделитель
      final int off = " - ".length();
      // Trims the separator appended after the last name.
      sb.setLength(sb.length() - off);
      
      results[ac] = new Result(sb.toString(), answerIndex == ac);
      
      // Stored so showResult can draw this option's chords if the user picks it.
      results[ac].chords = cnotes;
      results[ac].chordSteps = cintervals;
    }

    /*
     * Midi
     */
    MidiSequence midi = new MidiSequence();
    MidiTrack mt = midi.newTrack();
    
    // Tempo from the view's model and the instrument from saved preferences come before any note
    // events.
    mt.add(view.getTabModel().getTempo());
    
    mt.add(new ru.music.midi.events.InstrumentEvent(AppPreferences.load(context)));
    
    // Difficulty 3 picks one of the three playback modes at random for each question.
    int mode = question.difficulty;
    if (mode == 3)
      mode = r.nextInt(3);
    
    // Mode 0 plays the degree roots, a rest, then each chord upward note by note. Mode 1 plays the
    // roots, then each chord downward, with no rest. Any other mode plays the roots, a rest, then
    // each chord sounded at once.
    if (mode == 0)
    {
      // Основные ноты
      for (int t : ps)
        mt.add(new ru.music.midi.events.NoteEvent((byte) 2, (byte) t));
      mt.add(ru.music.midi.events.NoteEvent.rest());
      
      // Аккорды по нотам
      for (int i = 0; i < ps.length; i++)
        for (int tr : pitches[i])
          mt.add(new ru.music.midi.events.NoteEvent((byte) 4, (byte) tr));
    }
    else if (mode == 1)
    {
      // Arpeggio
      for (int t : ps)
        mt.add(new ru.music.midi.events.NoteEvent((byte) 2, (byte) t));
      
      // Аккорды по нотам сверху вниз
      for (int i = 0; i < ps.length; i++)
        for (int tr = pitches[i].length - 1; tr >= 0; tr--)
          mt.add(new ru.music.midi.events.NoteEvent((byte) 4, (byte) pitches[i][tr]));
    }
    else
    {
      for (int t : ps)
        mt.add(new ru.music.midi.events.NoteEvent((byte) 2, (byte) t));
      mt.add(ru.music.midi.events.NoteEvent.rest());

      // Chords
      for (int i = 0; i < ps.length; i++)
      {
        // Chord
        byte[] chord = new byte[pitches[i].length];
        for (int tr = 0; tr < chord.length; tr++)
          chord[tr] = (byte) pitches[i][tr];
        
        mt.add(new ru.music.midi.events.ChordEvent(chord));
      }
    }
    
    /*
     * Табулатура
     */
    {
      // Only the degree roots are shown while the question is open, labeled with their scale
      // spellings; the chords appear in showResult.
      Note[] ns = new Note[ps.length];
      for (int i = 0; i < ns.length; i++)
      {
        ns[i] = new Note(ps[i], voices[i].toString());
      }
      
      
      view.setNoteGroups(new NoteGroup[] { new NoteGroup(0xffffff00, view.getTabModel().placeNotes(ns)) });
      
      // Scrolls so the first placed root is visible, which needs at least one degree.
      Note[] elems = view.getTabModel().placeNotes(ns);
      view.scrollToX(elems[0].getX());
    }
    
    // сыграть
    MidiFilePlayer.forClass(context.getClass()).play(player, midi, context);
    
    // Callers pass the selected Result back to showResult.
    return results;
  }
}
