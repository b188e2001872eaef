/*
 * Dialog with a seek bar that edits a microphone sensitivity value, starting from the stored
 * preference and updating on every move of the bar. The value is only held in the field, and
 * callers read it through getSensitivity.
 */
package ru.minonix.pear.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.SeekBar;

import ru.minonix.pear.R;
import ru.minonix.pearlib.view.util.PreferencesUtil;

public class MicrophoneSensivityDialog extends Dialog {

    private static final int MAX = 100;
    private static final int MIN = 0;

    private SeekBar mSensivitySeek;
    private int mSensivity;

    public MicrophoneSensivityDialog(Context mContext) {
        super(mContext);

        setContentView(R.layout.sensivity_chooser);
        setTitle(R.string.mic_sensivity_setting_title);

        this.mSensivity = PreferencesUtil.getSensivitySetting(mContext);
        this.mSensivitySeek = (SeekBar) findViewById(R.id.sensivitySpinner);
        this.mSensivitySeek.setMax(MAX);
        // Progress is the value minus MIN, so the bar covers MIN..MAX; with MIN at 0 the two are
        // the same.
        this.mSensivitySeek.setProgress(mSensivity - MIN);
        this.mSensivitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MicrophoneSensivityDialog.this.mSensivity = progress + MIN;
            }
        });
    }

    /**
     * Returns the last bar position, or the stored preference if the bar was never moved.
     */
    public int getSensitivity() {
        return this.mSensivity;
    }
}
