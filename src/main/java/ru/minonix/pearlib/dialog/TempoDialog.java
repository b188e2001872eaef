/*
 * Dialog for choosing a tempo from 60 to 200 BPM. It starts from the stored tempo and lets
 * BpmChangeListener update bpm and the label as the bar moves. getTempo reports the current value;
 * the dialog does not save it itself.
 */
package ru.minonix.pearlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import ru.minonix.pearlib.IdRes;
import ru.minonix.pearlib.LayoutIds;
import ru.minonix.pearlib.StringIds;
import ru.minonix.pearlib.view.music.AppPreferences;

public final class TempoDialog extends Dialog {

    private SeekBar seekBar;
    private TextView bpmText;
    int bpm;

    public TempoDialog(Context context) {
        super(context);

        setContentView(LayoutIds.tempoDialog);
        setTitle(StringIds.tempoTitle);

        bpm = AppPreferences.getTempo(context);

        seekBar = (SeekBar) findViewById(IdRes.tempoSeekBar);
        // A maximum of 140 plus the listener's offset of 60 caps the bar at 200 BPM.
        seekBar.setMax(140);
        bpmText = (TextView) findViewById(IdRes.tempoLabel);
        updateLabel();
        // Set before the listener is attached, so bpm is not rewritten here; a stored value
        // outside 60..200 still shows in the label, but the thumb is clamped to an end.
        seekBar.setProgress(bpm - 60);
        seekBar.setOnSeekBarChangeListener(new BpmChangeListener(this));
    }

    final void updateLabel() {
        bpmText.setText(bpm + " BPM");
    }

    public final int getTempo() {
        return bpm;
    }
}
