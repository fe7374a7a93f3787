package net.minecraft.world.item.trading;

import java.util.ArrayList;

/** Stand-in for Minecraft's MerchantOffers: a villager's list of offers. */
public class MerchantOffers extends ArrayList<MerchantOffer> {
}
