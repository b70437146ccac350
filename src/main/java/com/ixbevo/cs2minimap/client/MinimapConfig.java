/*
 * Declares every client setting in one static block under a "minimap" section of a Forge config
 * spec, with defaults and, for numbers, allowed ranges. The mod's constructor registers SPEC as
 * the client config. Code reads the values with get() when it needs them; ClientState, for one,
 * rereads SITES, ENEMY_LINGER_MS and DEATH_SECONDS on every frame.
 */
package com.ixbevo.cs2minimap.client;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/** Client settings, saved as config/cs2minimap-client.toml. */
public final class MinimapConfig {

    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue ENABLED, ROTATE, SHOW_SITES, CLAMP_ICONS, SHOW_DEATHS,
            SHOW_ENEMIES, SHOW_SITE_LABEL;
    public static final ForgeConfigSpec.DoubleValue ZOOM, DEATH_SECONDS, SITE_ZONE;
    public static final ForgeConfigSpec.IntValue SIZE, OPACITY, ENEMY_LINGER_MS;
    public static final ForgeConfigSpec.EnumValue<Corner> CORNER;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SITES;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.push("minimap");
        ENABLED = b.comment("Show the radar.").define("enabled", true);
        // With the default size and a 1080-pixel window the radius is 135 px, so zoom 1.0 shows
        // 135 / 40 = 3.375 px per block.
        ZOOM = b.comment("Zoom: at 1.0 the radius shows 40 blocks.").defineInRange("zoom", 1.0, 0.25, 4.0);
        // Example: the default 25 in a 1080-pixel window gives a 270 px disc.
        SIZE = b.comment("Diameter, in percent of the window height.").defineInRange("size", 25, 10, 60);
        CORNER = b.comment("Screen corner of the radar.").defineEnum("corner", Corner.TOP_LEFT);
        ROTATE = b.comment("Turn the map with the player's view; off keeps north up.").define("rotate", true);
        OPACITY = b.comment("Opacity of the disc and the map, in percent.").defineInRange("opacity", 85, 0, 100);
        SHOW_SITES = b.comment("Show site letters, zone outlines and the current-site label.").define("showSites", true);
        CLAMP_ICONS = b.comment("Hold icons beyond the rim on the rim instead of hiding them.").define("clampIcons", true);
        SHOW_DEATHS = b.comment("Mark where players died.").define("showDeaths", true);
        DEATH_SECONDS = b.comment("How long a death mark stays, in seconds.").defineInRange("deathSeconds", 5.0, 0.0, 60.0);
        SHOW_ENEMIES = b.comment("Show enemies in sight (only while in a team).").define("showEnemies", true);
        ENEMY_LINGER_MS = b.comment("How long a lost enemy fades out, in ms.").defineInRange("enemyLingerMs", 3000, 0, 30000);
        SHOW_SITE_LABEL = b.comment("Show the label of the site that the player stands in.").define("showSiteLabel", true);
        SITE_ZONE = b.comment("Half-width in blocks of the square around a site that has no zone.")
                .defineInRange("siteZone", 8.0, 1.0, 64.0);
        // ClientState.loadSites parses these entries and skips malformed ones. Each x1 z1 x2 z2
        // group adds the inclusive rectangle of columns between its corners, so the example's 90
        // 190 110 210 adds 21 x 21 = 441 columns.
        SITES = b.comment("Sites: <site|hostage> <letter> <dimension> <x> <y> <z> <range> <letterRgb> <zoneRgb>"
                        + " [<x1> <z1> <x2> <z2>]..., e.g. site A minecraft:overworld 100 64 200 96 FFFFFF E8A33D 90 190 110 210")
                .defineList("sites", List.of(), o -> o instanceof String);
        b.pop();
        // build comes after pop, once every value is defined; the fields only hold values after
        // this block has run.
        SPEC = b.build();
    }

    private MinimapConfig() {}
}
