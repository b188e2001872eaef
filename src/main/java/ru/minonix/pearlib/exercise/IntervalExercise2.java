package ru.minonix.pearlib.exercise;

import ru.minonix.pearlib.c.PearlException;

public final class IntervalExercise2 extends Question {
   public boolean fixedRoot;
   public int[] intervals;

   public IntervalExercise2() {
   }

   private IntervalExercise2(int questionCount, int difficulty, boolean fixedRoot, int... indices) {
      super(questionCount, difficulty);
      this.intervals = indices;
      this.fixedRoot = fixedRoot;
      this.difficulty = difficulty;
   }

   public IntervalExercise2(int questionCount, int difficulty, boolean fixedRoot, int[] indices, byte unused) {
      this(questionCount, difficulty, fixedRoot, indices);
   }

   // Format: the indices, then fixedRoot, difficulty and questionCount, joined by '&'
   @Override
   public final void parse(String serialized) throws PearlException {
      // The last three fields are always fixedRoot, difficulty and questionCount. Every field before
      // them is an index. For example, "2&5&7&true&1&0" gives indices {2,5,7}.
      String[] parts = serialized.split(String.valueOf('&'));
      int partCount = parts.length;
      this.intervals = new int[partCount - 3];
      int i = 0;

      while(i < partCount - 3) {
         try {
            this.intervals[i] = Integer.valueOf(parts[i]).intValue();
            ++i;
         } catch (NumberFormatException e) {
            throw new PearlException("failed parsing exercise", e);
         }
      }

      // Boolean.parseBoolean gives false for any text other than "true" in any case.
      this.fixedRoot = Boolean.parseBoolean(parts[parts.length - 3]);
      this.difficulty = Integer.valueOf(parts[parts.length - 2]).intValue();
      this.questionCount = Integer.valueOf(parts[parts.length - 1]).intValue();
   }

   @Override
   public final void appendTo(StringBuilder builder) {
      // Every index gets a trailing '&'. With no indices the output is
      // "fixedRoot&difficulty&questionCount", which parse reads back as an empty array.
      for(int i = 0; i < this.intervals.length; ++i) {
         builder.append(this.intervals[i]).append('&');
      }

      builder.append(this.fixedRoot).append('&').append(this.difficulty).append('&').append(this.questionCount);
   }
}
