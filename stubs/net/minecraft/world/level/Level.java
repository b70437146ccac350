// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class Level {
    private final ResourceKey<Level> dimension;
    protected final List<AbstractClientPlayer> players = new ArrayList<>();

    public Level(ResourceLocation dimension) { this.dimension = new ResourceKey<>(dimension); }

    public ResourceKey<Level> m_46472_() { return dimension; }
    /**
     * Fixed for every dimension; the game reads the dimension type's limits.
     */
    public int m_151558_() { return 320; }
    public int m_141937_() { return -64; }

    public Player m_46003_(UUID id) {
        return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }
}
