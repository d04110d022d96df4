/*
 * Broadcasts a staff member's message to online staff on the proxy. After the player and isStaff
 * checks, the arguments are joined and filled into the StaffChat.Format template. Each online
 * player for whom isStaff holds and whose Main.staffchat flag is true receives it, and with no
 * arguments the sender gets the help text instead.
 */
package mat9.StaffUtils.Commands;

import mat9.StaffUtils.Main;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class StaffChat extends Command {

    public StaffChat() {
        // Registered as "staffchat" with alias "s"; the empty permission argument leaves access to
        // the isStaff check below.
        super("staffchat","","s");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if(!(sender instanceof ProxiedPlayer)) {
            sender.sendMessage(new TextComponent("NONONO"));
            return;
        }
        ProxiedPlayer player = (ProxiedPlayer) sender;
        String name = player.getName();
        if(!Main.getMain().isStaff(name)) {
            for(String s : Main.getMain().getMessages().getStringList("DontHavePerm")) {
                sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',s.replace("%prefix%", Main.prefix))));
            }
            return;
        }
        if(args.length != 0) {
            for(ProxiedPlayer staff : Main.getMain().getProxy().getPlayers()) {
                String staffname = staff.getName();
                if(Main.getMain().isStaff(staffname)) {
                    // Skip staff members who have hidden the staff chat
                    if(!Main.staffchat.get(staff)) {
                        continue;
                    }
                    // Placeholders are filled in the order prefix, server, player, msg, so
                    // placeholder text typed into the message is not expanded. '&' colour codes
                    // are still translated across the whole line, message included. %server% is
                    // the sender's current backend server name.
                    staff.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',Main.getMain().getMessages().getString("StaffChat.Format").replace("%prefix%", Main.prefix).replace("%server%", player.getServer().getInfo().getName()).replace("%player%",Main.getMain().getPrefixPlayer(name)+name).replace("%msg%",getMessage(args)))));
                }
            }
        } else {
            sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',Main.getMain().getMessages().getString("StaffChat.Help").replace("%prefix%", Main.prefix))));
        }
    }

    /**
     * Joins the arguments with a space after each one, so ["hi","all"] gives "hi all " with a
     * trailing space.
     */
    String getMessage(String[] args) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < args.length; i++) {
            sb.append(args[i]).append(" ");
        }
        return sb.toString();
    }
}
