// Stand-in for Minecraft 1.20.1.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.List;

public class BufferUploader {
    /** Every draw so far, in order, with the texture bound at the time. */
    public static final List<BufferBuilder.RenderedBuffer> DRAWN = new ArrayList<>();

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        buffer.texture = RenderSystem.shaderTexture;
        DRAWN.add(buffer);
    }
}
