/*
 * Checks the sites that ClientState parses from MinimapConfig.SITES and the overlay draws: the
 * letter at its marker, the zone outline clipped to the disc, the zone tint in the map texture,
 * holding on the rim, range and dimension filters, the choice of the current-site label and the
 * skipping of malformed entries. sites sets the list, and the next frame reloads it because
 * ClientState compares it with the last entries loaded. The last test checks SiteZone's outline
 * and contains on its own.
 */
package com.ixbevo.cs2minimap.client;

import static com.ixbevo.cs2minimap.client.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ixbevo.cs2minimap.api.SiteZone;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

class SitesTest {
    /**
     * The kind, letter and dimension; each test appends x y z range letterRgb zoneRgb and any
     * rectangles.
     */
    static final String A = "site A minecraft:overworld ";

    @Test
    void siteWithZoneShowsLetterOutlineTintAndLabel() throws Exception {
        setUp();
        MinimapConfig.ROTATE.set(false); // east right, north up
        // Marker at (10, 64, 0) with range 96 and a zone of 121 x 7 columns, x -60..60, z -3..3,
        // which holds the player.
        sites(A + "10 64 0 96 FFFFFF E8A33D -60 -3 60 3");
        GuiGraphics g = frame();
        // The letter, 6x9 at scale 2.3, is centred on the marker block 10 blocks east.
        GuiGraphics.Text letter = g.texts.get(0);
        assertEquals("A", letter.text());
        // 3 · 2.3 = 6.9 px left of the marker's 33.75 px offset, and 4 · 2.3 = 9.2 px above the
        // centre.
        assertEquals(CENTER + 10 * PX_PER_BLOCK - 3 * 2.3f, letter.x(), 0.01);
        assertEquals(CENTER - 4 * 2.3f, letter.y(), 0.01);
        assertEquals("Site A", g.texts.get(1).text());
        // The outline runs 60 blocks each way, but is clipped to the disc (radius 135 less 3, stroke 2.2).
        List<float[]> outline = drawn(DrawUtil.argb(0xE8A33D, 0.95f)).get(0).vertices;
        assertFalse(outline.isEmpty());
        // The limit is the disc radius 135 less 3, plus half the 2.2 stroke.
        for (float[] v : outline) assertTrue(Math.hypot(v[0] - CENTER, v[1] - CENTER) < 132 + 1.1 + 0.01);
        tick(2);
        // Per channel, 0.42 of the zone colour plus 0.58 of the floor: red 0.42 · 232 + 0.58 · 129
        // = 172.26, green 143.28, blue 101.6, rounding to 172, 143, 102.
        assertEquals(abgr(172, 143, 102), texel(0, 0), "42% of the zone colour over the floor");

        sites(A + "60 64 0 96 FFFFFF E8A33D");
        // 60 blocks east is 202.5 px, beyond the 135 px radius, so the letter is held at 125 px;
        // the player is not in the 8-block square, so there is no label.
        assertEquals(CENTER + 125 - 3 * 2.3f, frame().texts.get(0).x(), 0.01, "held 10 px inside the rim");
        MinimapConfig.CLAMP_ICONS.set(false);
        assertEquals(List.of(), texts(frame()));
        MinimapConfig.CLAMP_ICONS.set(true);
        sites(A + "10 64 0 5 FFFFFF E8A33D -60 -3 60 3");
        // The marker is 10 blocks away, beyond its range of 5, yet the player still stands in the
        // zone, so the label stays.
        assertEquals(List.of("Site A"), texts(frame()), "out of range: no letter, no outline");
        assertTrue(drawn(DrawUtil.argb(0xE8A33D, 0.95f)).isEmpty());
        sites("site A minecraft:the_nether 10 64 0 96 FFFFFF E8A33D -60 -3 60 3");
        // The site's dimension is not the level's, so neither the letter nor the label shows.
        assertEquals(List.of(), texts(frame()));
    }

    @Test
    void labelNamesTheNearestNonHostageSiteHoldingThePlayer() throws Exception {
        setUp();
        sites("hostage H minecraft:overworld 0 64 0 96 FFFFFF E8A33D -5 -5 5 5");
        // The hostage letter is drawn, but the label never names a hostage site.
        assertEquals(List.of("H"), texts(frame()));
        sites(A + "5 64 0 96 FFFFFF E8A33D"); // no zone: the 8-block square around the marker
        // The marker block's centre is 5 blocks from the player, inside the 8-block half-width.
        assertEquals(List.of("A", "Site A"), texts(frame()));
        sites(A + "5 77 0 96 FFFFFF E8A33D");
        assertEquals(List.of("A"), texts(frame()), "13 blocks below the marker");
        MinimapConfig.SITE_ZONE.set(4.0);
        sites(A + "5 64 0 96 FFFFFF E8A33D");
        // At half-width 4 the same 5-block distance falls outside.
        assertEquals(List.of("A"), texts(frame()));
        MinimapConfig.SITE_ZONE.set(8.0);
        // A's zone centre is 3 blocks away, B's marker 2.
        sites(A + "0 64 0 96 FFFFFF E8A33D -3 -5 9 5", "site B minecraft:overworld -2 64 0 96 FFFFFF E8A33D");
        // A's centre x is (-3 + 9 + 1) / 2 = 3.5, 3 from the player's 0.5, while B's marker
        // centre, -1.5, is 2 away; the nearer site wins, after the letters A and B.
        assertEquals("Site B", texts(frame()).get(2));
    }

    @Test
    void malformedSiteEntriesAreSkipped() throws Exception {
        setUp();
        // A has 8 tokens, under the 9 needed; B's zone colour is not hex; C's kind is neither site
        // nor hostage; D's 3 extra tokens are not a multiple of 4; only E parses.
        sites(A + "5 64 0 96 FFFFFF",
                "site B minecraft:overworld 5 64 0 96 FFFFFF GGGGGG",
                "base C minecraft:overworld 5 64 0 96 FFFFFF E8A33D",
                "site D minecraft:overworld 5 64 0 96 FFFFFF E8A33D 1 2 3",
                "site E minecraft:overworld 5 64 0 96 FFFFFF E8A33D");
        assertEquals(List.of("E", "Site E"), texts(frame()));
    }

    @Test
    void zoneEdgesAndContainsOnAnLShape() {
        SiteZone l = new SiteZone(Set.of(SiteZone.cellKey(0, 0), SiteZone.cellKey(1, 0), SiteZone.cellKey(0, 1)));
        int[] e = l.edges();
        Set<String> segments = new java.util.HashSet<>();
        for (int i = 0; i < e.length; i += 4) segments.add(Arrays.toString(Arrays.copyOfRange(e, i, i + 4)));
        assertEquals(Set.of("[0, 0, 1, 0]", "[0, 0, 0, 1]", "[1, 0, 2, 0]", "[1, 1, 2, 1]", "[2, 0, 2, 1]",
                "[0, 2, 1, 2]", "[0, 1, 0, 2]", "[1, 1, 1, 2]"), segments);
        // Three cells give 12 sides; the two shared sides are dropped from both cells, leaving 8
        // segments of 4 ints.
        assertEquals(32, e.length);
        // Only floor(x) and floor(z) count: (0.9, 1.5) is cell (0, 1) at any y, (1.2, 1.2) is cell
        // (1, 1), outside, and -0.1 floors to -1.
        assertTrue(l.contains(0.9, 200, 1.5));
        assertFalse(l.contains(1.2, 64, 1.2));
        assertFalse(l.contains(-0.1, 64, 0));
    }
}
