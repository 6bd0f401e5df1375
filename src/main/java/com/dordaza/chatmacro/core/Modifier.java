/*
 * The modifier a macro requires; the other two must be released.
 */
package com.dordaza.chatmacro.core;

public enum Modifier {
    NONE,
    CTRL,
    ALT,
    SHIFT
}
