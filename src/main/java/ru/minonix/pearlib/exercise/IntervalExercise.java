package ru.minonix.pearlib.exercise;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Random;

import ru.music.midi.Song;
import ru.music.midi.Track;
import ru.music.midi.event.ChordEvent;
import ru.music.midi.event.NoteEvent;
import ru.music.midi.event.TempoEvent;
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
 * 
 * @see ru.minonix.pearlib.view.music.IntervalTable
 */
public final class IntervalExercise extends Exercise {

    private boolean reversed = false;
    /**
     * Row of pitchPairs holding the wider interval, shown green in checkAnswer; on equal intervals
     * it is 1.
     */
    private int answerIndex;
    private int[][] pitchPairs;

    public IntervalExercise(Context context, String name) {
        super(context, name);
        this.name = name;
        this.context = context;
    }

    @Override
    public final int getKind() {
        // Kind 0 marks the interval exercise; PositionExercise returns 1.
        return 0;
    }

    @Override
    public final boolean checkAnswer(InstrumentView view, Result result) {
        // Paints the other pair red and the answer pair green, then returns the stored correctness
        // regardless of the drawing.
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
        // The question must be an IntervalExercise2, or this cast throws.
        IntervalExercise2 ei = (IntervalExercise2) question;
        final int range = maxPitch - minPitch;
        Random rng = new Random();

        view.clearNoteGroups();

        // Choose at random from possible intervals 
        int chord[] = IntervalTable.pairs[ei.intervals[rng.nextInt(ei.intervals.length)]];
        
        // Two intervals, optionally starting from the same lower note.
        pitchPairs = new int[2][2];
        // range must be positive for nextInt; the lower note lies in [minPitch, maxPitch), and the
        // upper one may exceed maxPitch by up to the interval.
        pitchPairs[0][0] = rng.nextInt(range) + minPitch;
        pitchPairs[0][1] = pitchPairs[0][0] + chord[0];
        if (ei.fixedRoot) {
            pitchPairs[1][0] = pitchPairs[0][0];
        } else {
            pitchPairs[1][0] = rng.nextInt(range) + minPitch;
        }
        pitchPairs[1][1] = pitchPairs[1][0] + chord[1];
        
        // index picks which pair sounds first; both answers are phrased in play order, and equal
        // intervals make both false.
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
        // Hints name each interval in play order; chord entries also index the interval name
        // array.
        answers[0].hint = descriptions[chord[index]];
        answers[0].choiceIndex = 0;
        answers[1].hint = descriptions[chord[1 - index]];
        answers[1].choiceIndex = 1;
        if (answers[index].correct) {
            answerIndex = 0;
        } else {
            answerIndex = 1;
        }

        Song music = new Song();
        Track track = music.getTrack();
        track.add(view.getTabModel().getProgramEvent());
        track.add(new TempoEvent(AppPreferences.getTempo(context)));

        // Difficulty 0 plays both pairs ascending, 1 descending, anything else as chords; 3 picks
        // one of these at random.
        int playMode = ei.difficulty;
        if (playMode == 3) {
            playMode = rng.nextInt(3);
        }

        if (playMode == 0) {
            reversed = false;
            // Pitches are cast to byte, so they must stay at most 127 to keep their value.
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
}
