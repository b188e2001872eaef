package ru.minonix.pearlib.exercise;

/**
 * One answer option. The chord-sequence engines store int[][] in chords and chordSteps;
 * IntervalExercise overwrites correct and hint in showResult.
 */
public final class Result
{
  public boolean correct;
  
  /**
   * Если оно установлено — текст ответа
   */
  public String hint;
  
  /**
   * Если это значение установлено — ответ выбором
   */
  public int choiceIndex;
  
  /**
   * Если установлена, соответствующий объект, ответ
   */
  public Object chords;
  
  /**
   * Если установлено, соответствующий объект, ответ
   */
  public Object chordSteps;
  
  public final String prompt;

  public Result(String prompt, boolean isCorrect)
  {
    this.correct = isCorrect;
    this.prompt = prompt;
  }
}
