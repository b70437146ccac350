// Stand-in for Minecraft 1.20.1.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    /**
     * Empty here; in the game this sets the texture parameter through glTexParameteri.
     */
    public static void _texParameter(int target, int name, int value) {}
}
