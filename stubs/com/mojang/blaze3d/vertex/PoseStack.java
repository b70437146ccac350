// Stand-in for Minecraft 1.20.1.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;

public class PoseStack {
    /**
     * Holds only the position matrix; the game's pose also carries a normal matrix.
     */
    public static class Pose {
        final Matrix4f pose;

        Pose(Matrix4f pose) { this.pose = pose; }

        public Matrix4f m_252922_() { return pose; }
    }

    private final Deque<Pose> stack = new ArrayDeque<>(java.util.List.of(new Pose(new Matrix4f())));

    public void m_85836_() { stack.push(new Pose(new Matrix4f(stack.peek().pose))); }
    public void m_85849_() { stack.pop(); }
    public void m_85841_(float x, float y, float z) { stack.peek().pose.scale(x, y, z); }
    public void m_252880_(float x, float y, float z) { stack.peek().pose.translate(x, y, z); }
    public Pose m_85850_() { return stack.peek(); }
}
