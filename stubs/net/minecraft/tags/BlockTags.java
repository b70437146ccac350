// Stand-in for Minecraft 1.20.1.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13035_ = new TagKey<>(); // LEAVES
}
