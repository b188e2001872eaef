package ru.minonix.pearlib.view;

import ru.audio.midi.instrument.MidiInstrument;
import ru.minonix.pearlib.DrawableIds;
import ru.minonix.pearlib.view.music.InstrumentSource;

/**
 * Created by InstrumentView only in edit mode; every name and type map to the same drawable and an
 * acoustic grand piano.
 */
final class PianoProvider extends InstrumentSource {
	private InstrumentView view;
	PianoProvider(InstrumentView view){
		this.view = view;
	}
	@Override
	public final int getProgram(String name, String type){
		return DrawableIds.iconId;
	}
	@Override
	public final MidiInstrument getInstrument(String name, String type){
        MidiInstrument instrument = new MidiInstrument(ru.audio.midi.program.MidiProgram.ACOUSTIC_GRAND_PIANO);
		return instrument;
	}

}
