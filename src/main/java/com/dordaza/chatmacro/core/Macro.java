/*
 * Mutable record of one binding: a modifier, a GLFW key code (-1 when unbound) and the text to
 * send.
 */
package com.dordaza.chatmacro.core;

public class Macro {
    public Modifier modifier;
    public int keyCode;
    public String command;

    public Macro(Modifier modifier, int keyCode, String command) {
        this.modifier = modifier;
        this.keyCode = keyCode;
        this.command = command;
    }
}
