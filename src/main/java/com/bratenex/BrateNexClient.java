package com.bratenex;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Client-side entry point: tick loop, key bindings, and client commands. */
public class BrateNexClient implements ClientModInitializer {

	/**
	 * Settings are loaded before the tick handler and commands are registered, so the first tick
	 * and the first command already see the stored selection.
	 */
	@Override
	public void onInitializeClient() {
		// Load persistent settings once at startup.
		BrateNexConfig.load();

		// Tick logic + key handling.
		ClientTickEvents.END_CLIENT_TICK.register(this::onEndClientTick);

		// Register client command: /al [stop|help|<enchantment>]
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
				dispatcher.register(
						ClientCommands.literal("al")
								.then(ClientCommands.literal("stop").executes(ctx -> {
									BrateNexLogic.stop();
									return 1;
								}))
								.then(ClientCommands.literal("help").executes(ctx -> {
									sendHelpToChat();
									return 1;
								}))
								.then(ClientCommands.argument("enchantment", StringArgumentType.greedyString())
										.suggests(this::suggestEnchantments)
										.executes(ctx -> {
											// greedyString takes the whole rest of the input,
											// spaces included, so multi-word enchantment names
											// arrive as one argument.
											String arg = StringArgumentType.getString(ctx, "enchantment");
											BrateNexLogic.startWithEnchantment(arg);
											return 1;
										}))
								.executes(ctx -> {
									// A bare "/al" with no argument only shows the usage hint.
									BrateNexLogic.sendActionbarPublic(
											Component.translatable("bratenex.command.usage"),
											ChatFormatting.YELLOW);
									return 1;
								})));

		// Chat shortcut: .al <name> / .al / .al stop / .al help.
		// Uses a direct message filter so the message never reaches the server as chat.
		ClientSendMessageEvents.ALLOW_CHAT.register(message -> {
			if (message == null) return true;
			String trimmed = message.trim();
			// The prefix test ignores case, so ".AL stop" is handled like ".al stop".
			if (!trimmed.toLowerCase(Locale.ROOT).startsWith(".al")) return true;
			// Only treat ".al" as a command when it is exactly ".al" or ".al ...".
			// Anything else (e.g. ".als") passes through to the chat unchanged.
			if (!trimmed.toLowerCase(Locale.ROOT).equals(".al")
					&& !trimmed.toLowerCase(Locale.ROOT).startsWith(".al ")) return true;
			// ".al" alone has nothing after the prefix — guard the substring.
			String arg = trimmed.length() <= 4 ? "" : trimmed.substring(4).trim();
			if (arg.isEmpty()) {
				// Just ".al" with no argument → print usage
				BrateNexLogic.sendActionbarPublic(
						Component.translatable("bratenex.command.usage"), ChatFormatting.YELLOW);
				// all forms are consumed – the message is not bounced to the server
				return false;
			}
			// Sub-commands ignore case; "list" is an alias only here, while "/al list" reaches the
			// enchantment argument.
			if (arg.equalsIgnoreCase("stop")) {
				BrateNexLogic.stop();
				return false;
			}
			if (arg.equalsIgnoreCase("help") || arg.equalsIgnoreCase("list")) {
				sendHelpToChat();
				return false;
			}
			// Any other text is treated as an enchantment name; returning false keeps it from
			// being sent as chat.
			BrateNexLogic.startWithEnchantment(arg);
			return false;
		});
	}

	/** Tab-completion for /al <enchantment> with all known names. */
	private CompletableFuture<Suggestions> suggestEnchantments(
			CommandContext<FabricClientCommandSource> ctx, SuggestionsBuilder builder) {
		// Matching is done in lower case, but the original-case name is suggested, so "fir" offers
		// "Fire Protection".
		String remaining = builder.getRemainingLowerCase();
		for (EnchantmentTarget t : BrateNexState.ALL_ENCHANTMENTS) {
			String name = BrateNexState.friendlyName(t.enchantmentId());
			String lower = name.toLowerCase(Locale.ROOT);
			if (lower.startsWith(remaining)) builder.suggest(name);
		}
		return builder.buildFuture();
	}

	/** Sends the list of all known enchantments to the chat. */
	private void sendHelpToChat() {
		var client = Minecraft.getInstance();
		if (client.player == null) return;
		client.player.sendSystemMessage(
				Component.translatable("bratenex.help.header").withStyle(ChatFormatting.AQUA));
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < BrateNexState.ALL_ENCHANTMENTS.size(); i++) {
			EnchantmentTarget t = BrateNexState.ALL_ENCHANTMENTS.get(i);
			String name = Component.translatable(BrateNexState.translationKey(t.enchantmentId())).getString();
			// Wraps chat lines at 80 characters, with the 2 covering the ", " separator. For
			// example, a 75-character line plus a 5-character name gives 82, so the line is sent
			// first.
			if (line.length() + name.length() + 2 > 80) {
				client.player.sendSystemMessage(Component.literal(line.toString()).withStyle(ChatFormatting.WHITE));
				line.setLength(0);
			}
			if (line.length() > 0) line.append(", ");
			line.append(name);
		}
		// Flushes the last partial line, which the loop never sends.
		if (line.length() > 0) {
			client.player.sendSystemMessage(Component.literal(line.toString()).withStyle(ChatFormatting.WHITE));
		}
		client.player.sendSystemMessage(
				Component.translatable("bratenex.help.footer").withStyle(ChatFormatting.GRAY));
	}

	/** Called once per client tick; polls key bindings and runs the main logic while active. */
	private void onEndClientTick(Minecraft client) {
		// Key polling and the main logic both need a player, so nothing runs on menus or while
		// loading.
		if (client.player == null) {
			return;
		}

		// The loop drains every click queued since the last tick; the null checks cover bindings
		// that were never set.
		while (BrateNexMod.openSelectKey != null
				&& BrateNexMod.openSelectKey.consumeClick()) {
			client.setScreenAndShow(new EnchantmentSelectScreen());
		}

		// Each queued click toggles once, so two presses within one tick cancel out.
		while (BrateNexMod.toggleKey != null && BrateNexMod.toggleKey.consumeClick()) {
			BrateNexLogic.toggle();
		}

		// This runs after key polling, so a toggle takes effect in the same tick.
		if (BrateNexState.isRunning) {
			BrateNexLogic.tick(client);
		}
	}
}
