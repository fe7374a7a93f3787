/*
 * Runs the mod outside a real game. start reads fabric.mod.json from the classpath, loads
 * translations, creates and initialises the main and then the client entry points, and fires the
 * client command registration event with the shared DISPATCHER. buildWorld then replaces the
 * client's screen, level, player, game mode and connection, so it must run after start and before
 * any typed line. type routes each line by its form to completion, command execution, key presses,
 * extra ticks, screen inspection or widget actions, and passes anything else to the chat send
 * event. main echoes, types and ticks once for each line of standard input, and the tests call
 * start, buildWorld and type directly.
 */
package com.bratenex.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * The example start: plays the host's part for the mod with the stand-in host in stubs/. It starts
 * the mod as the loader does, builds a small world and takes typed lines from standard input until
 * their end (see README.md); after each line one client tick runs.
 */
public final class ExampleHost {
    /**
     * start hands this dispatcher to the registration callbacks, type executes and completes
     * against it, and tests query it directly.
     */
    public static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();

    /**
     * Never instantiated; every member is static.
     */
    private ExampleHost() {
    }

    public static void main(String[] args) throws Exception {
        // The config goes under run/config, relative to the working directory.
        start(Path.of("run"));
        buildWorld(1);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // readLine returns null at the end of input, which ends the loop and main; an empty line
        // is still typed and ticked.
        for (String line; (line = in.readLine()) != null; ) {
            // The "> " echo puts each input in the transcript before whatever it prints.
            System.out.println("> " + line);
            type(line);
            // One tick follows every line, after its effect, so a "tick N" line advances N+1 ticks
            // in all.
            Minecraft.getInstance().tick();
        }
    }

    /**
     * Keeps the config under runDir/config, reads the lang files, creates the entry points that
     * fabric.mod.json names and initialises them, main before client, then hands the client
     * command dispatcher to the registration callbacks.
     */
    public static void start(Path runDir) throws Exception {
        // This is set before any entry point runs, so a config the mod creates during
        // initialisation lands under runDir/config.
        FabricLoader.getInstance().configDir = runDir.resolve("config");
        JsonObject mod;
        // If fabric.mod.json is not on the classpath, getResourceAsStream returns null and the
        // InputStreamReader constructor throws NullPointerException.
        try (Reader reader = new InputStreamReader(ExampleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // The base game's translations load first, then the file named by the mod id read from
        // fabric.mod.json.
        Language.load("minecraft");
        Language.load(mod.get("id").getAsString());
        // Both the "main" and "client" arrays must be present; a missing one yields null and the
        // for-each below throws.
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // Each name must be a class with a public no-argument constructor; reflection failures
        // leave start as exceptions.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        // Client initialisers run only after every main one.
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        // This fires once all initialisers have run, so every callback they registered adds its
        // commands to DISPATCHER; the second argument is null, so registrations must not use it.
        ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, null);
    }

    /**
     * The player at the origin holding the empty slot 0, with an axe in slot 1; a librarian 2
     * blocks away whose job site is the lectern beside it; offers drawn from the seed.
     */
    public static Villager buildWorld(long seed) {
        // The client's fields are overwritten in place, which drops the world and screen of any
        // earlier call.
        Minecraft client = Minecraft.getInstance();
        // With no screen, "key" lines go to the key mappings rather than to a leftover screen.
        client.screen = null;
        client.level = new Level(seed);
        // The player is centred in block (0,64,0), so the librarian at x 2.5 is 2 blocks away.
        client.player = new Player(new Vec3(0.5, 64, 0.5));
        // The axe stays out of the selected slot 0; emptying slot 1 is what makes breaking the
        // lectern fail in time.
        client.player.getInventory().setItem(1, new ItemStack(Items.DIAMOND_AXE));
        client.gameMode = new MultiPlayerGameMode();
        client.connection = new ClientPacketListener();
        // The villager is centred on block (2,64,0), next to the lectern at x 3.
        Villager librarian = new Villager(new Vec3(2.5, 64, 0.5));
        BlockPos lectern = new BlockPos(3, 64, 0);
        // The job site is assigned directly, so the villager is tied to this lectern from the
        // start.
        librarian.jobSite = lectern;
        client.level.addFreshEntity(librarian);
        // The returned villager lets callers change its offers, position or data before a hunt
        // starts.
        client.level.setBlock(lectern, Blocks.LECTERN.defaultBlockState());
        return librarian;
    }

    /** One typed line, as the README lists them. */
    public static void type(String line) throws CommandSyntaxException {
        Minecraft client = Minecraft.getInstance();
        // The line is split at most twice, so in "type N text" words[2] keeps its spaces; only the
        // tick, click and type branches read words, and their patterns already guarantee that
        // words[1] is digits.
        String[] words = line.split(" ", 3);
        // This check comes before the "/" branch; substring(5) removes "tab /", so the dispatcher
        // sees text such as "al fir".
        if (line.startsWith("tab /")) {
            System.out.println("[tab] " + DISPATCHER.getCompletionSuggestions(line.substring(5), null).join().list());
        } else if (line.startsWith("/")) {
            try {
                // The slash is removed because the tree starts at the command name; a syntax error
                // is printed rather than thrown, so the input loop continues.
                DISPATCHER.execute(line.substring(1), null);
            } catch (CommandSyntaxException e) {
                System.out.println("[error] " + e.getMessage());
            }
        } else if (line.matches("key [A-Z]")) {
            int key = line.charAt(4);
            // While a screen is open, the key goes only to that screen, so a second K reaches the
            // selection screen and the mappings do not fire.
            if (client.screen != null) {
                client.screen.keyPressed(new KeyEvent(key));
            } else {
                // Every mapping bound to the code is clicked; if none is bound, nothing happens.
                KeyMappingHelper.MAPPINGS.stream().filter(m -> m.key == key).forEach(KeyMapping::click);
            }
        } else if (line.matches("tick \\d+")) {
            // This adds N ticks; the caller then adds one more, so "tick 12" runs 13 in all, and
            // "tick 0" adds none here.
            for (int i = Integer.parseInt(words[1]); i > 0; i--) client.tick();
        } else if (line.equals("screen") && client.screen != null) {
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
            // This fills graphics.drawn with text and item records; the widgets are then printed
            // with the index that "click" and "type" lines use.
            client.screen.extractRenderState(graphics, 0, 0, 0);
            graphics.drawn.forEach(System.out::println);
            for (int i = 0; i < client.screen.widgets.size(); i++) {
                AbstractWidget w = client.screen.widgets.get(i);
                // An EditBox shows its current value; other widgets show their label.
                String text = w instanceof EditBox box ? box.getValue() : w.getMessage().getString();
                // A null style prints no colour; otherwise the ChatFormatting name is lower-cased,
                // e.g. " green" for a selected toggle.
                String colour = w.getMessage().getStyle() == null ? "" : " " + w.getMessage().getStyle().name().toLowerCase();
                System.out.println(i + " " + w.getClass().getSimpleName() + " \"" + text + "\"" + colour
                        + " at " + w.x + "," + w.y + " " + w.width + "x" + w.height);
            }
        } else if (line.matches("click \\d+") && client.screen != null) {
            ((Button) client.screen.widgets.get(Integer.parseInt(words[1]))).onPress();
        } else if (line.matches("type \\d+( .*)?") && client.screen != null) {
            ((EditBox) client.screen.widgets.get(Integer.parseInt(words[1]))).setValue(words.length > 2 ? words[2] : "");
        } else if (ClientSendMessageEvents.ALLOW_CHAT.invoker().allowSendChatMessage(line)) {
            // The line prints only when the ALLOW_CHAT invoker returns true; the mod's ".al" lines
            // are refused, while plain text such as "hello" passes.
            System.out.println("[chat] sent to the server: " + line);
        }
    }
}
