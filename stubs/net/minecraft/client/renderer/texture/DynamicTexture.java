// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;
    public int uploads;

    public DynamicTexture(int width, int height, boolean calloc) { pixels = new NativeImage(width, height); }

    public NativeImage m_117991_() { return pixels; }
    /**
     * Only counts; the game sends the pixels to the GPU.
     */
    public void m_117985_() { uploads++; }
}
