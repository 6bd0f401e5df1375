/*
 * Editor screen with one row per macro: a button that cycles the modifier, a key-capture button, a
 * command field and a delete button. Every change is written straight into the shared Macro
 * objects and saved at once. Adding or deleting a macro opens a fresh screen with the same parent,
 * because rows and their positions are laid out only in init. Key capture runs two ways:
 * keyPressed takes the key event for a listening row, and tick also polls GLFW for any held
 * non-modifier key. Each new binding asks the manager to suppress its next activation, so the held
 * key does not fire the macro straight away.
 */
package com.dordaza.chatmacro.gui;

import com.dordaza.chatmacro.core.Macro;
import com.dordaza.chatmacro.core.MacroManager;
import com.dordaza.chatmacro.core.Modifier;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class ChatMacroScreen extends Screen {
    /**
     * Preferred width; init shrinks it to keep 20 px margins on narrow windows.
     */
    private static final int PANEL_WIDTH = 620;
    private static final int ROW_HEIGHT = 52;
    private static final int ROW_SPACING = 8;

    private final Screen parent;
    private final MacroManager manager;
    /**
     * Rebuilt in init, with one Row per macro in list order.
     */
    private final List<Row> rows = new ArrayList<>();

    private int panelLeft;
    private int panelTop;
    private int panelWidth;

    public ChatMacroScreen(Screen parent, MacroManager manager) {
        super(Component.literal("Chat Macro"));
        this.parent = parent;
        this.manager = manager;
    }

    @Override
    protected void init() {
        rows.clear();
        // Example: a 500 px wide window gives min(620, 460) = 460 and a left edge of (500 - 460) /
        // 2 = 20.
        panelWidth = Math.min(PANEL_WIDTH, this.width - 40);
        panelLeft = (this.width - panelWidth) / 2;
        panelTop = 42;

        // The 22 px offset leaves room for the column headers drawn at panelTop + 7. Each row then
        // moves down ROW_HEIGHT + ROW_SPACING = 60 px, so the third row starts at panelTop + 142.
        int y = panelTop + 22;
        for (Macro m : manager.getMacros()) {
            Row r = new Row(m);
            r.init(panelLeft + 10, y, panelWidth - 20);
            rows.add(r);
            y += ROW_HEIGHT + ROW_SPACING;
        }

        Button add = Button.builder(Component.literal("Add Macro"), b -> {
            manager.getMacros().add(new Macro(Modifier.NONE, -1, ""));
            manager.save();
            // Opening a new screen, instead of adding a Row here, lets init lay out every row
            // again with the new entry at the end.
            Minecraft.getInstance().gui.setScreen(new ChatMacroScreen(parent, manager));
        }).bounds(panelLeft, this.height - 30, 110, 20).build();
        this.addRenderableWidget(add);

        Button done = Button.builder(Component.literal("Done"), b -> {
            manager.save();
            Minecraft.getInstance().gui.setScreen(parent);
        }).bounds(panelLeft + panelWidth - 110, this.height - 30, 110, 20).build();
        this.addRenderableWidget(done);

        if (!rows.isEmpty()) {
            // Puts focus on the first command field; skipped when the list is empty.
            this.setInitialFocus(rows.get(0).command);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float delta) {
        this.extractTransparentBackground(extractor);
        extractor.fill(panelLeft - 6, panelTop - 10, panelLeft + panelWidth + 6, this.height - 42, 0xB0101010);
        // The outline starts at panelTop - 10 and is this.height - panelTop - 32 tall, so it ends
        // at height - 42, the same bottom edge as the fill above.
        extractor.outline(panelLeft - 6, panelTop - 10, panelWidth + 12, this.height - panelTop - 32, 0xFF8B8B8B);

        extractor.centeredText(this.font, this.title, this.width / 2, 18, 0xFFFFFFFF);
        extractor.text(this.font, Component.literal("Modifier"), panelLeft + 14, panelTop + 7, 0xFFA0A0A0);
        extractor.text(this.font, Component.literal("Key"), panelLeft + 124, panelTop + 7, 0xFFA0A0A0);
        extractor.text(this.font, Component.literal("Command"), panelLeft + 214, panelTop + 7, 0xFFA0A0A0);
        extractor.text(this.font, Component.literal("Press ESC, Backspace, or Delete while selecting a key to clear it."), panelLeft, this.height - 46, 0xFFA0A0A0);

        for (Row r : rows) {
            r.render(extractor);
        }
        // The superclass draws the widgets after the panel and row backgrounds, so they appear on
        // top.
        super.extractRenderState(extractor, mouseX, mouseY, delta);
    }

    @Override
    public void tick() {
        long handle = Minecraft.getInstance().getWindow().handle();
        for (Row r : rows) {
            // Only rows waiting for a key are checked. The first key found binds that row, and
            // break keeps the same key from binding a second waiting row in this tick.
            if (!r.listening) continue;
            int code = detectPressedKey(handle);
            if (code != -1) {
                r.macro.keyCode = code;
                manager.suppressNextActivation(r.macro.modifier, code);
                r.keyBtn.setMessage(Component.literal(r.shortNameOfKey(code)));
                r.listening = false;
                manager.save();
                break;
            }
        }
        super.tick();
    }

    private int detectPressedKey(long handle) {
        // Scans GLFW codes from Space up to Menu and returns the lowest pressed one. The Ctrl, Alt
        // and Shift codes fall in this range and are skipped, so a held modifier is never taken as
        // the key.
        for (int code = GLFW.GLFW_KEY_SPACE; code <= GLFW.GLFW_KEY_MENU; code++) {
            if (isModifierKey(code)) continue;
            if (GLFW.glfwGetKey(handle, code) == GLFW.GLFW_PRESS) {
                return code;
            }
        }
        return -1;
    }

    private boolean isModifierKey(int code) {
        return code == GLFW.GLFW_KEY_LEFT_SHIFT || code == GLFW.GLFW_KEY_RIGHT_SHIFT
                || code == GLFW.GLFW_KEY_LEFT_CONTROL || code == GLFW.GLFW_KEY_RIGHT_CONTROL
                || code == GLFW.GLFW_KEY_LEFT_ALT || code == GLFW.GLFW_KEY_RIGHT_ALT;
    }

    /**
     * One editable row of the screen, tied to a single Macro that it changes in place.
     */
    private class Row {
        private final Macro macro;
        private EditBox command;
        private Button modSel;
        private Button keyBtn;
        /**
         * True from a click on the key button until a key is captured.
         */
        private boolean listening;
        /**
         * Top edge of the row, kept for render.
         */
        private int y;

        Row(Macro macro) {
            this.macro = macro;
        }

        void init(int x, int y, int width) {
            this.y = y;
            command = new EditBox(Minecraft.getInstance().font, x + 200, y + 16, width - 290, 20, Component.literal("Command"));
            command.setBordered(true);
            // No length cap, so long commands are not cut on load or while typing.
            command.setMaxLength(Integer.MAX_VALUE);
            command.setValue(macro.command);
            command.moveCursorToEnd(false);
            command.setSuggestion("Type chat text or /command");
            // Every edit updates the macro and saves the file.
            command.setResponder(text -> {
                macro.command = text;
                manager.save();
            });
            ChatMacroScreen.this.addRenderableWidget(command);

            modSel = Button.builder(Component.literal(label(macro.modifier)), b -> {
                macro.modifier = next(macro.modifier);
                modSel.setMessage(Component.literal(label(macro.modifier)));
                manager.save();
            }).bounds(x, y + 16, 100, 20).build();
            ChatMacroScreen.this.addRenderableWidget(modSel);

            keyBtn = Button.builder(Component.literal(shortNameOfKey(macro.keyCode)), b -> {
                listening = true;
                keyBtn.setMessage(Component.literal("Press a key..."));
                // Focus is dropped from the screen and the command field so the key pressed to
                // bind is not also typed into the command field.
                ChatMacroScreen.this.clearFocus();
                command.setFocused(false);
            }).bounds(x + 110, y + 16, 80, 20).build();
            ChatMacroScreen.this.addRenderableWidget(keyBtn);

            Button del = Button.builder(Component.literal("Delete"), b -> {
                // Macro does not override equals, so this removes this exact object even when
                // another macro has identical fields.
                manager.getMacros().remove(macro);
                manager.save();
                Minecraft.getInstance().gui.setScreen(new ChatMacroScreen(parent, manager));
            }).bounds(x + width - 90, y + 16, 80, 20).build();
            ChatMacroScreen.this.addRenderableWidget(del);
        }

        void render(GuiGraphicsExtractor extractor) {
            int left = panelLeft + 10;
            int width = panelWidth - 20;
            // Recomputes the left edge and width from panelLeft and panelWidth, which gives the
            // same values init received.
            extractor.fill(left, y, left + width, y + ROW_HEIGHT, 0x90303030);
            extractor.outline(left, y, width, ROW_HEIGHT, 0xFF5B5B5B);

            // Labels sit 5 px below the row top, above the widgets at y + 16.
            extractor.text(font, Component.literal("Modifier"), modSel.getX(), y + 5, 0xFFFFFFFF);
            extractor.text(font, Component.literal("Key"), keyBtn.getX(), y + 5, 0xFFFFFFFF);
            extractor.text(font, Component.literal("Command"), command.getX(), y + 5, 0xFFFFFFFF);
        }

        private String label(Modifier m) {
            if (m == Modifier.NONE) return "Mod: None";
            if (m == Modifier.CTRL) return "Mod: Ctrl";
            if (m == Modifier.ALT) return "Mod: Alt";
            return "Mod: Shift";
        }

        /**
         * Cycles NONE, CTRL, ALT, SHIFT and then back to NONE.
         */
        private Modifier next(Modifier m) {
            if (m == Modifier.NONE) return Modifier.CTRL;
            if (m == Modifier.CTRL) return Modifier.ALT;
            if (m == Modifier.ALT) return Modifier.SHIFT;
            return Modifier.NONE;
        }

        private String shortNameOfKey(int code) {
            if (code == -1) return "Select Keybind";
            // glfwGetKeyName gives a layout-dependent name for printable keys and null for the
            // others, such as arrows or function keys; those fall through to the switch below.
            String keyName = GLFW.glfwGetKeyName(code, 0);
            if (keyName != null && !keyName.isEmpty()) {
                return keyName.toUpperCase();
            }
            return switch (code) {
                case GLFW.GLFW_KEY_SPACE -> "Space";
                case GLFW.GLFW_KEY_ENTER -> "Enter";
                case GLFW.GLFW_KEY_TAB -> "Tab";
                case GLFW.GLFW_KEY_BACKSPACE -> "Backspace";
                case GLFW.GLFW_KEY_DELETE -> "Delete";
                case GLFW.GLFW_KEY_INSERT -> "Insert";
                case GLFW.GLFW_KEY_UP -> "Up";
                case GLFW.GLFW_KEY_DOWN -> "Down";
                case GLFW.GLFW_KEY_LEFT -> "Left";
                case GLFW.GLFW_KEY_RIGHT -> "Right";
                case GLFW.GLFW_KEY_ESCAPE -> "Escape";
                // Example: GLFW_KEY_F5 gives "F" + (F5 - F1 + 1) = "F5". Any other unnamed code
                // shows as "Key " followed by the number.
                default -> code >= GLFW.GLFW_KEY_F1 && code <= GLFW.GLFW_KEY_F25 ? "F" + (code - GLFW.GLFW_KEY_F1 + 1) : "Key " + code;
            };
        }
    }

    /**
     * A listening row takes the next key but Ctrl, Alt or Shift. Escape, Backspace or Delete unbind
     * it instead of binding it. Returning true keeps Escape from closing the screen.
     */
    @Override
    public boolean keyPressed(KeyEvent event) {
        for (Row r : rows) {
            if (r.listening) {
                int keyCode = event.key();
                // The row keeps listening and the event is consumed, so a modifier can be held
                // before pressing the real key.
                if (isModifierKey(keyCode)) return true;
                if (keyCode == GLFW.GLFW_KEY_ESCAPE || keyCode == GLFW.GLFW_KEY_BACKSPACE || keyCode == GLFW.GLFW_KEY_DELETE) {
                    // Only the first listening row gets the key, because the method returns inside
                    // the loop.
                    r.macro.keyCode = -1;
                } else {
                    r.macro.keyCode = keyCode;
                    // Unbinding needs no suppression, so only a new binding adds one.
                    manager.suppressNextActivation(r.macro.modifier, keyCode);
                }
                r.keyBtn.setMessage(Component.literal(r.shortNameOfKey(r.macro.keyCode)));
                r.listening = false;
                manager.save();
                return true;
            }
        }
        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        // Escape reaches this method only when no row is listening, because keyPressed consumes it
        // otherwise.
        manager.save();
        Minecraft.getInstance().gui.setScreen(parent);
    }
}
