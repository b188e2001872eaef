/*
 * Loads an instrument layout from a text asset and answers which screen positions play which note
 * codes. The constructor parses the asset into mStrings, one array per string whose rows hold a
 * note code, an x and a y, and records the lowest and highest code. Positions stay in the asset's
 * base coordinates until translate scales them, once, to the view size; mTouchRect is scaled by
 * display density during parsing. The getFirstCoordinates family places chord notes on successive
 * strings, the scale methods find single or every occurrence, and notePlayed and getPlayedAreas
 * turn positions into touch hit boxes.
 */
package ru.minonix.pearlib.view.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.calnevia.whiskey.events.InstrumentChangeEvent;
import ru.calnevia.whiskey.util.Notes;
import ru.calnevia.whiskey.util.Octave;
import ru.calnevia.whiskey.util.TonesHelper;
import ru.minonix.pearlib.view.DisplayedNote;

public final class InstrumentNoteMap {

    private static final String TAG = "InstrumentNoteMap";

    /**
     * Format for the Octave constant name; init inserts the file's octave number plus one, so
     * octave 3 in the asset selects OCTAVE_4.
     */
    private static final String OCTAVE_PLACEHOLDER = "OCTAVE_%d";

    private String mInstrumentMapName;
    private int mBaseWidth;
    private int mBaseHeight;
    private int mStringsCount;
    /**
     * Number of copies of each string laid side by side; stays 1 unless the asset header has a
     * fourth field.
     */
    private int mReplicateX = 1;
    private Rect mTouchRect;
    /**
     * Per string, rows of {note code, x, y}; filled by init and scaled in place by translate.
     */
    private int[][][] mStrings;
    /**
     * Both bounds start at the opposite extreme so the first parsed code sets them; they keep
     * these values if the asset has no note lines or fails to load.
     */
    private int mMinTone = Integer.MAX_VALUE;
    private int mMaxTone = Integer.MIN_VALUE;
    private Context mContext;
    /**
     * Ensures translate scales positions at most once; a second pass would divide already scaled
     * values again.
     */
    private boolean translated = false;
    private String mGuitarType;
    private InstrumentTypeProperty property;

    private InstrumentNoteMap(String instrumentName, Context context) {
        mInstrumentMapName = instrumentName;
        mContext = context;
        init();
    }

    /**
     * Builds a new map, and parses the asset again, on every call; property is assigned after the
     * constructor has run init, so init cannot use it.
     */
    public  static synchronized InstrumentNoteMap getInstance(String instrumentName, Context context, InstrumentTypeProperty prop) {
        InstrumentNoteMap instance = new InstrumentNoteMap(instrumentName, context);
        instance.property = prop;
        return instance;
    }
    
    public int getResourceName(String instrument, String skin) {
        return property.getResourceName(instrument, skin);
    }

    /**
     * For guitar the skin preference is reread on each call, so a changed skin selects a different
     * resource; other instruments pass a null skin.
     */
    public int getResourceName() {
        if(InstrumentTypeProperty.GUITAR.equals(mInstrumentMapName)) {
            mGuitarType = PreferencesUtil.getGuitarSkin(mContext);
        }
        return property.getResourceName(mInstrumentMapName, mGuitarType);
    }

    /**
     * Refreshes the guitar skin the same way as getResourceName before asking property for the
     * event.
     */
    public InstrumentChangeEvent getInstrument() {
        if(InstrumentTypeProperty.GUITAR.equals(mInstrumentMapName)) {
            mGuitarType = PreferencesUtil.getGuitarSkin(mContext);
        }
        return property.getInstrument(mInstrumentMapName, mGuitarType);
    }
    
    /**
     * Parses the asset named by the instrument name: a header WxHxN with an optional xR
     * replication count, a touch-margin line LxTxRxB, then one line per string as
     * NOTE,octave,count:(x;y)(x;y)... An IOException is logged and leaves the map partly filled.
     */
    private void init() {
        BufferedReader stream = null;
        try {
            stream = new BufferedReader(new InputStreamReader(mContext.getAssets().open(mInstrumentMapName)));
            if(InstrumentTypeProperty.GUITAR.equals(mInstrumentMapName)) {
                mGuitarType = PreferencesUtil.getGuitarSkin(mContext);
            }
            String[] components = stream.readLine().split("x");
            mBaseWidth = Integer.valueOf(components[0]);
            mBaseHeight = Integer.valueOf(components[1]);
            mStringsCount = Integer.valueOf(components[2]);
            if(components.length > 3) {
                mReplicateX = Integer.valueOf(components[3]);
            }
            Log.d(TAG, "Base width: " + mBaseWidth);
            Log.d(TAG, "Base height: " + mBaseHeight);
            Log.d(TAG, "Strings count: " + mStringsCount);
            String line = stream.readLine();
            components = line.split("x");
            this.mTouchRect = new Rect(Integer.valueOf(components[0]), Integer.valueOf(components[1]), 
                    Integer.valueOf(components[2]), Integer.valueOf(components[3]));
            // Margins are multiplied by display density, e.g. a margin of 20 at density 2.0
            // becomes 40.
            float scale = mContext.getResources().getDisplayMetrics().density;
            mTouchRect.bottom = (int) (mTouchRect.bottom * scale);
            mTouchRect.left = (int) (mTouchRect.left * scale);
            mTouchRect.right = (int) (mTouchRect.right * scale);
            mTouchRect.top = (int) (mTouchRect.top * scale);
            mStrings = new int[mStringsCount][][];
            
            // Matches one (x;y) pair of unsigned integers and captures both numbers.
            Pattern p = Pattern.compile("\\(([0-9]+)\\;([0-9]+)\\)");
            int s = 0;
            while((line = stream.readLine()) != null) {
                int[][] number;
                components = line.split(":");
                String[] settings = components[0].split(",");
                Notes tone = Notes.valueOf(settings[0]);
                // The asset's octave number is shifted up by one to pick the Octave constant, e.g.
                // octave 2 selects OCTAVE_3; the resulting code belongs to the string's first
                // point.
                int midi = TonesHelper.getNoteCode(Octave.valueOf(String.format(Locale.US, OCTAVE_PLACEHOLDER, Integer.valueOf(settings[1])+1)), tone);
                int points = Integer.valueOf(settings[2]);
                // Room for the parsed points plus mReplicateX-1 copies of them.
                number = new int[points*mReplicateX][3];
                Matcher m = p.matcher(components[1]);
                // midi advances only when a pair is found, so each matched point sits one semitone
                // above the previous one.
                for(int i = 0; i < points; i++) {
                    if(m.find()) {
                        if(midi < mMinTone) {
                            mMinTone = midi;
                        }
                        if(midi > mMaxTone) {
                            mMaxTone = midi;
                        }
                        number[i][0] = midi++;
                        number[i][1] = Integer.valueOf(m.group(1));
                        number[i][2] = Integer.valueOf(m.group(2));
                    }
                }
                if(mReplicateX > 1) {
                    // midi is now one above this string's last note. The maximum is raised to that
                    // note in the last copy, one octave up per extra copy, when it lies higher.
                    // The minimum is unchanged because copies only go up.
                    if(midi - 1 + 12 * (mReplicateX - 1) > mMaxTone) {
                        mMaxTone = midi - 1 + 12 * (mReplicateX - 1);
                    }
                    // Copy r repeats the base points r octaves higher and r base widths to the
                    // right, e.g. with base width 800 the point (120, 300) with code 40 becomes
                    // (920, 300) with code 52 in the first copy.
                    for(int replication = 1; replication < mReplicateX; replication++) {
                        for(int i = 0; i < points; i++) {
                            number[points * replication + i][0] = number[i][0] + 12 * replication;
                            number[points * replication + i][1] = number[i][1] + mBaseWidth * replication;
                            number[points * replication + i][2] = number[i][2];
                        }
                    }
                }
                mStrings[s++] = number;
            }
        } catch (IOException e) {
            Log.e(TAG, String.format("Failed initializing map for instrument %s", mInstrumentMapName), e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.e(TAG, "Failed closing stream", e);
                }
            }
        }
    }

    /**
     * Divides every x by base width over view width and every y by base height over view height,
     * e.g. base 1600 to view 800 halves each x. Index 0 of each row, the note code, is skipped.
     * Calls after the first are ignored, so a later resize does not rescale.
     */
    public void translate(double x, double y) {
        if(!translated) {
            translated = true;
            double[] scale = new double[]{mBaseWidth/x, mBaseHeight/y};
            for(int[][] position: mStrings) {
                for(int[] realPosition: position) {
                    for(int i = 1; i < realPosition.length; i++) {
                        realPosition[i] = (int) (realPosition[i] / scale[i-1]);
                    }
                }
            }
        }
    }

    /**
     * Places the sorted codes on successive strings: on each string the first position matching
     * the current code is taken and the search moves to the next string. A string without that
     * code is skipped and the same code is tried on the next one. Codes that are never matched
     * keep their previous coordinates.
     */
    public DisplayedNote[] getFirstCoordinates2(DisplayedNote... codes) {
        final int len = codes.length;
        Arrays.sort(codes);
        for (int i = 0, k = 0; i < mStringsCount && k < len; i++) {
            int[][] stringStructure = mStrings[i];
            for (int note = 0; note < stringStructure.length; note++) {
                int[] position = stringStructure[note];

                if (position[0] == codes[k].getmCode()) {
                    codes[k].setmX(position[1]);
                    codes[k].setmY(position[2]);
                    codes[k].setStringCode(i);

                    k++;
                    // one note per string unless the instrument has a single string
                    if (mStringsCount > 1 || k >= len) {
                        break;
                    }
                }
            }
        }
        return codes;
    }

    public DisplayedNote[] getFirstCoordinates(DisplayedNote... codes) {
        return getFirstCoordinates(-1, -1, codes);
    }

    /**
     * Takes the complete placements from getCombination, stored as consecutive groups of len
     * notes, and copies one group into codes. The last group is the default; when x and y are both
     * non-negative, the first group whose first note sits exactly at (x, y) is chosen instead. A
     * two-note chord of one code is reduced to that single note, so the returned array can be
     * shorter than the input.
     */
    public DisplayedNote[] getFirstCoordinates(int x, int y, DisplayedNote... codes) {
        if(codes.length == 2) {
            if(codes[0].getmCode() == codes[1].getmCode()) {
                codes = new DisplayedNote[]{codes[0]};
            }
        }
        
        final int len = codes.length;
        Arrays.sort(codes);
        ArrayList<DisplayedNote> all = getCombination(len, codes);
        // Integer division drops any trailing incomplete group, e.g. 7 entries with len 3 give 2
        // groups; an empty codes array makes len zero and this division throws
        // ArithmeticException.
        int cntr = all.size() / len;
        if(cntr > 0) {
            int offset = (cntr-1)*len;
            if(x > -1 && y > -1) {
                for(int i = 0; i < cntr; i++) {
                	int _offs = i*len;
                    if(x == all.get(_offs).getmX() && y == all.get(_offs).getmY()) {
                        offset = _offs;
                        break;
                    }
                }
            }
            
            for (int i = 0; i < len; i++) {
                codes[i].setmX(all.get(i+offset).getmX());
                codes[i].setmY(all.get(i+offset).getmY());
                codes[i].setStringCode(all.get(i+offset).getStringCode());
            }
        }
        return codes;
    }
    
    /**
     * Returns every complete placement as a row of fresh notes that carry the sorted codes' code
     * and name plus the group's position and string; the outer array is empty when nothing fits.
     */
    public DisplayedNote[][] getAllFirstCoordinates(DisplayedNote... codes) {
        if(codes.length == 2) {
            if(codes[0].getmCode() == codes[1].getmCode()) {
                codes = new DisplayedNote[]{codes[0]};
            }
        }
        final int len = codes.length;
        Arrays.sort(codes);
        ArrayList<DisplayedNote> all = getCombination(len, codes);
        int cntr = all.size() / len;
        DisplayedNote[][] allIntones = new DisplayedNote[cntr][len];
        if(cntr > 0) {
            for(int i = 0; i < cntr; i++) {
                int _offs = i*len;
                for (int k = 0; k < len; k++) {
                    allIntones[i][k] = new DisplayedNote();
                    allIntones[i][k].setmCode(codes[k].getmCode());
                    allIntones[i][k].setmName(codes[k].getmName());
                    allIntones[i][k].setmX(all.get(k+_offs).getmX());
                    allIntones[i][k].setmY(all.get(k+_offs).getmY());
                    allIntones[i][k].setStringCode(all.get(k+_offs).getStringCode());
                }
            }
        }
        return allIntones;
    }
    
    /**
     * Builds a flat list of placements, each a run of len notes. With one code it takes the first
     * match on every string that has it. With several codes on several strings, each code goes to
     * the first matching position on the next string that has it; once a group completes, the next
     * group restarts with the first code on the string that completed it, e.g. two codes on four
     * strings can yield pairs on strings 0-1, 1-2 and 2-3. On a single string one pass fills at
     * most one group and returns.
     */
    private ArrayList<DisplayedNote> getCombination(int len, DisplayedNote... codes) {
        ArrayList<DisplayedNote> all = new ArrayList<DisplayedNote>();
        int k = 0;
        int i = 0;
        while (i < mStringsCount && k < len) {
            int[][] stringStructure = mStrings[i];
            int note = 0;
            while (note < stringStructure.length) {
                int[] position = stringStructure[note];
                if(position[0] != codes[k].getmCode()) {
                    note++;
                    continue;
                }
                DisplayedNote nt = new DisplayedNote();
                nt.setmX(position[1]);
                nt.setmY(position[2]);
                nt.setStringCode(i);
                nt.setmCode(position[0]);
                all.add(nt);
                k++;
                // With several strings only one note per string is taken.
                if (mStringsCount > 1 || k >= len) {
                    break;
                }
                // on a single string the same position is checked against the next code
            }
            if (len == 1) {
                i++;
                k = 0;
            } else if (mStringsCount == 1) {
                return all;
            } else if (k == len) {
                // combination complete: start over with the first code on the same string
                k = 0;
            } else {
                i++;
            }
        }
        return all;
    }

    /**
     * Assigns the sorted codes string by string, taking up to lookAt matches from each string in
     * position order before moving on; with a lookAt of zero or less the count never matches, so
     * every fitting position on the string is used. Unmatched codes keep their previous
     * coordinates.
     */
    public DisplayedNote[] getScaleCoordinates(int lookAt, DisplayedNote... codes) {
        final int len = codes.length;
        Arrays.sort(codes);
        for (int i = 0, k = 0; i < mStringsCount && k < len; i++) {
            int[][] stringStructure = mStrings[i];
            int stringsFound = 0;
            for (int note = 0; note < stringStructure.length && k < len; note++) {
                int[] position = stringStructure[note];

                if (position[0] == codes[k].getmCode()) {
                    codes[k].setmX(position[1]);
                    codes[k].setmY(position[2]);
                    codes[k].setStringCode(i);

                    k++;
                    if (++stringsFound == lookAt) {
                        break;
                    }
                }
            }
        }

        return codes;
    }

    /**
     * For each input note, lists every position on every string with the same pitch class in any
     * octave from mMinTone to mMaxTone, copying the input's name and color.
     */
    public DisplayedNote[] getAllScaleCoordinates(DisplayedNote... codes) {
        List<DisplayedNote> returnedNotes = new ArrayList<DisplayedNote>();
        for(DisplayedNote note: codes) {
            int code = note.getmCode();
            // Steps below mMinTone and then back up one octave to get the lowest candidate, e.g.
            // min 40 and code 64 go 64, 52, 40, 28, then 40; the next loop tries 40, 52, 64 and so
            // on up to mMaxTone.
            while(code >= mMinTone) {
                code -= 12;
            }
            code += 12;
            while(code <= mMaxTone) {
                for(int i = 0; i < mStringsCount; i++) {
                    int[][] stringStructure = mStrings[i];
                    for (int[] position: stringStructure) {
                        if (position[0] == code) {
                            DisplayedNote out = new DisplayedNote();
                            out.setmX(position[1]);
                            out.setmY(position[2]);
                            out.setmCode(code);
                            out.setmName(note.getmName());
                            out.setStringCode(i);
                            out.setColor(note.getColor());
                            returnedNotes.add(out);
                        }
                    }
                }
                code += 12;
            }
        }
        return returnedNotes.toArray(new DisplayedNote[returnedNotes.size()]);
    }

    /**
     * Returns the first position, in string order, whose hit box strictly contains (x, y); the box
     * reaches mTouchRect.left to the left, right to the right, top above and bottom below the
     * point. x and y are compared directly with the stored positions, so they share the space
     * translate produced. Returns null when nothing is hit.
     */
    public DisplayedNote notePlayed(int x, int y) {
        int stringCode = 0;
        for(int[][] string: mStrings) {
            for(int[] position: string) {
                if (position[1] - mTouchRect.left < x && position[1] + mTouchRect.right > x
                        && position[2] - mTouchRect.top < y && position[2] + mTouchRect.bottom > y) {
                    DisplayedNote out = new DisplayedNote(position[0], TonesHelper.getNoteNameByCode(position[0]));
                    out.setmX(position[1]);
                    out.setmY(position[2]);
                    out.setStringCode(stringCode);
                    return out;
                }
            }
            stringCode++;
        }
        return null;
    }
    
    /**
     * Same hit boxes as notePlayed, one per position in string order.
     */
    public List<Rect> getPlayedAreas() {
        List<Rect> playedAreas = new ArrayList<Rect>();
        int stringCode = 0;
        for(int[][] string: mStrings) {
            for(int[] position: string) {
                    playedAreas.add(
                            new Rect(
                                position[1] - mTouchRect.left, position[2] - mTouchRect.top, 
                                position[1] + mTouchRect.right, position[2] + mTouchRect.bottom
                            ));
            }
            stringCode++;
        }
        return playedAreas;
    }
    
    public int getReplicationCount() {
        return mReplicateX;
    }
    
    public boolean isSingleString() {
        return mStringsCount == 1;
    }
    
    /**
     * Stays Integer.MAX_VALUE if no note was parsed.
     */
    public int getMinTone() {
        return mMinTone;
    }
    
    public int getMaxTone() {
        return mMaxTone;
    }

}
