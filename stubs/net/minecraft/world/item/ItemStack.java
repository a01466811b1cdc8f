package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import standin.GameRegistries;

/** Stand-in for the game's ItemStack, written from the mod's calls. */
public final class ItemStack implements ICapabilityProvider {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;
    private final List<ICapabilityProvider> capabilities = new ArrayList<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        if (item != Items.f_41852_) {
            AttachCapabilitiesEvent<ItemStack> event = new AttachCapabilitiesEvent<>(ItemStack.class, this);
            MinecraftForge.EVENT_BUS.post(event);
            capabilities.addAll(event.getCapabilities().values());
        }
    }

    /** Host: the stack saved as {id, Count, tag}. */
    public CompoundTag save(CompoundTag out) {
        out.m_128359_("id", String.valueOf(GameRegistries.get(Registries.f_256913_).getKey(m_41720_())));
        // An int here; the game saves Count as a byte and adds capability data.
        out.putInt("Count", m_41613_());
        if (tag != null) {
            out.put("tag", tag.m_6426_());
        }
        return out;
    }

    /** Host: the stack read back from save; empty for an unknown item. */
    public static ItemStack of(CompoundTag in) {
        Item item = GameRegistries.get(Registries.f_256913_).m_7745_(ResourceLocation.m_135820_(in.m_128461_("id")));
        if (item == null) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, in.getInt("Count"));
        stack.tag = in.contains("tag") ? in.getCompound("tag").m_6426_() : null;
        return stack;
    }

    /** Host: the tooltip lines the item adds (m_7373_), as the game shows on hover. */
    public List<Component> getTooltipLines(Level level) {
        // Only the item's own lines; the game's list begins with the stack's name and adds more.
        List<Component> lines = new ArrayList<>();
        m_41720_().m_7373_(this, level, lines, TooltipFlag.NORMAL);
        return lines;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public Item getItem() {
        return m_41720_();
    }

    public boolean m_41619_() {
        return item == Items.f_41852_ || count <= 0;
    }

    public boolean isEmpty() {
        return m_41619_();
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public boolean is(Item other) {
        return m_150930_(other);
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int newCount) {
        count = newCount;
    }

    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public void shrink(int amount) {
        m_41774_(amount);
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        // Capabilities attach anew without the source's capability data, which the game's copy
        // carries over.
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        for (ICapabilityProvider provider : capabilities) {
            LazyOptional<T> found = provider.getCapability(capability, side);
            if (found.isPresent()) {
                return found;
            }
        }
        return LazyOptional.empty();
    }
}
