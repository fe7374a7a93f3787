package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

/** Small working replacement for Brigadier's Command: what a node runs when the input ends there. */
@FunctionalInterface
public interface Command<S> {
    int run(CommandContext<S> context);
}
