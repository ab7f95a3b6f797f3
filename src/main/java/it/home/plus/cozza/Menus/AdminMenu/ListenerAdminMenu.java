package it.home.plus.cozza.Menus.AdminMenu;

import org.bukkit.event.Listener;

public class ListenerAdminMenu implements Listener {

    //GUI IN MAINTENANCE: no menu opens yet, so there is nothing to listen to

}
