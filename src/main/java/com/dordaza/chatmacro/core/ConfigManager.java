/*
 * Stores the macro list as pretty-printed JSON in chatmacro.json inside the given config
 * directory. Gson writes nulls and leaves HTML escaping off, so characters such as < or & in
 * commands stay readable. Loading falls back to defaults instead of throwing. Saving creates the
 * directory on demand and discards I/O errors, so callers never get an exception from either path.
 */
package com.dordaza.chatmacro.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ConfigManager {
    private final Path configDir;
    private final Path file;
    private final Gson gson;

    public ConfigManager(Path configDir) {
        this.configDir = configDir;
        this.file = configDir.resolve("chatmacro.json");
        this.gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().setPrettyPrinting().create();
    }

    /**
     * Returns the stored list. If the file is missing, an IOException occurs while reading, or the
     * JSON is null or malformed, it returns two empty, unbound macros.
     */
    public List<Macro> loadOrDefault() {
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file)) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // Macro objects rather than maps.
                Type t = new TypeToken<List<Macro>>(){}.getType();
                List<Macro> list = gson.fromJson(r, t);
                // An empty file also parses to null and so gets the defaults.
                if (list != null) return list;
            } catch (IOException | JsonParseException ignored) {}
        }
        List<Macro> list = new ArrayList<>();
        // A key code of -1 marks a macro as unbound, and MacroManager.tick skips such entries.
        list.add(new Macro(Modifier.NONE, -1, ""));
        list.add(new Macro(Modifier.NONE, -1, ""));
        return list;
    }

    public void save(List<Macro> macros) {
        try {
            if (!Files.exists(configDir)) Files.createDirectories(configDir);
            try (Writer w = Files.newBufferedWriter(file)) {
                gson.toJson(macros, w);
            }
        } catch (IOException ignored) {}
    }
}
