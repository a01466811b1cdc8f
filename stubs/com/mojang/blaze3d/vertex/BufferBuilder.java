package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Stand-in for the game's BufferBuilder (host internal): records each finished vertex, transformed, so a frame can be checked. */
public final class BufferBuilder implements VertexConsumer {
    private final List<Vertex> vertices = new ArrayList<>();
    private Vector3f position = new Vector3f();
    private Vector3f normal = new Vector3f();
    private int color;

    @Override
    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        position = pose.transformPosition(x, y, z, new Vector3f());
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        color = alpha << 24 | red << 16 | green << 8 | blue;
        return this;
    }

    /** Texture, overlay and light are the renderer's, which the stand-in has not. */
    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer m_86008_(int overlay) {
        return this;
    }

    @Override
    public VertexConsumer m_85969_(int light) {
        return this;
    }

    @Override
    public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        this.normal = normal.transform(x, y, z, new Vector3f()).normalize();
        return this;
    }

    @Override
    public void m_5752_() {
        vertices.add(new Vertex(position, color, normal));
    }

    /** The vertices finished so far, oldest first. */
    public List<Vertex> vertices() {
        return vertices;
    }

    /** One finished vertex: position after the pose, colour as 0xAARRGGBB, normal. */
    public record Vertex(Vector3f position, int color, Vector3f normal) {
    }
}
