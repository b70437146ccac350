// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;

public class ClientChunkCache {
    private final Map<Long, ChunkAccess> loaded = new HashMap<>();

    private static long key(int cx, int cz) { return (long) cx << 32 | (cz & 0xFFFFFFFFL); }

    ChunkAccess chunk(int cx, int cz) { return loaded.computeIfAbsent(key(cx, cz), k -> new ChunkAccess()); }

    /**
     * Status and load are ignored, so an absent chunk gives null; the game gives an empty chunk
     * when load is true.
     */
    public ChunkAccess m_7587_(int cx, int cz, ChunkStatus status, boolean load) {
        return loaded.get(key(cx, cz));
    }
}
