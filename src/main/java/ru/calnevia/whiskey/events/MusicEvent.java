/*
 * Base for note-like events: holds a velocity and a duration given as a divisor of a whole note,
 * and supplies the variable-length delta-time writer that the other events share.
 */
package ru.calnevia.whiskey.events;

import java.io.IOException;
import java.io.OutputStream;

public abstract class MusicEvent implements TrackEvent {
	
	public final byte NOTE_ON = (byte) 0x90;
	public final byte NOTE_OFF = (byte) 0x80;
	public final byte DEFAULT_VOLUME = 100;
	
	protected byte velocity;
	protected byte duration;

	public MusicEvent(byte velocity, byte duration) {
		this.velocity = velocity;
		this.duration = duration;
	}

	public byte getDuration() {
		return duration;
	}

	public byte getVelocity() {
		return velocity;
	}

	/**
	 * Writes ticks as 7-bit groups, each high group with its top bit set and the last group
	 * without it. Example: 480 is 3*128+96, so the bytes are 0x83, 0x60.
	 */
	protected static void sendLength(int ticks, OutputStream stream) throws IOException {
		// A group inside the value is written even when it is zero.
		final int total = ticks;
		if(ticks >= 0x200000) {
			stream.write((byte)(0x80+ticks/0x200000));
			ticks = ticks % 0x200000;
		}
		if(total >= 0x4000) {
			stream.write((byte)(0x80+ticks/0x4000));
			ticks = ticks % 0x4000;
		}
		if(total >= 0x80) {
			stream.write((byte)(0x80+ticks/0x80));
			ticks = ticks % 0x80;
		}
		stream.write((byte)ticks);
	}

	public void setDuration(byte duration) {
		this.duration = duration;
	}

	public void setVelocity(byte velocity) {
		this.velocity = velocity;
	}
}
