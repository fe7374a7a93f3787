package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Small working replacement for Brigadier's CommandDispatcher. Input is read word by word down the
 * registered tree: a literal child whose name is the next word is taken before the argument, and a
 * greedy string argument takes the rest of the input. The executes of the node where the input
 * ends runs; input that matches nothing is an error.
 */
public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>(null, null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(new HashMap<>());
        ArgumentBuilder<S> node = root;
        int cursor = 0;
        while (cursor < input.length()) {
            String rest = input.substring(cursor);
            ArgumentBuilder<S> literal = literalChild(node, rest);
            ArgumentBuilder<S> argument = node.children().stream().filter(c -> c.type() != null).findFirst().orElse(null);
            if (literal != null) {
                node = literal;
                cursor = Math.min(input.length(), cursor + literal.name().length() + 1);
            } else if (argument != null) {
                node = argument;
                context.arguments().put(argument.name(), argument.type().parse(rest));
                cursor = input.length();
            } else {
                throw new CommandSyntaxException("Unknown or incomplete command at position " + cursor + ": " + input);
            }
        }
        if (node.command() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command().run(context);
    }

    /** Completions for the last word, from the suggests providers of the arguments it could be. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        ArgumentBuilder<S> node = root;
        int cursor = 0;
        ArgumentBuilder<S> literal;
        // Only a literal that a space follows is complete; the word after it is the one completed.
        while ((literal = literalChild(node, input.substring(cursor))) != null && input.startsWith(" ", cursor + literal.name().length())) {
            node = literal;
            cursor += literal.name().length() + 1;
        }
        List<String> suggestions = new ArrayList<>();
        for (ArgumentBuilder<S> child : node.children()) {
            if (child.suggests() != null) {
                SuggestionsBuilder builder = new SuggestionsBuilder(input, cursor);
                suggestions.addAll(child.suggests().getSuggestions(new CommandContext<>(new HashMap<>()), builder).join().list());
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(suggestions));
    }

    private ArgumentBuilder<S> literalChild(ArgumentBuilder<S> node, String rest) {
        for (ArgumentBuilder<S> child : node.children()) {
            if (child.type() == null && (rest.equals(child.name()) || rest.startsWith(child.name() + " "))) {
                return child;
            }
        }
        return null;
    }
}
