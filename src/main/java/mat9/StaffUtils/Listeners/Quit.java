/*
 * Announces a staff member's disconnect to every online staff member with the QuitStaffVisibility
 * template, mirroring the login announcement in Join; non-staff disconnects send nothing.
 */
package mat9.StaffUtils.Listeners;

import mat9.StaffUtils.Main;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

public class Quit implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void QuitStaffVisibility(PlayerDisconnectEvent e) {
		ProxiedPlayer p = e.getPlayer();
		String name = p.getName();
		if (Main.getMain().isStaff(name)) {
			for (ProxiedPlayer staff : Main.getMain().getProxy().getPlayers()) {
				String staffname = staff.getName();
				if (Main.getMain().isStaff(staffname)) {
					// The template's %prefix% and %player% are filled first, then & colour codes
					// in the whole result are translated, so the text built here is what each
					// staff member sees.
					staff.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', Main.getMain().getMessages().getString("QuitStaffVisibility")
							.replace("%prefix%", Main.prefix)
							.replace("%player%", Main.getMain().getPrefixPlayer(name) + name))));
				}
			}
		} else {
			return;
		}
	}
	
}
