// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.material;

public class MapColor {
    public final int f_283871_;

    /**
     * Built from any RGB value, unlike the game's fixed colours.
     */
    public MapColor(int rgb) { f_283871_ = rgb; }
}
