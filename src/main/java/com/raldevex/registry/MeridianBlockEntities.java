/*
 * Registers the block entity types that give the mod's records and management blocks their
 * per-block data, using a NeoForge deferred register. Each holder pairs one block entity
 * constructor with the blocks from MeridianBlocks that may host it. The registry builds these
 * types only after register has attached BLOCK_ENTITIES to the mod event bus and the
 * block-entity-type registration event fires. Reading a holder before that event has run throws,
 * because the holder is not yet bound.
 */
package com.raldevex.registry;

import com.raldevex.MeridianMod;
import com.raldevex.world.block.entity.ArrestRecordsLecternBlockEntity;
import com.raldevex.world.block.entity.CitizenshipLedgerBlockEntity;
import com.raldevex.world.block.entity.CompanyLecternBlockEntity;
import com.raldevex.world.block.entity.CrownRecordsLecternBlockEntity;
import com.raldevex.world.block.entity.FactionCommandLecternBlockEntity;
import com.raldevex.world.block.entity.FactionNoticeBoardBlockEntity;
import com.raldevex.world.block.entity.FactionRecordsLecternBlockEntity;
import com.raldevex.world.block.entity.PrisonManagementBlockEntity;
import com.raldevex.world.block.entity.TerritoryLecternBlockEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class MeridianBlockEntities {
    /**
     * Entries are queued in this register when the class is loaded, but they are not created then.
     * The paths reuse the block names, which is safe because block, item, menu and block entity
     * type registries are separate.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, MeridianMod.REGISTRY_NAMESPACE);

    /**
     * The supplier runs during block-entity-type registration, after blocks are registered, so
     * MeridianBlocks.CITIZENSHIP_LEDGER.get() resolves there. Calling get() at class load would
     * fail on an unbound holder. build(null) gives the type no data fixer.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CitizenshipLedgerBlockEntity>> CITIZENSHIP_LEDGER =
            BLOCK_ENTITIES.register("citizenship_ledger", () -> BlockEntityType.Builder.of(
                    CitizenshipLedgerBlockEntity::new, MeridianBlocks.CITIZENSHIP_LEDGER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FactionCommandLecternBlockEntity>> FACTION_COMMAND_LECTERN =
            BLOCK_ENTITIES.register("faction_command_lectern", () -> BlockEntityType.Builder.of(
                    FactionCommandLecternBlockEntity::new, MeridianBlocks.FACTION_COMMAND_LECTERN.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FactionRecordsLecternBlockEntity>> FACTION_RECORDS_LECTERN =
            BLOCK_ENTITIES.register("faction_records_lectern", () -> BlockEntityType.Builder.of(
                    FactionRecordsLecternBlockEntity::new, MeridianBlocks.FACTION_RECORDS_LECTERN.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FactionNoticeBoardBlockEntity>> FACTION_NOTICE_BOARD =
            BLOCK_ENTITIES.register("faction_notice_board", () -> BlockEntityType.Builder.of(
                    FactionNoticeBoardBlockEntity::new, MeridianBlocks.FACTION_NOTICE_BOARD.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CompanyLecternBlockEntity>> COMPANY_LECTERN =
            BLOCK_ENTITIES.register("company_lectern", () -> BlockEntityType.Builder.of(
                    CompanyLecternBlockEntity::new, MeridianBlocks.COMPANY_LECTERN.get()).build(null));

    /**
     * One type serves two blocks. Both the plain and the capital territory lectern create
     * TerritoryLecternBlockEntity, and the type treats either block as a valid host. A new lectern
     * variant must be added to this block list, or the type will not accept it as a host.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TerritoryLecternBlockEntity>> TERRITORY_LECTERN =
            BLOCK_ENTITIES.register("territory_lectern", () -> BlockEntityType.Builder.of(
                    TerritoryLecternBlockEntity::new,
                    MeridianBlocks.TERRITORY_LECTERN.get(), MeridianBlocks.CAPITAL_TERRITORY_LECTERN.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CrownRecordsLecternBlockEntity>> CROWN_RECORDS_LECTERN =
            BLOCK_ENTITIES.register("crown_records_lectern", () -> BlockEntityType.Builder.of(
                    CrownRecordsLecternBlockEntity::new, MeridianBlocks.CROWN_RECORDS_LECTERN.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ArrestRecordsLecternBlockEntity>> ARREST_RECORDS_LECTERN =
            BLOCK_ENTITIES.register("arrest_records_lectern", () -> BlockEntityType.Builder.of(
                    ArrestRecordsLecternBlockEntity::new, MeridianBlocks.ARREST_RECORDS_LECTERN.get()).build(null));

    /**
     * JAIL_CENTER and JAIL_RELEASE_BLOCK have no entry here, so those blocks carry no block
     * entity.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PrisonManagementBlockEntity>> PRISON_MANAGEMENT =
            BLOCK_ENTITIES.register("prison_management", () -> BlockEntityType.Builder.of(
                    PrisonManagementBlockEntity::new, MeridianBlocks.PRISON_MANAGEMENT.get()).build(null));

    /**
     * Only static holders live here, so the class is never instantiated.
     */
    private MeridianBlockEntities() {
    }

    /**
     * Call this while the mod is being constructed, before registration events fire. If it is
     * never called, none of these types exist and every get() fails.
     */
    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITIES.register(modEventBus);
    }
}
