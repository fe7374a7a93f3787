package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/** Small working replacement for Brigadier's StringArgumentType, greedy form: the argument is the rest of the input, spaces included. */
public final class StringArgumentType {
    private StringArgumentType() {
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    public String parse(String rest) {
        return rest;
    }
}
