/*
 * Lets the user pick a tempo from 60 to 200 BPM, starting from the saved setting. The seek bar's
 * progress is the tempo minus 60, each move updates mTempo and the label, and getTempo returns the
 * current choice.
 */
package ru.minonix.pearlib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import ru.minonix.pearlib.R;
import ru.minonix.pearlib.view.util.PreferencesUtil;

public class TempoChooserDialog extends Dialog {

	private static final int MIN = 60;
	private static final int MAX = 200;
	private static final String BPM = " BPM";
	private int mTempo;
	private SeekBar mTempoSeek;
	private TextView mTextView;

	public TempoChooserDialog(Context context) {
		super(context);
		setContentView(R.layout.tempo_chooser);
		setTitle(R.string.set_tempo);
		
		mTempo = PreferencesUtil.getTempoSetting(context);
		
		mTempoSeek = (SeekBar) findViewById(R.id.tempoSpinner);
		// Progress runs from 0 to 140, so a progress of 60 means 120 BPM.
		mTempoSeek.setMax(MAX - MIN);
		mTextView = (TextView) findViewById(R.id.tempoValueLabel);
		// The change listener is attached only after setProgress, so the first label text has to
		// be set here.
		updateTempoText();
		
		mTempoSeek.setProgress(mTempo - MIN);		
		
		mTempoSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// nothing
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// nothing				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mTempo = progress + MIN;
				updateTempoText();
			}
		});
	}

	private void updateTempoText() {
		mTextView.setText(mTempo + BPM);
	}

	public int getTempo() {
		return mTempo;
	}

}
