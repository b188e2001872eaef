package ru.minonix.pear.exercise;

import ru.minonix.pear.R;
import ru.minonix.pearlib.view.music.InstrumentSource;
import ru.midi.synth.player.Instrument;
import ru.midi.synth.program.InstrumentProgram;

public final class InstrumentResources extends InstrumentSource {
    @Override
    public final int getImageResource(String instrument, String name) {
        // Returns -1 for an unknown instrument. It also returns -1 for guitar with an unknown
        // name, because the guitar branch falls through to the end.
        if ("guitar".equals(instrument)) {
            if ("steel".equals(name))
                return R.drawable.fretboard;
            if ("nylon".equals(name))
                return R.drawable.fretboard_nylon;
            if ("electric".equals(name))
                return R.drawable.fretboard_electric;
        } else if ("piano".equals(instrument)) {
            return R.drawable.keyboard;
        } else if ("bass4".equals(instrument)){
            return R.drawable.bass4;
        } else if ("bass5".equals(instrument)){
            return R.drawable.bass5;
        }
        return -1;
    }

    @Override
    public final Instrument getInstrument(String instrument, String name) {
        // Returns null for an unknown instrument or guitar name. Both bass variants share the
        // acoustic bass program.
        if ("guitar".equals(instrument)) {
            if ("steel".equals(name))
                return new Instrument(InstrumentProgram.SteelStrGuitar);
            if ("nylon".equals(name))
                return new Instrument(InstrumentProgram.Nylon_Guitar);
            if ("electric".equals(name))
                return new Instrument(InstrumentProgram.Clean_E_Guitar);
        } else if ("piano".equals(instrument)) {
            return new Instrument(InstrumentProgram.ACOUSTIC_GRAND_PIANO);
        } else if ("bass4".equals(instrument) || "bass5".equals(instrument)){
            return new Instrument(InstrumentProgram.Acou_Bass);
        }
        return null;
    }
}
