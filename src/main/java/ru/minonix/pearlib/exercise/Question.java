package ru.minonix.pearlib.exercise;

import java.io.Serializable;

import ru.minonix.pearlib.c.PearlException;

/**
 * Класс описывает общий вопрос из любого типа упражнения.
 * Производные классы описывают свои вопросы.
 * 
 * @see Exercise
 */
public abstract class Question implements Serializable
{
  /**
   * The two-argument constructor sets timestamp and index to -1 until they are set. The
   * no-argument one leaves every field at its default.
   */
  private int level;
  private long timestamp;
  private int index;
  /**
   * Exercises treat 0..2 as a playback mode and 3 as a random pick among them.
   */
  public int difficulty;
  
  /**
   * Хранит текстовое представление
   */
  private String text = null;
  
  private boolean answered = false;
  
  protected int questionCount;
  
  public Question()
  {
  }
  
  public Question(int questionCount, int difficulty)
  {
    this.difficulty = difficulty;
    this.timestamp = -1;
    this.index = -1;
    
    this.questionCount = questionCount;
  }
  
  public final void setLevel(int level)
  {
    this.level = level;
  }
  
  public final void setIndex(int index)
  {
    this.index = index;
  }
  
  final public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }
  
  /**
   * Устанавливает текстовое представление
   */
  public final void setText(String text)
  {
    this.text = text;
  }
  
  /**
   * Парсить текстовое представление в класс
   * 
   * @param questionString Упаковка вопрос в текстовый вид
   * @throws PearlException Если не удалось распарсить
   */
  public abstract void parse(String questionString) throws PearlException;
  
  /**
   * Создает текстовое представление
   * 
   * @param sb Конечный строка
   */
  public abstract void appendTo(StringBuilder sb);
  
  public final int getLevel()
  {
    return level;
  }
  
  public final int getIndex()
  {
    return index;
  }
  
  public final int getQuestionCount()
  {
    return questionCount;
  }
  
  public final String getText()
  {
    return text;
  }
  
  final public long getTimestamp()
  {
    return timestamp;
  }
  
  public final boolean isAnswered()
  {
    return answered;
  }
  
  /**
   * One-way: nothing here clears the flag.
   */
  public final void markAnswered()
  {
    answered = true;
  }
}
