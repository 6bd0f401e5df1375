// Stand-in for Brigadier's dispatcher: runs the registered literal that a line starts with.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

public final class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> literals = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> literal) {
        literals.put(literal.name, literal);
    }

    /** Runs a command line without its slash; an unknown command or one that runs nothing fails. */
    public int execute(String input, S source) {
        LiteralArgumentBuilder<S> literal = literals.get(input.split(" ", 2)[0]);
        if (literal == null || literal.command == null) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return literal.command.run(new CommandContext<>(source));
    }
}
