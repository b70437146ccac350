// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.renderer;

public class GameRenderer {
    /**
     * Empty placeholder shaders; nothing is loaded or compiled.
     */
    private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance(), POSITION_COLOR = new ShaderInstance();

    public static ShaderInstance m_172820_() { return POSITION_TEX_COLOR; }
    public static ShaderInstance m_172811_() { return POSITION_COLOR; }
}
