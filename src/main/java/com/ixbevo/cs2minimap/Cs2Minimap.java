package com.ixbevo.cs2minimap;

import com.ixbevo.cs2minimap.client.MinimapConfig;
import com.ixbevo.cs2minimap.client.MinimapRenderer;
import com.ixbevo.cs2minimap.client.WorldMapCache;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** The mod's entry point: registers the client settings, the radar overlay and the map scan. */
@Mod("cs2minimap")
public final class Cs2Minimap {

    public Cs2Minimap() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, MinimapConfig.SPEC);
        FMLJavaModLoadingContext.get().getModEventBus().register(ModBusEvents.class);
        MinecraftForge.EVENT_BUS.register(GameBusEvents.class);
    }

    /** Mod-bus handlers (Forge keeps them apart from the game bus). */
    public static final class ModBusEvents {
        @SubscribeEvent
        public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
            event.registerAboveAll("minimap", new MinimapRenderer());
        }
    }

    /** Game-bus handlers: the map scan runs once per client tick and is cleared on leaving a world. */
    public static final class GameBusEvents {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase == TickEvent.Phase.END) WorldMapCache.tick(Minecraft.m_91087_());
        }

        @SubscribeEvent
        public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            WorldMapCache.reset();
        }
    }
}
