package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Stand-in for the game's MultiBufferSource, written from the mod's calls. */
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);
}
