package net.minecraft.world.level.block;

/** Stand-in for the game's SoundType, written from the mod's calls. */
public final class SoundType {
    public static final SoundType f_56743_ = new SoundType();
    public static final SoundType f_154677_ = new SoundType();

    private SoundType() {
    }
}
