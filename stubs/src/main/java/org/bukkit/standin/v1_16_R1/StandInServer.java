// Stand-in for a Minecraft server with the Bukkit API 1.16, which can't be had here: it does the host's part and no more.
// It loads each jar in plugins/, runs 20 ticks a second on its main thread and takes console lines:
//   join NAME [op] [PERMISSION ...] | tp NAME WORLD X Y Z | NAME /COMMAND [ARGS] | /COMMAND [ARGS]
//   tab NAME /COMMAND ARGS | wait TICKS | stop
// The fourth part of its package is the server version that plugins read from its class.
package org.bukkit.standin.v1_16_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ChatColor;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, PluginLoader, BukkitScheduler {
    private final PrintStream out;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Async task");
        thread.setDaemon(true);
        return thread;
    });
    private final ConsoleCommandSender console = new Console();
    private long currentTick;

    public StandInServer(PrintStream out) {
        this.out = out;
        world("world");
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out);
        // Each plugin is enabled as soon as it is built, in listFiles order; Bukkit first loads
        // them all, sorts them by their dependencies, then enables them.
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
            server.load(loader, loader.findResource("plugin.yml").openStream());
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException ignored) {
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        // Ticks run only on idle passes and wait lines, so time stands still while lines keep
        // coming; a real server ticks whatever the console does.
        for (String line = "wait 1"; !line.trim().equals("stop"); line = lines.isEmpty() ? "wait 1" : lines.poll()) {
            server.console(line);
        }
        server.shutdown();
        System.exit(0);
    }

    /** Builds the plugin that plugin.yml names with this class loader, and enables it. */
    public JavaPlugin load(ClassLoader classLoader, InputStream pluginYml) throws ReflectiveOperationException {
        JavaPlugin plugin = JavaPlugin.load(classLoader, pluginYml);
        plugins.add(plugin);
        enablePlugin(plugin);
        return plugin;
    }

    /** Waits for the async tasks, as they may still be talking to the console, then disables the plugins. */
    public void shutdown() throws InterruptedException {
        async.shutdown();
        async.awaitTermination(10, TimeUnit.SECONDS);
        for (JavaPlugin plugin : plugins) {
            disablePlugin(plugin);
        }
    }

    /** Takes one console line. */
    public void console(String line) {
        String[] words = line.split(" ");
        try {
            if (words[0].equals("wait")) {
                for (long tick = Long.parseLong(words[1]); tick > 0; tick--) {
                    tick();
                    // A flat 50 ms sleep after each tick, so 20 ticks a second is only a ceiling;
                    // a real server takes the tick's own time off the wait.
                    Thread.sleep(50);
                }
            } else if (words[0].equals("join")) {
                // A second join with the same name silently replaces the old player, where a real
                // server kicks the earlier one.
                StandInPlayer player = new StandInPlayer(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
                players.put(player.name, player);
                print(player.name + " joined the game");
                callEvent(new PlayerJoinEvent(player));
            } else if (words[0].equals("tp")) {
                player(words[1]).location = new Location(world(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]), 0, 0);
            } else if (words[0].equals("tab")) {
                StandInPlayer player = player(words[1]);
                String[] command = line.split(" ", 3)[2].substring(1).split(" ", -1);
                List<String> completions = command(command[0]).tabComplete(player, command[0], Arrays.copyOfRange(command, 1, command.length));
                player.say("tab: " + (completions == null ? "" : String.join(", ", completions)));
            } else if (line.startsWith("/") || words.length > 1 && words[1].startsWith("/")) {
                CommandSender sender = line.startsWith("/") ? console : player(words[0]);
                String[] command = line.substring(line.indexOf('/') + 1).split(" ", -1);
                command(command[0]).execute(sender, command[0], Arrays.copyOfRange(command, 1, command.length));
            } else {
                throw new Unknown("Unknown console line: " + line);
            }
        } catch (Unknown e) {
            print(e.getMessage());
        } catch (Exception e) {
            print("Error on the line '" + line + "':");
            e.printStackTrace(out);
        }
    }

    private void tick() {
        currentTick++;
        for (Task task : tasks) {
            if (!task.cancelled && task.next <= currentTick) {
                task.next += task.period;
                task.cancelled = task.period <= 0;
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    print("A task of " + task.plugin.getDescription().getName() + " failed:");
                    e.printStackTrace(out);
                }
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    private void callEvent(Object event) throws ReflectiveOperationException {
        // Handlers run in registration order, with no priorities; an exception stops the loop and
        // goes to console, so later handlers miss the event, where Bukkit logs it and goes on.
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                handler.method.invoke(handler.listener, event);
            }
        }
    }

    private PluginCommand command(String label) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                return command;
            }
        }
        throw new Unknown("Unknown command: /" + label);
    }

    private StandInPlayer player(String name) {
        if (!players.containsKey(name)) {
            throw new Unknown("Unknown player: " + name);
        }
        return players.get(name);
    }

    private World world(String name) {
        // Any name makes a world on first use, so tp can go anywhere; a real server only knows the
        // worlds it has loaded.
        return worlds.computeIfAbsent(name, key -> () -> key);
    }

    private void print(String text) {
        out.println(ChatColor.stripColor(text));
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A snapshot copy, where Bukkit returns a live read-only view.
        return new ArrayList<>(players.values());
    }

    @Override
    public Plugin getPlugin(String name) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.getDescription().getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, inherited ones included; Bukkit also takes a listener's own
        // non-public @EventHandler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
        handlers.removeIf(handler -> handler.plugin == plugin);
        tasks.stream().filter(task -> task.plugin == plugin).forEach(Task::cancel);
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable runnable) {
        Task task = new Task(plugin, runnable, 0, 0);
        async.execute(() -> {
            if (!task.cancelled) {
                runnable.run();
            }
        });
        return task;
    }

    private static class Unknown extends RuntimeException {
        Unknown(String message) {
            super(message);
        }
    }

    private static class Handler {
        final Plugin plugin;
        final Listener listener;
        final Method method;

        Handler(Plugin plugin, Listener listener, Method method) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
        }
    }

    private static class Task implements BukkitTask {
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long next;
        volatile boolean cancelled;

        Task(Plugin plugin, Runnable runnable, long next, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    private class Console implements ConsoleCommandSender {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    }

    private class StandInPlayer implements Player {
        final String name;
        final Set<String> permissions;
        Location location = new Location(world("world"), 0, 64, 0, 0, 0);

        StandInPlayer(String name, Set<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        void say(String text) {
            print("[" + name + "] " + text);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isOp() {
            return permissions.contains("op");
        }

        @Override
        public boolean hasPermission(String permission) {
            return isOp() || permissions.contains(permission);
        }

        @Override
        public void sendMessage(String message) {
            say(message);
        }

        @Override
        public World getWorld() {
            return location.getWorld();
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public boolean teleport(Location to) {
            location = to;
            say("teleported to " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ());
            return true;
        }

        @Override
        public void playSound(Location at, Sound sound, float volume, float pitch) {
            say("sound: " + sound.name());
        }

        @Override
        public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
            if (title != null) {
                say("title: " + title);
            }
            if (subtitle != null) {
                say("subtitle: " + subtitle);
            }
        }

        @Override
        public void resetTitle() {
            say("title reset");
        }

        @Override
        public void kickPlayer(String message) {
            // No kick or quit event is fired, unlike Bukkit, where PlayerKickEvent comes first and
            // can cancel the kick.
            players.remove(name);
            say("kicked: " + message.replace('\n', ' '));
        }
    }
}
