package ru.minonix.pearlib.exercise;

import java.util.Comparator;

import ru.minonix.pearlib.view.Note;

/**
 * Сравнивать notes по pitch значение.
 */
final class NoteComparator implements Comparator
{
  private NoteTouchListener owner;
  
  /**
   * Создает новый компаратор
   */
  NoteComparator(NoteTouchListener owner)
  {
    this.owner = owner;
  }
  
  /**
   * метод, который сравнивает два объекта
   * 
   * @param lhs Объект#1
   * @param rhs Объект#2
   * 
   * @return see {@link Comparator#compare(Object, Object)}
   */
  @Override
  public final int compare(Object lhs, Object rhs)
  {
    // Throws ClassCastException for anything but Note. Sorts ascending by pitch; equal pitches
    // give 0, and Collections.sort keeps their order.
    final Note l = (Note) lhs;
    final Note r = (Note) rhs;
    
    return l.getPitch() - r.getPitch();
  }
}
