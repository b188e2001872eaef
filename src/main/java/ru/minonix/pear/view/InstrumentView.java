/*
 * Draws an instrument or staff through a StaffRenderer, scrolls it horizontally with a Scroller,
 * and paints note circles with labels over it. Scrolling uses this class's own scrollX, which
 * onDraw updates from the scroller and keeps moving by reposting a runnable while the scroller is
 * still running. Touch events go to a GestureDetector whose listener, like the scroll runnable,
 * receives this view and reaches its package-visible fields. Every x position passes through
 * toDisplayX, which flips it across the renderer's total width when mirroring is on and the note
 * map's layout type is 1. In edit mode no components are created and the view draws grey.
 */
package ru.minonix.pear.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import ru.minonix.pear.R;
import ru.minonix.pear.view.render.RendererFactory;
import ru.minonix.pear.view.render.StaffRenderer;
import ru.minonix.pear.view.util.NoteMap;
import ru.minonix.pear.view.util.SettingsStore;

/**
 * Main musical instrument view, shown when playing exercises.
 */
public class InstrumentView extends View implements InstrumentDisplay {
    StaffRenderer renderer;
    /**
     * This offset is separate from View's own scroll position; the renderer and the notes are
     * drawn shifted left by it.
     */
    int scrollX = 0;
    NoteMap noteMap;
    Scroller scroller;
    private NoteGroup[] noteGroups;
    private GestureDetector gestureDetector;
    private Runnable scrollRunnable = new ScrollRunnable(this);
    private int viewWidth;
    /**
     * Read once at construction, so a change to the setting affects only views created later.
     */
    private final boolean mirrored;
    private final float noteCircleSize;
    private final float textSize;
    private final Paint circlePaint;
    private final Paint textPaint;
    private final Rect textBounds = new Rect();
    private final int noteSpacing; // this is 6dp
    private GestureDetector.OnGestureListener gestureListener = new GestureListener(this);
    NotePressedListener notePressedListener;
    boolean longPressEnabled;

    public InstrumentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            mirrored = false;
        } else {
            mirrored = SettingsStore.isMirrored(getContext());
        }

        noteCircleSize = getContext().getResources().getDimensionPixelSize(R.dimen.note_circle_size);
        textSize = getContext().getResources().getDimensionPixelSize(R.dimen.gnote_text_size);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(0xff000000);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        // Converts 6dp to pixels for the current screen density.
        noteSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                6, getResources().getDisplayMetrics());

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(true);
        if (!isInEditMode()) {
            initComponents();
        }

    }

    private void initComponents() {
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        if (renderer == null) {
            String instrumentName = SettingsStore.getInstrument(getContext());
            // The "staff" instrument uses the piano note map; the renderer itself always comes
            // from RendererFactory.
            String correctInstrumentName = "staff".equals(instrumentName) ? "piano" : instrumentName;
            noteMap = NoteMap.forInstrument(correctInstrumentName, getContext());
            renderer = RendererFactory.create(getContext());
            renderer.setNoteMap(noteMap);
        }
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        // Extent, offset and range share pixel units, so the scroll bar shows viewWidth out of the
        // renderer's total width.
        return viewWidth;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return scrollX;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return renderer == null ? 0 : renderer.getTotalWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            // preview
            canvas.drawColor(Color.GRAY);
        } else {
            // computeScrollOffset returns false once the scroll has finished, and scrollX then
            // keeps its last value.
            if (scroller.computeScrollOffset()) {
                scrollX = scroller.getCurrX();
            }

            renderer.draw(getContext(), canvas, scrollX);

            if (noteGroups != null) {
                drawNotes(canvas);
            }

            // Keeps scheduling scrollRunnable for as long as the scroller is still moving.
            if (!scroller.isFinished()) {
                post(scrollRunnable);
            }
        }
    }

    private void drawNotes(Canvas canvas) {
        float halfSize = noteCircleSize / 2;

        // Each later group is shifted by one more noteSpacing: with three groups the offsets are
        // 0, 6dp and 12dp in pixels. The offset is added before toDisplayX, so under mirroring it
        // moves notes left.
        int spaces = 0;
        for (NoteGroup group : noteGroups) {
            for (NoteSymbol symbol : group.symbols) {
                // A symbol color of -1 means the symbol takes its group's color.
                if (symbol.getColor() != -1) {
                    circlePaint.setColor(symbol.getColor());
                } else {
                    circlePaint.setColor(group.color);
                }

                // The on-screen test uses the symbol's own position; drawing below adds the group
                // offset.
                if (toDisplayX(symbol.getPosition()) - scrollX <= -halfSize ||
                        toDisplayX(symbol.getPosition()) - scrollX > viewWidth + halfSize) {
                    continue;
                }


                canvas.drawCircle(
                        toDisplayX(symbol.getPosition() + spaces) - scrollX,
                        symbol.getY(),
                        noteCircleSize,
                        circlePaint);

                textPaint.getTextBounds(symbol.getLabel(), 0, symbol.getLabel().length(), textBounds);
                // The label is centred horizontally by the CENTER text alignment and placed
                // vertically from its measured height. For example, with height 20 and halfSize 15
                // the baseline is at y - 10 + 15 = y + 5.
                int height = textBounds.bottom - textBounds.top;

                canvas.drawText(
                        symbol.getLabel(),
                        toDisplayX(symbol.getPosition() + spaces) - scrollX,
                        symbol.getY() - height / 2 + halfSize,
                        textPaint);
            }

            spaces += noteSpacing;
        }
    }

    @Override
    public void setNoteGroups(NoteGroup... groups) {
        // Replaces all groups at once; setNotes wraps a single group, and clearNotes sets this to
        // null so onDraw skips notes.
        noteGroups = groups;
        invalidate();
    }

    @Override
    public void setNotes(int color, NoteSymbol... symbols) {
        NoteGroup group = new NoteGroup(color, symbols);
        setNoteGroups(group);
    }

    @Override
    public void clearNotes() {
        noteGroups = null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the renderer's total height whatever the spec mode, while the width is the
        // spec size, kept in viewWidth for culling and scroll clamping.
        int height = renderer == null ? MeasureSpec.getSize(heightMeasureSpec) : renderer.getTotalHeight();
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a renderer, every touch is refused. The gesture detector sees only events that
        // the base View does not consume.
        return renderer != null && (super.onTouchEvent(event) || gestureDetector.onTouchEvent(event));
    }

    @Override
    public void scrollToNote(int note) {
        int noteX = toDisplayX(note);

        // Centres the note and then clamps the result to the scrollable range. Example: noteX 900,
        // viewWidth 400, total width 1000 gives 700, which is clamped to 1000 - 400 = 600. A
        // negative target becomes 0 before the upper check runs.
        int targetScrollX = noteX - viewWidth / 2;
        if (targetScrollX < 0) {
            targetScrollX = 0;
        } else if (targetScrollX > renderer.getTotalWidth() - viewWidth) {
            targetScrollX = renderer.getTotalWidth() - viewWidth;
        }

        startScrolling(targetScrollX);
    }

    private void startScrolling(int finalX) {
        // Only starts the animation; scrollX changes when onDraw next polls the scroller.
        scroller.startScroll(scrollX, 0, finalX - scrollX, 0 /*dy*/);
    }

    @Override
    public NoteMap getInstrumentNoteMap() {
        return noteMap;
    }

    @Override
    public void setOnNotePressedListener(NotePressedListener listener) {
        notePressedListener = listener;
    }

    @Override
    public void setLongEnabled(boolean longPressEnabled) {
        this.longPressEnabled = longPressEnabled;
    }

    // Mirrors the x coordinate when the mirrored setting applies to this note map
    final int toDisplayX(int x) {
        // With a total width of 1000, x = 200 is drawn at 800 when mirrored.
        return mirrored && noteMap.getLayoutType() == 1
                ? renderer.getTotalWidth() - x : x;
    }
}
