/*
 * Boots and logs in once, then sends one instance of each client-to-server action payload through
 * PacketDistributor and checks that the example's last sent packet equals it. The payloads include
 * null ids, empty strings and a newline in text. A protocol status payload, which may not be sent
 * to the server, must be refused with UnsupportedOperationException.
 */
package com.raldevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.raldevex.companies.CompanyRole;
import com.raldevex.example.MeridianExample;
import com.raldevex.network.ArrestBatonActionPayload;
import com.raldevex.network.ArrestRecordsActionPayload;
import com.raldevex.network.CitizenshipLedgerActionPayload;
import com.raldevex.network.CompanyLecternActionPayload;
import com.raldevex.network.CrownRecordsActionPayload;
import com.raldevex.network.FactionCommandActionPayload;
import com.raldevex.network.FactionNoticeActionPayload;
import com.raldevex.network.FactionRecordsActionPayload;
import com.raldevex.network.PrisonManagementActionPayload;
import com.raldevex.network.ProtocolStatusPayload;
import com.raldevex.network.TerritoryLecternActionPayload;
import com.raldevex.wire.TerritoryPermission;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    @BeforeAll
    static void boot() throws Exception {
        MeridianExample.boot(Files.createTempDirectory("meridian"));
        MeridianExample.login();
    }

    @Test
    void everyActionPayloadReachesTheServerIntact() {
        // Null ids, empty strings, a newline in Siege\nOstmark and numeric fields test how each
        // codec handles edge values.
        List<CustomPacketPayload> payloads = List.of(
                new ArrestBatonActionPayload(ArrestBatonActionPayload.Action.SELECT_PRISON, ServerMenus.id("keep")),
                new ArrestRecordsActionPayload(ServerMenus.POS, ArrestRecordsActionPayload.Action.EDIT_SENTENCE, ServerMenus.id("arrest"), 45, "Reduced"),
                new CitizenshipLedgerActionPayload(ServerMenus.POS, CitizenshipLedgerActionPayload.Action.ACCEPT_INVITE, null, ServerMenus.id("invite")),
                new CompanyLecternActionPayload(ServerMenus.POS, CompanyLecternActionPayload.Action.SET_ROLE, ServerMenus.id("guild"),
                        ServerMenus.id("bram"), CompanyRole.MANAGER, "", ""),
                new CrownRecordsActionPayload(ServerMenus.POS, CrownRecordsActionPayload.Action.SCHEDULE_RAID, null, "Siege\nOstmark", 90),
                new FactionCommandActionPayload(ServerMenus.POS, FactionCommandActionPayload.Action.RENAME_RANK, null, ServerMenus.id("Officer"), "Captain"),
                new FactionNoticeActionPayload(ServerMenus.POS, FactionNoticeActionPayload.Action.ACKNOWLEDGE, ServerMenus.id("Tax due"), "", "", "", ""),
                new FactionRecordsActionPayload(ServerMenus.POS, FactionRecordsActionPayload.Action.CREATE_RECORD, null, "decree", "members", "Curfew", "Dusk."),
                new PrisonManagementActionPayload(ServerMenus.POS, PrisonManagementActionPayload.Action.RENAME_PRISON, "Vell Keep"),
                new TerritoryLecternActionPayload(ServerMenus.POS, TerritoryLecternActionPayload.Action.GRANT_COMPANY_PERMISSION, null, null,
                        CompanyRole.MEMBER, TerritoryPermission.BUILD, ""));
        for (CustomPacketPayload payload : payloads) {
            // Checking right after each send ties lastSent to this payload and not to an earlier
            // one.
            PacketDistributor.sendToServer(payload);
            // assertEquals relies on the payload's equals, so the check passes only if every
            // compared field arrives as sent.
            assertEquals(payload, MeridianExample.lastSent());
        }
    }

    @Test
    void aPayloadNotRegisteredForTheServerIsRefused() {
        // The same send call must throw for this payload type, not deliver it.
        assertThrows(UnsupportedOperationException.class,
                () -> PacketDistributor.sendToServer(new ProtocolStatusPayload("wire-abe865e25404", "meridian")));
    }
}
