/*
 * Declares an empty final class holding no fields or methods.
 */
package ru.minonix.pearlib;

public final class Defaults {
}
