package standin;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

/** The host's input on the client, as the player makes it: on the current screen, or keys and attack in the world. */
public final class ClientInput {
    private static Screen screen() {
        return Minecraft.m_91087_().f_91080_;
    }

    /** A left click at x, y of the current screen; true when something took it. */
    public static boolean click(double x, double y) {
        return screen() != null && screen().m_6375_(x, y, 0);
    }

    /** A left click at the centre of the current screen's widget that shows the text (a label, or a box's text). */
    public static boolean click(String shown) {
        for (AbstractWidget widget : screen().widgets()) {
            if (widget.shown().equals(shown)) {
                return click(widget.centerX(), widget.centerY());
            }
        }
        throw new IllegalArgumentException("No widget shows " + shown);
    }

    /** A click at x, y with shift held. */
    public static boolean shiftClick(double x, double y) {
        Screen.shiftDown = true;
        try {
            return click(x, y);
        } finally {
            Screen.shiftDown = false;
        }
    }

    /** Types the text into the focused box of the current screen; '\b' is backspace. */
    public static void type(String text) {
        if (screen() != null && screen().focused() instanceof EditBox box) {
            text.chars().forEach(typed -> box.type((char) typed));
        }
    }

    /** Turns the mouse wheel at the centre of the current screen; positive is up. */
    public static boolean scroll(double delta) {
        return screen() != null && screen().m_6050_(Minecraft.WIDTH / 2.0, Minecraft.HEIGHT / 2.0, delta);
    }

    /** Closes the current screen as the escape key does. */
    public static void closeScreen() {
        if (screen() != null) {
            screen().m_7379_();
        }
    }

    /** Presses the key in the world; while a screen is open the key goes to the screen, not the mapping. */
    public static void pressKey(KeyMapping key) {
        if (screen() == null) {
            key.click();
        }
    }

    /** The attack input in the world: posts InteractionKeyMappingTriggered; nothing while a screen is open. */
    public static void attack() {
        if (screen() == null) {
            MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(true));
        }
    }

    private ClientInput() {
    }
}
