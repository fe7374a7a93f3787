package net.minecraft.world.entity.npc.villager;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's Villager, a librarian: its brain, its profession and its offers, which
 * it draws anew (paper for an emerald, and an enchanted book for emeralds and a book) each time a
 * lectern is placed at its job site. As in the game's client, the brain holds no memories: the
 * job site is known to the server side (here the level) alone.
 */
public class Villager extends Entity {
    private static final String[] BOOKS = {"mending", "sharpness", "efficiency", "protection", "unbreaking", "fire_protection"};
    private static final int[] MAX_LEVELS = {1, 5, 5, 4, 3, 4};

    private final Brain brain = new Brain();
    public BlockPos jobSite;
    private final MerchantOffers offers = new MerchantOffers();
    private VillagerData villagerData = new VillagerData(new Holder<>(VillagerProfession.LIBRARIAN));

    public Villager(Vec3 position) {
        super(position);
    }

    public Brain getBrain() {
        return brain;
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    public void setVillagerData(VillagerData data) {
        villagerData = data;
    }

    public MerchantOffers getOffers() {
        return offers;
    }

    /** A random book at a random level up to its maximum, priced as the game prices it. */
    public void updateTrades(Random random) {
        int book = random.nextInt(BOOKS.length);
        int level = 1 + random.nextInt(MAX_LEVELS[book]);
        offers.clear();
        offers.add(new MerchantOffer(new ItemStack(Items.PAPER, 24), ItemStack.EMPTY, new ItemStack(Items.EMERALD)));
        offers.add(bookOffer("minecraft:" + BOOKS[book], level, Math.min(64, 2 + random.nextInt(5 + level * 10) + 3 * level)));
    }

    public static MerchantOffer bookOffer(String enchantmentId, int level, int price) {
        Object2IntOpenHashMap<Holder<net.minecraft.world.item.enchantment.Enchantment>> stored = new Object2IntOpenHashMap<>();
        stored.put(new Holder<>(new ResourceKey<>(Identifier.parse(enchantmentId))), level);
        ItemStack result = new ItemStack(Items.ENCHANTED_BOOK);
        result.set(DataComponents.STORED_ENCHANTMENTS, new ItemEnchantments(stored));
        return new MerchantOffer(new ItemStack(Items.EMERALD, price), new ItemStack(Items.BOOK), result);
    }
}
