package com.zenbevex;

/**
 * AddNewActivity keeps a field of this type (its "timer") but never creates or calls one, so the
 * class holds nothing.
 */
public class CountTimer {
}
