package com.bratenex;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Persists the selected enchantments and their price ranges in a
 * small JSON file under {@code config/bratenex.json}, so the configuration survives
 * restarts. Stored as identifiers ({@link EnchantmentTarget#enchantmentId()} /
 * {@link PriceRange}), never as registry-entry references.
 */
public final class BrateNexConfig {

	/**
	 * Static-only holder; not meant to be instantiated.
	 */
	private BrateNexConfig() {
	}

	private static Path configPath() {
		return FabricLoader.getInstance().getConfigDir().resolve("bratenex.json");
	}

	/** Loads the config file into {@link BrateNexState}; writes the current state if the file does not exist yet. */
	public static void load() {
		Path path = configPath();
		// On first run the current in-memory state is written, so a config file exists from then
		// on.
		if (!Files.exists(path)) {
			BrateNexMod.LOGGER.info("[{}] No config yet — creating {}.",
					BrateNexMod.MOD_ID, path.getFileName());
			save();
			return;
		}
		try (Reader reader = Files.newBufferedReader(path)) {
			JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
			// Ids not in ALL_ENCHANTMENTS are dropped, and repeated ids are kept once, in file
			// order.
			BrateNexState.selectedEnchantments.clear();
			if (root.has("selectedEnchantments") && root.get("selectedEnchantments").isJsonArray()) {
				for (JsonElement el : root.getAsJsonArray("selectedEnchantments")) {
					String id = el.getAsString();
					BrateNexState.ALL_ENCHANTMENTS.stream()
							.filter(t -> t.enchantmentId().equals(id))
							.findFirst()
							.filter(t -> BrateNexState.selectedEnchantments.stream()
									.noneMatch(s -> s.enchantmentId().equals(id)))
							.ifPresent(BrateNexState.selectedEnchantments::add);
				}
			}
			BrateNexState.clearPriceRanges();
			if (root.has("priceRanges") && root.get("priceRanges").isJsonObject()) {
				for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("priceRanges").entrySet()) {
					String id = entry.getKey();
					JsonElement el = entry.getValue();
					if (!el.isJsonObject()) {
						continue;
					}
					JsonObject rangeJson = el.getAsJsonObject();
					// A missing or non-primitive bound becomes -1.
					int min = rangeJson.has("min") && rangeJson.get("min").isJsonPrimitive()
							? rangeJson.get("min").getAsInt() : -1;
					int max = rangeJson.has("max") && rangeJson.get("max").isJsonPrimitive()
							? rangeJson.get("max").getAsInt() : -1;
					boolean known = BrateNexState.ALL_ENCHANTMENTS.stream()
							.anyMatch(t -> t.enchantmentId().equals(id));
					PriceRange range = new PriceRange(min, max);
					// Order is checked only when both bounds are non-negative: {min 10, max -1} is
					// kept, {min 20, max 10} is dropped.
					if (known && range.isSet() && (min < 0 || max < 0 || min <= max)) {
						BrateNexState.setPriceRange(id, range);
					}
				}
			}
			BrateNexMod.LOGGER.info("[{}] Config loaded: {} selected, {} price range(s).",
					BrateNexMod.MOD_ID, BrateNexState.selectedEnchantments.size(),
					BrateNexState.priceRanges.size());
		} catch (Exception e) {
			// A broken file must not crash the game — start clean but keep the file for manual fixing.
			BrateNexMod.LOGGER.warn("[{}] Config file could not be read ({}). Using defaults — the file is kept for you to fix.",
					BrateNexMod.MOD_ID, e.toString());
			// Any failure mid-read resets both collections, so no half-loaded state is left
			// behind.
			BrateNexState.selectedEnchantments.clear();
			BrateNexState.clearPriceRanges();
		}
	}

	/** Saves the current selection and price ranges. */
	public static void save() {
		JsonObject root = new JsonObject();
		JsonArray selection = new JsonArray();
		for (EnchantmentTarget t : BrateNexState.selectedEnchantments) {
			selection.add(t.enchantmentId());
		}
		root.add("selectedEnchantments", selection);
		JsonObject ranges = new JsonObject();
		for (Map.Entry<String, PriceRange> entry : BrateNexState.priceRanges.entrySet()) {
			JsonObject rangeJson = new JsonObject();
			rangeJson.addProperty("min", entry.getValue().min());
			rangeJson.addProperty("max", entry.getValue().max());
			ranges.add(entry.getKey(), rangeJson);
		}
		root.add("priceRanges", ranges);
		try {
			Path path = configPath();
			Files.createDirectories(path.getParent());
			// On failure only a warning is logged; the in-memory state is unchanged.
			Files.writeString(path, new GsonBuilder().setPrettyPrinting().create().toJson(root));
		} catch (IOException e) {
			BrateNexMod.LOGGER.warn("[{}] Config file could not be saved: {}", BrateNexMod.MOD_ID, e.toString());
		}
	}
}
