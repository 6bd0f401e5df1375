// Stand-in for the game's text box: typed characters and Backspace edit its end while it has focus.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private String value = "";
    private String suggestion;
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** No border is drawn either way. */
    public void setBordered(boolean bordered) {
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setValue(String value) {
        if (value != null) change(value.length() > maxLength ? value.substring(0, maxLength) : value);
    }

    /** There is no cursor: text is typed and erased at the end. */
    public void moveCursorToEnd(boolean select) {
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    private void change(String value) {
        this.value = value;
        if (responder != null) responder.accept(value);
    }

    @Override
    public boolean charTyped(char c) {
        if (!focused) return false;
        // Appends any character; the game's box skips characters not allowed in chat.
        if (value.length() < maxLength) change(value + c);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only Backspace is handled; the game's box also handles Delete, the arrows, Home and End.
        if (!focused || event.key() != GLFW.GLFW_KEY_BACKSPACE) return false;
        if (!value.isEmpty()) change(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public void render(GuiGraphicsExtractor extractor) {
        String hint = value.isEmpty() && suggestion != null ? " suggestion [" + suggestion + "]" : "";
        extractor.drawn.add("box [" + value + "]" + hint + bounds() + (focused ? " focused" : ""));
    }
}
