package com.ixbevo.cs2minimap.client;

import com.ixbevo.cs2minimap.api.SiteMarker;
import com.ixbevo.cs2minimap.api.SiteZone;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import org.joml.Matrix4f;

/** CS2-style radar overlay: a circular map that pans/rotates, team + enemy
 *  markers, death markers, site letters and the current site label.
 *  All drawing is done in raw screen pixels (GUI scale factored out) so the minimap
 *  is a fixed on-screen size at any Minecraft GUI scale. */
public final class MinimapRenderer implements IGuiOverlay {

    /** Base radius in map blocks at zoom = 1.0. */
    public static final float BASE_RADIUS = 40f;
    private static final int ENEMY_RGB = 0xE63232;
    private static final int WHITE = 0xFFFFFF;

    /** Map-space → screen projection, camera-relative. */
    private static final class View {
        double px, pz;          // camera world position
        double rx, rz, ux, uz;  // unit "right" / "up" basis (world = px + rx*m.x + ux*m.y ...)
        float ppb;              // screen pixels per block

        /** Screen-space offset (down-positive y) of a world point from the center, px. */
        void project(double wx, double wz, float[] out) {
            double dx = wx - px, dz = wz - pz;
            out[0] = (float) ((dx * rx + dz * rz) * ppb);
            // Projects onto the right/up basis, then scales by pixels per block. Up is negated
            // because screen y grows downward.
            out[1] = (float) (-(dx * ux + dz * uz) * ppb); // "up" in map-space = screen -y
        }

        /** Compass yaw (0 = south/+Z) → unit screen-space direction (down-positive y). */
        void direction(float yawDeg, float[] out) {
            double r = Math.toRadians(yawDeg);
            // Yaw 0 faces +Z. Yaw 90 gives forward (-1, 0), i.e. -X, the same forward that
            // render() uses for the rotating basis.
            double fx = -Math.sin(r), fz = Math.cos(r);          // compass forward on the XZ plane
            double a = fx * rx + fz * rz, b = fx * ux + fz * uz; // dot with the screen axes
            double len = Math.sqrt(a * a + b * b);
            // Guards against a degenerate basis. The marker then points straight up.
            if (len < 1e-6) { out[0] = 0; out[1] = -1; }
            else { out[0] = (float) (a / len); out[1] = (float) (-b / len); }
        }
    }

    private final float[] tmp = new float[2];
    private float[] segBuf = new float[256];
    private final float[] tmp2 = new float[2];

    @Override
    public void render(ForgeGui gui, GuiGraphics g, float pt, int sw, int sh) {
        Minecraft mc = Minecraft.m_91087_();
        if (!MinimapConfig.ENABLED.get() || mc.f_91066_.f_92062_) return;
        LocalPlayer self = mc.f_91074_;
        ClientLevel level = mc.f_91073_;
        if (self == null || level == null || !WorldMapCache.isReady()) return;

        ClientState.frame();

        Window win = mc.m_91268_();
        double guiScale = win.m_85449_(); // raw-pixel factor of the GUI coordinate space
        float H = win.m_85442_();         // physical resolution: the truth for pixel scaling
        float W = win.m_85441_();
        // At a 2160-pixel-high window u = 2, doubling every pixel size tuned at 1080.
        float u = H / 1080f;              // resolution multiplier for all pixel sizes

        // Config sizes are fractions of the window height.
        float diameter = H * MinimapConfig.SIZE.get() / 100f;
        float R = diameter / 2f;
        float margin = H * 0.03f;

        Corner corner = MinimapConfig.CORNER.get();
        boolean right = corner == Corner.TOP_RIGHT || corner == Corner.BOTTOM_RIGHT;
        boolean bottom = corner == Corner.BOTTOM_LEFT || corner == Corner.BOTTOM_RIGHT;
        float cx = right ? W - margin - R : margin + R;
        float cy = bottom ? H - margin - R : margin + R;

        Vec3 pos = self.m_20318_(pt);
        float yaw = self.m_5675_(pt);
        double zoom = MinimapConfig.ZOOM.get();

        View v = new View();
        v.px = pos.f_82479_;
        v.pz = pos.f_82481_;
        // Radius R covers BASE_RADIUS / zoom blocks. For example, R = 135 px at zoom 2 shows 20
        // blocks, so 6.75 px per block.
        v.ppb = (float) (R / (BASE_RADIUS / zoom));
        if (MinimapConfig.ROTATE.get()) {
            double r = Math.toRadians(yaw);
            double sin = Math.sin(r), cos = Math.cos(r); // compass forward (-sin, cos)
            // Right is forward turned a quarter clockwise seen from above. At yaw 0 (facing +Z)
            // this gives right = -X.
            v.rx = -cos; v.rz = -sin;   // facing to the right side of the screen
            v.ux = -sin; v.uz = cos;    // forward → up on screen
        } else {
            v.rx = 1; v.rz = 0;         // east right…
            // North is -Z, so up is (0, -1) in world XZ.
            v.ux = 0; v.uz = -1;        // …north up
        }

        // Route all vector drawing through one pose transform that cancels the GUI scale:
        // every "screen pixel" coordinate below is a physical (HiDPI) pixel.
        PoseStack ps = g.m_280168_();
        ps.m_85836_();
        // Pushed here and popped at the very end, so every nested push/pop for text must stay
        // balanced inside it.
        ps.m_85841_((float) (1.0 / guiScale), (float) (1.0 / guiScale), 1f);
        Matrix4f m = ps.m_85850_().m_252922_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // For example, a 270 px disc gives an icon radius of about 7 px, with 4 px as the floor.
        float iconR = Math.max(4f, diameter * 0.026f); // icon radius, fraction-relative
        long now = Util.m_137550_();

        // ---- disc + map ---------------------------------------------------
        float opacity = MinimapConfig.OPACITY.get() / 100f; // disc and map transparency
        DrawUtil.fillCircle(m, cx, cy, R, DrawUtil.argb(0x161B26, Math.min(1f, opacity * 0.7f)), 96);
        drawMap(m, cx, cy, R, v, opacity);

        boolean showSites = MinimapConfig.SHOW_SITES.get();
        String levelId = level.m_46472_().m_135782_().toString();

        // ---- site zone outlines ---------------------------------------------
        if (showSites) {
            float rin = R - Math.max(2f, 3f * u);
            float th = Math.max(2f, 2.2f * u);
            double visible = BASE_RADIUS / zoom * 1.5; // blocks (corners may poke out a bit)
            for (SiteMarker s : ClientState.sites) {
                SiteZone z = s.zone();
                if (z == null || z.isEmpty() || !s.dimension().equals(levelId)) continue;
                if (s.distanceTo(pos.f_82479_, pos.f_82481_) > s.range()) continue;
                // Distance from the player to the zone box on each axis, 0 when inside on that
                // axis. Max + 1 reaches the far face of the last block.
                double gapX = Math.max(Math.max(z.boundsMinX() - pos.f_82479_, pos.f_82479_ - (z.boundsMaxX() + 1)), 0);
                double gapZ = Math.max(Math.max(z.boundsMinZ() - pos.f_82481_, pos.f_82481_ - (z.boundsMaxZ() + 1)), 0);
                // Zones whose nearest point lies beyond 1.5× the view radius are skipped before
                // projecting their edges.
                if (Math.hypot(gapX, gapZ) > visible) continue;
                int[] e = z.edges();
                int count = 0;
                // Each 4-int edge yields at most 4 floats, so sizing the buffer to e.length means
                // clipInto never runs out of room. The buffer grows but never shrinks.
                if (segBuf.length < e.length) segBuf = new float[e.length];
                for (int i = 0; i + 3 < e.length; i += 4) {
                    v.project(e[i], e[i + 1], tmp);
                    v.project(e[i + 2], e[i + 3], tmp2);
                    count = clipInto(segBuf, count, cx, cy, tmp[0], tmp[1], tmp2[0], tmp2[1], rin);
                }
                DrawUtil.lineBatch(m, segBuf, count, th, DrawUtil.argb(s.zoneRgb(), 0.95f));
            }
        }

        // ---- border ---------------------------------------------------------
        DrawUtil.ring(m, cx, cy, R, Math.max(5f, 7f * u), DrawUtil.argb(0x000000, 0.16f), 96);
        DrawUtil.ring(m, cx, cy, R, Math.max(1.5f, 1.7f * u), DrawUtil.argb(WHITE, 0.62f), 96);
        // North tick ("up" = the map's camera-north projection).
        v.project(pos.f_82479_, pos.f_82481_ - 1, tmp);
        float nx = tmp[0], ny = tmp[1], nl = (float) Math.hypot(nx, ny);
        if (nl > 1e-4f) {
            nx /= nl; ny /= nl;
            for (int k = 0; k < 4; k++) { // N, then the cardinal ticks (E, S, W)
                // Each tick after N is the previous direction turned 90° clockwise on screen. With
                // north up (0,-1), E comes out as (1, 0).
                float dx = k == 0 ? nx : k == 1 ? -ny : k == 2 ? -nx : ny;
                float dy = k == 0 ? ny : k == 1 ? nx : k == 2 ? -ny : -nx;
                float len = k == 0 ? 5.5f * u : 3.5f * u;
                // Ticks start at the middle of the white ring's stroke and run inward.
                float ro = R - Math.max(1.5f, 1.7f * u) * 0.5f;
                DrawUtil.line(m, cx + dx * ro, cy + dy * ro,
                        cx + dx * (ro - len), cy + dy * (ro - len),
                        Math.max(1.5f, 1.6f * u), DrawUtil.argb(WHITE, k == 0 ? 1.0f : 0.55f));
            }
        }

        // ---- markers (z-order: deaths < enemies < teammates < self) -----------
        boolean clamp = MinimapConfig.CLAMP_ICONS.get();
        // Icons are held 1.3 icon radii in from the rim.
        float lim = R - iconR * 1.3f; // icon-center limit keeps the whole dot inside the disc

        // Site letters.
        if (showSites) {
            Font font = mc.f_91062_;
            for (SiteMarker s : ClientState.sites) {
                if (!s.dimension().equals(levelId)) continue;
                if (s.distanceTo(pos.f_82479_, pos.f_82481_) > s.range()) continue;
                v.project(s.pos().m_123341_() + 0.5, s.pos().m_123343_() + 0.5, tmp);
                float sx = tmp[0], sy = tmp[1];
                float d = (float) Math.hypot(sx, sy);
                float edge = R - 10f * u;
                // Letters use their own inset (10 px scaled) rather than lim, and are hidden past
                // it unless clamping is on.
                if (d > edge) {
                    if (!clamp) continue;
                    sx *= edge / d;
                    sy *= edge / d;
                }
                float scale = 2.3f * u;
                Component letter = Component.m_237113_(s.letter()).m_130940_(ChatFormatting.BOLD);
                ps.m_85836_();
                ps.m_252880_(cx + sx, cy + sy, 0);
                ps.m_85841_(scale, scale, 1f);
                // The alpha byte is forced to opaque. Centering uses half the text width and
                // height in the scaled space.
                g.m_280614_(font, letter, -font.m_92852_(letter) / 2, -font.f_92710_ / 2, 0xFF000000 | s.letterRgb(), true);
                ps.m_85849_();
            }
        }

        // Death markers (red X that fades out).
        if (MinimapConfig.SHOW_DEATHS.get()) {
            long life = (long) (MinimapConfig.DEATH_SECONDS.get() * 1000);
            for (ClientState.Death d : ClientState.DEATHS) {
                long age = now - d.startMs;
                float a = 1f;
                // Only the last 600 ms fade, linearly. For example, life 5000 and age 4700 gives
                // alpha 0.5. Past the lifetime alpha stays at 0.
                if (life - age < 600) a = Math.max(0f, (life - age) / 600f);
                v.project(d.x, d.z, tmp);
                if (!place(tmp, lim, clamp)) continue;
                float size = iconR * 0.95f;
                float th = Math.max(2f, iconR * 0.5f);
                int col = DrawUtil.argb(0xE02020, a);
                float x = cx + tmp[0], y = cy + tmp[1];
                DrawUtil.line(m, x - size, y - size, x + size, y + size, th, col);
                DrawUtil.line(m, x - size, y + size, x + size, y - size, th, col);
            }
        }

        // Enemies — seen players, fading out after they are lost.
        if (ClientState.inTeam && MinimapConfig.SHOW_ENEMIES.get()) {
            int linger = MinimapConfig.ENEMY_LINGER_MS.get();
            for (Map.Entry<UUID, ClientState.Seen> e : ClientState.SEEN.entrySet()) {
                ClientState.Seen s = e.getValue();
                double ex = s.x, ez = s.z;
                float a = 1f;
                if (s.visibleNow) {
                    // While visible, the loaded entity's interpolated position is used when the
                    // level has it, otherwise the stored one.
                    Player p = level.m_46003_(e.getKey());
                    if (p != null) { Vec3 pp = p.m_20318_(pt); ex = pp.f_82479_; ez = pp.f_82481_; }
                } else {
                    long age = now - s.lastSeenMs;
                    if (age > linger) continue; // faded away
                    // Max(1, …) avoids dividing by zero when the linger time is 0. For example,
                    // age 750 with linger 3000 gives alpha 0.75.
                    a = 1f - (float) age / Math.max(1, linger);
                }
                v.project(ex, ez, tmp);
                if (!place(tmp, lim, clamp)) continue;
                marker(m, cx + tmp[0], cy + tmp[1], iconR, ENEMY_RGB, a, 0, 0, false);
            }
        }

        // Teammates.
        if (ClientState.inTeam) {
            for (ClientState.Mate mate : ClientState.MATES.values()) {
                double mx = mate.x, my = mate.y, mz = mate.z;
                float myaw = mate.yaw;
                Player p = level.m_46003_(mate.id);
                // Players loaded in this level override the last known position and yaw so markers
                // move smoothly.
                if (p != null) {
                    Vec3 pp = p.m_20318_(pt);
                    mx = pp.f_82479_; my = pp.f_82480_; mz = pp.f_82481_;
                    myaw = p.m_5675_(pt);
                }
                v.project(mx, mz, tmp);
                if (!place(tmp, lim, clamp)) continue;
                // Teammates more than 3.5 blocks higher or lower than the viewer are drawn dimmed.
                float a = Math.abs(my - pos.f_82480_) > 3.5 ? 0.55f : 1f; // dim = above/below
                float x = cx + tmp[0], y = cy + tmp[1];
                v.direction(myaw, tmp2);
                marker(m, x, y, iconR, mate.color, a, tmp2[0], tmp2[1], true);
            }
        }

        // Self marker, always centered.
        v.direction(yaw, tmp2);
        marker(m, cx, cy, iconR, ClientState.selfColor, 1f, tmp2[0], tmp2[1], true);

        // ---- current site label ---------------------------------------------
        if (showSites && MinimapConfig.SHOW_SITE_LABEL.get()) {
            SiteMarker in = siteAround(level, pos, levelId);
            if (in != null) {
                float side = bottom ? -1f : 1f; // hangs below the circle on the top corners
                float ty = cy + side * (R + 18f * u);
                DrawUtil.arrow(m, cx, ty, 0, 1, 7f * u, DrawUtil.argb(WHITE, 0.95f));
                Font font = mc.f_91062_;
                Component label = Component.m_237110_("cs2minimap.site", in.letter())
                        .m_130940_(ChatFormatting.BOLD);
                float scale = 1.9f * u;
                ps.m_85836_();
                ps.m_252880_(cx, ty + side * 26f * u, 0);
                ps.m_85841_(scale, scale, 1f);
                g.m_280614_(font, label, -font.m_92852_(label) / 2, -font.f_92710_ / 2, 0xFFFFFFFF, true);
                ps.m_85849_();
            }
        }

        // Restores the render state changed above before the outer pose pop.
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        ps.m_85849_();
    }

    /** Keeps a projected point inside the radius (returns false if it has to be hidden). */
    private static boolean place(float[] o, float lim, boolean clamp) {
        float d = (float) Math.hypot(o[0], o[1]);
        // lim is in the same pixel units as the projected offset. Clamping rescales the point onto
        // the circle of radius lim, keeping its direction.
        if (d <= lim) return true;
        if (!clamp) return false;
        o[0] *= lim / d;
        o[1] *= lim / d;
        return true;
    }

    /** Draws a dot; if {@code arrow}, a forward triangle pokes out in (dx,dy) — the CS2 "facing" cue. */
    private static void marker(Matrix4f m, float x, float y, float r, int rgb, float alpha,
                               float dirX, float dirY, boolean arrow) {
        if (arrow) {
            // The perpendicular is the direction turned 90° on screen and sets the triangle's base
            // width.
            float px = -dirY, py = dirX; // perpendicular (screen space, y-down)
            float tipX = x + dirX * r * 1.5f, tipY = y + dirY * r * 1.5f;
            float bx = x + dirX * r * 0.2f, by = y + dirY * r * 0.2f;
            int c = DrawUtil.argb(WHITE, alpha);
            DrawUtil.triangle(m, tipX, tipY,
                    bx + px * r * 0.85f, by + py * r * 0.85f,
                    bx - px * r * 0.85f, by - py * r * 0.85f, c);
        }
        // The dot is drawn after the triangle, so it covers the triangle's base (0.2 r out) and
        // only the tip (1.5 r out) shows.
        DrawUtil.fillCircle(m, x, y, r, DrawUtil.argb(rgb, alpha), 24);
    }

    /** Nearest non-hostage site that "contains" the player: the zone box when available,
     *  otherwise a SITE_ZONE square around the marker (within 12 blocks in Y). */
    private static SiteMarker siteAround(ClientLevel level, Vec3 pos, String levelId) {
        double fallback = MinimapConfig.SITE_ZONE.get();
        SiteMarker best = null;
        double bestD = Double.MAX_VALUE;
        for (SiteMarker s : ClientState.sites) {
            if (s.isHostage() || !s.dimension().equals(levelId)) continue;
            boolean inside;
            double d;
            if (s.zone() != null && !s.zone().isEmpty()) {
                inside = s.zone().contains(pos.f_82479_, pos.f_82480_, pos.f_82481_);
                d = Math.hypot(pos.f_82479_ - s.zone().centerX(), pos.f_82481_ - s.zone().centerZ());
            } else {
                double dx = Math.abs(pos.f_82479_ - (s.pos().m_123341_() + 0.5));
                double dz = Math.abs(pos.f_82481_ - (s.pos().m_123343_() + 0.5));
                // The fallback square has half-width SITE_ZONE around the marker block's center,
                // with a ±12 block height window.
                inside = dx <= fallback && dz <= fallback
                        && Math.abs(pos.f_82480_ - s.pos().m_123342_()) <= 12;
                d = Math.hypot(dx, dz);
            }
            // Only sites that contain the player compete. Ties keep the first site in list order.
            if (inside && d < bestD) { bestD = d; best = s; }
        }
        return best;
    }

    /** Clips the projected segment a→b against the radius-{@code rin} circle around (cx,cy);
     *  appends the visible part (if any) to {@code buf} and returns the new count. */
    private static int clipInto(float[] buf, int n, float cx, float cy,
                                float x0, float y0, float x1, float y1, float rin) {
        float dx = x1 - x0, dy = y1 - y0;
        // Solves |p0 + t·d|² = rin² for t, with p0 relative to the circle center. a is |d|²; a
        // near-zero segment is skipped to avoid dividing by zero below.
        float a = dx * dx + dy * dy;
        if (a < 1e-6f) return n;
        float b = 2 * (x0 * dx + y0 * dy);
        float c = x0 * x0 + y0 * y0 - rin * rin;
        float disc = b * b - 4 * a * c;
        // A zero or negative discriminant means the line misses the circle or only touches it, so
        // nothing is drawn.
        if (disc <= 0) return n;
        float sq = (float) Math.sqrt(disc);
        // Roots are clamped to [0,1] so only the part of the segment itself is kept. If t0 >= t1,
        // the segment lies wholly outside.
        float t0 = Math.max(0f, (-b - sq) / (2 * a));
        float t1 = Math.min(1f, (-b + sq) / (2 * a));
        // A full buffer drops the segment rather than writing past the end.
        if (t0 >= t1 || n + 4 > buf.length) return n;
        // The stored points are absolute screen coordinates (center added back), ready for
        // lineBatch.
        buf[n++] = cx + x0 + dx * t0;
        buf[n++] = cy + y0 + dy * t0;
        buf[n++] = cx + x0 + dx * t1;
        buf[n++] = cy + y0 + dy * t1;
        return n;
    }

    /** Draws the cached world-map texture as a screen-aligned circle (triangle fan).
     *  UVs follow the camera position, wrapping every 256 blocks. */
    private static void drawMap(Matrix4f m, float cx, float cy, float R, View v, float opacity) {
        int seg = 96;
        float n = WorldMapCache.N;
        // Java's % keeps the sign, so negative world coordinates give negative base UVs.
        double baseU = (v.px / n) % 1.0, baseV = (v.pz / n) % 1.0;
        RenderSystem.setShader(GameRenderer::m_172820_);
        RenderSystem.setShaderTexture(0, WorldMapCache.textureId());
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85819_);
        // The fan's first vertex is the center. It maps to the camera position.
        b.m_252986_(m, cx, cy, 0).m_7421_((float) baseU, (float) baseV).m_85950_(1f, 1f, 1f, opacity).m_5752_();
        // Looping to i = seg repeats the first rim vertex to close the fan.
        for (int i = 0; i <= seg; i++) {
            double a = 2 * Math.PI * i / seg;
            float sx = (float) Math.cos(a) * R;
            float sy = (float) Math.sin(a) * R;
            // This inverts View.project: screen offset over ppb gives the right/up components,
            // which the basis turns back into world dx/dz.
            double aa = sx / v.ppb, bb = -sy / v.ppb; // screen px → camera-relative blocks
            double dx = v.rx * aa + v.ux * bb;
            double dz = v.rz * aa + v.uz * bb;
            b.m_252986_(m, cx + sx, cy + sy, 0)
                    .m_7421_((float) (baseU + dx / n), (float) (baseV + dz / n))
                    .m_85950_(1f, 1f, 1f, opacity).m_5752_();
        }
        BufferUploader.m_231202_(b.m_231175_());
    }

}
