/*
 * Holds one note's pitch, label, position on the background, string number and color. compareTo
 * orders by pitch alone, while equals and hashCode use pitch and string number, so two notes with
 * one pitch on different strings compare as 0 but are not equal.
 */
package ru.minonix.pearlib.view;

/**
 * A single instrument note shown on an {@link InstrumentView}:
 * its pitch, label, position on the background, string number and color.
 * 
 *
 */
public final class Note implements Comparable {
	private int stringNumber;

	public Note(){
	}
	public Note(int pitch, String label){
		this.pitch = pitch;
		this.label = label;
	}
	
	/**
	 * Returns pitch of note.
	 *
	 * @return note pitch.
	 */
	public final int getPitch(){
		return pitch;
	}

	/** Sets note pitch. */
	public final void setPitch(int pitch){
		this.pitch = pitch;
	}
	public final void setLabel(String label){
		this.label = label;
	}
	public final String getLabel(){
		return label;
	}
	public final void setX(int x){
		this.x = x;
	}
	public final int getX(){
		return x;
	}
	public final void setY(int y){
		this.y = y;
	}
	/**
	 * Subtracts pitches, so pitch 60 against 64 gives -4. The cast throws ClassCastException for a
	 * non-Note argument.
	 */
	public final int compareTo(Object another){
		Note n = (Note)another;
		return this.pitch - n.pitch;
	}
	public final int getY(){
		return y;
	}
	public final void setStringNumber(int stringNumber){
		this.stringNumber = stringNumber;	
	};
	public final int getStringNumber(){
		return stringNumber;
	};
	public final void setColor(int color){
		this.color = color;
	};
	public final int getColor(){
		return color;
	};
	@Override
	public final int hashCode(){
		 // Uses the same fields as equals: pitch 60 on string 2 gives 91*31+2 = 2823.
		 return (pitch + 31) * 31 + stringNumber;
	}
	@Override
	public final boolean equals(Object o){
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		final Note other = (Note)o;
		if (pitch != other.pitch)
			return false;
		if (stringNumber != other.stringNumber)
			return false;
		return true;
	}
	@Override
	public final String toString() {
		return String.format("{%s, %d, %d, %d}", label, pitch, x, y);
	}
	private int pitch;
	private String label;
	private int x = -1;
	private int y = -1;
	/**
	 * -1 means the note has no color of its own, and InstrumentView.onDraw then paints it in its
	 * group's color.
	 */
	private int color = -1;
}
