// Stand-in for Minecraft 1.20.1.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    /** One finished draw: each vertex is {x, y, u, v, r, g, b, a}, x and y through the pose. */
    public static class RenderedBuffer {
        public final VertexFormat.Mode mode;
        public final VertexFormat format;
        public final List<float[]> vertices;
        public int texture;

        RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, List<float[]> vertices) {
            this.mode = mode; this.format = format; this.vertices = vertices;
        }
    }

    private VertexFormat.Mode mode;
    private VertexFormat format;
    private List<float[]> vertices;
    private final float[] next = new float[8];

    /**
     * No check for a buffer already being built, which the game rejects with an exception.
     */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode; this.format = format; vertices = new ArrayList<>();
    }

    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector3f p = pose.transformPosition(new Vector3f(x, y, z));
        // z is dropped; the game keeps it in the vertex.
        next[0] = p.x; next[1] = p.y;
        return this;
    }

    public VertexConsumer m_7421_(float u, float v) { next[2] = u; next[3] = v; return this; }

    public VertexConsumer m_85950_(float r, float g, float b, float a) {
        next[4] = r; next[5] = g; next[6] = b; next[7] = a;
        return this;
    }

    public void m_5752_() { vertices.add(next.clone()); }

    public RenderedBuffer m_231175_() { return new RenderedBuffer(mode, format, vertices); }
}
