// Stand-in for Minecraft 1.20.1.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    /**
     * A fixed 1920 by 1080 window at scale 1 until replaced; the game's follows the real window.
     */
    public Window window = new Window(1920, 1080, 1.0);
    public final TextureManager textureManager = new TextureManager();

    public static Minecraft m_91087_() { return INSTANCE; }
    public Window m_91268_() { return window; }
    public TextureManager m_91097_() { return textureManager; }
}
