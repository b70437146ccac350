package com.ixbevo.cs2minimap.client;

import com.ixbevo.cs2minimap.api.SiteMarker;
import com.ixbevo.cs2minimap.api.SiteZone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Team;

/**
 * What the radar shows beside the map: the sites from {@link MinimapConfig#SITES}, and the teammates,
 * seen enemies and deaths among the players that the client has loaded. The renderer calls
 * {@link #frame()} every frame.
 */
public final class ClientState {

    /** Team colours: blue, green, yellow, orange, purple. */
    static final int[] PALETTE = { 0x3C9BE6, 0x3CC35A, 0xF0D23C, 0xF08C32, 0xB45AE6 };

    static final class Mate {
        final UUID id; final double x, y, z; final float yaw; final int color;

        Mate(UUID id, double x, double y, double z, float yaw, int color) {
            this.id = id; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.color = color;
        }
    }

    /** An enemy's last place in sight. */
    static final class Seen { double x, z; boolean visibleNow; long lastSeenMs; }

    static final class Death {
        final double x, z; final long startMs;

        Death(double x, double z, long startMs) { this.x = x; this.z = z; this.startMs = startMs; }
    }

    static List<SiteMarker> sites = List.of();
    /** Dimension id -> cell key -> zone colour, for the sites that have a zone. */
    static Map<String, Map<Long, Integer>> zoneCells = Map.of();
    /** Raised on each rebuild of the sites, so the map repaints their tint. */
    static int zonesVersion;

    static boolean inTeam;
    static int selfColor = PALETTE[0];
    static final Map<UUID, Mate> MATES = new HashMap<>();
    static final Map<UUID, Seen> SEEN = new HashMap<>();
    static final List<Death> DEATHS = new ArrayList<>();

    private static List<String> siteEntries;
    private static final Set<UUID> DEAD = new HashSet<>();

    private ClientState() {}

    static void frame() {
        if (!MinimapConfig.SITES.get().equals(siteEntries)) loadSites(List.copyOf(MinimapConfig.SITES.get()));

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer self = mc.f_91074_;
        long now = Util.m_137550_();
        inTeam = self.m_5647_() != null;
        selfColor = color(self);
        MATES.clear();
        for (Seen s : SEEN.values()) s.visibleNow = false;
        for (AbstractClientPlayer p : mc.f_91073_.m_6907_()) {
            // One death each time a player goes down; it counts again once the player lives again.
            if (!p.m_21224_()) DEAD.remove(p.m_20148_());
            else if (DEAD.add(p.m_20148_())) DEATHS.add(new Death(p.m_20185_(), p.m_20189_(), now));

            if (!inTeam || p == self) continue;
            if (self.m_7307_(p)) {
                MATES.put(p.m_20148_(), new Mate(p.m_20148_(), p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_5675_(1f), color(p)));
            } else if (self.m_142582_(p)) {
                Seen s = SEEN.computeIfAbsent(p.m_20148_(), id -> new Seen());
                s.x = p.m_20185_(); s.z = p.m_20189_(); s.visibleNow = true; s.lastSeenMs = now;
            }
        }
        int linger = MinimapConfig.ENEMY_LINGER_MS.get();
        SEEN.values().removeIf(s -> !s.visibleNow && now - s.lastSeenMs > linger);
        double life = MinimapConfig.DEATH_SECONDS.get() * 1000;
        DEATHS.removeIf(d -> now - d.startMs > life);
    }

    /** PALETTE[i % 5], i being the index of the player's name among its team's sorted names. */
    private static int color(Player p) {
        Team team = p.m_5647_();
        if (team == null) return PALETTE[0];
        List<String> names = new ArrayList<>(team.m_6809_());
        names.sort(null);
        return PALETTE[names.indexOf(p.m_6302_()) % PALETTE.length];
    }

    private static void loadSites(List<String> entries) {
        List<SiteMarker> list = new ArrayList<>();
        Map<String, Map<Long, Integer>> cells = new HashMap<>();
        for (String entry : entries) {
            SiteMarker s;
            try {
                s = parseSite(entry.trim().split("\\s+"));
            } catch (RuntimeException malformed) {
                continue;
            }
            list.add(s);
            if (s.zone() != null)
                for (long k : s.zone().cells()) cells.computeIfAbsent(s.dimension(), d -> new HashMap<>()).put(k, s.zoneRgb());
        }
        siteEntries = entries;
        sites = list;
        zoneCells = cells;
        zonesVersion++;
    }

    /** kind letter dimension x y z range letterRgb zoneRgb [x1 z1 x2 z2]... */
    private static SiteMarker parseSite(String[] t) {
        if (!t[0].equals("site") && !t[0].equals("hostage") || t.length < 9 || (t.length - 9) % 4 != 0)
            throw new IllegalArgumentException(String.join(" ", t));
        Set<Long> cells = new HashSet<>();
        for (int i = 9; i < t.length; i += 4) {
            int x1 = Integer.parseInt(t[i]), z1 = Integer.parseInt(t[i + 1]);
            int x2 = Integer.parseInt(t[i + 2]), z2 = Integer.parseInt(t[i + 3]);
            for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) cells.add(SiteZone.cellKey(x, z));
        }
        BlockPos pos = new BlockPos(Integer.parseInt(t[3]), Integer.parseInt(t[4]), Integer.parseInt(t[5]));
        return new SiteMarker(t[1], t[2], pos, Integer.parseInt(t[6]), rgb(t[7]), rgb(t[8]), t[0].equals("hostage"),
                cells.isEmpty() ? null : new SiteZone(cells));
    }

    private static int rgb(String hex) {
        if (!hex.matches("\\p{XDigit}{6}")) throw new NumberFormatException(hex);
        return Integer.parseInt(hex, 16);
    }
}
