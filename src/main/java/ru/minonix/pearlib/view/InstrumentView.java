package ru.minonix.pearlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

import ru.minonix.pearlib.BitmapProvider;
import ru.minonix.pearlib.DrawableIds;
import ru.minonix.pearlib.StyleableAttrs;
import ru.minonix.pearlib.view.music.InstrumentNoteMap;

/**
 * Music instrument view.
 * It renders a horizontally scrollable background image and draws the supplied notes on it.
 * Notes under a touch are looked up through the {@link InstrumentNoteMap} provided by the
 * application context, which also supplies the background image.
 * 
 * <p>Scrolling supports dragging, flings and animated scrolling to a given position.
 */
public class InstrumentView extends View {
	
	/**
	 * Set by loadBackground outside edit mode only, so it stays null in the layout editor.
	 */
	InstrumentNoteMap    tabModel;
	
	
	Bitmap               background;
	public InstrumentView(Context context, AttributeSet attrs){
		super(context,attrs);
		if (isInEditMode()){
			leftHanded = false;
		} else {
            // In edit mode no preference is read and the layout is always right-handed.
            leftHanded = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("leftHanded", false);
		}
		TypedArray a = getContext().obtainStyledAttributes(
			      attrs,
			      StyleableAttrs.attrs);
        // Indexes 0, 1 and 2 follow the order of StyleableAttrs.attrs; the defaults 18 and 20 are
        // pixels.
        this.noteRadius = a.getDimension(0, 18);
		this.textSize   = a.getDimension(1, 20);
		// apply anti-aliasing to paints if requested in attributes and in settings
		boolean useAntiAliasing = a.getBoolean(2, false)
                && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("antiAliasing", true);
		a.recycle();
		notePaint.setAntiAlias(useAntiAliasing);
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(useAntiAliasing);
		// Each view starts its own animator thread, which starts paused and runs until
		// stopAnimator.
		animatorThread = new AnimatorThread(animationHandler);
		animatorThread.start();
		if (isInEditMode()){
			PianoProvider render = new PianoProvider(this);
			loadBackground();
		} 
	}
	private void drawBackground(Canvas canvas){
		canvas.drawBitmap(background, -scrollX, 0, null);
	}
	int toDisplayX(int x){
		// In edit mode leftHanded is false, so the short-circuit never reads the null tabModel. In
		// fretted instruments x is mirrored: with a 1000 px background, x 200 becomes 800.
		if (leftHanded && !tabModel.isSingleString())
			return background.getWidth() - x;
		else 
			return x;
	}
	public final void loadBackground(){
		// Loads only once; later calls do nothing while a background is set.
		if (background == null)
			if (isInEditMode()){
				// in the layout editor the background is made of four copies of the drawable
				Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.keyboardId);
				background = Bitmap.createBitmap(bm.getWidth() * 4, bm.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(background);
				for (int i = 0; i < 4; i++)
					c.drawBitmap(bm, i * bm.getWidth() , 0, null);
				c.save();
				bm.recycle();
				return;
			} else {
				// Outside edit mode the application context must implement BitmapProvider, or this
				// cast throws ClassCastException.
				BitmapProvider app = (BitmapProvider)getContext().getApplicationContext();
				tabModel = app.getNoteMap();
				background = app.getBitmap();
			}
	}
	/**
	 * Scrolls instrument view to an X coordinate with animation.
	 * The view is scrolled so that this coordinate stays at the center of its X-axis.
	 * If that is impossible because the coordinate is close to an edge of the background,
	 * the view is scrolled to the nearest possible position.
	 * 
	 * @param x the X coordinate on the background image.
	 * 
	 */
	public final void scrollToX(int x){
		// With a 480 px view on a 2000 px background, x 1000 gives 760, x 100 clamps to 0, and x
		// 1900 clamps to 1520.
		int target = toDisplayX(x) - viewWidth/2;
		if (target < 0)
			target = 0;
		else {
			if (target > (background.getWidth() - viewWidth))
				target = background.getWidth() - viewWidth;
		}
		// The task, flag and notify are set together under the thread's monitor, which notify
		// requires.
		synchronized(animatorThread){
			this.scrollAnimation.target = target;
			animatorThread.setTask(scrollAnimation);
			animatorThread.paused = false;
			animatorThread.notify();
		}
	}
	public final void setNotes(int color, Note... notes){
		setNoteGroups(new NoteGroup(color, notes));
	}
	public final void setNoteListener(OnNoteSelectedListener listener){
		this.noteListener = listener;
	}
	public final void setNoteGroups(NoteGroup... groups){
		this.noteGroups = groups;
		invalidate();
	}
	
	/**
	 * Removes all notes from view and update it.
	 * 
	 */
	public final void clearNoteGroups(){
		this.noteGroups = null;
		invalidate();
	}
	public final InstrumentNoteMap getTabModel(){
		return tabModel;
	}
	public final void enableLongClick(){
		this.longClickEnabled = true;
		if (longClickTimer == null){
			longClickTimer = new Timer("LongClickTimer");
		}
	}
	
	/**
	 * Stops animation thread associated with current view and cancels the long click timer.
	 * 
	 * Every Instrument view has a dedicated animation thread started when the view is created.
	 * The animation system is used in flings and scrolling to final position.
	 * 
	 */
	public final void stopAnimator(){
		// Wakes a waiting animator so it sees running is false and leaves its loop.
		synchronized(animatorThread){
			animatorThread.running = false;
			animatorThread.notify();
		}
		if (longClickTimer != null)
			longClickTimer.cancel();
	}
	@Override
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();
	}
	@Override
	protected void onDraw(Canvas canvas){
		drawBackground(canvas);
		drawBackground(canvas);
		if (noteGroups != null){
			// Visibility uses half the radius as margin, while circles are drawn with the full
			// noteRadius.
			float radius = noteRadius/2;
			// Each later group is drawn 8 px further right, so groups sharing positions do not
			// exactly overlap.
			int groupsShift = 0;
			for (NoteGroup group:noteGroups){
				notePaint.setColor(group.color);
				for (Note note:group.notes){
					// -1 is the Note default for no own color; then the group color applies.
					if (note.getColor() != -1){
						notePaint.setColor(note.getColor());
					} else {
						notePaint.setColor(group.color);
					}
					// will our note be visible?
					if (toDisplayX(note.getX()) - scrollX <= -radius)
						continue;
					if (toDisplayX(note.getX()) - scrollX > viewWidth + radius)
						continue;
					// draw note
					canvas.drawCircle(toDisplayX(note.getX() + groupsShift) - scrollX, note.getY(), noteRadius, notePaint);
					// The label baseline sits 10 px below the note center.
					canvas.drawText(note.getLabel(), toDisplayX(note.getX() + groupsShift) - scrollX, note.getY() + 10, textPaint);
				}
				groupsShift += 8;
			}
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// Height follows the background once loaded. The width is also kept in viewWidth for
		// scroll clamping.
		int h = background == null ? MeasureSpec.getSize(heightMeasureSpec) : background.getHeight();
		viewWidth     = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Without a background there is nothing to scroll or hit-test, so touches are not
		// consumed.
		if (background == null)
			return false;
		float x = event.getX();
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			if (longClickEnabled){
				// A long click fires 500 ms after ACTION_DOWN unless a move, an up or another
				// event cancels it first.
				longClickTask = new LongClickTask(this);
				longClickTask.event = MotionEvent.obtain(event);
				longClickTimer.purge();
				longClickTimer.schedule(longClickTask, 500);
			}
			lastTouchX = (int)x;
			return true;
		} 
		if (event.getAction() == MotionEvent.ACTION_MOVE){
			if (longClickTask != null)
				longClickTask.cancel();
			if (animatorThread != null){
				synchronized(animatorThread){
					animatorThread.paused = true;
					// stops a running fling, which checks velocity under this monitor
					flingAnimation.velocity = 0;
				}
			}
			// Moving the finger left scrolls right: x from 300 to 280 adds 20 to scrollX, clamped
			// to [0, background width - view width].
			dragDelta = lastTouchX - (int)x;
			scrollX = scrollX + dragDelta;
			if (scrollX < 0)
				scrollX = 0;
			int maxX = background.getWidth() - viewWidth;
			if (scrollX >= maxX)
				scrollX = maxX;
			setNoteGroups(noteGroups);
			lastTouchX = (int)x;
			invalidate();
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP){
			if (longClickTask != null)
				longClickTask.cancel();
			// A last drag step under 5 px counts as a tap; a larger step seeds the fling velocity.
			if (Math.abs(dragDelta) < 5){
				// handle simple click
				Note target = tabModel.findNote(toDisplayX((int)x + this.scrollX), (int)event.getY());
				if (target != null && noteListener != null)
					noteListener.onNoteSelected(target, this, false);
			} else {
				// start fling animation
				synchronized(animatorThread){
					flingAnimation.velocity = dragDelta;
					animatorThread.setTask(flingAnimation);
					animatorThread.paused = false;
					animatorThread.notify();
				}
				// Reset so the next gesture without movement is treated as a tap.
				dragDelta = 0;
			}
			return true;
		}
		if (longClickTask != null)
			longClickTask.cancel();
		return super.onTouchEvent(event);
	}
	private NoteGroup[]  noteGroups;
	private LongClickTask longClickTask;
	private Timer longClickTimer;
	private Paint     notePaint = new Paint();
	private float noteRadius;
	private Paint textPaint;
	private float textSize;
	private FlingAnimation flingAnimation = new FlingAnimation(this);
	private ScrollAnimation scrollAnimation = new ScrollAnimation(this);
	AnimatorThread animatorThread;
	int scrollX = 0;
	int viewWidth;
	private int lastTouchX = 0;
	private int dragDelta = 0;
	OnNoteSelectedListener noteListener;
	private boolean longClickEnabled = false;
	private Handler animationHandler = new RedrawHandler(this);
	private boolean leftHanded = false;
};
