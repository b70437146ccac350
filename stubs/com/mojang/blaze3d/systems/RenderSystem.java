// Stand-in for Minecraft 1.20.1.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

public class RenderSystem {
    /** The texture bound to unit 0, which BufferUploader records with each draw. */
    public static int shaderTexture;

    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void enableCull() {}
    public static void disableCull() {}
    public static void setShaderColor(float r, float g, float b, float a) {}
    public static void setShader(Supplier<ShaderInstance> shader) {}
    public static void setShaderTexture(int unit, int textureId) { if (unit == 0) shaderTexture = textureId; }
}
