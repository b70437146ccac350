// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;

public class BlockState {
    private final boolean solid, leaves;
    private final MapColor color;
    private final FluidState fluid;

    public BlockState(boolean solid, boolean leaves, int rgb, boolean fluid) {
        this.solid = solid; this.leaves = leaves; color = new MapColor(rgb); this.fluid = new FluidState(!fluid);
    }

    public boolean m_280555_() { return solid; }
    /**
     * Only the leaves tag can match; the game checks the block's actual tags.
     */
    public boolean m_204336_(TagKey<Block> tag) { return leaves && tag == BlockTags.f_13035_; }
    public MapColor m_284242_(BlockGetter level, BlockPos pos) { return color; }
    public FluidState m_60819_() { return fluid; }
}
