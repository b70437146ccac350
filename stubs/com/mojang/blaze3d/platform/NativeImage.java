// Stand-in for Minecraft 1.20.1.
package com.mojang.blaze3d.platform;

public class NativeImage {
    public final int width, height;
    private final int[] pixels;

    public NativeImage(int width, int height) { this.width = width; this.height = height; pixels = new int[width * height]; }

    /**
     * No bounds check: an x past the width lands in the next row, where the game throws.
     */
    public void m_84988_(int x, int y, int abgr) { pixels[y * width + x] = abgr; }

    public int m_84985_(int x, int y) { return pixels[y * width + x]; }
}
