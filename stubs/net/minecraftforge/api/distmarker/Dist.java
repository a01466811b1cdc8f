package net.minecraftforge.api.distmarker;

/** Stand-in for the loader's Dist, written from the mod's calls. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
