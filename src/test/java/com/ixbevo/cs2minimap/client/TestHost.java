package com.ixbevo.cs2minimap.client;

import com.ixbevo.cs2minimap.Cs2Minimap;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Does the game's part for the tests: loads the mod once, then gives each test fresh settings and a new level. */
final class TestHost {
    static final Minecraft MC = Minecraft.m_91087_();
    static final BlockState STONE = new BlockState(true, false, 0x707070, false);
    static final BlockState AIR = new BlockState(false, false, 0, false);
    /** The radar's centre at the default corner and size in a 1920x1080 window: 3% margin plus the radius. */
    static final float CENTER = 1080 * 0.03f + 135f;
    static final float PX_PER_BLOCK = 135f / 40f;
    static IGuiOverlay overlay;
    private static final Map<ForgeConfigSpec.ConfigValue<Object>, Object> DEFAULTS = new HashMap<>();

    private TestHost() {}

    /** A stone floor at y 63 over blocks -48..47, the player standing on it at (0.5, 64, 0.5), one tick. */
    @SuppressWarnings("unchecked")
    static LocalPlayer setUp() throws IllegalAccessException {
        if (overlay == null) {
            new Cs2Minimap();
            RegisterGuiOverlaysEvent event = new RegisterGuiOverlaysEvent();
            FMLJavaModLoadingContext.get().getModEventBus().post(event);
            overlay = event.overlays.get("minimap");
            for (Field f : MinimapConfig.class.getFields())
                if (f.get(null) instanceof ForgeConfigSpec.ConfigValue<?> v) DEFAULTS.put((ForgeConfigSpec.ConfigValue<Object>) v, v.get());
        }
        DEFAULTS.forEach(ForgeConfigSpec.ConfigValue::set);
        Util.millis += 1_000_000; // what earlier tests left has expired
        ClientLevel level = new ClientLevel(new ResourceLocation("minecraft", "overworld"));
        for (int x = -48; x < 48; x++)
            for (int z = -48; z < 48; z++) level.setBlock(x, 63, z, STONE);
        LocalPlayer self = new LocalPlayer(level, "self");
        self.x = 0.5; self.y = 64; self.z = 0.5; self.onGround = true;
        level.addPlayer(self);
        MC.f_91073_ = level;
        MC.f_91074_ = self;
        MC.f_91066_.f_92062_ = false;
        MC.window = new Window(1920, 1080, 1.0);
        ClientState.frame(); // drops the sites and zones of the test before
        tick(1);
        return self;
    }

    static void tick(int times) {
        for (int i = 0; i < times; i++) MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    static GuiGraphics frame() {
        BufferUploader.DRAWN.clear();
        GuiGraphics g = new GuiGraphics();
        overlay.render(new ForgeGui(), g, 1f, 1920, 1080);
        return g;
    }

    static void sites(String... entries) { MinimapConfig.SITES.set(List.of(entries)); }

    /** The last frame's texts. */
    static List<String> texts(GuiGraphics g) { return g.texts.stream().map(GuiGraphics.Text::text).toList(); }

    /** The map texel of column (x, z), as ABGR. */
    static int texel(int x, int z) {
        DynamicTexture t = (DynamicTexture) MC.m_91097_().registered.get(WorldMapCache.TEXTURE_ID);
        return t.m_117991_().m_84985_(Math.floorMod(x, WorldMapCache.N), Math.floorMod(z, WorldMapCache.N));
    }

    static int abgr(int r, int g, int b) { return 0xFF000000 | b << 16 | g << 8 | r; }

    static int argb(float[] vertex) {
        return Math.round(vertex[7] * 255) << 24 | Math.round(vertex[4] * 255) << 16
                | Math.round(vertex[5] * 255) << 8 | Math.round(vertex[6] * 255);
    }

    /** The draws of the last frame whose first vertex has this ARGB colour. */
    static List<BufferBuilder.RenderedBuffer> drawn(int argb) {
        return BufferUploader.DRAWN.stream().filter(d -> argb(d.vertices.get(0)) == argb).toList();
    }
}
