// Stand-in for Minecraft 1.20.1.
package com.mojang.blaze3d.platform;

public class Window {
    public int width, height;
    public double guiScale;

    /**
     * Only stores size and scale; the game's Window opens a GLFW window.
     */
    public Window(int width, int height, double guiScale) { this.width = width; this.height = height; this.guiScale = guiScale; }

    public double m_85449_() { return guiScale; }
    public int m_85441_() { return width; }
    public int m_85442_() { return height; }
}
