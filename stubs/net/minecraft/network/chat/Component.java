package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * Stand-in for Minecraft's Component and MutableComponent: a literal or translatable text with
 * appended parts and one colour. getString resolves translations through {@link Language}.
 */
public class Component {
    private final String key;
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting style;

    private Component(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, null, args);
    }

    public static Component literal(String text) {
        return new Component(null, text, new Object[0]);
    }

    public Component copy() {
        Component copy = new Component(key, text, args);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    /**
     * Keeps one colour and replaces the previous one, while the game merges each formatting into a
     * Style.
     */
    public Component withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    public Component append(String text) {
        siblings.add(literal(text));
        return this;
    }

    public ChatFormatting getStyle() {
        return style;
    }

    /**
     * String.format accepts any Java specifier, while the game's translations take only %s, %n$s
     * and %%.
     */
    public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : String.format(Language.getOrDefault(key),
                Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray()));
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }
}
