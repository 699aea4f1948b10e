/*
 * Checks, on a temporary server folder, that the plugin writes its default files and keeps
 * balances across a restart.
 */
package me.elvarix.frozenshards;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class FrozenShardsTest extends ServerTest {

    @Test
    void enablesAndWritesItsDefaultFiles() {
        assertTrue(new File(folder, "plugins/FrozenShards/config.yml").isFile());
        assertTrue(new File(folder, "plugins/FrozenShards/shardshop.yml").isFile());
    }

    @Test
    void balancesAreBackAfterARestart() throws Exception {
        run("join Steve", "shards give Steve 750");
        // The new server shares only the folder with the old one, so the 750 must come from disk.
        restart();
        assertPrinted(run("join Steve", "as Steve shards"), "[Steve] SHARD Your balance: 750 shards");
    }
}
