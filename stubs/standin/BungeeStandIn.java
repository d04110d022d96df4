/*
 * A stand-in for the BungeeCord proxy, which no registry here serves (only its API is). It is not BungeeCord and
 * speaks no Minecraft protocol: it runs the API's real PluginManager on a plugins folder, as BungeeCord does, and
 * lets someone type players' joins, chat, commands and quits, one line at a time:
 *   join <player> <server> [permission ...]    quit <player>    <player> <text>    console <command line>
 * Only the members that the plug-in or PluginManager call do anything; the rest throw UnsupportedOperationException.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeStandIn extends ProxyServer {
    private final Logger logger = Logger.getLogger("BungeeStandIn");
    private final File pluginsFolder;
    private final PrintStream out;
    private final Map<String, ProxiedPlayer> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final CommandSender console;
    /**
     * Command logging is fixed off here; BungeeCord takes it from its config.
     */
    private final ProxyConfig config = standIn(ProxyConfig.class, "config", Map.of("isLogCommands", args -> false));
    private final PluginManager pluginManager;

    /** Loads and enables the plug-in jars in pluginsFolder; what players and the console are sent goes to out. */
    public BungeeStandIn(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        console = standIn(CommandSender.class, "Console", Map.of("hasPermission", args -> true, "sendMessage", args -> print("Console", args[0])));
        ProxyServer.setInstance(this);
        pluginManager = new PluginManager(this);
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    public static void main(String[] args) throws Exception {
        BungeeStandIn proxy = new BungeeStandIn(new File(args[0]), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line = in.readLine(); line != null; line = in.readLine()) {
            proxy.type(line);
        }
    }

    /** One typed line, as the comment at the top of this file says. */
    public void type(String line) {
        String[] words = line.split(" ");
        if(words[0].equals("join") && words.length >= 3) {
            ProxiedPlayer player = player(words[1], words[2], Arrays.asList(words).subList(3, words.length));
            players.put(words[1], player);
            // The player is already on a server at this event, unlike BungeeCord, where
            // getServer() gives null until the first server connection.
            pluginManager.callEvent(new PostLoginEvent(player, player.getServer().getInfo(), (event, error) -> { }));
        } else if(words[0].equals("console") && words.length >= 2) {
            if(!pluginManager.dispatchCommand(console, line.substring(8))) {
                out.println("[Console] Command not found");
            }
        } else if(words.length < 2 || !players.containsKey(words[words[0].equals("quit") ? 1 : 0])) {
            out.println("Type: join <player> <server> [permission ...] | quit <player> | <player> <text> | console <command line>; players online: " + players.keySet());
        } else if(words[0].equals("quit")) {
            pluginManager.callEvent(new PlayerDisconnectEvent(players.get(words[1])));
            players.remove(words[1]);
        } else {
            ProxiedPlayer player = players.get(words[0]);
            String text = line.substring(words[0].length() + 1);
            ChatEvent chat = pluginManager.callEvent(new ChatEvent(player, player.getServer(), text));
            // what the proxy doesn't handle goes on to the player's server
            if(!chat.isCancelled() && !(chat.isCommand() && pluginManager.dispatchCommand(player, text.substring(1)))) {
                out.println("[chat] " + player.getName() + ": " + text);
            }
        }
    }

    private ProxiedPlayer player(String name, String server, List<String> permissions) {
        ServerInfo[] on = {serverInfo(server)};
        Server connection = standIn(Server.class, name + "@server", Map.of("getInfo", args -> on[0]));
        return standIn(ProxiedPlayer.class, name, Map.of(
                "getName", args -> name,
                "hasPermission", args -> permissions.contains(args[0]),
                "sendMessage", args -> print(name, args[0]),
                "getServer", args -> connection,
                "connect", args -> {
                    // Connect only swaps the server the player reports and prints a line, with no
                    // ServerConnectEvent, unlike BungeeCord, which fires that event and connects
                    // later.
                    on[0] = (ServerInfo) args[0];
                    out.println(name + " moves to server " + on[0].getName());
                    return null;
                }));
    }

    private ServerInfo serverInfo(String name) {
        return standIn(ServerInfo.class, name, Map.of("getName", args -> name));
    }

    private Object print(String to, Object message) {
        String text = message instanceof BaseComponent component ? component.toLegacyText() : (String) message;
        out.println("[" + to + "] " + ChatColor.stripColor(text));
        return null;
    }

    /** An object of an API interface whose members are those named in the map; any other member throws. */
    private static <T> T standIn(Class<T> type, String name, Map<String, Function<Object[], Object>> members) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            switch(method.getName()) {
                case "hashCode": return System.identityHashCode(self);
                case "equals": return self == args[0];
                case "toString": return name;
            }
            if(!members.containsKey(method.getName())) {
                throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName());
            }
            return members.get(method.getName()).apply(args);
        }));
    }

    @Override public Logger getLogger() { return logger; }
    @Override public Collection<ProxiedPlayer> getPlayers() { return List.copyOf(players.values()); }
    @Override public ProxiedPlayer getPlayer(String name) { return players.get(name); }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public CommandSender getConsole() { return console; }
    @Override public File getPluginsFolder() { return pluginsFolder; }
    /**
     * Always empty here; BungeeCord returns the disabled commands named in its config.
     */
    @Override public Collection<String> getDisabledCommands() { return List.of(); }
    @Override public ProxyConfig getConfig() { return config; }

    @Override public String getName() { throw new UnsupportedOperationException(); }
    @Override public String getVersion() { throw new UnsupportedOperationException(); }
    @Override public String getTranslation(String name, Object... args) { throw new UnsupportedOperationException(); }
    @Override public ProxiedPlayer getPlayer(UUID uuid) { throw new UnsupportedOperationException(); }
    @Override public Map<String, ServerInfo> getServers() { throw new UnsupportedOperationException(); }
    @Override public ServerInfo getServerInfo(String name) { throw new UnsupportedOperationException(); }
    @Override public ConfigurationAdapter getConfigurationAdapter() { throw new UnsupportedOperationException(); }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw new UnsupportedOperationException(); }
    @Override public ReconnectHandler getReconnectHandler() { throw new UnsupportedOperationException(); }
    @Override public void setReconnectHandler(ReconnectHandler handler) { throw new UnsupportedOperationException(); }
    @Override public void stop() { throw new UnsupportedOperationException(); }
    @Override public void stop(String reason) { throw new UnsupportedOperationException(); }
    @Override public void registerChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public void unregisterChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getChannels() { throw new UnsupportedOperationException(); }
    @Override public String getGameVersion() { throw new UnsupportedOperationException(); }
    @Override public int getProtocolVersion() { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public TaskScheduler getScheduler() { throw new UnsupportedOperationException(); }
    @Override public int getOnlineCount() { throw new UnsupportedOperationException(); }
    @Override public void broadcast(String message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(BaseComponent... message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(BaseComponent message) { throw new UnsupportedOperationException(); }
    @Override public Collection<ProxiedPlayer> matchPlayer(String name) { throw new UnsupportedOperationException(); }
    @Override public Title createTitle() { throw new UnsupportedOperationException(); }
    @Override public Unsafe unsafe() { throw new UnsupportedOperationException(); }
}
