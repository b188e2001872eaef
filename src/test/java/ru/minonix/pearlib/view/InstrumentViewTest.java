/*
 * Drives an InstrumentView inside a Robolectric activity with synthetic touch events and checks
 * which Note the view reports to its listener. host writes the instrument and handedness into
 * default shared preferences before the view is created or loads its background. The listener
 * records each report, and the checks read those records. The scrolling tests read the view's
 * scrollX and animatorThread fields from the test thread and wait in real time, because scrolling
 * and flinging run on the view's own animator thread.
 */
package ru.minonix.pearlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.minonix.pear.PerfectEarApplication;

@RunWith(RobolectricTestRunner.class)
public class InstrumentViewTest {
    /**
     * notes, threads and longs each grow by one entry per callback, so index i in all three lists
     * describes the same report.
     */
    private final List<Note> notes = new ArrayList<Note>();
    private final List<Thread> threads = new ArrayList<Thread>();
    private final List<Boolean> longs = new ArrayList<Boolean>();
    private InstrumentView view;

    private InstrumentView host(String instrument, boolean leftHanded) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("instrument", instrument).putBoolean("leftHanded", leftHanded).commit();
        ((PerfectEarApplication) RuntimeEnvironment.getApplication()).releaseBitmap();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new InstrumentView(activity, Robolectric.buildAttributeSet().build());
        view.loadBackground();
        activity.setContentView(view);
        // Runs the tasks that building the activity and setContentView queued on the main looper,
        // so they finish before the first touch is sent.
        shadowOf(Looper.getMainLooper()).idle();
        view.setNoteListener(new OnNoteSelectedListener() {
            public void onNoteSelected(Note n, InstrumentView source, boolean isLongClick) {
                notes.add(n);
                threads.add(Thread.currentThread());
                longs.add(isLongClick);
            }
        });
        return view;
    }

    @After
    public void stop() {
        // view is null when a test never called host; stopping the animator keeps its thread from
        // outliving the test.
        if (view != null) view.stopAnimator();
    }

    private void touch(int action, int x, int y) {
        // Every event has down time 0 and the current uptime as its event time. x and y are
        // display coordinates: the view adds its own scroll, as the scrolling tests show.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * A down and an up at the same point with no delay, so the view sees a short click and reports
     * isLongClick false.
     */
    private void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void tapOnPianoReportsTheKeyUnderTheFinger() {
        host("piano", false);
        tap(150, 150); // white key D of the first octave (C = 36)
        tap(400, 50);  // black key F#
        assertEquals(2, notes.size());
        assertEquals(38, notes.get(0).getPitch());
        assertEquals("D", notes.get(0).getLabel());
        assertEquals(42, notes.get(1).getPitch());
        assertEquals(false, longs.get(0));
    }

    @Test
    @Config(qualifiers = "ar") // the octave names of the note map are built under Arabic-Indic digits
    public void tapOnGuitarReportsStringAndFret() {
        host("guitar", false);
        tap(270, 60); // second string (E2 = 40), fourth fret
        assertEquals(44, notes.get(0).getPitch());
        // String numbers count from 0, so the second string is number 1; its pitch is E2 40 plus
        // fret 4, giving 44.
        assertEquals(1, notes.get(0).getStringNumber());
    }

    @Test
    public void leftHandedGuitarMirrorsTheHitTestAndALongPressReportsTheSameNoteOnTheUiThread() throws Exception {
        host("guitar", true);
        // Long presses are reported only after this call; the second touch below relies on it.
        view.enableLongClick();
        // mirrored 3 x 720 px board: display x 270 is board x 1890, fret 31 of the E2 string
        tap(270, 60);
        // A down with no up, held for 800 ms of real time; idling the main looper then runs the
        // long-press report, so its callback thread is the main thread.
        touch(MotionEvent.ACTION_DOWN, 270, 60);
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, notes.size());
        // The board is 2160 px wide, and 2160 - 270 = 1890. Fret 31 on E2 gives 40 + 31 = 71, and
        // the long press at the same point must report the same pitch.
        assertEquals(71, notes.get(0).getPitch());
        assertEquals(71, notes.get(1).getPitch());
        assertEquals(true, longs.get(1));
        assertSame(Looper.getMainLooper().getThread(), threads.get(1));
    }

    @Test
    public void scrollToXBringsAFarNoteUnderTheFinger() throws Exception {
        host("piano", false);
        view.scrollToX(1050); // F of the second octave, 53
        // scrollToX centres x 1050, so the target scrollX is 1050 minus half the view width; the
        // loop polls every 20 ms for at most 5 s of wall time.
        long end = System.currentTimeMillis() + 5000;
        while (view.scrollX != 1050 - view.viewWidth / 2 && System.currentTimeMillis() < end)
            Thread.sleep(20);
        // The centre tap plus scrollX lands on board x 1050 again.
        tap(view.viewWidth / 2, 150);
        assertEquals(53, notes.get(0).getPitch());
    }

    /**
     * A WAITING animator thread is taken to mean that all queued scrolling and flinging has
     * finished; the loop polls every 10 ms.
     */
    private void waitWhileScrolling() throws Exception {
        while (view.animatorThread.getState() != Thread.State.WAITING) Thread.sleep(10);
    }

    @Test
    public void aFlingAskedDuringAScrollRunsAfterItAndADragStopsAFling() throws Exception {
        host("piano", false);
        touch(MotionEvent.ACTION_DOWN, 300, 150);
        touch(MotionEvent.ACTION_MOVE, 280, 150); // scrollX 20, a step of 20 px
        // Asked while a drag holds scrollX at 20; the loop below waits until the scroll has
        // started moving.
        view.scrollToX(1050);
        while (view.scrollX == 20) Thread.sleep(1);
        touch(MotionEvent.ACTION_UP, 280, 150); // fling 20+18+...+2 = 110 px once the scroll ends
        waitWhileScrolling();
        // The scroll ends at its target, and the queued fling then adds its 110 px on top.
        assertEquals(1050 - view.viewWidth / 2 + 110, view.scrollX);
        touch(MotionEvent.ACTION_DOWN, 300, 150);
        touch(MotionEvent.ACTION_MOVE, 360, 150); // a fling to the left, 60 px in its first frame
        touch(MotionEvent.ACTION_UP, 400, 150);
        // Gives the leftward fling about 100 ms of frames before a new drag interrupts it.
        Thread.sleep(100);
        touch(MotionEvent.ACTION_DOWN, 300, 150);
        touch(MotionEvent.ACTION_MOVE, 290, 150);
        int dragged = view.scrollX;
        waitWhileScrolling();
        // If the fling had moved the view after the drag began, scrollX would differ once the
        // animator thread is waiting.
        assertEquals(dragged, view.scrollX);
    }
}
