/*
 * Declares a single action with no arguments or result, invoked through run.
 */
package ru.minonix.pearlib.exercise;

public interface Callback
{
  void run();
}
