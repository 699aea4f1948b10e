/*
 * Calls the running plugin's DataManager directly with fresh random UUIDs, checking that a
 * deduction never overdraws, the order and limit of the top list, and both number formats.
 */
package me.elvarix.frozenshards.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import me.elvarix.frozenshards.FrozenShards;
import me.elvarix.frozenshards.ServerTest;

import org.junit.jupiter.api.Test;

class DataManagerTest extends ServerTest {

    @Test
    void deductsOnlyWhatTheBalanceCoversAndFormats() {
        DataManager data = FrozenShards.getInstance().getDataManager();
        UUID steve = UUID.randomUUID();
        UUID alex = UUID.randomUUID();
        data.addBalance(steve, 100);
        data.addBalance(alex, 300);

        assertFalse(data.deductBalance(steve, 101));
        assertEquals(100, data.getBalance(steve));
        assertTrue(data.deductBalance(steve, 100));
        assertEquals(0, data.getBalance(steve));
        // A player with no entry counts as 0, so even 1 is refused.
        assertFalse(data.deductBalance(UUID.randomUUID(), 1));

        assertEquals(List.of(alex, steve), List.copyOf(data.getTopBalances(5).keySet()));
        assertEquals(List.of(alex), List.copyOf(data.getTopBalances(1).keySet()));

        assertEquals("1,234,567", data.formatBalance(1_234_567));
        assertEquals("999", data.formatValueShort(999));
        // 1,599 is 15 tenths of a thousand, so it shows as 1.5K, cut rather than rounded.
        assertEquals("1.5K", data.formatValueShort(1_599));
        assertEquals("2M", data.formatValueShort(2_000_000));
        assertEquals("3.2B", data.formatValueShort(3_200_000_000L));
        // T is the last suffix, so larger values keep counting in trillions: 4e15 divided by 1e11
        // gives 40,000 tenths, which shows as 4000T.
        assertEquals("4000T", data.formatValueShort(4_000_000_000_000_000L));
    }
}
