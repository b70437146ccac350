/*
 * Draws flat-colour shapes in screen pixels through the game's tesselator. Every public shape runs
 * the same three steps: begin sets blending and the shader and opens the shared buffer in one draw
 * mode, vertex adds each corner transformed by the given matrix, and end uploads and draws the
 * buffer at once. line builds on lineBatch and arrow on triangle, so begin and end always pair
 * within one call and no shape is left open across calls.
 */
package com.ixbevo.cs2minimap.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;

import org.joml.Matrix4f;

/** Flat-colour shapes in screen pixels: each call is one alpha-blended POSITION_COLOR draw. */
public final class DrawUtil {

    private DrawUtil() {}

    /** The alpha (clamped to 0..1) in the top byte over the 24-bit colour. */
    public static int argb(int rgb, float alpha) {
        // The cast binds before the shift, and the mask drops any bits above the colour, so they
        // cannot mix into the alpha. Example: alpha 0.5 gives (int) 127.5 = 127, so 0x3C9BE6
        // becomes 0x7F3C9BE6; alpha 2 is clamped to 0xFF.
        return (int) (Math.max(0f, Math.min(1f, alpha)) * 255) << 24 | (rgb & 0xFFFFFF);
    }

    /**
     * Fan from the centre vertex; the loop adds segments + 1 rim vertices, and the last one, at
     * angle 2π, repeats the first to close the disc.
     */
    public static void fillCircle(Matrix4f m, float cx, float cy, float r, int argb, int segments) {
        BufferBuilder b = begin(VertexFormat.Mode.TRIANGLE_FAN);
        vertex(b, m, cx, cy, argb);
        for (int i = 0; i <= segments; i++) {
            double a = 2 * Math.PI * i / segments;
            vertex(b, m, cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r, argb);
        }
        end(b);
    }

    /** The band from r - thickness to r. */
    public static void ring(Matrix4f m, float cx, float cy, float r, float thickness, int argb, int segments) {
        // The strip alternates an outer and an inner vertex at each angle, and i == segments
        // repeats angle 0 so the band closes on itself.
        BufferBuilder b = begin(VertexFormat.Mode.TRIANGLE_STRIP);
        for (int i = 0; i <= segments; i++) {
            double a = 2 * Math.PI * i / segments;
            float c = (float) Math.cos(a), s = (float) Math.sin(a);
            vertex(b, m, cx + c * r, cy + s * r, argb);
            vertex(b, m, cx + c * (r - thickness), cy + s * (r - thickness), argb);
        }
        end(b);
    }

    public static void line(Matrix4f m, float x0, float y0, float x1, float y1, float thickness, int argb) {
        lineBatch(m, new float[] { x0, y0, x1, y1 }, 4, thickness, argb);
    }

    /** {@code count} floats of {@code xy}, 4 a segment (x0 y0 x1 y1), as quads in one draw. */
    public static void lineBatch(Matrix4f m, float[] xy, int count, float thickness, int argb) {
        // An empty batch returns before begin, so no draw is made; count may be smaller than
        // xy.length, and a trailing group of fewer than four floats is ignored.
        if (count == 0) return;
        BufferBuilder b = begin(VertexFormat.Mode.QUADS);
        for (int i = 0; i + 3 < count; i += 4) {
            float dx = xy[i + 2] - xy[i], dy = xy[i + 3] - xy[i + 1];
            // Half the thickness along the segment's normal.
            float k = thickness / 2 / Math.max(1e-6f, (float) Math.hypot(dx, dy)), nx = -dy * k, ny = dx * k;
            // Example: segment (0,0) to (10,0), thickness 2: k = 0.1, so n = (0, 1) and the quad
            // spans y -1..1. A zero-length segment is divided by 1e-6 instead of 0 and gives a
            // degenerate quad. The vertex order +n, -n, -n, +n runs round the quad's edge.
            vertex(b, m, xy[i] + nx, xy[i + 1] + ny, argb);
            vertex(b, m, xy[i] - nx, xy[i + 1] - ny, argb);
            vertex(b, m, xy[i + 2] - nx, xy[i + 3] - ny, argb);
            vertex(b, m, xy[i + 2] + nx, xy[i + 3] + ny, argb);
        }
        end(b);
    }

    public static void triangle(Matrix4f m, float x0, float y0, float x1, float y1, float x2, float y2, int argb) {
        BufferBuilder b = begin(VertexFormat.Mode.TRIANGLES);
        vertex(b, m, x0, y0, argb);
        vertex(b, m, x1, y1, argb);
        vertex(b, m, x2, y2, argb);
        end(b);
    }

    /** A small filled triangle centred on (x, y), its tip {@code size} out along (dirX, dirY). */
    public static void arrow(Matrix4f m, float x, float y, float dirX, float dirY, float size, int argb) {
        // p is the side vector, 0.8 size long, and b is the base centre, half a size behind (x,
        // y); dir is taken as unit length. Example: at (0,0), dir (1,0), size 10: tip (10,0), base
        // corners (-5, 8) and (-5, -8).
        float px = -dirY * size * 0.8f, py = dirX * size * 0.8f;
        float bx = x - dirX * size * 0.5f, by = y - dirY * size * 0.5f;
        triangle(m, x + dirX * size, y + dirY * size, bx + px, by + py, bx - px, by - py, argb);
    }

    /**
     * Blend and shader are set again for every shape, so each draw does not depend on the state
     * that the draw before it left.
     */
    private static BufferBuilder begin(VertexFormat.Mode mode) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(mode, DefaultVertexFormat.f_85815_);
        return b;
    }

    private static void vertex(BufferBuilder b, Matrix4f m, float x, float y, int argb) {
        // The colour is unpacked from ARGB into four 0..1 floats in the order r, g, b, a. The
        // unsigned shift keeps an alpha of 0xFF at 255 instead of -1. Example: 0x80FF0000 gives 1,
        // 0, 0, 128/255.
        b.m_252986_(m, x, y, 0)
                .m_85950_((argb >> 16 & 255) / 255f, (argb >> 8 & 255) / 255f, (argb & 255) / 255f, (argb >>> 24) / 255f)
                .m_5752_();
    }

    private static void end(BufferBuilder b) {
        BufferUploader.m_231202_(b.m_231175_());
    }
}
