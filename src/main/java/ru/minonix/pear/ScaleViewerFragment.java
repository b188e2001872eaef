package ru.minonix.pear;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Note;
import ru.minonix.pearlib.view.NoteGroup;
import ru.minonix.pearlib.view.music.NoteSpelling;
import ru.calnevia.whiskey.util.TonesHelper;
import ru.minonix.pearlib.view.music.AppPreferences;
import ru.minonix.pearlib.view.music.MidiFilePlayer;
import ru.minonix.pearlib.view.util.ScalesHelper;
import ru.calnevia.whiskey.Midi;
import ru.calnevia.whiskey.MidiTrack;
import ru.calnevia.whiskey.events.NoteEvent;
import ru.calnevia.whiskey.events.TempoChangeEvent;

/**
 * Shows up to four scales at once on the instrument view, each starting from the root note, and
 * plays them.
 */
public class ScaleViewerFragment extends Fragment {
    private GoogleAnalyticsTracker tracker;

    MediaPlayer player = null;
    InstrumentView instrumentView;
    /**
     * Holds every scale CheckBox in creation order. The listener walks it to assign colours and to
     * enable or disable boxes.
     */
    List scaleBoxes = new ArrayList();
    private ScaleCheckedChangeListener scaleCheckListener = new ScaleCheckedChangeListener(this);
    /**
     * Number of checked boxes. The listener caps it at four, one per entry of checkColors.
     */
    int checkedCount = 0;
    /**
     * Root note of the displayed scales. While it is null, checking boxes only updates the count
     * and the box states.
     */
    Note rootNote = null;
    boolean useFlats = false;
    /**
     * One colour per checked scale, assigned in list order of the checked boxes. The four entries
     * match the four-box cap.
     */
    static final int[] checkColors = {
        Color.GREEN,
        Color.YELLOW,
        Color.MAGENTA,
        Color.GRAY
    };

    /**
     * Lays out one CheckBox per scale name, three per row. Box i is tagged with
     * ScalesHelper.SCALES[i], so that table needs at least as many rows as R.array.scales
     * has names.
     */
    private void populateScaleBoxes() {
        String[] scaleNames = getResources().getStringArray(R.array.scales);
        TableLayout table = (TableLayout)getView().findViewById(R.id.scalesListTable);
        TableRow currentRow = null;
        int currentColumn = 0;
        int columnCount = 3;
        int scaleCount = scaleNames.length;
        for (int i = 0; i < scaleCount; i++) {
            int[] scale = ScalesHelper.SCALES[i];
            // Starts a new row before the first box and after every third one; seven names give
            // rows of 3, 3 and 1.
            if (currentColumn >= columnCount || currentRow == null) {
                currentRow = new TableRow(getActivity());
                currentRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                table.addView(currentRow);
                currentColumn = 0;
            }
            currentColumn++;
            CheckBox check = new CheckBox(getActivity());
            check.setTextColor(0xff404040);
            check.setText(scaleNames[i]);
            check.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            currentRow.addView(check);
            scaleBoxes.add(check);
            check.setTag(scale);
            check.setOnCheckedChangeListener(scaleCheckListener);
        }
        table.invalidate();
    }

    /**
     * Plays one note per entry, starting at the root pitch. Each entry is the step to the next
     * note, so the last step never sounds: root 60 with {2, 2, 1} plays 60, 62, 64. Needs rootNote
     * and player set.
     */
    final void playScale(int[] scale) {
        Midi midi = new Midi();
        MidiTrack mainTrack = midi.createTrack();
        mainTrack.addEvent(instrumentView.getTabModel().getInstrument());
        mainTrack.addEvent(new TempoChangeEvent(AppPreferences.getTempo(getActivity())));
        int pitch = rootNote.getPitch();
        int scaleLength = scale.length;
        NoteEvent[] notes = new NoteEvent[scaleLength];
        for (int i = 0; i < scaleLength; i++) {
            notes[i] = new NoteEvent((byte)100, (byte)4, (byte)pitch);
            pitch += scale[i];
        }
        for (NoteEvent note : notes) {
            mainTrack.addEvent(note);
        }
        // Reset returns the player to idle so it can be prepared again with the newly written
        // file.
        player.reset();
        MidiFilePlayer.getInstance(this.getClass()).writeAndPrepare(player, midi, getActivity());
        player.start();
    }

    /**
     * Builds one note group per checked box, in list order, so the i-th checked box gets
     * checkColors[i], and draws them from the root note. Returns the first checked scale.
     */
    final int[] drawCheckedScales() {
        List groups = new ArrayList();
        int i = 0;
        int[] firstScale = null;
        for (Object o : scaleBoxes) {
            CheckBox check = (CheckBox)o;
            if (check.isChecked()) {
                check.setTextColor(checkColors[i]);

                // firstScale keeps the first checked scale, which is played when it is the only
                // group.
                int[] scale = (int[])check.getTag();
                if (firstScale == null) {
                    firstScale = scale;
                }
                int pitch = rootNote.getPitch();
                int length = scale.length;
                Note[] notes = new Note[length];
                // Each interval is the step to the next note, so root 60 with {2, 2, 1}
                // gives notes 60, 62, 64.
                for (int j = 0; j < length; j++) {
                    notes[j] = new Note(pitch, TonesHelper.getNoteNameByCode(pitch));
                    pitch += scale[j];
                }
                // The root note is marked red on the instrument.
                notes[0].setColor(Color.RED);
                NoteSpelling.spellNotes(notes, useFlats);
                NoteGroup group = new NoteGroup(
                    checkColors[i],
                    instrumentView.getTabModel().expandOctaves(notes));
                groups.add(group);
                i++;
            } else {
                check.setTextColor(0xff404040);
            }
        }
        instrumentView.setNoteGroups((NoteGroup[] )groups.toArray(new NoteGroup[groups.size()]));
        return firstScale;
    }

    /** Redraws the checked scales from the (new) root note and plays the first one. */
    final void playCurrentScale() {
        int[] firstScale = drawCheckedScales();
        if (firstScale != null) {
            playScale(firstScale);
        }
    }

    /** With no scale checked: resets the box colours and plays the root note. */
    final void updateScaleBoxes() {
        for (Object o : scaleBoxes) {
            ((CheckBox)o).setTextColor(0xff404040);
        }
        playScale(new int[] { 0 });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.start("UA-00000000-0", getActivity());
        tracker.trackPageView("/scaleViewer");
        instrumentView = (InstrumentView)getView().findViewById(R.id.guitarView);
        instrumentView.loadBackground();
        instrumentView.enableLongClick();
        // The player must exist before populateScaleBoxes wires the listener, which can call
        // playScale.
        player = new MediaPlayer();
        // Needs getView(), so it runs here rather than in onCreateView.
        populateScaleBoxes();
        instrumentView.setNoteListener(new InstrumentSelectionListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scale_viewer_layout, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tracker.stop();
        instrumentView.stopAnimator();
        player.release();
        MidiFilePlayer.getInstance(getClass()).deleteTempFile(getActivity());
    }
}
