// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public final Map<ResourceLocation, AbstractTexture> registered = new HashMap<>();

    /**
     * Only stores; the game also loads the texture and closes one it replaces.
     */
    public void m_118495_(ResourceLocation id, AbstractTexture texture) { registered.put(id, texture); }
}
