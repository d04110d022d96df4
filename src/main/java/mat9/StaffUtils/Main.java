package mat9.StaffUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import mat9.StaffUtils.Commands.ChatStaff;
import mat9.StaffUtils.Commands.StaffChat;
import mat9.StaffUtils.Commands.StaffChatVisibility;
import mat9.StaffUtils.Commands.StaffOnline;
import mat9.StaffUtils.Commands.StaffUtils;
import mat9.StaffUtils.Commands.TeleportToPlayer;
import mat9.StaffUtils.Listeners.Chat;
import mat9.StaffUtils.Listeners.Join;
import mat9.StaffUtils.Listeners.Quit;
import mat9.StaffUtils.Listeners.StaffChatListener;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * Plugin entry point. It holds the four staff group sets and the per-player staff chat flags that
 * every command and listener reads through getMain().
 */
public class Main extends Plugin {
    public static String prefix;
    public Set<String> owner;
    public Set<String> admin;
    public Set<String> moderator;
    public Set<String> helper;
    /**
     * true means the player sees staff chat. Having an entry at all is what StaffChatVisibility
     * checks for access.
     */
    public static HashMap<ProxiedPlayer,Boolean> staffchat = new HashMap<>();
    /**
     * true means the player's normal chat is routed to staff chat; ChatStaff toggles it.
     */
    public static HashMap<ProxiedPlayer,Boolean> writingonstaffchat = new HashMap<>();
    static Main instance;
    Configuration config, messages, groups;

    public static Main getMain() {
        return instance;
    }
    @Override
    public void onEnable() {
        // Must be set first, because loadConfigs and every command reach the plugin through
        // getMain().
        instance = this;
        loadConfigs();
        // Read only after loadConfigs, because messages is unset before that.
        prefix = ChatColor.translateAlternateColorCodes('&',getMain().getMessages().getString("Prefix"));
        // Groups are filled before commands and listeners are registered, since those read the
        // sets whenever they run.
        registerGroups();
        register();
    }

    //Return true if player is staff
    public Boolean isStaff(String playername) {
        // Names match exactly and case-sensitively. The sets exist only if registerGroups created
        // them.
        if(owner.contains(playername)) {
            return true;
        }
        if(admin.contains(playername)) {
            return true;
        }
        if(moderator.contains(playername)) {
            return true;
        }
        if(helper.contains(playername)) {
            return true;
        }
        return false;
    }

    //Return prefix player
    public String getPrefixPlayer(String playername) {
        // Owner is checked first, so a name listed in several groups gets the prefix of the first
        // match in Owner, Admin, Moderator, Helper order.
        if(owner.contains(playername)) {
            return ChatColor.translateAlternateColorCodes('&',getGroups().getString("Owner.prefix"));
        }
        if(admin.contains(playername)) {
            return ChatColor.translateAlternateColorCodes('&',getGroups().getString("Admin.prefix"));
        }
        if(moderator.contains(playername)) {
            return ChatColor.translateAlternateColorCodes('&',getGroups().getString("Moderator.prefix"));
        }
        if(helper.contains(playername)) {
            return ChatColor.translateAlternateColorCodes('&',getGroups().getString("Helper.prefix"));
        }
        // Players in no group get a plain gray colour code instead of a group prefix.
        return "§7";
    }

    public Configuration getConfig() {
        return config;
    }

    public Configuration getMessages() {
        return messages;
    }

    public Configuration getGroups() {
        return groups;
    }

    /**
     * Copies each bundled default file into the data folder only if it is missing, so edits made
     * there are kept. Then all three files are loaded. Any exception is only printed, so fields
     * can stay at earlier values or unset.
     */
    void loadConfigs() {
        try {
            if (!getDataFolder().exists()) {
                // mkdir creates a single directory level.
                getDataFolder().mkdir();
            }
            File configfile = new File(getDataFolder(), "config.yml");
            File messagesfile = new File(getDataFolder(), "messages.yml");
            File groupsfile = new File(getDataFolder(), "groups.yml");
            if (!configfile.exists()) {
                ConfigurationProvider.getProvider(YamlConfiguration.class).save(ConfigurationProvider
                        .getProvider(YamlConfiguration.class).load(getMain().getResourceAsStream("config.yml")), configfile);
            }
            if(!messagesfile.exists()) {
                ConfigurationProvider.getProvider(YamlConfiguration.class).save(ConfigurationProvider
                        .getProvider(YamlConfiguration.class).load(getMain().getResourceAsStream("messages.yml")), messagesfile);
            }
            if(!groupsfile.exists()) {
                ConfigurationProvider.getProvider(YamlConfiguration.class).save(ConfigurationProvider
                        .getProvider(YamlConfiguration.class).load(getMain().getResourceAsStream("groups.yml")), groupsfile);
            }
            config = ConfigurationProvider.getProvider(YamlConfiguration.class)
                    .load(configfile);
            messages = ConfigurationProvider.getProvider(YamlConfiguration.class)
                    .load(messagesfile);
            groups = ConfigurationProvider.getProvider(YamlConfiguration.class)
                    .load(groupsfile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Saves the in-memory groups before reloading from disk; the reverse order would discard the
     * change just made. The prefix is rebuilt because messages.yml is read again. Member sets are
     * not rebuilt here.
     */
    public void reloadCfg() {
        try {
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(groups, new File(getDataFolder(), "groups.yml"));
            loadConfigs();
            prefix = ChatColor.translateAlternateColorCodes('&',getMain().getMessages().getString("Prefix"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void register() {
        // The management command is needed by both modules that use staff groups.
        if(config.getBoolean("Modules.StaffChat") || config.getBoolean("Modules.StaffOnline")) {
            getProxy().getPluginManager().registerCommand(this,new StaffUtils());
        }
        if(config.getBoolean("Modules.StaffChat")) {
            getProxy().getPluginManager().registerCommand(this, new StaffChat());
            getProxy().getPluginManager().registerCommand(this, new StaffChatVisibility());
            getProxy().getPluginManager().registerCommand(this, new ChatStaff());
            getProxy().getPluginManager().registerListener(this, new StaffChatListener());
            getProxy().getPluginManager().registerListener(this, new Chat());
        }
        if(config.getBoolean("Modules.StaffOnline")){
            getProxy().getPluginManager().registerCommand(this,new StaffOnline());
        }
        if(config.getBoolean("Modules.JoinStaffVisibility")) {
            getProxy().getPluginManager().registerListener(this, new Join());
        }
        if(config.getBoolean("Modules.QuitStaffVisibility")) {
            getProxy().getPluginManager().registerListener(this, new Quit());
        }
        if(config.getBoolean("Modules.TeleportToPlayer")) {
            getProxy().getPluginManager().registerCommand(this,new TeleportToPlayer());
        }
    }

    void registerGroups() {
        // Group sets are created only when a module that reads them is enabled; otherwise they
        // stay unset. An empty member list leaves its set empty.
        if(config.getBoolean("Modules.StaffChat") || config.getBoolean("Modules.StaffOnline") || config.getBoolean("Modules.JoinStaffVisibility") || config.getBoolean("Modules.QuitStaffVisibility")) {
            owner = new HashSet<>();
            admin = new HashSet<>();
            moderator = new HashSet<>();
            helper = new HashSet<>();
            if(getGroups().getStringList("Owner.members").size() != 0) {
                owner.addAll(getGroups().getStringList("Owner.members"));
            }
            if(getGroups().getStringList("Admin.members").size() != 0) {
                admin.addAll(getGroups().getStringList("Admin.members"));
            }
            if(getGroups().getStringList("Moderator.members").size() != 0) {
                moderator.addAll(getGroups().getStringList("Moderator.members"));
            }
            if(getGroups().getStringList("Helper.members").size() != 0) {
                helper.addAll(getGroups().getStringList("Helper.members"));
            }
        }
    }
}
