/*
 * Draws each portal entity as a flat, spinning, textured disc tinted by the portal's style colour.
 * The render pass turns the pose to face the portal's block-face normal and spins it about that
 * normal by entity age. It then emits a 96-segment disc through a custom triangle render type
 * built in the nested shard class. The disc radius follows the portal's visual scale, so the disc
 * grows and shrinks with it. The texture reported for the entity is the same one bound into that
 * render type.
 */
package cn.lanvovel.mcmod.rick_technology.client.render;

import cn.lanvovel.mcmod.rick_technology.RickPortalTechnology;
import cn.lanvovel.mcmod.rick_technology.portal.PortalEntity;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public final class PortalRenderer extends EntityRenderer<PortalEntity> {
    private static final ResourceLocation TEXTURE = RickPortalTechnology.id("textures/entity/portal_vortex.png");
    /**
     * Built once when the class loads and shared by every portal.
     */
    private static final RenderType PORTAL_EMISSIVE = Shards.portalType();

    public PortalRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
        this.f_114478_ = 0.0F;
    }

    @Override
    public void m_7392_(PortalEntity portal, float entityYaw, float delta, PoseStack poseStack,
            MultiBufferSource buffers, int packedLight) {
        float scale = portal.visualScale(delta);
        // A portal at scale 0.01 or below draws nothing, including whatever the superclass would
        // add.
        if (scale <= 0.01F) {
            return;
        }

        int color = portal.style().color();
        // Unpacks 0xRRGGBB. For example, 0x33CCFF gives red 51, green 204 and blue 255, and alpha
        // is fixed at 255 when drawing.
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;

        poseStack.m_85836_();
        orientToNormal(poseStack, portal.normal());
        // The inner push holds only the spin: (f_19797_ + delta) * 1.35 degrees, so 100 ticks with
        // delta 0 gives 135 degrees. Both pops below must stay paired with these two pushes, or
        // the caller's pose is left changed.
        poseStack.m_85836_();
        // Spin the vortex texture without rotating it away from its display plane.
        poseStack.m_252781_(Axis.f_252403_.m_252977_((portal.f_19797_ + delta) * 1.35F));
        // A small plane offset avoids z-fighting with surfaces the portal sits on.
        drawDisc(poseStack, buffers.m_6299_(PORTAL_EMISSIVE), PortalEntity.OUTER_RADIUS * scale, red, green, blue, 255, 0.022F);
        poseStack.m_85849_();
        poseStack.m_85849_();
        // The superclass call runs after both pops, so anything it draws is neither oriented nor
        // spun.
        super.m_7392_(portal, entityYaw, delta, poseStack, buffers, packedLight);
    }

    /** Entity local +Z is its normal; this changes that local axis into the block-face normal. */
    private static void orientToNormal(PoseStack poseStack, Direction normal) {
        // The four horizontal cases turn about one axis by 180, 90 or -90 degrees, and the two
        // vertical cases turn about another axis by ±90. The switch covers all six directions.
        switch (normal) {
            case SOUTH -> {
                // Local +Z already faces south.
            }
            case NORTH -> poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
            case EAST -> poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0F));
            case WEST -> poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0F));
            case UP -> poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
            case DOWN -> poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
        }
    }

    private static void drawDisc(PoseStack poseStack, VertexConsumer consumer, float radius,
            int red, int green, int blue, int alpha, float z) {
        PoseStack.Pose pose = poseStack.m_85850_();
        // Each of the 96 segments spans 3.75 degrees and is emitted as its own triangle: the
        // centre plus two rim points. That gives 288 vertices per disc, which matches the render
        // type's TRIANGLES mode.
        int segments = 96;
        for (int i = 0; i < segments; i++) {
            double first = Math.PI * 2.0 * i / segments;
            double second = Math.PI * 2.0 * (i + 1) / segments;
            float x0 = (float) Math.cos(first);
            float y0 = (float) Math.sin(first);
            float x1 = (float) Math.cos(second);
            float y1 = (float) Math.sin(second);
            vertex(consumer, pose, 0.0F, 0.0F, z, red, green, blue, alpha, 0.5F, 0.5F);
            // Texture coordinates use the unscaled unit circle centred on (0.5, 0.5) with v
            // flipped, so the whole texture circle covers the disc at any radius.
            vertex(consumer, pose, x0 * radius, y0 * radius, z, red, green, blue, alpha, 0.5F + x0 * 0.5F,
                    0.5F - y0 * 0.5F);
            vertex(consumer, pose, x1 * radius, y1 * radius, z, red, green, blue, alpha, 0.5F + x1 * 0.5F,
                    0.5F - y1 * 0.5F);
        }
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, float x, float y, float z,
            int red, int green, int blue, int alpha, float u, float v) {
        // The calls must follow the element order of the render type's vertex format. Light is a
        // fixed constant rather than render's packedLight, so the disc's light does not depend on
        // where the portal stands. The normal (0, 0, 1) is transformed by the pose so it points
        // along the portal normal.
        consumer.m_252986_(pose.m_252922_(), x, y, z)
                .m_6122_(red, green, blue, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(pose.m_252943_(), 0.0F, 0.0F, 1.0F)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(PortalEntity entity) {
        return TEXTURE;
    }

    /**
     * Extending RenderStateShard gives portalType access to the protected shard fields and to
     * TextureStateShard. The private constructor only passes no-op setup and clear actions.
     */
    private static final class Shards extends RenderStateShard {
        private Shards() {
            super("rick_technology_portal", () -> {
            }, () -> {
            });
        }

        static RenderType portalType() {
            // The buffer size is 1536 and the mode is TRIANGLES, which drawDisc's three vertices
            // per segment rely on. The texture shard binds TEXTURE with both of its flags false.
            return RenderType.m_173215_(
                    "rick_technology_portal_emissive",
                    DefaultVertexFormat.f_85812_,
                    VertexFormat.Mode.TRIANGLES,
                    1536,
                    false,
                    true,
                    RenderType.CompositeState.m_110628_()
                            .m_173292_(f_173073_)
                            .m_173290_(new TextureStateShard(TEXTURE, false, false))
                            .m_110685_(f_110134_)
                            .m_110661_(f_110110_)
                            .m_110663_(f_110113_)
                            .m_110687_(f_110114_)
                            .m_110691_(false));
        }
    }
}
