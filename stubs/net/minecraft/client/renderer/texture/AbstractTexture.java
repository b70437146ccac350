// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
    private static int lastId;
    /**
     * Numbered at construction; the game gets its id from OpenGL on first use.
     */
    private final int id = ++lastId;

    public int m_117963_() { return id; }
    public void m_117966_() {}
    public void m_117960_(boolean blur, boolean mipmap) {}
}
