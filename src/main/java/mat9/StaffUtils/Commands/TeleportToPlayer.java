/*
 * Sends a staff player to the backend server where another online player is connected. Only
 * players with staffutils.teleporttoplayer may use it. With no argument they get the help text;
 * otherwise the first argument is looked up among connected players, and the sender gets a notice
 * naming the target's server and is then connected to it.
 */
package mat9.StaffUtils.Commands;

import mat9.StaffUtils.Main;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class TeleportToPlayer extends Command {

    public TeleportToPlayer() {
        // Registered as "teleporttoplayer" with "goto" as alias. Permission is checked in execute,
        // not through the empty permission argument.
        super("teleporttoplayer","","goto");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if(!(sender instanceof ProxiedPlayer)) {
            sender.sendMessage(new TextComponent("NONONO"));
            return;
        }
        ProxiedPlayer player = (ProxiedPlayer)sender;
        if(!player.hasPermission("staffutils.teleporttoplayer")) {
            for(String s : Main.getMain().getMessages().getStringList("DontHavePerm")) {
                sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',s.replace("%prefix%", Main.prefix))));
            }
            return;
        }
        if(args.length == 0) {
            sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',Main.getMain().getMessages().getString("TeleportToPlayer.Help").replace("%prefix%", Main.prefix))));
        } else if(args.length > 0) {
            ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);
            if(target == null) {
                // The typed name, not the resolved player's name, is echoed in both the not-found
                // and teleport messages.
                player.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',Main.getMain().getMessages().getString("TeleportToPlayer.PlayerNotFound").replace("%prefix%", Main.prefix).replace("%player%",args[0]))));
                return;
            }
            player.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',Main.getMain().getMessages().getString("TeleportToPlayer.Teleport").replace("%prefix%", Main.prefix).replace("%player%",args[0]).replace("%server%",target.getServer().getInfo().getName()))));
            // connect switches the sender to the target's server; nothing here moves them to the
            // target's position on it.
            player.connect(target.getServer().getInfo());
        }
    }
}
