/*
 * Reads the frozenshards placeholders through the harness's papi line: a player's raw, separated
 * and short balance, and the top list's names and values, with N/A and 0 past the last ranked
 * player.
 */
package me.elvarix.frozenshards.placeholders;

import me.elvarix.frozenshards.ServerTest;

import org.junit.jupiter.api.Test;

class FrozenShardsExpansionTest extends ServerTest {

    @Test
    void answersFromTheBalances() {
        run("join Alex", "shards give Alex 20", "join Steve", "shards give Steve 1500000");
        String output = run("papi Steve %frozenshards_value% %frozenshards_formatted% %frozenshards_value_formatted%",
                "papi Alex %frozenshards_top1_player% %frozenshards_top1_value% %frozenshards_top2_player%",
                "papi Alex %frozenshards_top3_player% %frozenshards_top3_value%");
        assertPrinted(output, "1500000 1,500,000 1.5M\n", "Steve 1500000 Alex\n", "N/A 0\n");
    }
}
