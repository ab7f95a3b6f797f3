// Stand-in for the Bukkit API 1.16, which no registry here serves: only what HomePlus and bStats call.
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
