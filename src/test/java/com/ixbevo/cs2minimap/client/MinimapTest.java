/*
 * Drives the mod through TestHost. setUp loads the mod and builds a level, tick posts end-of-tick
 * client events that run the map scan, and frame renders the overlay into a new GuiGraphics while
 * BufferUploader.DRAWN records each draw. The tests check registration and the reset on logout,
 * the scan's colours for floor, wall, void, water and a ledge, and the overlay's position, texture
 * coordinates and turning with the view.
 */
package com.ixbevo.cs2minimap.client;

import static com.ixbevo.cs2minimap.client.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

class MinimapTest {
    /**
     * ABGR texels as texel returns them: FLOOR for open floor, VOID for an empty column or a
     * cleared map.
     */
    static final int FLOOR = abgr(129, 129, 131), VOID = abgr(22, 27, 38);

    @Test
    void startRegistersOverlaySettingsAndMapScan() throws Exception {
        setUp();
        assertInstanceOf(MinimapRenderer.class, overlay);
        assertSame(MinimapConfig.SPEC, ModLoadingContext.get().configs.get(ModConfig.Type.CLIENT));
        // The texture registered under cs2minimap:world_map has the id that WorldMapCache reports,
        // so the overlay samples the scanned map.
        assertEquals(WorldMapCache.textureId(), MC.m_91097_().registered.get(new ResourceLocation("cs2minimap", "world_map")).m_117963_());
        assertEquals(FLOOR, texel(0, 0));
        // Logging out resets the cache, so the origin texel goes back to VOID.
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertEquals(VOID, texel(0, 0));
    }

    @Test
    void mapScanColoursFloorWallVoidAndWater() throws Exception {
        LocalPlayer self = setUp();
        // A wall at x 5, z -2..2, four blocks high from y 64 to 67.
        for (int z = -2; z <= 2; z++)
            for (int y = 64; y < 68; y++) self.level.setBlock(5, y, z, STONE);
        // The floor block is removed, so this column has nothing under the player's level and
        // scans as VOID.
        self.level.setBlock(-5, 63, -5, AIR);
        self.level.setBlock(-5, 64, 5, new BlockState(false, false, 0x4040FF, true));
        self.level.setBlock(2, 66, -6, STONE); // a ledge 3 blocks above the floor
        tick(3);
        assertEquals(FLOOR, texel(0, 0));
        assertEquals(abgr(51, 56, 69), texel(5, 0));
        assertEquals(VOID, texel(-5, -5));
        assertEquals(abgr(101, 170, 214), texel(-5, 5));
        assertEquals(FLOOR, texel(2, -6), "the floor at the feet wins over the ledge");
        // Column x 4 is open floor beside the wall and gets a darker grey than FLOOR.
        assertEquals(abgr(103, 103, 107), texel(4, 0), "floor beside the wall is darker");

        // texel wraps columns modulo N (0.5 / 256 below matches 256), so 286 and 30 share a texel;
        // the assert checks that the unloaded column does not overwrite it.
        self.x = 256.5; // column 286 is not loaded and shares the texel of column 30
        tick(2);
        assertEquals(FLOOR, texel(30, 0));
    }

    @Test
    void overlayDrawsTheMapAtItsCornerAndSizeTurningWithTheView() throws Exception {
        LocalPlayer self = setUp();
        MinimapConfig.CORNER.set(Corner.BOTTOM_RIGHT);
        MinimapConfig.SIZE.set(40);
        frame();
        // r = 1080 · 0.4 / 2 = 216 and the margin is 3% of 1080 = 32.4, so cx = 1920 - 32.4 - 216
        // = 1671.6 and cy = 1080 - 32.4 - 216 = 831.6.
        float r = 1080 * 0.4f / 2, cx = 1920 - 32.4f - r, cy = 1080 - 32.4f - r;
        float[] center = mapFan().vertices.get(0), rim = mapFan().vertices.get(1);
        assertEquals(cx, center[0], 0.01);
        assertEquals(cy, center[1], 0.01);
        // Texture coordinates are world coordinates over 256, so the player's x 0.5 gives u = 0.5
        // / 256.
        assertEquals(0.5 / 256, center[2], 1e-6);
        // The rim vertex on the screen's right: at yaw 0 the player faces +Z, so its right is -X.
        assertEquals(cx + r, rim[0], 0.01);
        // The rim is one radius, 40 blocks at zoom 1, toward -X, so u drops by 40 / 256 while v
        // stays at z 0.5.
        assertEquals((0.5 - 40) / 256, rim[2], 1e-6);
        assertEquals(0.5 / 256, rim[3], 1e-6);
        // After turning, the same rim vertex keeps u and moves v by 40 blocks toward -Z.
        self.yaw = 90; // facing -X, the right is -Z
        frame();
        rim = mapFan().vertices.get(1);
        assertEquals(0.5 / 256, rim[2], 1e-6);
        assertEquals((0.5 - 40) / 256, rim[3], 1e-6);

        // With this options flag set the overlay draws nothing, neither text nor buffers; turning
        // ENABLED off must do the same.
        MC.f_91066_.f_92062_ = true;
        assertTrue(frame().texts.isEmpty() && BufferUploader.DRAWN.isEmpty());
        MC.f_91066_.f_92062_ = false;
        MinimapConfig.ENABLED.set(false);
        assertTrue(frame().texts.isEmpty() && BufferUploader.DRAWN.isEmpty());
    }

    /** The last frame's textured draw, checked to be a fan with the map texture. */
    private static BufferBuilder.RenderedBuffer mapFan() {
        // The map is the only draw picked by this vertex format; it is taken as the first match of
        // the frame.
        BufferBuilder.RenderedBuffer fan = BufferUploader.DRAWN.stream()
                .filter(d -> d.format == DefaultVertexFormat.f_85819_).findFirst().orElseThrow();
        assertEquals(VertexFormat.Mode.TRIANGLE_FAN, fan.mode);
        assertEquals(WorldMapCache.textureId(), fan.texture);
        return fan;
    }
}
