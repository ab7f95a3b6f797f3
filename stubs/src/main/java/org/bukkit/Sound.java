// Stand-in for the Bukkit API 1.16, which no registry here serves: only what HomePlus and bStats call.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_LAND, ENTITY_CAT_HISS, ENTITY_ITEM_BREAK, ENTITY_PLAYER_LEVELUP, ENTITY_VILLAGER_DEATH, ENTITY_VILLAGER_HURT
}
