/*
 * Covers /shards: one's own balance with separators, another player's balance whether online or
 * offline, admin give and take with each refusal, giveall and takeall over online players, and tab
 * completion that offers the actions to admins only.
 */
package me.elvarix.frozenshards.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;

import me.elvarix.frozenshards.ServerTest;

import org.junit.jupiter.api.Test;

class ShardsCommandTest extends ServerTest {

    @Test
    void showsOwnBalanceAndSendsTheConsoleElsewhere() {
        // The bare shards line is typed by the console, which has no balance of its own.
        String output = run("join Steve", "shards give Steve 1234567", "as Steve shards", "shards");
        assertPrinted(output, "[Steve] SHARD Your balance: 1,234,567 shards",
                "Console has no shard balance. Use /shards <player> instead.");
    }

    @Test
    void showsTheBalanceOfOnlineAndOfflinePlayers() {
        run("join Steve", "shards give Steve 42", "join Alex");
        // Lower-case steve still finds Steve.
        assertPrinted(run("as Alex shards steve"), "[Alex] SHARD Steve's balance: 42 shards");
        // After quitting, Steve is only offline, yet his 42 shards still show; Nobody never
        // joined.
        assertPrinted(run("quit Steve", "as Alex shards Steve", "as Alex shards Nobody"),
                "[Alex] SHARD Steve's balance: 42 shards", "[Alex] SHARD Player not found.");
    }

    @Test
    void givesAndTakesForAdminsWithTheirRefusals() {
        // op gives Steve the right to give, while console lines pass any permission check in this
        // harness.
        run("join Steve", "join Alex", "op Steve");
        assertPrinted(run("as Steve shards give Alex 300", "shards take Alex 100", "as Alex shards"),
                "[Steve] SHARD Gave 300 shards to Alex.", "[Alex] SHARD You received 300 shards!",
                "[Alex] SHARD 100 shards were taken from you.", "[Alex] SHARD Your balance: 200 shards");
        // Taking 201 of Alex's 200 fails, Ale is not matched as a partial name, and Alex lacks
        // permission; his final 200 shows that nothing moved.
        assertPrinted(run("shards take Alex 201", "shards give Nobody 5", "shards give Ale 5", "shards take Ale 3",
                        "shards give Alex lots",
                        "shards give Alex -5", "shards give", "shards give Alex 5 5", "as Alex shards give Alex 5",
                        "as Alex shards"),
                "[Console] SHARD Player doesn't have enough shards.", "[Console] SHARD Player not found.",
                "[Console] SHARD Invalid amount.", "[Console] SHARD Amount must be positive.",
                "[Console] SHARD Usage: /shards <give|giveall|take|takeall> <player> <amount>",
                "Usage: /shards give <player> <amount>",
                "[Alex] SHARD You don't have permission to use this command.", "[Alex] SHARD Your balance: 200 shards");
    }

    @Test
    void givesAndTakesFromEveryOnlinePlayer() {
        // Bob joins after giveall with nothing, and takeall sends him no message at all.
        run("join Steve", "join Alex", "shards giveall 500", "join Bob");
        String output = run("shards takeall 200", "as Steve shards", "as Alex shards");
        assertPrinted(output, "[Steve] SHARD Your balance: 300 shards", "[Alex] SHARD Your balance: 300 shards");
        assertFalse(output.contains("[Bob]"), output);
    }

    @Test
    void completesActionsForAdminsOnlyNamesAndAmounts() {
        run("join Steve", "join Alex", "op Steve");
        // Alex is no admin, so his first argument completes player names rather than actions.
        assertPrinted(run("tab Alex shards "), "[Alex] tab: Steve, Alex\n");
        assertPrinted(run("tab Steve shards ta"), "takeall");
        assertPrinted(run("tab Steve shards give A"), "[Steve] tab: Alex\n");
        assertPrinted(run("tab Steve shards takeall "), "[Steve] tab: 100, 500, 1000\n");
    }
}
