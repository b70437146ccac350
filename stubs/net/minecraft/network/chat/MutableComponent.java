// Stand-in for Minecraft 1.20.1.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;

    MutableComponent(String text) { this.text = text; }

    /**
     * Style is dropped; the game applies it to the text.
     */
    public MutableComponent m_130940_(ChatFormatting style) { return this; }
    public String getString() { return text; }
}
