/*
 * Client-side wiring that binds Meridian's menu types to their screens and its block entity types
 * to their renderers. Screen guards from ModernMenuScreenGuards are attached to the game event bus
 * in a static initializer, while the annotated methods answer the registration events. Ten menu
 * types get a screen factory but only nine block entity types get a renderer, because the arrest
 * baton has a screen and no block entity.
 */
package com.raldevex.client;

import com.raldevex.MeridianMod;
import com.raldevex.client.modernui.ModernArrestBatonScreen;
import com.raldevex.client.modernui.ModernArrestRecordsScreen;
import com.raldevex.client.modernui.ModernCitizenshipLedgerScreen;
import com.raldevex.client.modernui.ModernCompanyLecternScreen;
import com.raldevex.client.modernui.ModernCrownRecordsScreen;
import com.raldevex.client.modernui.ModernFactionCommandLecternScreen;
import com.raldevex.client.modernui.ModernFactionNoticeBoardScreen;
import com.raldevex.client.modernui.ModernFactionRecordsScreen;
import com.raldevex.client.modernui.ModernMenuScreenGuards;
import com.raldevex.client.modernui.ModernPrisonManagementScreen;
import com.raldevex.client.modernui.ModernTerritoryLecternScreen;
import com.raldevex.registry.MeridianBlockEntities;
import com.raldevex.registry.MeridianMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;

@EventBusSubscriber(modid = MeridianMod.MOD_ID, value = Dist.CLIENT)
public final class MeridianClient {
    static {
        // The static block runs once, when the class is first initialized, so each guard handler
        // is added to the game event bus exactly once and then receives screen init, pre-render
        // and mouse press events during play.
        NeoForge.EVENT_BUS.addListener(ModernMenuScreenGuards::onScreenInit);
        NeoForge.EVENT_BUS.addListener(ModernMenuScreenGuards::onScreenRenderPre);
        NeoForge.EVENT_BUS.addListener(ModernMenuScreenGuards::onMouseButtonPressed);
    }

    /**
     * No instances are made; every member is static.
     */
    private MeridianClient() {
    }

    /**
     * Each registration maps a menu type to a factory that builds the screen whenever a menu of
     * that type is opened on the client, so a menu type left out here would have no screen to
     * show.
     */
    @SubscribeEvent
    public static void onRegisterScreens(RegisterMenuScreensEvent event) {
        event.register(MeridianMenus.CITIZENSHIP_LEDGER.get(), ModernCitizenshipLedgerScreen::create);
        event.register(MeridianMenus.FACTION_COMMAND_LECTERN.get(), ModernFactionCommandLecternScreen::create);
        event.register(MeridianMenus.FACTION_RECORDS_LECTERN.get(), ModernFactionRecordsScreen::create);
        event.register(MeridianMenus.FACTION_NOTICE_BOARD.get(), ModernFactionNoticeBoardScreen::create);
        event.register(MeridianMenus.COMPANY_LECTERN.get(), ModernCompanyLecternScreen::create);
        event.register(MeridianMenus.TERRITORY_LECTERN.get(), ModernTerritoryLecternScreen::create);
        event.register(MeridianMenus.CROWN_RECORDS_LECTERN.get(), ModernCrownRecordsScreen::create);
        event.register(MeridianMenus.ARREST_RECORDS_LECTERN.get(), ModernArrestRecordsScreen::create);
        event.register(MeridianMenus.PRISON_MANAGEMENT.get(), ModernPrisonManagementScreen::create);
        // The arrest baton is the only registered menu here without a matching block entity
        // renderer below.
        event.register(MeridianMenus.ARREST_BATON.get(), ModernArrestBatonScreen::create);
    }

    /**
     * Renderer constructors are passed as factories; the game calls them to build one renderer per
     * block entity type.
     */
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(MeridianBlockEntities.CITIZENSHIP_LEDGER.get(), CitizenshipLedgerRenderer::new);
        event.registerBlockEntityRenderer(MeridianBlockEntities.FACTION_COMMAND_LECTERN.get(), FactionCommandLecternRenderer::new);
        event.registerBlockEntityRenderer(MeridianBlockEntities.FACTION_RECORDS_LECTERN.get(), FactionRecordsLecternRenderer::new);
        event.registerBlockEntityRenderer(MeridianBlockEntities.FACTION_NOTICE_BOARD.get(), FactionNoticeBoardRenderer::new);
        event.registerBlockEntityRenderer(MeridianBlockEntities.COMPANY_LECTERN.get(), CompanyLecternRenderer::new);
        event.registerBlockEntityRenderer(MeridianBlockEntities.TERRITORY_LECTERN.get(), TerritoryLecternRenderer::new);
        event.registerBlockEntityRenderer(MeridianBlockEntities.CROWN_RECORDS_LECTERN.get(), CrownRecordsLecternRenderer::new);
        event.registerBlockEntityRenderer(MeridianBlockEntities.ARREST_RECORDS_LECTERN.get(), ArrestRecordsLecternRenderer::new);
        event.registerBlockEntityRenderer(MeridianBlockEntities.PRISON_MANAGEMENT.get(), PrisonManagementRenderer::new);
    }
}
