/*
 * Declares a final class with no members, so it holds nothing.
 */
package ru.minonix.pearlib;

public final class ReservedIds {

}
