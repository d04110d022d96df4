/*
 * Redirects chat from a player whose Main.writingonstaffchat flag is true to each online staff
 * member whose Main.staffchat flag is true. It then cancels the event so the text does not reach
 * normal chat. Both maps are shared static state that StaffChatListener fills at login.
 */
package mat9.StaffUtils.Listeners;

import mat9.StaffUtils.Main;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

@SuppressWarnings("unused")
public class Chat implements Listener {
	
	@EventHandler
	public void WritingOnStaffChat(ChatEvent e) {
		ProxiedPlayer p = (ProxiedPlayer) e.getSender();
		String name = p.getName();
		// Players absent from the map, such as non-staff, chat normally.
		if (Main.writingonstaffchat.containsKey(p)) {
			// Commands starting with "/" are never redirected.
			if (!e.getMessage().startsWith("/")) {
				if (Main.writingonstaffchat.get(p) == true) {
					for (ProxiedPlayer staff : Main.getMain().getProxy().getPlayers()) {
						String staffname = staff.getName();
						if (Main.getMain().isStaff(staffname)) {
							if (Main.staffchat.get(staff) == true) {
								staff.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', Main.getMain().getMessages().getString("StaffChat.Format")
										.replace("%prefix%", Main.prefix)
										.replace("%server%", p.getServer().getInfo().getName())
										.replace("%player%", Main.getMain().getPrefixPlayer(name) + name)
										.replace("%msg%", e.getMessage()))));
							} else {
								// Staff with staff chat turned off just don't receive it
								continue;
							}
						}
					}
					// The event is cancelled only after the loop, once the message has reached
					// staff.
					e.setCancelled(true);
				} else {
					return;
				}
			} else {
				return;
			}
		} else {
			return;
		}
	}
	
}
