// Stand-in for Brigadier's dispatcher: holds the command tree, runs a command line through it and
// lists the completions of a partial one. Words are split by single spaces.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) {
        Parse<S> parse = parse(input, source, false);
        if (parse.node().getCommand() == null) {
            // Brigadier throws CommandSyntaxException for an incomplete or unknown command; this
            // stub throws IllegalArgumentException, here and in parse.
            throw new IllegalArgumentException("Incomplete command: " + input);
        }
        return parse.node().getCommand().run(parse.context());
    }

    /** The completions of the last, partial word of input. */
    public List<String> complete(String input, S source) {
        Parse<S> parse = parse(input, source, true);
        SuggestionsBuilder builder = new SuggestionsBuilder(input, parse.start());
        for (ArgumentBuilder<S, ?> child : parse.node().getArguments()) {
            if (child.canUse(source)) {
                child.suggest(parse.context(), builder);
            }
        }
        return builder.build().getList();
    }

    /** Walks the tree word by word; when completing, it stops before the last word. */
    private Parse<S> parse(String input, S source, boolean completing) {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = root;
        int start = 0;
        while (start < input.length() && !(completing && input.indexOf(' ', start) < 0)) {
            ArgumentBuilder<S, ?> next = null;
            int end = -1;
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                // The first child in registration order that reads the word wins; Brigadier
                // prefers a matching literal over arguments.
                end = child.canUse(source) ? child.read(input, start) : -1;
                if (end >= 0) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                throw new IllegalArgumentException("Unknown command: " + input.substring(0, start) + "<--[HERE]");
            }
            if (next instanceof RequiredArgumentBuilder<?> argument) {
                context.putArgument(argument.getName(), input.substring(start, end));
            }
            node = next;
            start = Math.min(end + 1, input.length());
        }
        return new Parse<>(node, start, context);
    }

    private record Parse<S>(ArgumentBuilder<S, ?> node, int start, CommandContext<S> context) {}
}
