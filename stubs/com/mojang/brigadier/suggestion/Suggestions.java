package com.mojang.brigadier.suggestion;

import java.util.List;

/** Small working replacement for Brigadier's Suggestions: the completion texts offered. */
public record Suggestions(List<String> list) {
}
