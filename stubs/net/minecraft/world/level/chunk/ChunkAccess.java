// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A plain map of the blocks that were set, unlike the game's section storage; unset positions read
 * as air.
 */
public class ChunkAccess implements BlockGetter {
    private static final BlockState AIR = new BlockState(false, false, 0, false);
    private final Map<Long, BlockState> blocks = new HashMap<>();

    private static long key(int x, int y, int z) { return (long) y << 8 | (x & 15) << 4 | (z & 15); }

    public void set(int x, int y, int z, BlockState state) { blocks.put(key(x, y, z), state); }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(key(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), AIR);
    }
}
