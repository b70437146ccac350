/*
 * Checks the player markers that ClientState gathers and the overlay draws: self and teammates in
 * team colours with facing arrows, enemies in sight in red that fade once lost, and death crosses
 * that fade and expire. Players are added to the level with player, time is stepped by adding to
 * Util.millis, and draws are picked by the ARGB colour of their first vertex. Each test turns
 * ROTATE off, so north is up and east is right.
 */
package com.ixbevo.cs2minimap.client;

import static com.ixbevo.cs2minimap.client.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.scores.Team;

import org.junit.jupiter.api.Test;

class PlayersTest {
    /**
     * Full-alpha enemy red, 0xFFE63232.
     */
    static final int ENEMY = DrawUtil.argb(0xE63232, 1f);

    static AbstractClientPlayer player(LocalPlayer self, String name, double x, double z) {
        AbstractClientPlayer p = new AbstractClientPlayer(self.level, name);
        p.x = x; p.y = 64; p.z = z;
        self.level.addPlayer(p);
        return p;
    }

    /** The centre of the last frame's only draw in this colour. */
    static float[] only(int argb) {
        // Exactly one draw may have this colour; its first vertex is the centre, since a filled
        // circle is a fan starting at the centre.
        assertEquals(1, drawn(argb).size());
        return drawn(argb).get(0).vertices.get(0);
    }

    static boolean anyOf(int rgb) {
        // Alpha is masked off, so this matches a marker at any fade level.
        return BufferUploader.DRAWN.stream().anyMatch(d -> (argb(d.vertices.get(0)) & 0xFFFFFF) == rgb);
    }

    @Test
    void teammatesAndSelfShowInTeamColoursWithFacingArrows() throws Exception {
        LocalPlayer self = setUp();
        MinimapConfig.ROTATE.set(false);
        self.team = new Team("self", "mate"); // sorted: mate blue, self green
        AbstractClientPlayer mate = player(self, "mate", 10.5, 0.5);
        mate.team = self.team;
        mate.yaw = 90; // facing -X: left on the screen
        frame();
        // mate is 10 blocks east, so its dot is 10 · 3.375 = 33.75 px right of the centre; self
        // stays at the centre.
        float[] dot = only(0xFF3C9BE6), me = only(0xFF3CC35A);
        assertArrayEquals(new float[] { CENTER + 10 * PX_PER_BLOCK, CENTER }, new float[] { dot[0], dot[1] }, 0.01f);
        assertArrayEquals(new float[] { CENTER, CENTER }, new float[] { me[0], me[1] }, 0.01f);
        // The icon radius is 270 · 0.026 = 7.02 px, so the tip is 10.53 px left of the dot, the
        // way -X points with north up.
        float tip = dot[0] - 1.5f * 270 * 0.026f; // 1.5 icon radii out
        assertTrue(drawn(0xFFFFFFFF).stream().anyMatch(d -> d.mode == VertexFormat.Mode.TRIANGLES
                && Math.abs(d.vertices.get(0)[0] - tip) < 0.01 && Math.abs(d.vertices.get(0)[1] - CENTER) < 0.01));
        // Four blocks above the player the teammate's dot is drawn at alpha 0.55 instead of 1.
        mate.y = 68;
        frame();
        only(DrawUtil.argb(0x3C9BE6, 0.55f));
    }

    @Test
    void enemiesInSightShowRedThenFadeWhenLost() throws Exception {
        LocalPlayer self = setUp();
        MinimapConfig.ROTATE.set(false);
        // A team holding only self sets inTeam, and every other player, not allied, goes through
        // the sight check.
        self.team = new Team("self");
        for (int x = -3; x <= 3; x++)
            for (int y = 64; y < 68; y++) self.level.setBlock(x, y, 5, STONE);
        AbstractClientPlayer enemy = player(self, "enemy", 0.5, -9.5);
        player(self, "hidden", 0.5, 10.5); // behind the wall
        frame();
        // z -9.5 is 10 blocks north, so the dot sits 33.75 px above the centre.
        assertEquals(CENTER - 10 * PX_PER_BLOCK, only(ENEMY)[1], 0.01);
        enemy.z = 10.5;
        Util.millis += 750;
        frame();
        // Out of sight for 750 ms of the default 3000 ms linger, the marker stays at its last
        // place at alpha 0.75.
        assertEquals(CENTER - 10 * PX_PER_BLOCK, only(DrawUtil.argb(0xE63232, 0.75f))[1], 0.01, "last place, fading");
        Util.millis += 2251;
        // 3001 ms have passed since it was last seen, more than the 3000 ms linger, so frame drops
        // it from SEEN.
        frame();
        assertFalse(anyOf(0xE63232));

        enemy.z = -9.5;
        MinimapConfig.SHOW_ENEMIES.set(false);
        frame();
        assertFalse(anyOf(0xE63232));
        MinimapConfig.SHOW_ENEMIES.set(true);
        self.team = null;
        // With no team inTeam is false, and ClientState skips every other player before the sight
        // check.
        frame();
        assertFalse(anyOf(0xE63232));
    }

    @Test
    void deathShowsRedXOnceThatFadesAndExpires() throws Exception {
        LocalPlayer self = setUp();
        MinimapConfig.ROTATE.set(false);
        AbstractClientPlayer other = player(self, "other", 4.5, 0.5);
        other.dead = true;
        frame();
        // The second frame adds no death, as the UUID is already in DEAD; the counts below would
        // double otherwise.
        frame();
        List<float[]> stroke = drawn(DrawUtil.argb(0xE02020, 1f)).get(0).vertices;
        assertEquals(2, drawn(DrawUtil.argb(0xE02020, 1f)).size(), "one X of two strokes");
        // The cross is centred 4 blocks east: CENTER + 13.5 px.
        assertEquals(CENTER + 4 * PX_PER_BLOCK, stroke.stream().mapToDouble(v -> v[0]).average().orElseThrow(), 0.01);
        Util.millis += 4700;
        frame();
        // 4700 ms into the default 5 s life leaves 300 ms of the final 600, hence alpha 0.5.
        assertEquals(2, drawn(DrawUtil.argb(0xE02020, 0.5f)).size(), "the last 600 ms fade");
        Util.millis += 301;
        // 5001 ms exceeds the 5000 ms life, so ClientState removes the death.
        frame();
        assertFalse(anyOf(0xE02020));
        other.dead = false;
        // One frame alive removes the player from DEAD, so the next death adds a new mark.
        frame();
        other.dead = true;
        frame();
        assertEquals(2, drawn(DrawUtil.argb(0xE02020, 1f)).size(), "dying again after living counts again");
    }
}
