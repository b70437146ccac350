// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import org.joml.Vector3f;

public class GuiGraphics {
    /** A drawn text, its position through the pose and its colour. */
    public record Text(String text, float x, float y, int color) {}

    public final List<Text> texts = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }

    /**
     * Records the text and its transformed position instead of drawing; shadow is ignored.
     */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        Vector3f p = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0));
        texts.add(new Text(text.getString(), p.x, p.y, color));
        return x + font.m_92852_(text);
    }
}
