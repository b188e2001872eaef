/*
 * Builds and checks interval questions drawn at one spot on the instrument. createQuestions picks
 * the interval and pitches, fills position through markPositions, plays the notes and draws the
 * first note there. checkAnswer reads the same pitches and position to draw the right interval,
 * plus the chosen one in red on a miss. reset re-picks the fixed start pitch.
 */
package ru.minonix.pearlib.exercise;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import ru.music.midi.Song;
import ru.music.midi.Track;
import ru.music.midi.event.ChordEvent;
import ru.music.midi.event.NoteEvent;
import ru.music.midi.event.TempoEvent;
import ru.music.midi.theory.PitchNames;
import ru.minonix.pearlib.ArrayIds;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Note;
import ru.minonix.pearlib.view.NoteGroup;
import ru.minonix.pearlib.view.music.AppPreferences;
import ru.minonix.pearlib.view.music.MidiFilePlayer;
import ru.minonix.pearlib.view.music.NoteSpelling;

/**
 * Implementation of position finding exercise. The first note is either
 * kept at a fixed start pitch or chosen at random; the second note lies the
 * chosen interval above it.
 * <p>
 * For every answer interval, all the positions of the first note together
 * with the second note are found. The resulting sets of positions are
 * intersected with each other, forming the common points list. If not empty,
 * the item with the smallest x is selected to be the exercise position.
 *
 */
public final class PositionExercise extends Exercise {

    /**
     * Root used when the question asks for a fixed one: minPitch plus 0..10, drawn at construction
     * and again by reset.
     */
    private int startPitch = 0;
    private boolean descending = false;
    private Random random;
    private int[] pitches;
    /**
     * Interval of the previous question, -1 before the first one; createQuestions avoids repeating
     * it.
     */
    private int interval = -1;
    private NotePosition position = null;    // non-null if all exercise notes
                                            // have common position

    public PositionExercise(Context context, String name) {
        super(context, name);
        this.name = name;
        this.context = context;
        initStart();
    }

    private void initStart() {
        random = new Random();
        startPitch = minPitch + random.nextInt(11);
    }
    
    private void markPositions(InstrumentView view, Result answers[]) {
        Set<NotePosition> common = null;
        for (Result answer : answers) {
            // choiceIndex holds the interval in semitones here, so each answer yields the pitch it
            // would put above the first note.
            final int secondPitch = pitches[0] + answer.choiceIndex;
            Note[][] positions = view.getTabModel().findPositions(
                            new Note(pitches[0], PitchNames.nameOf(pitches[0])),
                            new Note(secondPitch, PitchNames.nameOf(secondPitch)));

            HashSet<NotePosition> someNotes = new HashSet<NotePosition>();
            for (Note[] p : positions) {
                // Only the first note's coordinates are kept, so fingerings that share a first
                // note count once.
                someNotes.add(new NotePosition(this, p[0].getX(), p[0].getY()));
            }
            
            if (common == null) {
                // On first iteration
                common = new HashSet<NotePosition>();
                common.addAll(someNotes);
            } else {
                // E.g. spots {(0,1), (2,3)} for one answer and {(2,3), (5,0)} for another leave
                // {(2,3)}.
                common.retainAll(someNotes);
            }
        }
        
        // When several spots tie on x, the one the HashSet yields first is kept, and that order is
        // not defined.
        if (!common.isEmpty()) {
            position = null;
            for (NotePosition p : common) {
                if (position == null) {
                    position = p;
                } else if (position.x > p.x) {
                    position = p;
                }
            }
        } else {
            position = null;
        }
    }

    @Override
    public final int getKind() {
        return 1;
    }

    @Override
    public final boolean checkAnswer(InstrumentView view, Result result) {
        // -1, -1 go to arrangeAt when the answers share no spot.
        int x = -1, y = -1;
        if (position != null) {
            x = position.x;
            y = position.y;
        }

        Note wrong[] = null;
        // Wrong notes are built only for a wrong answer, from the interval that answer offered, at
        // the same spot as the correct notes.
        if (!result.correct) {
            final int secondPitch = pitches[0] + result.choiceIndex;
            String[] ns1 = NoteSpelling.spell(pitches[0], secondPitch);
            wrong = view.getTabModel().arrangeAt(x, y, new Note[] { 
                            new Note(pitches[0], ns1[0]),
                            new Note(secondPitch, ns1[1]) });
        }

        String[] ns2 = NoteSpelling.spell(pitches[0], pitches[1]);
        Note correct[] = view.getTabModel().arrangeAt(x, y,
                        new Note[] { new Note(pitches[0], ns2[0]),
                                    new Note(pitches[1], ns2[1]) });

        if (wrong != null) {
            view.setNoteGroups(new NoteGroup(0xffff0000, wrong),
                            new NoteGroup(0xff00ff00, correct));
        } else {
            view.setNoteGroups(new NoteGroup[] {
                            new NoteGroup(0xff00ff00, correct) });
        }
        return result.correct;
    }

    @Override
    public final Result[] createQuestions(InstrumentView view, Question question,
            MediaPlayer player) {
        // The question must be an IntervalExercise2; its intervals list every answer offered.
        IntervalExercise2 ei = (IntervalExercise2) question;

        final int range = maxPitch - minPitch;
        Random rng = new Random();

        int choices[] = ei.intervals;
        String msg = "Exercise: " + Arrays.toString(choices);

        // E.g. choices {3, 4, 7} after a question on 4 keep drawing until 3 or 7 comes up.
        int newInterval = choices[0];
        // Repeats until the interval differs from the last question's; a task of one interval asks
        // it every question.
        if (choices.length > 1) do {
            newInterval = choices[rng.nextInt(choices.length)];
        } while (newInterval == interval);
        interval = newInterval;

        pitches = new int[2];
        if (ei.fixedRoot) {
            pitches[0] = startPitch;
        } else {
            pitches[0] = rng.nextInt(range) + minPitch;
        }
        pitches[1] = pitches[0] + interval;

        String descriptions[] = context.getResources().getStringArray(
                ArrayIds.intervalNames);
        Result answers[] = new Result[choices.length];
        for (int i = 0; i < answers.length; i++) {
            // Answers keep the task's order, and each choiceIndex is its interval, so
            // markPositions and checkAnswer can rebuild its notes.
            answers[i] = new Result(descriptions[choices[i]],
                            choices[i] == interval);
            answers[i].choiceIndex = choices[i];
        }

        // Must run after pitches and answers are set and before the drawing below reads position.
        markPositions(view, answers);

        Song music = new Song();
        Track track = music.getTrack();
        track.add(view.getTabModel().getProgramEvent());
        track.add(new TempoEvent(AppPreferences.getTempo(context)));

        // Mode 0 plays upward, 1 downward, 3 a random one of 0..2, and anything else plays one
        // chord.
        int playMode = ei.difficulty;
        if (playMode == 3) {
            playMode = rng.nextInt(3);
        }

        if (playMode == 0) {
            descending = false;
            track.add(new NoteEvent((byte) 4, (byte) pitches[0]));
            track.add(new NoteEvent((byte) 4, (byte) pitches[1]));
        } else if (playMode == 1) {
            descending = true;
            track.add(new NoteEvent((byte) 4, (byte) pitches[1]));
            track.add(new NoteEvent((byte) 4, (byte) pitches[0]));
        } else {
            descending = false;
            track.add(new ChordEvent((byte) pitches[0], (byte) pitches[1]));
        }

        int px = -1, py = -1;
        if (position != null) {
            px = position.x;
            py = position.y;
        }

        view.clearNoteGroups();

        String[] ns = NoteSpelling.spell(pitches[0], pitches[1]);
        Note correct[] = view.getTabModel().arrangeAt(px, py, new Note[] {
                        new Note(pitches[0], ns[0]), new Note(pitches[1], ns[1]) });
        // Only the first note is drawn, in yellow; the second note is placed but not shown.
        view.setNoteGroups(new NoteGroup(0xffffff00, new Note[] { correct[0] }));

        view.scrollToX(correct[0].getX());
        
        MidiFilePlayer.getInstance(context.getClass()).play(player, music, context);
        return answers;
    }

    @Override
    public final void reset() {
        // Makes a new Random and a new fixed root; the last interval is kept.
        initStart();
    }

}
