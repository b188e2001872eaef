/*
 * Draws a grand staff on a white background: a treble and a bass staff with clefs, a key signature
 * taken from the current note, then a left-to-right row of columns holding whole notes, double bar
 * lines or colour switches. Callers build the row with addNote, newColumn, addBarLine and
 * setColor, which append to or rewrite the last StaveColumn, and onDraw replays the whole list on
 * each pass. During a pass, noteColors holds the key signature and drawnNotes remembers which
 * accidental was last shown for each note key, so a sign is drawn only when it changes. Bar lines
 * reset that memory.
 */
package ru.minonix.pear.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import ru.minonix.pear.R;
import ru.minonix.pear.view.music.NoteEvent;
import ru.minonix.pear.view.music.NoteMap;
import ru.minonix.pear.view.music.PitchMapper;
import ru.minonix.pear.view.music.StaffLayout;

public class StaveView extends View implements StaveContract {

    /**
     * Maps a semitone 0..11 to a staff step 0..6; semitones that share a step differ only by
     * accidental. For example, 6 maps to step 3 and 11 to step 6.
     */
    private static final byte[] semitoneOffsets =
            new byte[] { 0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 5, 6 };

    private Paint paint;

    private float lineSpacing;
    private float margin;

    private Bitmap trebleKey;
    private Bitmap bassKey;
    // index 0: plain, 1: green, 2: red
    private Bitmap[] wholeNoteBitmaps = new Bitmap[3];
    private Bitmap[] sharpBitmaps = new Bitmap[3];
    private Bitmap[] flatBitmaps = new Bitmap[3];
    private Bitmap[] dSharpBitmaps = new Bitmap[3];
    private Bitmap[] dFlatBitmaps = new Bitmap[3];
    private Bitmap[] naturalBitmaps = new Bitmap[3];

    private Drawable notesBackground;

    private int instrument;

    private NoteMap instrumentMap;

    /**
     * Holds StaveColumn objects in insertion order; the last entry is the open column that addNote
     * fills.
     */
    private ArrayList columns = new ArrayList();

    /**
     * Key signature built by drawAccidentals: pitch mapped to accidental (1, -1, 2 or -2).
     */
    private SparseIntArray noteColors = new SparseIntArray();
    /**
     * Per-bar accidental memory: note.key() mapped to the accidental last drawn for it, where 0
     * means a natural was shown.
     */
    private SparseIntArray drawnNotes = new SparseIntArray(35);

    private NoteEvent currentNote = null;
    /**
     * Colour slot used for the notes being drawn; drawColumns resets it to 0 and kind-2 columns
     * change it mid-row.
     */
    private int colorIndex = 0;

    public StaveView(Context context) {
        super(context);
        init();
    }

    public StaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init() {
        setKeepScreenOn(true);

        instrumentMap = NoteMap.load("piano", getContext());

        paint = new Paint();
        // lineSpacing is the gap between staff lines (7dp); all vertical positions below are
        // multiples of it.
        lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
        margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        trebleKey = BitmapFactory.decodeResource(getResources(), R.drawable.key);
        bassKey = BitmapFactory.decodeResource(getResources(), R.drawable.bass_key);
        wholeNoteBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.whole_note);
        sharpBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.sharp);
        flatBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.flat);
        dSharpBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.dsharp);
        dFlatBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.dflat);
        naturalBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.natural);

        int color = getResources().getColor(R.color.stave_red);
        wholeNoteBitmaps[2] = tint(wholeNoteBitmaps[0], color);
        sharpBitmaps[2] = tint(sharpBitmaps[0], color);
        flatBitmaps[2] = tint(flatBitmaps[0], color);
        dSharpBitmaps[2] = tint(dSharpBitmaps[0], color);
        dFlatBitmaps[2] = tint(dFlatBitmaps[0], color);
        naturalBitmaps[2] = tint(naturalBitmaps[0], color);
        color = getResources().getColor(R.color.stave_green);
        wholeNoteBitmaps[1] = tint(wholeNoteBitmaps[0], color);
        sharpBitmaps[1] = tint(sharpBitmaps[0], color);
        flatBitmaps[1] = tint(flatBitmaps[0], color);
        dSharpBitmaps[1] = tint(dSharpBitmaps[0], color);
        dFlatBitmaps[1] = tint(dFlatBitmaps[0], color);
        naturalBitmaps[1] = tint(naturalBitmaps[0], color);
        notesBackground = getResources().getDrawable(R.drawable.notes_background_repeating);
    }

    /**
     * Returns the source bitmap itself for white, otherwise a mutable copy whose opaque pixels are
     * filled with the colour while their alpha is kept (SRC_IN).
     */
    private static Bitmap tint(Bitmap src, int color) {
        if (color != Color.WHITE) {
            Bitmap bitmap = src.copy(src.getConfig(), true);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(color, PorterDuff.Mode.SRC_IN);
            return bitmap;
        } else {
            return src;
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        // The repeating background always stretches to the full canvas width and the measured
        // height.
        notesBackground.setBounds(0, 0, canvas.getWidth(), getMeasuredHeight());
        notesBackground.draw(canvas);
        // The layout preview skips the staff and notes, so it shows only the background.
        if (!isInEditMode()) {
            drawStaff(canvas);
            // Without a current note there is no key signature, and notes start at 4 margins, the
            // same x where the signature would begin.
            float x = currentNote != null ? drawAccidentals(canvas) : margin * 4;
            x += margin * 2;
            drawColumns(x, canvas);
        }
    }

    /**
     * Rebuilds the key signature from StaffLayout's events, draws its signs left to right starting
     * at 4 margins, and returns the x just past the last sign so the note columns follow it.
     */
    private float drawAccidentals(Canvas canvas) {
        noteColors.clear();
        drawnNotes.clear();

        NoteEvent[] notes = StaffLayout.eventsFor(instrument, currentNote);

        ArrayList<NoteEvent> accidentals = new ArrayList<NoteEvent>();
        boolean toBass = false;

        // The last event is left out of the loop, so it never enters the key signature.
        for (int i = 0; i < notes.length - 1; i++) {

            if (notes[i].accidental != 0) {
                // Overwritten on each accidental, so only the last accidental event decides which
                // clef is passed to PitchMapper.
                toBass = notes[i].accidental > 0;
                accidentals.add(notes[i]);
                noteColors.put(notes[i].pitch, notes[i].accidental);
            }
        }

        Collections.sort(accidentals, new NoteOrderComparator());

        // Simplifies to lineSpacing - height/2; translating by its negative puts staff step 0 at
        // height/2 - lineSpacing, so step 2 lands on the lowest treble line and step 10 on the top
        // one.
        float offset = lineSpacing * 4 - 3 * lineSpacing - getMeasuredHeight() / 2;

        canvas.save();
        canvas.translate(0, -offset);

        float x = margin * 4;

        // accidental values: 1 sharp, -1 flat, -2 double flat, 2 double sharp
        for (NoteEvent note : accidentals) {
            float y = lineToY(PitchMapper.lineFor(note.pitch, toBass));
            if (note.accidental == 1) {
                canvas.drawBitmap(sharpBitmaps[0], x - sharpBitmaps[0].getWidth() / 2, y - sharpBitmaps[0].getHeight() / 2, null);
            }
            else if (note.accidental == -1) {
                // Flats are raised to 0.7 of their height instead of being centred, as in
                // drawAccidental.
                canvas.drawBitmap(flatBitmaps[0], x - flatBitmaps[0].getWidth() / 2, y - flatBitmaps[0].getHeight() * .7f, null);
            }
            else if (note.accidental == -2) {
                canvas.drawBitmap(dFlatBitmaps[0], x - dFlatBitmaps[0].getWidth() / 2, y - dFlatBitmaps[0].getHeight() * .5f, null);
            }
            else if (note.accidental == 2) {
                canvas.drawBitmap(dSharpBitmaps[0], x - dSharpBitmaps[0].getWidth() / 2, y - dSharpBitmaps[0].getHeight() * .5f, null);
            }
            // Every sign advances x by the sharp bitmap's width, whatever its kind.
            x += sharpBitmaps[0].getWidth();
        }

        canvas.restore();

        return x;
    }

    /**
     * Walks the columns from x, giving each note or bar-line column a slot 2 margins wide; colour
     * columns take no space.
     */
    private void drawColumns(float x, Canvas canvas) {
        // Accidental memory starts empty and the colour plain each pass. drawBarLine also clears
        // the memory, so a shown sign counts only until the next bar line.
        drawnNotes.clear();
        colorIndex = 0;
        for (Object columnObject : columns) {
            StaveColumn column = (StaveColumn) columnObject;
            // column kinds: 0 notes, 1 bar line, 2 color change
            switch (column.kind) {
                case 1:
                    drawBarLine(canvas, x);
                    x += margin * 2;
                    break;
                case 0:
                    drawColumn(canvas, column, x);
                    x += margin * 2;
                    break;
                case 2:
                    colorIndex = column.colorIndex;
                    break;
            }
        }
    }

    /**
     * Draws one column of stacked whole notes with its staff and ledger lines, then decides for
     * each note whether a sign is needed, based on the key signature and the accidentals already
     * shown in this bar.
     */
    private void drawColumn(Canvas canvas, StaveColumn column, float x) {
        float offset = lineSpacing * 4 - 3 * lineSpacing - getMeasuredHeight() / 2;

        // Starting with min 10 and max 2 makes the range always include the five treble lines
        // (steps 2 to 10); a note at step -2 widens it to draw extra lines at -2 and 0.
        int min = 10;
        int max = 2;

        canvas.save();
        canvas.translate(0, -offset);

        for (Object noteEvent : column.notes) {
            NoteEvent note = ((NoteEvent) noteEvent);
            // Staff step relative to octave 4; for example octave 5, semitone 4 gives 7 + 2 = 9,
            // which lies between the top two treble lines.
            int index = (note.octave - 4) * 7 + semitoneOffsets[note.pitch];
            if (index < min) {
                min = index;
            }
            if (index > max) {
                max = index;
            }
        }

        float lineWidth = wholeNoteBitmaps[colorIndex].getWidth() * .75f;

        // ledger lines on every even position of the covered range
        for (int line = min; line <= max; line++) {
            // Only even steps are lines; odd steps are the spaces between them. Java's % keeps the
            // sign, so negative odd steps are skipped as well.
            if (line % 2 == 0) {
                float y = lineToY(line);
                canvas.drawLine(x - lineWidth, y, x + lineWidth, y, paint);
            }
        }

        for (Object noteEvent : column.notes) {
            NoteEvent note = ((NoteEvent) noteEvent);
            float y = lineToY((note.octave - 4) * 7 + semitoneOffsets[note.pitch]);
            canvas.drawBitmap(wholeNoteBitmaps[colorIndex], x - wholeNoteBitmaps[colorIndex].getWidth() / 2, y - wholeNoteBitmaps[colorIndex].getHeight() / 2, null);

            boolean haveDrawedNote = drawnNotes.indexOfKey(note.key()) >= 0;
            boolean hasAccidental = note.accidental != 0;
            // For a pitch in the key signature, a sign is drawn when a repeated accidental is
            // written, when a natural first departs from the signature, or when a new accidental
            // differs from it.
            if (noteColors.indexOfKey(note.pitch) >= 0) {
                int colorAccidental = noteColors.get(note.pitch);
                if (hasAccidental && haveDrawedNote) {
                    drawAccidental(canvas, x, note, y);
                    drawnNotes.put(note.key(), note.accidental);
                }
                else if (!hasAccidental && !haveDrawedNote) {
                    drawNaturalSign(canvas, x, y);
                    drawnNotes.put(note.key(), note.accidental);
                }
                else if (hasAccidental && !haveDrawedNote && colorAccidental != note.accidental) {
                    drawAccidental(canvas, x, note, y);
                    drawnNotes.put(note.key(), note.accidental);
                }
            } else {
                // Outside the key signature, an accidental is drawn when it has not been shown yet
                // or differs from the one shown. A plain note after a shown accidental gets a
                // natural, and its memory entry is removed.
                if (hasAccidental && (!haveDrawedNote || drawnNotes.get(note.key()) != note.accidental)) {
                    drawAccidental(canvas, x, note, y);
                    drawnNotes.put(note.key(), note.accidental);
                } else if (!hasAccidental && haveDrawedNote) {
                    drawNaturalSign(canvas, x, y);
                    drawnNotes.delete(note.key());
                }
            }
        }

        canvas.restore();
    }

    /**
     * The sign sits immediately left of the note head, centred on its line or space.
     */
    private void drawNaturalSign(Canvas canvas, float x, float y) {
        Bitmap accidentalBitmap = naturalBitmaps[colorIndex];
        canvas.drawBitmap(accidentalBitmap, x - wholeNoteBitmaps[colorIndex].getWidth() / 2 - accidentalBitmap.getWidth(), y - accidentalBitmap.getHeight() / 2, null);
    }

    private void drawAccidental(Canvas canvas, float x, NoteEvent note, float y) {
        Bitmap accidentalBitmap = null;
        // Sharps and double signs are centred vertically; flats are lifted to 0.7 of their height.
        // Any other accidental value draws nothing.
        float offset = .5f;
        if (note.accidental == 1) {
            accidentalBitmap = sharpBitmaps[colorIndex];
        }
        else if (note.accidental == -1) {
            accidentalBitmap = flatBitmaps[colorIndex];
            offset = .7f;
        }
        else if (note.accidental == -2) {
            accidentalBitmap = dFlatBitmaps[colorIndex];
        }
        else if (note.accidental == 2) {
            accidentalBitmap = dSharpBitmaps[colorIndex];
        }
        if (accidentalBitmap != null) {
            float accidentX = x - wholeNoteBitmaps[colorIndex].getWidth() / 2 - accidentalBitmap.getWidth();
            float accidentY = y - accidentalBitmap.getHeight() * offset;

            canvas.drawBitmap(accidentalBitmap, accidentX, accidentY, null);
        }
    }

    /**
     * Clearing drawnNotes here means accidentals apply only until the next bar line.
     */
    private void drawBarLine(Canvas canvas, float x) {
        drawnNotes.clear();
        canvas.save();
        canvas.translate(0, getMeasuredHeight() / 2);
        // Spans from height/2 - 6 spacings to height/2 + 6 spacings, the top treble line to the
        // bottom bass line; the second stroke sits half a spacing to the right.
        float y1 = -lineSpacing * 6;
        float y2 = lineSpacing * 6;
        canvas.drawLine(x, y1, x, y2, paint);
        canvas.drawLine(x + lineSpacing * .5f, y1, x + lineSpacing * .5f, y2, paint);
        canvas.restore();
    }

    private float lineToY(int line) {
        // Each step is half a spacing upward, since y grows down; for example, step 4 gives -2
        // spacings.
        return (-lineSpacing * line) * 0.5f;
    }

    private void drawStaff(Canvas canvas) {
        // The treble staff is moved 4 spacings above centre and the bass staff 4 below, leaving a
        // gap of 4 spacings between them.
        float offset = lineSpacing * 4;
        Log.d("AAAAA", "Canvas height: " + getMeasuredHeight());
        Log.d("AAAAA", "View height: " + getMeasuredHeight());

        canvas.save();
        canvas.translate(0, -offset);
        drawStaffLines(canvas, trebleKey);
        canvas.translate(0, offset * 2);
        drawStaffLines(canvas, bassKey);
        canvas.restore();

        // Vertical line at the left margin joining both staves, from height/2 - 6 spacings to
        // height/2 + 6.
        canvas.drawLine(margin, getMeasuredHeight() / 2 - lineSpacing * 2 - offset, margin, getMeasuredHeight() / 2 + lineSpacing * 2 + offset, paint);
    }

    private void drawStaffLines(Canvas canvas, Bitmap key) {
        // Five lines centred on height/2 in the current translation; the clef bitmap is centred on
        // the same middle line.
        float lineY = getMeasuredHeight() / 2 - lineSpacing * 2;
        for (int lineIndex = 0; lineIndex < 5; lineIndex++) {
            canvas.drawLine(margin, lineY, canvas.getWidth() - margin, lineY, paint);
            lineY += lineSpacing;
        }
        canvas.drawBitmap(key, margin * 2, getMeasuredHeight() / 2 - key.getHeight() / 2, null);
    }

    /**
     * Takes effect on the next onDraw, which rebuilds noteColors; this method does not invalidate
     * the view itself.
     */
    public void setCurrentNote(NoteEvent note, int instrument) {
        currentNote = note;
        this.instrument = instrument;
        // drawAccidentals refills the key signature only when there is a current note.
        noteColors.clear();
    }

    @Override
    public void setInstrument(int instrument) {

    }

    @Override
    public void setGroups(NoteGroup... noteGroups) {

    }

    @Override
    public void setSymbols(int group, NoteSymbol... events) {

    }

    @Override
    public void setOnNotePressedListener(NotePressedListener listener) {

    }

    @Override
    public void setLongEnabled(boolean enabled) {

    }

    @Override
    public NoteMap getInstrumentNoteMap() {
        return instrumentMap;
    }

    public void addBarLine() {
        // Turns the open column into a bar line and opens a new one; drawColumns dispatches on
        // kind alone, so a bar-line column's notes are never drawn.
        getCurrentPosition().kind = 1;
        newColumn();
        invalidate();
    }

    public void addNote(NoteEvent event, byte group) {
        // getCurrentPosition creates the first column when the list is empty; the group argument
        // is not used.
        getCurrentPosition().notes.add(event);
        invalidate();
    }

    public void newColumn() {
        StaveColumn column = new StaveColumn();
        columns.add(column);
    }

    public void setColor(int color) {
        StaveColumn position = getCurrentPosition();
        // The colour column takes no horizontal space, and every column after it is drawn with
        // slot color until the next change.
        position.kind = 2;
        position.colorIndex = color;
        newColumn();
        invalidate();
    }

    /**
     * Leaves the key signature in noteColors and does not invalidate the view, so the old row
     * stays on screen until the next redraw.
     */
    @Override
    public void clear() {
        columns.clear();
        drawnNotes.clear();
        colorIndex = 0;
    }

    private StaveColumn getCurrentPosition() {
        if (columns.isEmpty()) {
            newColumn();
        }
        return (StaveColumn) columns.get(columns.size() - 1);
    }


}
