// Stand-in for Brigadier's CommandDispatcher: executes registered literal commands.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
	private final Map<String, Command<S>> commands = new HashMap<>();

	public void register(LiteralArgumentBuilder<S> command) {
		commands.put(command.getLiteral(), command.getCommand());
	}

	public boolean knows(String input) {
		return commands.containsKey(input);
	}

	public int execute(String input, S source) {
		// An unknown input throws NullPointerException here, while Brigadier throws
		// CommandSyntaxException.
		return commands.get(input).run(new CommandContext<>(source));
	}
}
