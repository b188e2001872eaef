/*
 * Runs PitchAnalyzerService under Robolectric, with a synthetic tone feeding the shadowed
 * AudioRecord, and checks the pitch broadcasts it sends. A commandExtra of 0 starts the analysis,
 * and 1 makes the service stop itself. The broadcasts appear while the test thread sleeps, so the
 * service works on another thread, and the test polls the application shadow's record of sent
 * intents.
 */
package ru.minonix.pitch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

import ru.minonix.pear.detector.SineSource;

@RunWith(RobolectricTestRunner.class)
public class PitchAnalyzerServiceTest {

    @After
    public void silence() {
        // Clears the shadowed AudioRecord's source after each test, so the tone fed here cannot
        // reach another test.
        ShadowAudioRecord.clearSource();
    }

    private static List<Intent> pitches(Application app) {
        List<Intent> found = new ArrayList<Intent>();
        // Iterates over a copy, because the service may record new broadcasts while this loop
        // runs.
        for (Intent intent : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
            if (PitchAnalyzerService.pitchAction.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    @Test
    public void startBroadcastsTheSungPitchAndStopEndsIt() throws Exception {
        SineSource.feed(440, 3000, true);
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, PitchAnalyzerService.class).putExtra(PitchAnalyzerService.commandExtra, 0);
        ServiceController<PitchAnalyzerService> service =
                Robolectric.buildService(PitchAnalyzerService.class, start).create().startCommand(0, 1);
        // Polls at most 100 times at 50 ms, about 5 s, until two pitch broadcasts have arrived.
        for (int i = 0; i < 100 && pitches(app).size() < 2; i++) {
            Thread.sleep(50);
        }
        List<Intent> heard = pitches(app);
        assertTrue(heard.size() >= 2);
        // The tolerance of 4.4 Hz is 1% of 440.
        assertEquals(440, heard.get(1).getDoubleExtra("pitch", 0), 4.4);

        // Command 1 is sent through the same controller, so the running instance receives it.
        service.withIntent(new Intent(start).putExtra(PitchAnalyzerService.commandExtra, 1)).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Waits 300 ms for any broadcast still in flight to land, then requires the count to stay
        // unchanged across a further 400 ms.
        Thread.sleep(300);
        int count = pitches(app).size();
        Thread.sleep(400);
        assertEquals(count, pitches(app).size());
    }
}
