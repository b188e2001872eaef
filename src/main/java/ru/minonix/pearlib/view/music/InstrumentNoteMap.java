/*
 * Loads an instrument layout from an asset named after the instrument into a per-string table of
 * (pitch, x, y) rows, then answers lookups both ways: findNote maps a screen point to a note, and
 * placeNotes, placeChords and expandOctaves map notes to positions. The constructor runs load()
 * immediately, so the table, hit margins and pitch range exist before create() attaches the
 * InstrumentSource that getInstrument and getInstrumentId call. scale() rewrites coordinates in
 * place, once only. placeNotes writes positions into the caller's Note objects, while placeChords
 * builds new ones.
 */
package ru.minonix.pearlib.view.music;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.minonix.pearlib.view.Note;
import ru.calnevia.whiskey.events.InstrumentChangeEvent;
import ru.calnevia.whiskey.util.Notes;
import ru.calnevia.whiskey.util.Octave;
import ru.calnevia.whiskey.util.TonesHelper;

/** Maps pitches to on-screen coordinates of an instrument, loaded from an asset file. */
public final class InstrumentNoteMap {

    /**
     * Design size from the asset's first line: scale() divides by both values, and octave copies
     * shift x by baseWidth.
     */
    private int      baseHeight;
    private int      baseWidth;
    /**
     * Hit margins measured from each position rather than a rectangle; findNote uses
     * left/right/top/bottom as distances around the row's point.
     */
    private Rect     bounds;
    private int      stringCount;
    private String   instrumentName;
    private String   skin;
    private Context  context;
    /**
     * Indexed [string][row]; each row is {pitch, x, y}, and with octaveRepeat > 1 a string holds
     * fretCount*octaveRepeat rows.
     */
    private int[][][] noteGrid;
    private boolean  scaled;
    private InstrumentSource provider;
    /**
     * Start at the int extremes so the first loaded fret sets both; only the first copy's frets
     * and the widening step for repeats update them.
     */
    private int      minPitch;
    private int      maxPitch;
    /**
     * Number of side-by-side copies of the layout, each one octave higher; stays 1 when the header
     * has no fourth field.
     */
    private int      octaveRepeat;

    private InstrumentNoteMap(String instrument, Context ctx) {
        octaveRepeat = 1;
        minPitch = Integer.MAX_VALUE;
        maxPitch = Integer.MIN_VALUE;
        scaled   = false;
        instrumentName = instrument;
        context        = ctx;
        load();
    }

    /**
     * Returns a flat list read in groups of noteNum, each group holding the sorted targets in
     * order on non-decreasing strings; callers slice it by noteNum.
     */
    private ArrayList collectCandidates(int noteNum, Note... target) {
        ArrayList result = new ArrayList();
        int stringIdx = 0;
        int idx       = 0;

        while (stringIdx < stringCount && idx < noteNum) {
            int[][] frets = noteGrid[stringIdx];
            int fretIdx = 0;
            while (fretIdx < frets.length) {
                int[] pos = frets[fretIdx];
                // Multi-string maps break after the first matching row, so each string contributes
                // at most one note per visit.
                if (pos[0] != target[idx].getPitch()) {
                    fretIdx++;
                    continue;
                }
                Note note = new Note();
                note.setX(pos[1]);
                note.setY(pos[2]);
                note.setStringNumber(stringIdx);
                note.setPitch(pos[0]);
                result.add(note);
                idx++;
                if (stringCount > 1 || idx >= noteNum) {
                    break;
                }
                // single-string map: the same position is tested against the next target note
            }
            // Branch order matters. A single note takes its first match on every string; a
            // single-string map stops after one pass; an unfinished group moves to the next string
            // keeping idx; a finished group restarts target[0] on the same string. For example,
            // targets {A,B} with A on string 0 and B on string 1 form one group, then string 1 is
            // searched for A.
            if (noteNum == 1) {
                stringIdx++;
                idx = 0;
            } else if (stringCount == 1) {
                return result;
            } else if (idx != noteNum) {
                stringIdx++;
            } else {
                idx = 0;
            }
        }
        return result;
    }

    public static synchronized InstrumentNoteMap create(String instrument, Context ctx, InstrumentSource source) {
        // load() runs inside the constructor and never reads provider, so attaching the source
        // afterwards is enough for getInstrument and getInstrumentId.
        InstrumentNoteMap map = new InstrumentNoteMap(instrument, ctx);
        map.provider = source;
        return map;
    }

    /**
     * Asset format: line one is WxHxstrings[xrepeat], line two is four margins in dp joined by x,
     * then one line per string as LETTER,octave,fretCount:(x;y)(x;y)... where LETTER must name a
     * Notes constant.
     */
    private void load() {
        BufferedReader br = null;
        try {
            InputStream in = context.getAssets().open(instrumentName);
            br = new BufferedReader(new InputStreamReader(in));
            if ("guitar".equals(instrumentName)) {
                skin = AppPreferences.getGuitarSkin(context);
            }
            String dimensions = br.readLine();
            String[] params   = dimensions.split("x");
            baseWidth   = Integer.valueOf(params[0]).intValue();
            baseHeight  = Integer.valueOf(params[1]).intValue();
            stringCount = Integer.valueOf(params[2]).intValue();
            if (params.length > 3) {
                octaveRepeat = Integer.valueOf(params[3]).intValue();
            }
            String boundsStr = br.readLine();
            String[] boundsParams = boundsStr.split("x");
            bounds = new Rect(
                Integer.valueOf(boundsParams[0]).intValue(),
                Integer.valueOf(boundsParams[1]).intValue(),
                Integer.valueOf(boundsParams[2]).intValue(),
                Integer.valueOf(boundsParams[3]).intValue()
            );
            // Margins are converted from dp to pixels here; string coordinates are not
            // density-scaled and change only through scale().
            float scale = context.getResources().getDisplayMetrics().density;
            bounds.bottom = (int) (bounds.bottom * scale);
            bounds.left   = (int) (bounds.left   * scale);
            bounds.right  = (int) (bounds.right  * scale);
            bounds.top    = (int) (bounds.top    * scale);

            noteGrid = new int[stringCount][][];
            Pattern coordPattern = Pattern.compile("\\(([0-9]+)\\;([0-9]+)\\)");

            int stringIdx = 0;
            while (true) {
                String line = br.readLine();
                if (line == null) break;

                String[] parts  = line.split(":");
                String[] header = parts[0].split(",");
                Notes letter = Notes.valueOf(header[0]);
                // The file's octave is shifted by one before the OCTAVE_n lookup, e.g. 3 selects
                // OCTAVE_4.
                int    octave = Integer.valueOf(header[1]).intValue() + 1;
                int    fretCount = Integer.valueOf(header[2]).intValue();

                // Pitch of the string's first row; each following matched pair is one semitone
                // higher.
                int fretPitch = TonesHelper.getNoteCode(Octave.valueOf(String.format(Locale.US, "OCTAVE_%d", Integer.valueOf(octave))), letter);
                int[][] frets = new int[fretCount * octaveRepeat][3];

                Matcher m = coordPattern.matcher(parts[1]);
                int fretIdx = 0;
                while (fretIdx < fretCount) {
                    // If the line has fewer pairs than fretCount, the remaining rows stay {0,0,0}
                    // and fretPitch doesn't advance for them.
                    if (m.find()) {
                        if (fretPitch < minPitch) minPitch = fretPitch;
                        if (fretPitch > maxPitch) maxPitch = fretPitch;
                        frets[fretIdx][0] = fretPitch++;
                        frets[fretIdx][1] = Integer.valueOf(m.group(1)).intValue();
                        frets[fretIdx][2] = Integer.valueOf(m.group(2)).intValue();
                    }
                    fretIdx++;
                }

                if (octaveRepeat > 1) {
                    // widen the pitch range to cover this string's top note in the last copy
                    if (fretPitch - 1 + (octaveRepeat - 1) * 12 > maxPitch) maxPitch = fretPitch - 1 + (octaveRepeat - 1) * 12;
                    // Copy ov repeats the first fretCount rows ov*12 semitones higher and
                    // baseWidth*ov further right. For example, with fretCount 5 and repeat 2, row
                    // 7 is row 2 plus 12 semitones and plus baseWidth in x.
                    for (int ov = 1; ov < octaveRepeat; ov++) {
                        for (int i = 0; i < fretCount; i++) {
                            frets[ov * fretCount + i][0] = frets[i][0] + ov * 12;
                            frets[ov * fretCount + i][1] = frets[i][1] + baseWidth * ov;
                            frets[ov * fretCount + i][2] = frets[i][2];
                        }
                    }
                }
                noteGrid[stringIdx++] = frets;
            }
        } catch (IOException e) {
            // After an IOException, the fields filled so far keep their values and the rest stay
            // at their defaults.
            Log.e("InstrumentNoteMap", String.format("Failed initializing map for instrument %s", instrumentName), e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e("InstrumentNoteMap", "Failed closing stream", e);
                }
            }
        }
    }

    public final int getInstrumentId() {
        // The guitar skin is re-read on every call so a changed preference takes effect; other
        // instruments pass a null skin.
        if ("guitar".equals(instrumentName)) {
            skin = AppPreferences.getGuitarSkin(context);
        }
        return provider.getInstrumentId(instrumentName, skin);
    }

    /**
     * Returns the first row, in string then row order, whose margins strictly contain the point;
     * null if none. For example, x=100 with left and right margins of 20 accepts x from 81 to 119.
     */
    public final Note findNote(int x, int y) {
        int stringIdx = 0;
        for (int[][] frets : noteGrid) {
            for (int[] pos : frets) {
                if (pos[1] - bounds.left < x && pos[1] + bounds.right > x &&
                    pos[2] - bounds.top  < y && pos[2] + bounds.bottom > y) {
                    Note note = new Note(pos[0], TonesHelper.getNoteNameByCode(pos[0]));
                    note.setX(pos[1]);
                    note.setY(pos[2]);
                    note.setStringNumber(stringIdx);
                    return note;
                }
            }
            stringIdx++;
        }
        return null;
    }

    /**
     * Divides x by baseWidth/scaleX and y by baseHeight/scaleY, e.g. baseWidth 1000 and scaleX 500
     * halve every x. The scaled flag turns later calls into no-ops, so a second size is ignored;
     * margins are left untouched.
     */
    public final void scale(double scaleX, double scaleY) {
        if (scaled) return;
        scaled = true;
        double[] factors = {baseWidth / scaleX, baseHeight / scaleY};
        for (int[][] frets : noteGrid) {
            for (int[] pos : frets) {
                for (int i = 1; i < pos.length; i++) {
                    pos[i] = (int) ((double) pos[i] / factors[i - 1]);
                }
            }
        }
    }

    public final Note[] placeNotes(int x, int y, Note... target) {
        // Two equal pitches collapse to one. Otherwise sorting reorders the caller's array itself.
        if (target.length == 2 && target[0].getPitch() == target[1].getPitch()) {
            target = new Note[]{target[0]};
        }
        int noteNum = target.length;

        Arrays.sort(target);
        ArrayList candidates = collectCandidates(noteNum, target);

        // Integer division drops a trailing partial group, e.g. 5 candidates for 2 notes give 2
        // groups. With no group, the targets come back without positions.
        int groups = candidates.size() / noteNum;
        if (groups <= 0) return target;

        // Defaults to the last complete group; a non-negative (x,y) can instead pick the group
        // whose first note sits exactly there.
        int selectedOffset = noteNum * (groups - 1);

        if (x >= 0 && y >= 0) {
            for (int g = 0; g < groups; g++) {
                int offset = g * noteNum;
                if (x == ((Note) candidates.get(offset)).getX() &&
                    y == ((Note) candidates.get(offset)).getY()) {
                    selectedOffset = offset;
                    break;
                }
            }
        }

        for (int i = 0; i < noteNum; i++) {
            target[i].setX(((Note) candidates.get(i + selectedOffset)).getX());
            target[i].setY(((Note) candidates.get(i + selectedOffset)).getY());
            target[i].setStringNumber(((Note) candidates.get(i + selectedOffset)).getStringNumber());
        }
        return target;
    }

    public final Note[] placeNotes(Note... target) {
        // Passing (-1,-1) skips the position match, so the last complete group is used.
        return placeNotes(-1, -1, target);
    }

    public final InstrumentChangeEvent getInstrument() {
        if ("guitar".equals(instrumentName)) {
            skin = AppPreferences.getGuitarSkin(context);
        }
        return provider.getInstrument(instrumentName, skin);
    }

    /**
     * Returns every complete group as new Notes carrying the sorted targets' pitch and label; with
     * no group, the outer array has length 0.
     */
    public final Note[][] placeChords(Note... target) {
        if (target.length == 2 && target[0].getPitch() == target[1].getPitch()) {
            target = new Note[]{target[0]};
        }
        int noteNum = target.length;

        Arrays.sort(target);
        ArrayList candidates = collectCandidates(noteNum, target);

        int groups = candidates.size() / noteNum;
        Note[][] result = new Note[groups][noteNum];
        if (groups <= 0) return result;

        for (int g = 0; g < groups; g++) {
            int offset = g * noteNum;
            for (int i = 0; i < noteNum; i++) {
                result[g][i] = new Note();
                result[g][i].setPitch(target[i].getPitch());
                result[g][i].setLabel(target[i].getLabel());
                result[g][i].setX(((Note) candidates.get(i + offset)).getX());
                result[g][i].setY(((Note) candidates.get(i + offset)).getY());
                result[g][i].setStringNumber(((Note) candidates.get(i + offset)).getStringNumber());
            }
        }
        return result;
    }

    public final int getOctaveRepeat() {
        return octaveRepeat;
    }

    /** Returns every position on the map whose pitch matches one of the target notes in any octave. */
    public final Note[] expandOctaves(Note... target) {
        List result = new ArrayList();
        for (Note n : target) {
            // Steps down by octaves until below minPitch, then one octave up: with minPitch 40 and
            // pitch 64, it goes 64→52→40→28 and starts at 40.
            int pitch = n.getPitch();
            while (pitch >= minPitch) pitch -= 12;
            int p = pitch + 12;
            // Every octave scans all strings, so one Note is produced per matching row, each
            // taking the target's label and color.
            while (p <= maxPitch) {
                for (int s = 0; s < stringCount; s++) {
                    for (int[] pos : noteGrid[s]) {
                        if (pos[0] == p) {
                            Note note = new Note();
                            note.setX(pos[1]);
                            note.setY(pos[2]);
                            note.setPitch(p);
                            note.setLabel(n.getLabel());
                            note.setStringNumber(s);
                            note.setColor(n.getColor());
                            result.add(note);
                        }
                    }
                }
                p += 12;
            }
        }
        return (Note[]) result.toArray(new Note[result.size()]);
    }

    public final boolean isSingleString() {
        return stringCount == 1;
    }

    public final int getMinPitch() {
        return minPitch;
    }

    public final int getMaxPitch() {
        return maxPitch;
    }
}
