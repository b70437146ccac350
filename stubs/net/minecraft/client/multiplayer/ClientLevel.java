// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ClientChunkCache chunks = new ClientChunkCache();

    /**
     * Takes only the dimension, unlike the game's ClientLevel, which is built from the connection
     * and many more arguments.
     */
    public ClientLevel(ResourceLocation dimension) { super(dimension); }

    /** Sets a block; its chunk is loaded from then on. */
    public void setBlock(int x, int y, int z, BlockState state) { chunks.chunk(x >> 4, z >> 4).set(x, y, z, state); }

    public void addPlayer(AbstractClientPlayer player) { players.add(player); }

    public ClientChunkCache m_7726_() { return chunks; }
    public List<AbstractClientPlayer> m_6907_() { return players; }
}
