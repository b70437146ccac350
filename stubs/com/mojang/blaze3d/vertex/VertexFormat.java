// Stand-in for Minecraft 1.20.1.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    /**
     * The game's Mode also has line modes.
     */
    public enum Mode { TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN, QUADS }
}
