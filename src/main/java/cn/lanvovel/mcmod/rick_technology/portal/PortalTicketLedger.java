/*
 * Keeps a saved, per-level set of owner UUIDs and a flag that records whether the set has been
 * seeded. get asks the level's storage for the ledger under DATA_NAME, which either builds it with
 * load from a saved tag or creates an empty one. m_7176_ writes the same two keys, Initialized and
 * Owners, back into a tag. importExisting, add and remove change the set, and each calls m_77762_
 * only when the set actually changed.
 */
package cn.lanvovel.mcmod.rick_technology.portal;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class PortalTicketLedger extends SavedData {
    private static final String DATA_NAME = "rick_technology_portal_ticket_ledger";

    /**
     * Insertion order is kept, so owners are saved in the order they were first added, and a
     * duplicate UUID is ignored rather than stored twice.
     */
    private final Set<UUID> owners = new LinkedHashSet<>();
    private boolean initialized;

    public static PortalTicketLedger get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                PortalTicketLedger::load,
                PortalTicketLedger::new,
                DATA_NAME
        );
    }

    public boolean initialized() {
        return initialized;
    }

    /**
     * The flag is set even when existingOwners is empty or holds only owners already known, and in
     * both cases m_77762_ is not called.
     */
    public void importExisting(Collection<UUID> existingOwners) {
        initialized = true;
        boolean changed = false;
        for (UUID owner : existingOwners) {
            if (owners.add(owner)) {
                changed = true;
            }
        }
        if (changed) {
            m_77762_();
        }
    }

    public boolean contains(UUID owner) {
        return owners.contains(owner);
    }

    public void add(UUID owner) {
        initialized = true;
        if (owners.add(owner)) {
            m_77762_();
        }
    }

    /**
     * Unlike add and importExisting, removing an owner leaves the initialized flag as it was.
     */
    public void remove(UUID owner) {
        if (owners.remove(owner)) {
            m_77762_();
        }
    }

    private static PortalTicketLedger load(CompoundTag tag) {
        PortalTicketLedger ledger = new PortalTicketLedger();
        ledger.initialized = tag.m_128471_("Initialized");
        // 8 is the string tag type
        ListTag list = tag.m_128437_("Owners", 8);
        for (int i = 0; i < list.size(); i++) {
            try {
                // An entry that is not a valid UUID string throws IllegalArgumentException and is
                // skipped, so the remaining entries still load.
                ledger.owners.add(UUID.fromString(list.m_128778_(i)));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return ledger;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("Initialized", initialized);
        ListTag list = new ListTag();
        for (UUID owner : owners) {
            list.add(StringTag.m_129297_(owner.toString()));
        }
        tag.m_128365_("Owners", list);
        return tag;
    }
}
