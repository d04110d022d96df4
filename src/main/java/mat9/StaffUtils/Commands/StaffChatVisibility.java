/*
 * Toggles whether a staff member receives staff chat broadcasts by flipping their flag in
 * Main.staffchat, which StaffChat reads before delivering each message. A player with no key in
 * that map is refused with the DontHavePerm lines, so presence in the map, not isStaff, gates this
 * command.
 */
package mat9.StaffUtils.Commands;

import mat9.StaffUtils.Main;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class StaffChatVisibility extends Command {

    public StaffChatVisibility() {
        super("staffchatvisibility","","scv");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if(!(sender instanceof ProxiedPlayer)) {
            sender.sendMessage(new TextComponent("NONONO"));
            return;
        }
        ProxiedPlayer p = (ProxiedPlayer) sender;
        // Keys are put by StaffUtils when an online player is added to a group and removed when
        // the player is taken out of one.
        if(!Main.staffchat.containsKey(p)) {
            for(String s : Main.getMain().getMessages().getStringList("DontHavePerm")) {
                sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',s.replace("%prefix%", Main.prefix))));
            }
            return;
        }
        // true means broadcasts are shown, so true becomes false with the Disable notice, and
        // false becomes true with the Enable notice.
        if(Main.staffchat.get(p)) {
            Main.staffchat.replace(p,false);
            sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',Main.getMain().getMessages().getString("StaffChatVisibility.Disable").replace("%prefix%", Main.prefix))));
        } else {
            Main.staffchat.replace(p,true);
            sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',Main.getMain().getMessages().getString("StaffChatVisibility.Enable").replace("%prefix%", Main.prefix))));
        }
    }
}
