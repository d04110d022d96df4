/*
 * Adds players to or removes them from one of four staff groups, held as string sets on Main,
 * through "staffutils <group> add|remove <name>". Players need staffutils.management, while the
 * console is not checked. A change updates the in-memory set and creates or drops the player's
 * entries in Main.staffchat and Main.writingonstaffchat. It then writes the set to the groups
 * config under "<Group>.members" and calls reloadCfg. A wrong argument count, an unknown group and
 * an unknown action each get a different help message.
 */
package mat9.StaffUtils.Commands;

import java.util.Set;

import mat9.StaffUtils.Main;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class StaffUtils extends Command {

    public StaffUtils() {
        super("staffutils");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if(sender instanceof ProxiedPlayer) {
            if(!((ProxiedPlayer)sender).hasPermission("staffutils.management")) {
                for(String s : Main.getMain().getMessages().getStringList("DontHavePerm")) {
                    sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',s.replace("%prefix%", Main.prefix))));
                }
                return;
            }
        }
        // Exactly three arguments are accepted: group, action and player name. Any other count
        // gets Help.command.
        if(args.length == 3) {
            if(args[0].equalsIgnoreCase("Helper") || args[0].equalsIgnoreCase("Moderator") || args[0].equalsIgnoreCase("Admin") || args[0].equalsIgnoreCase("Owner")) {
                // Normalises the group name for the config path, so "aDMIN" becomes "Admin" and
                // the key written is "Admin.members".
                String group = args[0].substring(0, 1).toUpperCase() + args[0].substring(1).toLowerCase();
                if(args[1].equalsIgnoreCase("add")) {
                    // A name that isStaff already reports is refused, so a player counted as staff
                    // is not added to a second group here.
                    if(Main.getMain().isStaff(args[2])) {
                        sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',Main.getMain().getMessages().getString("StaffUtils.PlayerAlreadyInGroup").replace("%prefix%", Main.prefix))));
                        return;
                    }
                    // Set lookups compare names exactly, unlike the case-insensitive matching of
                    // group and action.
                    if(getGroup(args[0]).contains(args[2])) {
                        sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',Main.getMain().getMessages().getString("StaffUtils.PlayerAlreadyInThisGroup").replace("%prefix%", Main.prefix))));
                        return;
                    }
                    getGroup(args[0]).add(args[2]);
                    ProxiedPlayer added = Main.getMain().getProxy().getPlayer(args[2]);
                    // Only a player who is online now gets map entries, with visibility on and
                    // staff-chat writing off. getPlayer returns null for names not connected to
                    // the proxy.
                    if(added != null) {
                        Main.staffchat.put(added, true);
                        Main.writingonstaffchat.put(added, false);
                    }
                    // The whole set is written back as an array, replacing the previous member
                    // list at that config path.
                    Main.getMain().getGroups().set(group+".members",getGroup(args[0]).toArray());
                    Main.getMain().reloadCfg();
                    sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',Main.getMain().getMessages().getString("StaffUtils.AddToGroup").replace("%prefix%", Main.prefix).replace("%player%",args[2]))));
                } else if(args[1].equalsIgnoreCase("remove")) {
                    // Removal also matches the name exactly. A name that sits in a different group
                    // from the one given gets PlayerNotInTheGroup.
                    if(getGroup(args[0]).contains(args[2])) {
                        getGroup(args[0]).remove(args[2]);
                        ProxiedPlayer removed = Main.getMain().getProxy().getPlayer(args[2]);
                        Main.staffchat.remove(removed);
                        Main.writingonstaffchat.remove(removed);
                        Main.getMain().getGroups().set(group+".members",getGroup(args[0]).toArray());
                        Main.getMain().reloadCfg();
                        sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',Main.getMain().getMessages().getString("StaffUtils.RemoveFromGroup").replace("%prefix%", Main.prefix).replace("%player%",args[2]))));
                        return;
                    } else {
                        sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',Main.getMain().getMessages().getString("StaffUtils.PlayerNotInTheGroup").replace("%prefix%", Main.prefix))));
                    }
                } else {
                    sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',Main.getMain().getMessages().getString("StaffUtils.Help.args").replace("%prefix%", Main.prefix))));
                }
            } else {
                sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',Main.getMain().getMessages().getString("StaffUtils.Help.groups").replace("%prefix%", Main.prefix))));
            }
        } else {
            sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',Main.getMain().getMessages().getString("StaffUtils.Help.command").replace("%prefix%", Main.prefix))));
        }
    }

    /**
     * Maps a group name, ignoring case, to the matching set on Main. Other names return null,
     * which execute never reaches because it checks the four names first.
     */
    Set<String> getGroup(String s) {
        if(s.equalsIgnoreCase("Owner")) {
            return Main.getMain().owner;
        } else if(s.equalsIgnoreCase("Admin")) {
            return Main.getMain().admin;
        } else if(s.equalsIgnoreCase("Moderator")) {
            return Main.getMain().moderator;
        } else if(s.equalsIgnoreCase("Helper")) {
            return Main.getMain().helper;
        }
        return null;
    }
}
