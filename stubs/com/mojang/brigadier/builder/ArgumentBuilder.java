package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement for Brigadier's literal and required argument builders, which here
 * are also the nodes of the dispatcher's tree: a literal word (no type) or a typed argument, with
 * its children, the command it executes and, for an argument, its suggests provider.
 */
public class ArgumentBuilder<S> {
    private final String name;
    private final StringArgumentType type;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Command<S> command;
    private SuggestionProvider<S> suggests;

    public ArgumentBuilder(String name, StringArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public ArgumentBuilder<S> suggests(SuggestionProvider<S> provider) {
        this.suggests = provider;
        return this;
    }

    public String name() {
        return name;
    }

    public StringArgumentType type() {
        return type;
    }

    public List<ArgumentBuilder<S>> children() {
        return children;
    }

    public Command<S> command() {
        return command;
    }

    public SuggestionProvider<S> suggests() {
        return suggests;
    }
}
