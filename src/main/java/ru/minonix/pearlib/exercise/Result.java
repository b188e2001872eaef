package ru.minonix.pearlib.exercise;

/**
 * One answer option. HarmonyExercise stores int[][] in noteGroups and rhythms; IntervalExercise
 * overwrites correct and hint in showResult.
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
  public Object noteGroups;
  
  /**
   * Если установлено, соответствующий объект, ответ
   */
  public Object rhythms;
  
  public final String prompt;

  public Result(String prompt, boolean isCorrect)
  {
    this.correct = isCorrect;
    this.prompt = prompt;
  }
}
