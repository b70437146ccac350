// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;

public class ClientChunkCache {
    private final Map<Long, ChunkAccess> loaded = new HashMap<>();

    ChunkAccess chunk(int cx, int cz) { return loaded.computeIfAbsent((long) cx << 32 | (cz & 0xFFFFFFFFL), k -> new ChunkAccess()); }

    public ChunkAccess m_7587_(int cx, int cz, ChunkStatus status, boolean load) {
        return loaded.get((long) cx << 32 | (cz & 0xFFFFFFFFL));
    }
}
