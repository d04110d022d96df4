/*
 * Lists online staff to the sender. Players need the staffutils.staffonline permission, while the
 * console skips that check. The names of online players for whom isStaff holds are joined into one
 * string, which replaces %staff% in each line of the StaffOnline.DisplayStaff list.
 */
package mat9.StaffUtils.Commands;

import mat9.StaffUtils.Main;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class StaffOnline extends Command {

    public StaffOnline() {
        super("staffonline");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if(args.length >= 0) {
            if(sender instanceof ProxiedPlayer) {
                ProxiedPlayer player = (ProxiedPlayer) sender;
                if(!player.hasPermission("staffutils.staffonline")) {
                    for(String s : Main.getMain().getMessages().getStringList("DontHavePerm")) {
                        sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',s.replace("%prefix%", Main.prefix))));
                    }
                    return;
                }
            }
            // Stays empty when no staff is online, so every display line is still sent, with
            // %staff% blank.
            String players = "";
            int count = 0;
            for(ProxiedPlayer staff : Main.getMain().getProxy().getPlayers()) {
                String name = staff.getName();
                if(Main.getMain().isStaff(name)) {
                    // A separator goes before every name except the first. For staff A and B the
                    // result is A's prefix, "A", the CommaColor code, ", ", B's prefix, "B".
                    if(count != 0) {
                        players = players + ChatColor.translateAlternateColorCodes('&',Main.getMain().getMessages().getString("StaffOnline.CommaColor"))+", ";
                    }
                    players = players+Main.getMain().getPrefixPlayer(name)+name;
                    count++;
                }
            }
            for(String s : Main.getMain().getMessages().getStringList("StaffOnline.DisplayStaff")) {
                sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',s.replace("%prefix%", Main.prefix).replace("%staff%", players))));
            }

        }
    }
}
