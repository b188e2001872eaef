/*
 * InstrumentView creates this source in edit mode. Whatever name and type it is asked for, it
 * answers with the keyboard drawable id and an acoustic grand piano change event.
 */
package ru.minonix.pearlib.view;

import ru.calnevia.whiskey.events.InstrumentChangeEvent;
import ru.calnevia.whiskey.util.Instrument;
import ru.minonix.pearlib.DrawableIds;
import ru.minonix.pearlib.view.music.InstrumentSource;

final class PianoProvider extends InstrumentSource {
	private InstrumentView view;
	PianoProvider(InstrumentView view){
		this.view = view;
	}
	@Override
	public final int getInstrumentId(String name, String type){
		return DrawableIds.keyboardId;
	}
	@Override
	public final InstrumentChangeEvent getInstrument(String name, String type){
		return new InstrumentChangeEvent(Instrument.ACOUSTIC_GRAND_PIANO);
	}

}
