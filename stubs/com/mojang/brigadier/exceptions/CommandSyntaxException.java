package com.mojang.brigadier.exceptions;

/** Small working replacement for Brigadier's CommandSyntaxException: input that matches no command. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
