/*
 * Drives /payshards through the harness: a payment moves shards and messages both players, every
 * refusal leaves both balances unchanged, and tab completion lists names and then amounts.
 */
package me.elvarix.frozenshards.commands;

import me.elvarix.frozenshards.ServerTest;

import org.junit.jupiter.api.Test;

class PayShardsCommandTest extends ServerTest {

    @Test
    void movesShardsFromPayerToTarget() {
        run("join Steve", "join Alex", "shards give Steve 500");
        assertPrinted(run("as Steve payshards Alex 200", "as Steve shards", "as Alex shards"),
                "[Steve] SHARD Paid 200 shards to Alex.", "[Alex] SHARD You received 200 shards from Steve!",
                "[Steve] SHARD Your balance: 300 shards", "[Alex] SHARD Your balance: 200 shards");
    }

    @Test
    void refusesAndMovesNothing() {
        // Bob joins and quits, so he is known but offline, and the command still treats him as not
        // found.
        run("join Steve", "join Alex", "shards give Steve 500", "join Bob", "quit Bob");
        // Ale checks that a partial name is refused, and the line without as is typed by the
        // console.
        String output = run("as Steve payshards Alex 1000", "as Steve payshards Bob 10", "as Steve payshards Ale 10",
                "as Steve payshards Alex abc",
                "as Steve payshards Alex 0", "as Steve payshards Alex", "payshards Alex 10",
                "as Steve shards", "as Alex shards");
        assertPrinted(output, "[Steve] SHARD You don't have enough shards.", "[Steve] SHARD Player not found.",
                "[Steve] SHARD Invalid amount.", "[Steve] SHARD Amount must be positive.",
                "[Steve] SHARD Usage: /payshards <player> <amount>",
                "[Console] SHARD Only players can use this command.",
                "[Steve] SHARD Your balance: 500 shards", "[Alex] SHARD Your balance: 0 shards");
    }

    @Test
    void completesOnlineNamesThenAmounts() {
        run("join Steve", "join Alex");
        assertPrinted(run("tab Steve payshards "), "[Steve] tab: Steve, Alex\n");
        // Of the quick amounts 100, 500 and 1000, only 500 starts with 5.
        assertPrinted(run("tab Steve payshards Alex 5"), "[Steve] tab: 500\n");
    }
}
