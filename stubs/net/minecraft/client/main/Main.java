// Stand-in for the game (stubs/): the example. It does the game's part for one mod, no more: a small
// level, the mod loaded through its @Mod class, client ticks, one rendered frame.
package net.minecraft.client.main;

import com.ixbevo.cs2minimap.client.MinimapConfig;
import com.ixbevo.cs2minimap.client.WorldMapCache;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.BufferUploader;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Main {
    public static void main(String[] args) throws Exception {
        BlockState stone = new BlockState(true, false, 0x707070, false), water = new BlockState(false, false, 0x4040FF, true);
        ClientLevel level = new ClientLevel(new ResourceLocation("minecraft", "overworld"));
        // Chunks -2..1 on each axis are loaded (blocks -32..31): a stone floor at y 63 with a
        // wall at x 10, and a pool two deep. Past them nothing is loaded.
        for (int x = -32; x < 32; x++)
            for (int z = -32; z < 32; z++) level.setBlock(x, 63, z, stone);
        for (int z = -12; z <= 12; z++)
            for (int y = 64; y < 68; y++) level.setBlock(10, y, z, stone);
        for (int x = -14; x <= -6; x++)
            for (int z = 4; z <= 10; z++) {
                level.setBlock(x, 61, z, stone);
                level.setBlock(x, 62, z, water);
                level.setBlock(x, 63, z, water);
            }
        LocalPlayer player = new LocalPlayer(level, "Player");
        player.x = 0.5; player.y = 64; player.z = 0.5; player.yaw = 30; player.onGround = true;
        level.addPlayer(player);
        Minecraft mc = Minecraft.m_91087_();
        mc.window = new Window(1920, 1080, 2.0);
        mc.f_91073_ = level;
        mc.f_91074_ = player;

        Class<?> modClass = Class.forName(args[0]);
        if (!modClass.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(args[0] + " has no @Mod");
        modClass.getConstructor().newInstance();
        // What a player would write into config/cs2minimap-client.toml.
        MinimapConfig.SITES.set(List.of("site A minecraft:overworld 0 64 -6 96 FFFFFF E8A33D -6 -12 6 3"));
        RegisterGuiOverlaysEvent overlays = new RegisterGuiOverlaysEvent();
        GuiGraphics graphics = new GuiGraphics();
        FMLJavaModLoadingContext.get().getModEventBus().post(overlays);

        // The frame loads the sites; the ticks after it paint their zone into the map.
        for (int i = 0; i < 20; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            if (i == 9) overlays.overlays.forEach((id, overlay) -> overlay.render(new ForgeGui(), graphics, 1f, 960, 540));
        }

        for (GuiGraphics.Text t : graphics.texts)
            System.out.printf("text \"%s\" at (%.0f, %.0f), colour %08X%n", t.text(), t.x(), t.y(), t.color());
        System.out.println(BufferUploader.DRAWN.size() + " draws");
        NativeImage map = ((DynamicTexture) mc.m_91097_().registered.get(WorldMapCache.TEXTURE_ID)).m_117991_();
        BufferedImage png = new BufferedImage(map.width, map.height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < map.height; y++)
            for (int x = 0; x < map.width; x++) {
                int abgr = map.m_84985_(x, y);
                png.setRGB(x, y, (abgr & 255) << 16 | (abgr & 0xFF00) | (abgr >> 16 & 255));
            }
        ImageIO.write(png, "png", new File("target/world_map.png"));
        System.out.println("map texture written to target/world_map.png");
    }
}
