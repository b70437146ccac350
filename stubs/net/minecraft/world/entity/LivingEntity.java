// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;

public class LivingEntity extends Entity {
    public boolean climbing, dead;

    public LivingEntity(ClientLevel level, String name) { super(level, name); }

    public boolean m_6147_() { return climbing; }
    public boolean m_21224_() { return dead; }

    /** Walks the segment between the two eye positions in tenth-block steps; a solid block blocks it. */
    public boolean m_142582_(Entity other) {
        // No same-level check or 128-block limit as in the game, and both eyes sit 1.62 above the
        // feet.
        double dx = other.x - x, dy = other.y - y, dz = other.z - z;
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) * 10));
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            p.m_122178_(Mth.m_14107_(x + dx * t), Mth.m_14107_(y + 1.62 + dy * t), Mth.m_14107_(z + dz * t));
            ChunkAccess chunk = level.m_7726_().m_7587_(p.m_123341_() >> 4, p.m_123343_() >> 4, ChunkStatus.f_62326_, false);
            if (chunk != null && chunk.m_8055_(p).m_280555_()) return false;
        }
        return true;
    }
}
