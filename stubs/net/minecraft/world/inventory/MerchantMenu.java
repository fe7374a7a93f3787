package net.minecraft.world.inventory;

import net.minecraft.world.item.trading.MerchantOffers;

/** Stand-in for Minecraft's MerchantMenu: the trade menu over a villager's offers. */
public class MerchantMenu {
    private final MerchantOffers offers;

    public MerchantMenu(MerchantOffers offers) {
        this.offers = offers;
    }

    public MerchantOffers getOffers() {
        return offers;
    }
}
