package com.ixbevo.cs2minimap.api;

import java.util.Set;
import java.util.function.ToIntFunction;
import java.util.stream.IntStream;

import net.minecraft.util.Mth;

/** The map columns (x, z) of one site's zone; zones have no height. */
public final class SiteZone {

    private final Set<Long> cells;
    private final int minX, maxX, minZ, maxZ;
    private final int[] edges;

    public SiteZone(Set<Long> cells) {
        this.cells = Set.copyOf(cells);
        ToIntFunction<Long> x = k -> (int) (k >> 32), z = Long::intValue;
        minX = this.cells.stream().mapToInt(x).min().orElse(0);
        maxX = this.cells.stream().mapToInt(x).max().orElse(-1);
        minZ = this.cells.stream().mapToInt(z).min().orElse(0);
        maxZ = this.cells.stream().mapToInt(z).max().orElse(-1);
        // One segment (x0 z0 x1 z1, block corners) for each cell side with no zone cell beside it.
        IntStream.Builder e = IntStream.builder();
        for (long k : this.cells) {
            int cx = x.applyAsInt(k), cz = z.applyAsInt(k);
            if (!this.cells.contains(cellKey(cx, cz - 1))) e.add(cx).add(cz).add(cx + 1).add(cz);
            if (!this.cells.contains(cellKey(cx, cz + 1))) e.add(cx).add(cz + 1).add(cx + 1).add(cz + 1);
            if (!this.cells.contains(cellKey(cx - 1, cz))) e.add(cx).add(cz).add(cx).add(cz + 1);
            if (!this.cells.contains(cellKey(cx + 1, cz))) e.add(cx + 1).add(cz).add(cx + 1).add(cz + 1);
        }
        edges = e.build().toArray();
    }

    /** x in the high 32 bits, z in the low. */
    public static long cellKey(int x, int z) { return (long) x << 32 | (z & 0xFFFFFFFFL); }

    public Set<Long> cells() { return cells; }
    public boolean isEmpty() { return cells.isEmpty(); }
    public int boundsMinX() { return minX; }
    public int boundsMaxX() { return maxX; }
    public int boundsMinZ() { return minZ; }
    public int boundsMaxZ() { return maxZ; }
    public double centerX() { return (minX + maxX + 1) / 2.0; }
    public double centerZ() { return (minZ + maxZ + 1) / 2.0; }

    /** Whether the column floor(x), floor(z) is in the zone, at any y. */
    public boolean contains(double x, double y, double z) {
        return cells.contains(cellKey(Mth.m_14107_(x), Mth.m_14107_(z)));
    }

    /** The outline as int segments x0 z0 x1 z1; computed once. */
    public int[] edges() { return edges; }
}
