package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Stand-in for Minecraft's client level, the overworld: block states by position (air where none
 * was set) and entities. A lectern placed at a villager's job site makes it draw new offers from
 * the level's random source.
 */
public class Level {
    private static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.parse("overworld"));

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Random random;

    public Level(long seed) {
        random = new Random(seed);
    }

    /**
     * Always the overworld in this stub.
     */
    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        // Placing a lectern here at once redraws the trades of each villager whose job site is
        // this position, which Minecraft's setBlock does not do.
        if (state.getBlock() != Blocks.LECTERN) return;
        for (Entity entity : entities) {
            if (entity instanceof Villager villager && pos.equals(villager.jobSite)) {
                villager.updateTrades(random);
            }
        }
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(e -> e.getBoundingBox().intersects(box) && predicate.test(e)).toList();
    }
}
