/*
 * Builds a 27-slot shop menu from the list under 'items' in shardshop.yml in the plugin data
 * folder, and a second screen for choosing a quantity and buying. On each open, decorate re-reads
 * the file through loadShopItems, which turns each valid entry into a ShopItem record. It then
 * adds a button per record that draws the icon and, on click, opens the purchase screen. That
 * screen is driven by a PurchaseHandler registered with the GUI manager; it keeps the chosen
 * quantity between clicks and redraws every control after each change. On confirm it deducts
 * shards through the DataManager and runs the entry's command from the console.
 */
package me.elvarix.frozenshards.gui.impl;

import com.cryptomorin.xseries.XMaterial;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import me.elvarix.frozenshards.FrozenShards;
import me.elvarix.frozenshards.economy.DataManager;
import me.elvarix.frozenshards.gui.GUIManager;
import me.elvarix.frozenshards.gui.InventoryButton;
import me.elvarix.frozenshards.gui.InventoryGUI;
import me.elvarix.frozenshards.gui.InventoryHandler;
import me.elvarix.frozenshards.util.ColorUtil;
import me.elvarix.frozenshards.util.MessageUtil;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The main ShardShop menu, built from shardshop.yml in the plugin data folder.
 * Clicking an item opens a separate purchase screen where the player picks a
 * quantity and confirms the buy.
 *
 * VALIDATION: every 'items:' entry is parsed defensively, so one bad entry
 * can't take down the whole shop. Invalid entries are logged and skipped; an
 * icon that fails to render shows a BARRIER placeholder.
 */
@RequiredArgsConstructor
public class ShopGUI extends InventoryGUI {

    /**
     * Title of the main menu inventory.
     */
    private static final String SC_SHOP_TITLE = "sʜᴀʀᴅ sʜᴏᴘ";

    /** A single validated entry from shardshop.yml. */
    private record ShopItem(int slot, Material material, String name, int price,
                            String command, List<String> lore) {}

    /**
     * Three rows of nine give slots 0-26, the range loadShopItems enforces for 'slot'.
     */
    @Override
    protected Inventory createInventory() {
        return Bukkit.createInventory(null, 27, SC_SHOP_TITLE);
    }

    /**
     * Both managers are fetched from the plugin singleton each time a ShopGUI is constructed,
     * including the fresh instance the cancel button opens.
     */
    private final DataManager dataManager = FrozenShards.getInstance().getDataManager();
    private final GUIManager guiManager = FrozenShards.getInstance().getGuiManager();

    @Override
    public void decorate(final Player player) {
        // Re-parse on every open so edits to shardshop.yml are picked up.
        List<ShopItem> items = loadShopItems(FrozenShards.getInstance().getLogger());

        for (ShopItem shopItem : items) {
            // One button per parsed entry, placed at the entry's configured slot.
            addButton(shopItem.slot(), new InventoryButton()
                    .creator(p -> {
                        // The creator receives the viewing player, so ColorUtil can process the
                        // name and lore for that player.
                        try {
                            // <price> is replaced with the configured price integer.
                            String processedName = shopItem.name()
                                    .replace("<price>", String.valueOf(shopItem.price()));
                            // Every lore line gets the same substitution, for example "Costs
                            // <price>" with price 250 becomes "Costs 250".
                            List<String> processedLore = shopItem.lore().stream()
                                    .map(line -> line.replace("<price>", String.valueOf(shopItem.price())))
                                    .collect(Collectors.toList());

                            Component displayName = ColorUtil.processText(p, processedName);
                            List<Component> loreCmp = ColorUtil.processLore(p, processedLore);

                            // The icon is a single item of the resolved material; any existing
                            // meta is replaced by the processed name and lore.
                            ItemStack item = new ItemStack(shopItem.material());
                            ItemMeta meta = item.getItemMeta();
                            meta.displayName(displayName);
                            meta.lore(loreCmp);
                            item.setItemMeta(meta);
                            return item;
                        } catch (Exception e) {
                            // A rendering failure on one icon must not break the whole menu.
                            FrozenShards.getInstance().getLogger().log(Level.SEVERE,
                                    "[FrozenShards] Failed to render shop icon for slot " + shopItem.slot(), e);
                            return new ItemStack(Material.BARRIER);
                        }
                    })
                    .consumer(event -> {
                        try {
                            // The clicked icon is passed as the preview, so the purchase screen
                            // shows the already rendered name and lore, while price and command
                            // come from the record.
                            openPurchaseGUI(player, event.getCurrentItem(), shopItem.price(), shopItem.command());
                        } catch (Exception e) {
                            FrozenShards.getInstance().getLogger().log(Level.SEVERE,
                                    "[FrozenShards] Failed to open the purchase screen for "
                                            + player.getName() + " (item slot " + shopItem.slot() + ")", e);
                            MessageUtil.send(player, "&cSomething went wrong opening that item — check console.");
                        }
                    })
            );
        }
        super.decorate(player);
    }

    /**
     * Parses shardshop.yml defensively: one broken entry is logged-and-
     * skipped, so the rest of the shop still loads. Used by both the menu itself
     * and {@link #validateConfig(Logger)}.
     */
    private static List<ShopItem> loadShopItems(Logger logger) {
        List<ShopItem> result = new ArrayList<>();
        File shopFile = new File(FrozenShards.getInstance().getDataFolder(), "shardshop.yml");
        if (!shopFile.exists()) {
            logger.warning("[FrozenShards] shardshop.yml is missing — the shop will be empty.");
            return result;
        }

        FileConfiguration shopConfig = YamlConfiguration.loadConfiguration(shopFile);
        // getList returns null when 'items' is not a list, for example when indentation puts it
        // under another key.
        List<?> rawItems = shopConfig.getList("items");
        if (rawItems == null || rawItems.isEmpty()) {
            logger.warning("[FrozenShards] shardshop.yml has no readable 'items' list — "
                    + "check its indentation. The shop will be empty.");
            return result;
        }

        // Holds slots already taken, so a second entry on the same slot is reported; that entry is
        // still kept.
        Set<Integer> usedSlots = new HashSet<>();
        int skipped = 0;
        // Messages number entries from 1, so index 0 is reported as item #1.
        for (int i = 0; i < rawItems.size(); i++) {
            Object obj = rawItems.get(i);
            try {
                if (!(obj instanceof Map<?, ?> itemMap)) {
                    throw new IllegalArgumentException("entry is not a map");
                }

                // Each value is converted leniently before checks run; a value of the wrong type
                // comes back as null.
                Integer slot = asInt(itemMap.get("slot"));
                String matStr = asString(itemMap.get("material"));
                String name = asString(itemMap.get("name"));
                Integer price = asInt(itemMap.get("price"));
                String command = asString(itemMap.get("command"));
                List<String> lore = asStringList(itemMap.get("lore"));

                // Checks run in this order and the first to fail names the problem; 'lore' is the
                // only optional key.
                if (slot == null) throw new IllegalArgumentException("missing/invalid 'slot'");
                if (slot < 0 || slot > 26) throw new IllegalArgumentException(
                        "'slot' " + slot + " is out of range (must be 0-26)");
                if (matStr == null) throw new IllegalArgumentException("missing 'material'");
                if (name == null) throw new IllegalArgumentException("missing 'name'");
                if (price == null) throw new IllegalArgumentException("missing/invalid 'price'");
                if (command == null) throw new IllegalArgumentException("missing 'command'");

                if (!usedSlots.add(slot)) {
                    logger.warning("[FrozenShards] shardshop.yml item #" + (i + 1) + " reuses slot "
                            + slot + " — it will overwrite an earlier item there.");
                }

                // An unknown material name is not an error: it falls back to STONE and the entry
                // is kept.
                XMaterial xMat = XMaterial.matchXMaterial(matStr).orElse(XMaterial.STONE);
                Material material = xMat.parseMaterial();
                // parseMaterial can give null when the matched material does not exist on the
                // running server, so STONE is used there too.
                if (material == null) material = Material.STONE;

                // A missing or non-list lore becomes an empty immutable list, so rendering can
                // stream it without a null check.
                result.add(new ShopItem(slot, material, name, price, command, lore != null ? lore : List.of()));
            } catch (Exception e) {
                // Any exception from a single entry, including the checks above, skips only that
                // entry.
                skipped++;
                logger.warning("[FrozenShards] Skipped shardshop.yml item #" + (i + 1) + ": " + e.getMessage());
            }
        }

        // The summary appears only when something was skipped; a fully valid file logs nothing
        // here.
        if (skipped > 0) {
            logger.warning("[FrozenShards] Loaded " + result.size() + " shop item(s), skipped "
                    + skipped + " due to errors above — fix them in shardshop.yml.");
        }
        return result;
    }

    /** Runs the same parse rules the menu itself uses, logging any problems. */
    public static void validateConfig(Logger logger) {
        // The parsed list is discarded; only the log output is the result.
        loadShopItems(logger);
    }

    /**
     * Numbers are truncated to int, so 12.9 gives 12; strings are trimmed and parsed, so " 5 "
     * gives 5 and "abc" gives null.
     */
    private static Integer asInt(Object o) {
        if (o instanceof Number n) return n.intValue();
        if (o instanceof String s) {
            try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return null; }
        }
        return null;
    }

    /**
     * Any non-null value is accepted and turned into text, so a numeric name such as 5 becomes
     * "5".
     */
    private static String asString(Object o) {
        return o != null ? String.valueOf(o) : null;
    }

    /** Converts each element of a List to a String; null if the value is not a List. */
    private static List<String> asStringList(Object o) {
        // A null element becomes the text "null" rather than being dropped.
        if (o instanceof List<?> list) {
            List<String> out = new ArrayList<>();
            for (Object item : list) out.add(String.valueOf(item));
            return out;
        }
        return null;
    }

    // ─── Sub-GUI: quantity selector & purchase ──────────────────────────────

    private static final String SC_QTY_TITLE = "sᴇʟᴇᴄᴛ qᴜᴀɴᴛɪᴛʏ";
    /**
     * Bounds for the purchase quantity; setQuantity clamps every change into 1-64.
     */
    private static final int MIN_QTY = 1;
    private static final int MAX_QTY = 64;

    /** Opens the sub-GUI for choosing quantity and confirming a purchase. */
    private void openPurchaseGUI(Player player, ItemStack shopItem, int price, String command) {
        // getCurrentItem can be null, in which case no screen opens and the player is told to
        // reopen the shop.
        if (shopItem == null) {
            MessageUtil.send(player, "&cThat item couldn't be loaded — try reopening the shop.");
            return;
        }
        Inventory inv = Bukkit.createInventory(null, 27, SC_QTY_TITLE);
        // The icon is cloned so the preview's amount and lore changes never touch the item in the
        // main menu.
        PurchaseHandler handler = new PurchaseHandler(player, shopItem.clone(), price, command, inv);
        // Contents are drawn and the handler registered before the player sees the inventory, so
        // the first view is complete and its clicks already reach the handler.
        handler.render();
        guiManager.registerHandledInventory(inv, handler);
        // Opening goes through the player's entity scheduler so it runs on the thread that owns
        // the player; no retired callback is given.
        player.getScheduler().run(FrozenShards.getInstance(), task -> player.openInventory(inv), null);
    }

    /** Inner handler for the quantity-selector sub-GUI. */
    private class PurchaseHandler implements InventoryHandler {
        private final Player player;
        private final ItemStack baseItem;
        private final int price;
        private final String command;
        private final Inventory inv;
        /**
         * Per-screen state: each opened purchase screen has its own handler, so quantities never
         * leak between players or visits.
         */
        private int quantity = MIN_QTY;

        PurchaseHandler(Player player, ItemStack baseItem, int price, String command, Inventory inv) {
            this.player = player;
            this.baseItem = baseItem;
            this.price = price;
            this.command = command;
            this.inv = inv;
        }

        /**
         * Redraws all controls each time, since the confirm label and preview both depend on the
         * current quantity and balance.
         */
        void render() {
            // Decrement row
            inv.setItem(9, redPane(SC_REMOVE_1, "&fDecrease quantity by 1"));
            inv.setItem(10, redPane(SC_REMOVE_10, "&fDecrease quantity by 10"));
            inv.setItem(11, redPane(SC_SET_1, "&fReset quantity to 1"));

            // Item preview
            inv.setItem(13, renderItem());

            // Increment row
            inv.setItem(15, greenPane(SC_ADD_1, "&fIncrease quantity by 1"));
            inv.setItem(16, greenPane(SC_ADD_10, "&fIncrease quantity by 10"));
            inv.setItem(17, greenPane(SC_SET_64, "&fSet quantity to 64"));

            // Confirm + info row
            inv.setItem(21, greenPane(SC_CONFIRM, "&fBuy " + quantity + "x for &f" + ((long) price * quantity) + " sʜᴀʀᴅs"));
            inv.setItem(23, redPane(SC_CANCEL, "&fReturn to the shop"));

            ItemStack filler = fillerPane();
            // Every slot not used by a control gets a filler pane except 12 and 14, which stay
            // empty beside the preview.
            for (int slot : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 18, 19, 20, 22, 24, 25, 26}) {
                inv.setItem(slot, filler);
            }
        }

        private ItemStack renderItem() {
            ItemStack display = baseItem.clone();
            ItemMeta meta = display.getItemMeta();
            List<Component> lore = new ArrayList<>();
            // The preview keeps the icon's existing lore and appends the purchase details after a
            // blank line.
            List<Component> existing = meta.lore();
            if (existing != null) lore.addAll(existing);

            long total = (long) price * quantity;
            lore.add(Component.empty());
            lore.add(ColorUtil.processText(player, "&f" + SC_QUANTITY + ": &f" + quantity));
            lore.add(ColorUtil.processText(player, "&f" + SC_TOTAL + ": &f" + total + " " + SC_SHARDS));
            // Balance is read again on every render, so after a purchase the redraw shows the
            // reduced amount.
            lore.add(ColorUtil.processText(player, "&f" + SC_BALANCE + ": &f"
                    + dataManager.formatBalance(dataManager.getBalance(player.getUniqueId()))
                    + " " + SC_SHARDS));
            meta.lore(lore);
            display.setItemMeta(meta);
            // The stack size mirrors the quantity, which the 1-64 clamp keeps within one stack.
            display.setAmount(quantity);
            return display;
        }

        private ItemStack redPane(String name, String loreLine) {
            return pane(XMaterial.RED_STAINED_GLASS_PANE, "&c&l" + name, loreLine);
        }

        private ItemStack greenPane(String name, String loreLine) {
            return pane(XMaterial.LIME_STAINED_GLASS_PANE, "&a&l" + name, loreLine);
        }

        private ItemStack pane(XMaterial material, String coloredName, String loreLine) {
            ItemStack item = material.parseItem();
            ItemMeta meta = item.getItemMeta();
            meta.displayName(ColorUtil.processText(player, coloredName));
            meta.lore(List.of(ColorUtil.processText(player, loreLine)));
            item.setItemMeta(meta);
            return item;
        }

        private ItemStack fillerPane() {
            ItemStack item = XMaterial.GRAY_STAINED_GLASS_PANE.parseItem();
            ItemMeta meta = item.getItemMeta();
            // A single-space name is used for the filler panes.
            meta.displayName(ColorUtil.processText(player, " "));
            item.setItemMeta(meta);
            return item;
        }

        private void setQuantity(int value) {
            // Clamps into 1-64, for example 5 minus 10 gives 1 and 60 plus 10 gives 64.
            quantity = Math.max(MIN_QTY, Math.min(MAX_QTY, value));
        }

        @Override
        public void onClick(InventoryClickEvent event) {
            // Cancelled before any other work so no item can be taken from or placed in the
            // screen, even when handling throws.
            event.setCancelled(true);
            // Raw slots 27 and above belong to the player's own inventory and fall through to the
            // default case.
            int slot = event.getRawSlot();
            try {
                switch (slot) {
                    case 9 -> { setQuantity(quantity - 1); render(); }
                    case 10 -> { setQuantity(quantity - 10); render(); }
                    case 11 -> { setQuantity(MIN_QTY); render(); }
                    case 15 -> { setQuantity(quantity + 1); render(); }
                    case 16 -> { setQuantity(quantity + 10); render(); }
                    case 17 -> { setQuantity(MAX_QTY); render(); }
                    case 21 -> {
                        long total = (long) price * quantity;
                        // The command runs only when deductBalance reports success.
                        if (dataManager.deductBalance(player.getUniqueId(), total)) {
                            String cmd = command.replace("%player%", player.getName());
                            // With %amount% the command runs once with the quantity filled in;
                            // without it, it runs once per unit, so quantity 3 dispatches it three
                            // times.
                            if (cmd.contains("%amount%")) {
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%amount%", String.valueOf(quantity)));
                            } else {
                                for (int i = 0; i < quantity; i++) {
                                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
                                }
                            }
                            MessageUtil.send(player, "&aPurchase successful! &f(" + quantity + "x)");
                        } else {
                            MessageUtil.send(player, "&cYou don't have enough shards for this purchase.");
                        }
                        // Redrawn whether or not the purchase went through, so the balance line
                        // stays current.
                        render();
                    }
                    // Returns to a fresh main menu on the player's scheduler; closing this screen
                    // then triggers onClose.
                    case 23 -> player.getScheduler().run(FrozenShards.getInstance(), task -> guiManager.openGUI(new ShopGUI(), player), null);
                    default -> { /* no action for other slots */ }
                }
            } catch (Exception e) {
                FrozenShards.getInstance().getLogger().log(Level.SEVERE,
                        "[FrozenShards] Purchase GUI click failed for " + player.getName() + " on slot " + slot, e);
                MessageUtil.send(player, "&cSomething went wrong — check console.");
            }
        }

        @Override
        public void onOpen(InventoryOpenEvent event) {
            // Nothing to do on open.
        }

        @Override
        public void onClose(InventoryCloseEvent event) {
            // Release this sub-GUI's registration.
            guiManager.unregisterInventory(event.getInventory());
        }
    }

    /**
     * Labels for the purchase screen controls and preview lines, combined with colour codes by the
     * pane helpers.
     */
    private static final String SC_REMOVE_1 = "ʀᴇᴍᴏᴠᴇ 1";
    private static final String SC_REMOVE_10 = "ʀᴇᴍᴏᴠᴇ 10";
    private static final String SC_SET_1 = "sᴇᴛ ᴛᴏ 1";
    private static final String SC_ADD_1 = "ᴀᴅᴅ 1";
    private static final String SC_ADD_10 = "ᴀᴅᴅ 10";
    private static final String SC_SET_64 = "sᴇᴛ ᴛᴏ 64";
    private static final String SC_CONFIRM = "ᴄᴏɴꜰɪʀᴍ ᴘᴜʀᴄʜᴀsᴇ";
    private static final String SC_CANCEL = "ᴄᴀɴᴄᴇʟ";
    private static final String SC_QUANTITY = "qᴜᴀɴᴛɪᴛʏ";
    private static final String SC_TOTAL = "ᴛᴏᴛᴀʟ";
    private static final String SC_BALANCE = "ʙᴀʟᴀɴᴄᴇ";
    private static final String SC_SHARDS = "sʜᴀʀᴅs";
}
