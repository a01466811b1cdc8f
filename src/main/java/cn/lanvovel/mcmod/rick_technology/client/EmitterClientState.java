/*
 * Applies server-sent emitter and generator data to whatever menu and screen the client has open.
 * receive only updates an emitter screen whose menu sits at the payload's position.
 * receiveMenuOpen fills in the player's current menu, and for an emitter it also refreshes the
 * screen if that screen shows the same menu.
 */
package cn.lanvovel.mcmod.rick_technology.client;

import cn.lanvovel.mcmod.rick_technology.client.screen.SubAetherEmitterScreen;
import cn.lanvovel.mcmod.rick_technology.menu.AetherCrystalGeneratorMenu;
import cn.lanvovel.mcmod.rick_technology.menu.SubAetherEmitterMenu;
import cn.lanvovel.mcmod.rick_technology.network.EmitterSettingsAppliedPayload;
import cn.lanvovel.mcmod.rick_technology.network.MenuOpenDataPayload;

import net.minecraft.client.Minecraft;

public final class EmitterClientState {
    public static void receive(EmitterSettingsAppliedPayload payload) {
        Minecraft minecraft = Minecraft.m_91087_();
        // A payload for a different block, or one that arrives after the screen has closed, is
        // silently ignored.
        if (minecraft.f_91080_ instanceof SubAetherEmitterScreen screen
                && screen.m_6262_().pos().equals(payload.pos())) {
            screen.acceptServerSettings(payload.radius(), payload.redstoneMode());
        }
    }

    public static void receiveMenuOpen(MenuOpenDataPayload payload) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return;
        }

        // Any other menu type leaves the payload unused, and a generator menu receives only the
        // position.
        if (minecraft.f_91074_.f_36096_ instanceof SubAetherEmitterMenu emitter) {
            emitter.setClientOpenData(payload.pos(), payload.tier(), payload.radius(), payload.redstoneMode());
            // The identity comparison makes sure the screen belongs to the menu that was just
            // updated.
            if (minecraft.f_91080_ instanceof SubAetherEmitterScreen screen && screen.m_6262_() == emitter) {
                screen.acceptServerSettings(payload.radius(), payload.redstoneMode());
            }
        } else if (minecraft.f_91074_.f_36096_ instanceof AetherCrystalGeneratorMenu generator) {
            generator.setClientPos(payload.pos());
        }
    }

    private EmitterClientState() {
    }
}
