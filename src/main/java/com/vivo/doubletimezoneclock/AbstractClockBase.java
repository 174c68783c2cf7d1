/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.vivo.doubletimezoneclock;

public abstract class AbstractClockBase {}
