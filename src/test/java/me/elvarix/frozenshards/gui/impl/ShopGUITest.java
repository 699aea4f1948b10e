/*
 * Runs the shard shop through the harness: items with no valid price or an out-of-range slot are
 * skipped with a log line, the rest show with <price> filled in, and clicks are cancelled; then a
 * quantity is chosen, bought for its total, and refused once the balance is short.
 */
package me.elvarix.frozenshards.gui.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import me.elvarix.frozenshards.ServerTest;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.jupiter.api.Test;

class ShopGUITest extends ServerTest {

    @Test
    void showsTheShopAndSkipsABrokenItem() throws Exception {
        Files.writeString(folder.toPath().resolve("plugins/FrozenShards/shardshop.yml"), """
                items:
                  - {slot: 4, material: DIAMOND, name: "&bGem <price>", price: 7, command: "x", lore: ["costs <price>"]}
                  - {slot: 5, material: DIAMOND, name: "No price", command: "x"}
                  - {slot: 27, material: DIAMOND, name: "Too far", price: 1, command: "x"}
                """);
        // restart makes the plugin reread the file, and skipped items are numbered from 1.
        assertPrinted(restart(), "Skipped shardshop.yml item #2: missing/invalid 'price'",
                "Skipped shardshop.yml item #3: 'slot' 27 is out of range");
        String output = run("join Steve", "as Steve shardshop", "shardshop");
        assertPrinted(output, "[Steve] sʜᴀʀᴅ sʜᴏᴘ\n  4: Gem 7 x1 | costs 7\n[",
                "[Console] SHARD Only players can use this command.");
        assertFalse(output.contains("No price") || output.contains("Too far"), output);

        // Slot 0 holds no button, yet the click must still be cancelled.
        InventoryClickEvent click = new InventoryClickEvent(Bukkit.getPlayerExact("Steve").getOpenInventory(), 0, null);
        Bukkit.getPluginManager().callEvent(click);
        assertTrue(click.isCancelled());
    }

    @Test
    void buysAQuantityOrRefusesAndCancelsEveryClick() {
        run("join Steve", "shards give Steve 1000", "as Steve shardshop");
        // A raw slot past the shop reaches no button and must send no shard message.
        assertFalse(run("click Steve 38").contains("SHARD")); // the player's own slot 11
        assertPrinted(run("click Steve 11"), "[Steve] sᴇʟᴇᴄᴛ qᴜᴀɴᴛɪᴛʏ\n", "  13: Diamond x1");
        assertPrinted(run("click Steve 10"), "  13: Diamond x1 ");
        assertPrinted(run("click Steve 17"), "  13: Diamond x64 ");
        assertPrinted(run("click Steve 15"), "  13: Diamond x64 ");
        // Clicking 10 at x1 and 15 at x64 left the quantity as it was; this run ends at 10, and 10
        // at 100 each is exactly Steve's 1,000.
        assertPrinted(run("click Steve 11", "click Steve 16", "click Steve 15", "click Steve 9", "click Steve 9"),
                "  13: Diamond x10 | Price: 100 shards each |  | qᴜᴀɴᴛɪᴛʏ: 10 | ᴛᴏᴛᴀʟ: 1000 sʜᴀʀᴅs");
        assertPrinted(run("click Steve 0"), "  0:   x1\n");
        assertFalse(run("click Steve 48").contains("[Server] ran"));
        // Buying runs the item's command through the server with the player and quantity, and
        // takes the whole 1,000.
        assertPrinted(run("click Steve 21", "as Steve shards"), "[Server] ran give Steve diamond 10\n",
                "[Steve] SHARD Purchase successful! (10x)", "[Steve] SHARD Your balance: 0 shards");
        String refused = run("click Steve 21", "as Steve shards");
        assertPrinted(refused, "[Steve] SHARD You don't have enough shards for this purchase.",
                "[Steve] SHARD Your balance: 0 shards");
        // With 0 shards left, the purchase is refused and no command runs.
        assertFalse(refused.contains("[Server] ran"), refused);

        assertPrinted(run("click Steve 23"), "[Steve] sʜᴀʀᴅ sʜᴏᴘ\n");
        run("shards give Steve 150", "click Steve 15", "click Steve 15", "click Steve 15");
        // The experience item's command runs three times, once per unit, rather than once with the
        // amount.
        assertPrinted(run("click Steve 21"), "[Server] ran xp add Steve 1 levels\n".repeat(3));
    }
}
