package com.ixbevo.cs2minimap.api;

import net.minecraft.core.BlockPos;

/**
 * A bomb site or hostage spot: its marker block, the range it shows within, its colours and,
 * if it has one, its zone.
 */
public record SiteMarker(String letter, String dimension, BlockPos pos, int range, int letterRgb, int zoneRgb,
                         boolean isHostage, SiteZone zone) {

    /** Horizontal distance from the centre of the marker block. */
    public double distanceTo(double x, double z) {
        return Math.hypot(x - (pos.m_123341_() + 0.5), z - (pos.m_123343_() + 0.5));
    }
}
