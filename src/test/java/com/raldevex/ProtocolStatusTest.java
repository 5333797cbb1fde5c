/*
 * Checks how the client answers the server's protocol status after login: a matching status is
 * logged to standard error and leaves chat empty, a mismatched one puts one warning in chat, and
 * no status at all puts a different warning in chat on the 200th tick, once per login. The example
 * boots once per class and reconnects before each test.
 */
package com.raldevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldevex.example.MeridianExample;
import com.raldevex.network.ProtocolStatusPayload;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProtocolStatusTest {
    @BeforeAll
    static void boot() throws Exception {
        MeridianExample.boot(Files.createTempDirectory("meridian"));
    }

    @BeforeEach
    void login() {
        // Disconnecting first ends the session a previous test left, so the tick countdown and the
        // chat history begin at this login.
        Minecraft.getInstance().disconnect();
        MeridianExample.login();
    }

    /**
     * Ticks the client, then returns the player's whole chat history as plain strings, so a later
     * call still lists earlier messages; the missing-status test relies on this to show the
     * warning is not repeated.
     */
    private static List<String> chatAfterTicks(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            Minecraft.getInstance().tick();
        }
        return Minecraft.getInstance().player.chatMessages().stream().map(Component::getString).toList();
    }

    @Test
    void matchingStatusIsLoggedAndNothingIsSaid() {
        // Standard error goes to a buffer only around receive, and the finally restores it even if
        // receive throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            MeridianExample.receive(new ProtocolStatusPayload("wire-abe865e25404", "meridian"));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Connected to Meridian Server protocol wire-abe865e25404 (meridian)"), log.toString());
        // 400 ticks pass the 200-tick deadline, so empty chat also shows that a received status
        // stops the missing-status warning.
        assertEquals(List.of(), chatAfterTicks(400));
    }

    @Test
    void mismatchedStatusWarnsInChatOnce() {
        MeridianExample.receive(new ProtocolStatusPayload("wire-000000000000", "meridian"));
        assertEquals(List.of("Meridian protocol mismatch. Update Meridian Client/Server before testing UI actions."), chatAfterTicks(400));
    }

    @Test
    void missingStatusWarnsOnceAfter200TicksAndAgainAfterRelogin() {
        String warning = "No Meridian Server protocol status received. If this is a Meridian server, update/install the matching server jar before testing UI actions.";
        // 199 ticks give nothing, the 200th adds the warning, and 400 more still leave a single
        // copy.
        assertEquals(List.of(), chatAfterTicks(199));
        assertEquals(List.of(warning), chatAfterTicks(1));
        assertEquals(List.of(warning), chatAfterTicks(400));

        // A new login resets the countdown and the once-only rule, and chat starts empty again.
        Minecraft.getInstance().disconnect();
        MeridianExample.login();
        assertEquals(List.of(), chatAfterTicks(199));
        assertEquals(List.of(warning), chatAfterTicks(1));
    }
}
