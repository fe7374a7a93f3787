package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's Entity: a position, a 0.6 x 1.8 box, and whether it was removed. */
public class Entity {
    private Vec3 position;
    private boolean removed;

    public Entity(Vec3 position) {
        this.position = position;
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    public void discard() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    /**
     * The box is 0.6 by 1.8 for every entity here; Minecraft sizes it by entity type, 1.95 high
     * for a villager.
     */
    public AABB getBoundingBox() {
        return new AABB(position.x() - 0.3, position.y(), position.z() - 0.3, position.x() + 0.3, position.y() + 1.8, position.z() + 0.3);
    }

    public double distanceToSqr(Entity other) {
        double dx = position.x() - other.position.x(), dy = position.y() - other.position.y(), dz = position.z() - other.position.z();
        return dx * dx + dy * dy + dz * dz;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(position.x()), (int) Math.floor(position.y()), (int) Math.floor(position.z()));
    }
}
