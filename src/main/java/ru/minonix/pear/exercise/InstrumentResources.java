/*
 * Maps an instrument family and a variant name to the drawable that shows the instrument and to
 * the event that selects its sound. Guitar needs one of three variant names, while piano and both
 * bass types ignore the name. An unmatched pair gives -1 from getInstrumentId and null from
 * getInstrument, so callers must check for both.
 */
package ru.minonix.pear.exercise;

import ru.minonix.pear.R;
import ru.minonix.pearlib.view.music.InstrumentSource;
import ru.calnevia.whiskey.events.InstrumentChangeEvent;
import ru.calnevia.whiskey.util.Instrument;

public final class InstrumentResources extends InstrumentSource {
    @Override
    public final int getInstrumentId(String instrument, String name) {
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
        // Also reached for a guitar with an unknown variant name, because the guitar branch falls
        // through when no name matches.
        return -1;
    }

    @Override
    public final InstrumentChangeEvent getInstrument(String instrument, String name) {
        if ("guitar".equals(instrument)) {
            if ("steel".equals(name))
                return new InstrumentChangeEvent(Instrument.SteelStrGuitar);
            if ("nylon".equals(name))
                return new InstrumentChangeEvent(Instrument.Nylon_Guitar);
            if ("electric".equals(name))
                return new InstrumentChangeEvent(Instrument.Clean_E_Guitar);
        } else if ("piano".equals(instrument)) {
            return new InstrumentChangeEvent(Instrument.ACOUSTIC_GRAND_PIANO);
        } else if ("bass4".equals(instrument) || "bass5".equals(instrument)){
            // The four- and five-string bass have separate drawings but share one sound.
            return new InstrumentChangeEvent(Instrument.Acou_Bass);
        }
        return null;
    }
}
