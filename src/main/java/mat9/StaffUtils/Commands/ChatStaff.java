/*
 * Toggles a staff member's boolean entry in Main.writingonstaffchat with the chatstaff command.
 * Non-players get a fixed reply and non-staff get every line of the DontHavePerm list; staff get
 * an enable or disable notice after the flip.
 */
package mat9.StaffUtils.Commands;

import mat9.StaffUtils.Main;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ChatStaff extends Command {

    public ChatStaff() {
        // Registers "chatstaff" with "cs" as alias and an empty permission argument, so access is
        // decided by the isStaff check in execute.
        super("chatstaff","","cs");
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
        // Map.replace only overwrites a key that is already present and never adds one; entries
        // are created when StaffUtils adds an online player to a group.
        if(!Main.writingonstaffchat.get(player)) {
            Main.writingonstaffchat.replace(player,true);
            sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',Main.getMain().getMessages().getString("WritingOnStaffChat.Enable").replace("%prefix%", Main.prefix))));
        } else {
            Main.writingonstaffchat.replace(player,false);
            sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&',Main.getMain().getMessages().getString("WritingOnStaffChat.Disable").replace("%prefix%", Main.prefix))));
        }
    }
}
