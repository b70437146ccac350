// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public final int f_92710_ = 9;

    /**
     * Six per character; the game sums each glyph's own width.
     */
    public int m_92852_(FormattedText text) { return 6 * text.getString().length(); }
}
