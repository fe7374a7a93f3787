/*
 * Registers the mod's two key bindings when the mod initialises, one to open the enchantment
 * selection (K by default) and one to start or stop the loop (J by default), grouped under a
 * shared category. The bindings are kept in public static fields so other code can poll them after
 * onInitialize has run.
 */
package com.bratenex;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrateNexMod implements ModInitializer {

    public static final String MOD_ID = "bratenex";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * The registered category id is "bratenex:category"; both bindings are grouped under it
     * in the controls menu.
     */
    public static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "category"));

    /**
     * Null until onInitialize has registered the bindings.
     */
    public static KeyMapping openSelectKey;
    public static KeyMapping toggleKey;

    @Override
    public void onInitialize() {
        // The first argument is the translation key shown in the controls menu.
        openSelectKey = KeyMappingHelper.registerKeyMapping(
                new KeyMapping(
                        "key.bratenex.select",
                        InputConstants.Type.KEYSYM,
                        InputConstants.KEY_K,
                        CATEGORY
                )
        );

        toggleKey = KeyMappingHelper.registerKeyMapping(
                new KeyMapping(
                        "key.bratenex.toggle",
                        InputConstants.Type.KEYSYM,
                        InputConstants.KEY_J,
                        CATEGORY
                )
        );

        // Logs once that both bindings are registered.
        LOGGER.info("[{}] BrateNex initialised. K = select, J = start/stop.", MOD_ID);
    }
}
