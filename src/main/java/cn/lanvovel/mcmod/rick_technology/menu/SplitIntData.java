/*
 * The server variant recomputes each half from an IntSupplier on every read. The client variant
 * stores whatever halves arrive and rebuilds the int from them.
 */
package cn.lanvovel.mcmod.rick_technology.menu;

import java.util.function.IntSupplier;

import net.minecraft.world.inventory.DataSlot;

/** Syncs an int through two data slots holding its low and high 16 bits. */
public final class SplitIntData {
    private final IntSupplier serverValue;
    private int clientLow;
    private int clientHigh;

    private final DataSlot lowSlot;
    private final DataSlot highSlot;

    private SplitIntData(IntSupplier serverValue, int initialValue) {
        this.serverValue = serverValue;
        this.lowSlot = new DataSlot() {
            @Override
            public int m_6501_() {
                // Masking to 16 bits keeps each slot value in a range that fits the sync.
                return SplitIntData.this.serverValue == null
                    ? SplitIntData.this.clientLow
                    : SplitIntData.this.serverValue.getAsInt() & 0xFFFF;
            }
            @Override
            public void m_6422_(int value) {
                SplitIntData.this.clientLow = value & 0xFFFF;
            }
        };
        this.highSlot = new DataSlot() {
            @Override
            public int m_6501_() {
                return SplitIntData.this.serverValue == null
                    ? SplitIntData.this.clientHigh
                    : SplitIntData.this.serverValue.getAsInt() >>> 16 & 0xFFFF;
            }
            @Override
            public void m_6422_(int value) {
                SplitIntData.this.clientHigh = value & 0xFFFF;
            }
        };
        // Seeds the halves so get() returns the initial value before any sync arrives.
        this.clientLow = initialValue & 0xFFFF;
        this.clientHigh = initialValue >>> 16 & 0xFFFF;
    }

    public static SplitIntData server(IntSupplier value) {
        return new SplitIntData(value, 0);
    }

    public static SplitIntData client(int initialValue) {
        return new SplitIntData(null, initialValue);
    }

    public DataSlot lowSlot() {
        return lowSlot;
    }

    public DataSlot highSlot() {
        return highSlot;
    }

    public int get() {
        return serverValue == null
            ? clientHigh << 16 | clientLow
            : serverValue.getAsInt();
    }
}
