package com.mojang.brigadier.context;

import java.util.Map;

/** Small working replacement for Brigadier's CommandContext: the source and the parsed arguments by name. */
public record CommandContext<S>(S source, Map<String, Object> arguments) {
    public <V> V getArgument(String name, Class<V> type) {
        return type.cast(arguments.get(name));
    }
}
