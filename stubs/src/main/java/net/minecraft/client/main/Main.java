// Launcher (stubs/): does the loader's and the game's part, so that the mod runs as a player runs it.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.CommandDispatcher;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Stands in for the game's launcher, which parses launch options and starts the real client; this
 * one runs a console loop instead. start builds a Minecraft on one shared window and runs the
 * client and modmenu entrypoints, then each 50 ms pass ticks, runs stdin lines as chat and prints
 * the screen's drawing when it changes.
 */
public final class Main {
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;
    private static List<ModMenuApi> modMenus;
    private static Window window;
    private static volatile boolean inputEnded;

    /** Starts a fresh game in gameDir, on the one window, and loads the mod as the loader does. */
    public static Minecraft start(Path gameDir) {
        if (window == null) {
            window = new Window("Stand-in game");
            long handle = window.handle();
            GLFW.glfwSetKeyCallback(handle, (w, key, scancode, action, mods) -> {
                if (action == GLFW.GLFW_RELEASE) return;
                if (screen() != null) screen().keyPressed(new KeyEvent(key));
                else KeyMapping.click(key);
            });
            GLFW.glfwSetCharCallback(handle, (w, c) -> {
                if (screen() != null) screen().charTyped((char) c);
            });
            GLFW.glfwSetMouseButtonCallback(handle, (w, button, action, mods) -> {
                if (screen() == null || action != GLFW.GLFW_PRESS) return;
                double[] x = new double[1], y = new double[1];
                GLFW.glfwGetCursorPos(w, x, y);
                screen().mouseClicked(x[0], y[0]);
            });
        }
        KeyMapping.ALL.clear();
        ClientTickEvents.END_CLIENT_TICK.listeners.clear();
        ClientCommandRegistrationCallback.EVENT.listeners.clear();
        FabricLoader loader = FabricLoader.getInstance();
        loader.gameDir = gameDir;
        Minecraft mc = new Minecraft(window, new LocalPlayer());
        for (ClientModInitializer mod : loader.getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        modMenus = loader.getEntrypoints("modmenu", ModMenuApi.class);
        dispatcher = new CommandDispatcher<>();
        // The registry-access argument is null here, whereas Fabric hands client command callbacks
        // a real build context.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
        return mc;
    }

    private static Screen screen() {
        return Minecraft.getInstance().gui.screen();
    }

    /** One game tick: window events, the shown screen's tick, then the end-of-tick listeners. */
    public static void tick(Minecraft mc) {
        GLFW.glfwPollEvents();
        if (screen() != null) screen().tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
    }

    /** A line typed as chat: a /command runs a client command; "modmenu" opens the config screens. */
    public static void chat(Minecraft mc, String line) {
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), new FabricClientCommandSource() {});
            } catch (IllegalArgumentException e) {
                System.out.println("error: " + e.getMessage());
            }
        } else if (line.equals("modmenu")) {
            Screen mods = new Screen(Component.literal("Mods")) {};
            for (ModMenuApi api : modMenus) mc.gui.setScreen(api.getModConfigScreenFactory().create(mods));
        }
    }

    /** What the shown screen draws, a line each. */
    public static String frame(Minecraft mc) {
        Screen screen = mc.gui.screen();
        if (screen == null) return "no screen";
        GuiGraphicsExtractor extractor = new GuiGraphicsExtractor();
        // Cursor position and partial tick are always zero here, unlike the game, which passes the
        // real cursor position and frame delta.
        screen.extractRenderState(extractor, 0, 0, 0);
        return "screen " + screen.getTitle().getString() + String.join("", extractor.drawn.stream().map("\n  "::concat).toList());
    }

    public static void main(String[] args) throws InterruptedException {
        Minecraft mc = start(Path.of(""));
        ConcurrentLinkedQueue<String> lines = new ConcurrentLinkedQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
            }
            inputEnded = true;
        });
        reader.setDaemon(true);
        reader.start();
        String shown = "";
        while (!GLFW.glfwWindowShouldClose(window.handle()) && !(inputEnded && lines.isEmpty())) {
            tick(mc);
            for (String line; (line = lines.poll()) != null; ) chat(mc, line);
            String frame = frame(mc);
            if (!frame.equals(shown)) System.out.println(shown = frame);
            Thread.sleep(50);
        }
        GLFW.glfwTerminate();
    }
}
