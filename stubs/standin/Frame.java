package standin;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * The host's frame: each entity within 64 blocks of the local player's eye, in its dimension, is
 * drawn by its registered renderer, placed relative to the eye, into buffers that record vertices.
 */
public final class Frame {
    private static final double RANGE = 64.0;
    private static final int FULL_BRIGHT = 15728880;
    private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

    /** Draws one frame of the local player's view at the given partial tick. */
    public static Frame draw(MinecraftServer server, float partialTick) {
        Frame frame = new Frame();
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        Vec3 eye = player.m_146892_();
        for (Entity entity : List.copyOf(server.m_129880_(player.m_9236_().m_46472_()).entities().values())) {
            EntityRenderer<Entity> renderer = EntityRenderers.get(entity);
            if (renderer == null || entity.m_20182_().m_82557_(eye) > RANGE * RANGE) {
                continue;
            }
            PoseStack poseStack = new PoseStack();
            poseStack.m_85850_().m_252922_().translate(
                    (float) (entity.f_19854_ + (entity.m_20185_() - entity.f_19854_) * partialTick - eye.f_82479_),
                    (float) (entity.f_19855_ + (entity.m_20186_() - entity.f_19855_) * partialTick - eye.f_82480_),
                    (float) (entity.f_19856_ + (entity.m_20189_() - entity.f_19856_) * partialTick - eye.f_82481_));
            renderer.m_7392_(entity, entity.m_146908_(), partialTick, poseStack, frame::buffer, FULL_BRIGHT);
        }
        return frame;
    }

    private VertexConsumer buffer(RenderType type) {
        return buffers.computeIfAbsent(type, ignored -> new BufferBuilder());
    }

    /** Every vertex of the frame. */
    public List<BufferBuilder.Vertex> vertices() {
        return buffers.values().stream().flatMap(buffer -> buffer.vertices().stream()).toList();
    }
}
