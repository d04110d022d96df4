/*
 * Keeps the per-player flag maps in Main in step with connections: staff gain entries at login and
 * lose them at disconnect.
 */
package mat9.StaffUtils.Listeners;

import mat9.StaffUtils.Main;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

public class StaffChatListener implements Listener {
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void Join(PostLoginEvent e) {
		ProxiedPlayer p = e.getPlayer();
		String name = p.getName();
		if (Main.getMain().isStaff(name)) {
			// Staff start out receiving staff chat but writing to normal chat until the writing
			// flag is changed.
			Main.staffchat.put(p, true);
			Main.writingonstaffchat.put(p, false);
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void Quit(PlayerDisconnectEvent e) {
		ProxiedPlayer p = e.getPlayer();
		// Both maps are filled together at login, so one key check covers removing both.
		if (Main.staffchat.containsKey(p)) {
			Main.staffchat.remove(p);
			Main.writingonstaffchat.remove(p);
		}
	}
	
}
