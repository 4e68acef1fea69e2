/*
 * Runs the CalbeNix plug-in end to end by scripting org.bukkit.Console. Each test passes run a
 * list of steps: a String is a console line, and a Runnable, usually from edit, changes config.yml
 * between two lines. run feeds the steps through a BufferedReader whose readLine executes
 * Runnables until it reaches the next String. It captures System.out for the whole server run and
 * returns it as text. The tests rely on files in root carrying over between run calls in one
 * method, which is how restarts and config edits are checked; verdicts then pulls each fired
 * event's outcome from the text, in order.
 */
package com.calbenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Console;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives CalbeNix through the stand-in server's console, as a player or admin would. */
class CalbeNixTest {

    /**
     * JUnit injects a new empty directory for each test method, and every run call inside that
     * method reuses it.
     */
    @TempDir
    File root;

    /** Starts the server in root, performs the console lines and edits (Runnables) in turn, stops it; returns what it printed. */
    private String run(Object... steps) throws Exception {
        // List.of throws NullPointerException on a null step, before any server is created.
        Iterator<Object> next = List.of(steps).iterator();
        // Reader.nullReader only satisfies the constructor; readLine is overridden, so no
        // character is read and Console.run receives the steps instead of typed input.
        BufferedReader in = new BufferedReader(Reader.nullReader()) {
            @Override
            public String readLine() {
                // Runnables run here, inside readLine, so each edit lands after the previous line
                // has been performed and before the next one; edits after the last String still
                // run before null is returned.
                while (next.hasNext()) {
                    Object step = next.next();
                    if (step instanceof String line)
                        return line;
                    ((Runnable) step).run();
                }
                // null ends Console.run's loop, which then stops the server, as the end of
                // standard input would.
                return null;
            }
        };
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // UTF-8 for both writing and decoding keeps characters such as ❌ and 🛡 intact for the
        // assertions.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            Console.run(root, in);
        } finally {
            // Restored in finally, so an exception out of Console.run still leaves System.out on
            // the console for later tests.
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** Replaces text in plugins/CalbeNix/config.yml; /npp reload makes it take effect. */
    private Runnable edit(String from, String to) {
        return () -> {
            try {
                Path config = root.toPath().resolve("plugins/CalbeNix/config.yml");
                String text = Files.readString(config);
                // A missing from string fails the test at once instead of leaving the config
                // unchanged; the error comes out of readLine, which Console.run calls outside its
                // try, so the run stops there.
                assertTrue(text.contains(from), from);
                // String.replace changes every occurrence, so from has to be specific enough to
                // match only the intended setting.
                Files.writeString(config, text.replace(from, to));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }

    /** The events' outcomes, in order. */
    private static List<String> verdicts(String out) {
        // Console.fire prints each event as its class name followed by cancelled or not cancelled,
        // and both end in cancelled; the regex drops the class name and its space, so
        // "EntityDamageEvent not cancelled" becomes "not cancelled".
        return out.lines().filter(line -> line.endsWith("cancelled")).map(line -> line.replaceAll("^\\w+ ", "")).toList();
    }

    @Test
    void startWritesConfigAndRestartKeepsProtections() throws Exception {
        // wait 2 becomes 40 server ticks in Console, at 20 per second.
        String first = run("join Alice", "wait 2");
        assertTrue(new File(root, "plugins/CalbeNix/config.yml").exists());
        assertTrue(first.contains("[Alice] chat:  You are protected for 30m."));

        // The second run starts on the same root, so the 2 seconds spent in the first show as 29m
        // 58s and no first-join message is sent again.
        String second = run("join Alice", "/npp status Alice");
        assertFalse(second.contains("You are protected"));
        assertTrue(second.contains("[Alice] boss bar shown: Protection Active: 29m 58s (1.00)"));
        assertTrue(second.contains("Alice is protected for 29m 58s."));
    }

    @Test
    void firstJoinCountsDownToExpiry() throws Exception {
        // A run made only of edits rewrites config.yml and stops, so the next run starts with a 3s
        // duration and END_CRYSTAL as end-item.
        run(edit("duration: \"30m\"", "duration: \"3s\""), edit("end-item: TOTEM_OF_UNDYING", "end-item: END_CRYSTAL"));
        String out = run("join Alice", "wait 1", "/npp status Alice", "wait 2", "/npp status Alice");
        assertTrue(out.contains("[Alice] boss bar shown: Protection Active: 3s (1.00)"));
        assertTrue(out.contains("[world] spawned ITEM_DISPLAY of TOTEM_OF_UNDYING (scale 1.5)"));
        // After wait 1 of a 3s protection, 2s remain, and 2 / 3 prints as progress 0.67.
        assertTrue(out.contains("[Alice] boss bar title: Protection Active: 2s\n[Alice] boss bar progress: 0.67\n"
                + "[Alice] action bar: Protection Active: 2s"));
        assertTrue(out.contains("Alice is protected for 2s."));
        // Expiry hides the bar while it still reads 1s and spawns a display of the edited
        // end-item, while the join display above keeps TOTEM_OF_UNDYING.
        assertTrue(out.contains("[Alice] boss bar hidden: Protection Active: 1s\n[world] spawned ITEM_DISPLAY of END_CRYSTAL"));
        assertTrue(out.contains("[Alice] chat:  Your protection has expired.\n[console]  🛡 STATUS Alice is NOT protected."));
    }

    @Test
    void quitAndRejoinKeepTheTimeUnlessPersistIsOff() throws Exception {
        // 5 seconds pass online, giving 29m 55s at quit; the 10 seconds offline do not count,
        // since status after rejoining still reads 29m 55s.
        String out = run("join Alice", "wait 5", "quit Alice", "wait 10", "join Alice", "/npp status Alice");
        assertTrue(out.contains("[Alice] boss bar hidden: Protection Active: 29m 55s\nAlice left the game"));
        assertTrue(out.contains("Alice is protected for 29m 55s."));

        // With persist-on-rejoin off, a quit and an immediate rejoin leave Alice unprotected.
        out = run(edit("persist-on-rejoin: true", "persist-on-rejoin: false"), "/npp reload",
                "join Alice", "quit Alice", "join Alice", "/npp status Alice");
        assertTrue(out.contains("Alice is NOT protected."));
    }

    @Test
    void pvpRules() throws Exception {
        // Bob loses his protection so that only Alice is protected; each of the four attacks,
        // melee or arrow, in either direction, is cancelled.
        String out = run("join Alice", "join Bob", "/npp remove Bob", "hit Alice Bob", "hit Bob Alice", "shoot Alice Bob", "shoot Bob Alice");
        assertEquals(List.of("cancelled", "cancelled", "cancelled", "cancelled"), verdicts(out));
        assertTrue(out.contains("[Alice] chat:  You cannot attack players while protected.\n[Alice] sound ENTITY_VILLAGER_NO"));
        assertTrue(out.contains("[Bob] chat:  That player is protected.\n[Bob] sound ENTITY_VILLAGER_NO"));

        // With can-attack on, a protected attacker's hit goes through but costs the attacker's
        // protection.
        out = run(edit("can-attack: false", "can-attack: true"), "/npp reload", "join Alice", "join Bob", "hit Alice Bob", "/npp status Alice");
        assertEquals(List.of("not cancelled"), verdicts(out));
        assertTrue(out.contains("[Alice] chat:  Your protection has been removed."));
        assertTrue(out.contains("Alice is NOT protected."));
    }

    @Test
    void mobAndCrystalRules() throws Exception {
        // Verdicts in order: Alice may hit the zombie; the zombie's hit, its arrow and the
        // crystal's blast (Console gives it ENTITY_EXPLOSION) on Alice are cancelled; after the
        // edits and reload Alice may no longer hit the zombie, and the blast gets through.
        String out = run("join Alice", "hit Alice ZOMBIE", "hit ZOMBIE Alice", "shoot ZOMBIE Alice", "hit END_CRYSTAL Alice",
                edit("can-attack-mobs: true", "can-attack-mobs: false"), edit("take-damage: false", "take-damage: true"),
                "/npp reload", "hit Alice ZOMBIE", "hit END_CRYSTAL Alice");
        assertEquals(List.of("not cancelled", "cancelled", "cancelled", "cancelled", "cancelled", "not cancelled"), verdicts(out));
        assertTrue(out.contains("[Alice] chat:  You cannot do that while protected.\n[Alice] sound ENTITY_VILLAGER_NO"));
    }

    @Test
    void damageAndItemRules() throws Exception {
        // Among the damage lines only unprotected Bob's fall passes, and every cause listed for
        // Alice, VOID included, is cancelled. Using END_CRYSTAL is cancelled but TOTEM_OF_UNDYING
        // is not, drop and pickup pass, and only the enderman targeting protected Alice is
        // cancelled.
        String out = run("join Alice", "join Bob", "/npp remove Bob", "damage Bob FALL",
                "damage Alice FALL", "damage Alice FIRE", "damage Alice FIRE_TICK", "damage Alice LAVA", "damage Alice DROWNING",
                "damage Alice VOID", "damage Alice BLOCK_EXPLOSION", "use Alice END_CRYSTAL", "use Alice TOTEM_OF_UNDYING",
                "drop Alice", "pickup Alice", "target ENDERMAN Alice", "target ZOMBIE Alice", "target ENDERMAN Bob");
        assertEquals(List.of("not cancelled", "cancelled", "cancelled", "cancelled", "cancelled", "cancelled", "cancelled", "cancelled",
                "cancelled", "not cancelled", "not cancelled", "not cancelled", "cancelled", "not cancelled", "not cancelled"), verdicts(out));

        // Flipping the three settings reverses those outcomes: fall damage passes, while drop and
        // pickup are cancelled.
        out = run(edit("fall-damage: false", "fall-damage: true"), edit("allow-drop: true", "allow-drop: false"),
                edit("allow-pickup: true", "allow-pickup: false"), "/npp reload", "join Alice", "damage Alice FALL", "drop Alice", "pickup Alice");
        assertEquals(List.of("not cancelled", "cancelled", "cancelled"), verdicts(out));
        assertTrue(out.contains("[Alice] chat:  You cannot do that while protected."));
    }

    @Test
    void removeProtectionThroughTheConfirmInventory() throws Exception {
        // The drag and the clicks on slots 4, 15 and 11 are all cancelled; 15 leaves Alice
        // protected, so she can open the menu again, while 11 removes the protection, and the last
        // command then reports none active.
        String out = run("join Alice", "Alice /npp remove-protection", "drag Alice", "click Alice 4", "click Alice 15",
                "Alice /npp remove-protection", "click Alice 11", "Alice /npp status Alice", "/npp status Alice", "Alice /npp remove-protection");
        // Only slots 11 and 15 appear, because Inventory.toString lists named items only.
        assertTrue(out.contains("[Alice] inventory opened: Remove Protection? | 11: CONFIRM | 15: CANCEL"));
        assertEquals(List.of("cancelled", "cancelled", "cancelled", "cancelled"), verdicts(out));
        assertTrue(out.contains("[Alice] inventory closed\n[Alice] boss bar hidden: Protection Active: 30m\n"
                + "[Alice] chat:  Your protection has been removed.\n[Alice] sound ENTITY_PLAYER_LEVELUP"));
        assertTrue(out.contains("Alice is NOT protected."));
        assertTrue(out.contains("[Alice] chat:  You do not have protection active."));

        // With a permission required, Bob without op is refused; once the enabled line before the
        // "0" comment is false, even as operator he gets the protected refusal, and no menu opens
        // in this run.
        out = run(edit("permission: \"0\"", "permission: \"npp.remove\""), "/npp reload", "join Bob", "Bob /npp remove-protection",
                edit("enabled: true\n  # \"0\"", "enabled: false\n  # \"0\""), "/npp reload", "op Bob", "Bob /npp remove-protection");
        assertTrue(out.contains("[Bob] chat:  You do not have permission.\n"));
        assertTrue(out.contains("[Bob] chat:  You cannot do that while protected."));
        assertFalse(out.contains("inventory opened"));
    }

    @Test
    void adminCommandsAndTabCompletion() throws Exception {
        // A bare number is seconds, so settime 90 shows as 1m 30s. A trailing space in a tab line
        // leaves an empty last argument, asking for a new word. Non-operator Alice sees only help
        // and remove-protection, and gets no names after give.
        String out = run("join Alice", "join Bob", "op Bob", "Bob /npp give Alice 1h", "Bob /npp extend Alice 30m", "Bob /npp status Alice",
                "Bob /npp settime Alice 90", "Bob /npp list", "Bob /npp remove Bob", "Bob /npp debug", "Bob /npp help",
                edit("duration: \"30m\"", "duration: \"10s\""), "Bob /npp reload", "Bob /npp debug",
                "tab Bob /npp ", "tab Bob /npp s", "tab Bob /npp give ", "tab Bob /npp give Alice 1", "tab Alice /npp ", "tab Alice /npp give ");
        for (String shown : List.of("Gave protection to Alice for 1h.", "[Alice] chat:  You are protected for 1h.",
                "Extended protection for Alice by 30m.", "Alice is protected for 1h 30m.", "Set protection for Alice to 1m 30s.",
                "[Alice] boss bar title: Protection Active: 1m 30s\n[Alice] boss bar progress: 0.02", "PROTECTED PLAYERS (2)", " - Alice: 1m 30s", " - Bob: 30m",
                "[Bob] chat:  Your protection has been removed.", "Active Protection Tasks: 1", "Default duration: 30m",
                "NPP Help (1.0.0)", "Discord: https://discord.com/invite/example", "Configuration reloaded.", "Default duration: 10s",
                "completions: [help, remove-protection, reload, give, remove, extend, settime, status, list, debug]",
                "completions: [settime, status]", "completions: [Alice, Bob]", "completions: [10s, 1m, 1h]\n"
                        + "completions: [help, remove-protection]\ncompletions: []")) {
            assertTrue(out.contains(shown), shown);
        }
    }

    @Test
    void commandErrors() throws Exception {
        // Alice with no subcommand and with an unknown one gets the usage line twice in a row;
        // after /npp remove Alice, extend and settime both fail with the same error.
        String out = run("join Alice", "Alice /npp", "Alice /npp nope", "Alice /npp give Alice 1m", "/npp give Nobody 1m",
                "/npp give Alice", "/npp remove-protection", "/npp remove Alice", "/npp extend Alice 1m", "/npp settime Alice 1m");
        String usage = "Usage: /npp <help|remove-protection|reload|give|remove|extend|settime|status|list|debug>";
        assertTrue(out.contains("[Alice] chat:  " + usage + "\n[Alice] chat:  " + usage));
        assertTrue(out.contains("[Alice] chat:  You do not have permission."));
        assertTrue(out.contains("[console]  That player is not online."));
        assertTrue(out.contains("[console]  Usage: /npp give <player> <time>"));
        assertTrue(out.contains("[console] Players only."));
        assertTrue(out.contains("ERROR Player is not currently protected.\n[console]  ❌ ERROR Player is not currently protected."));
    }

    @Test
    void durationsParseAndFormat() throws Exception {
        // 3723 bare seconds formats as 1h 2m 3s, and 2H is read like 2h.
        String out = run("join Alice", "/npp give Alice 10s", "/npp give Alice 1m", "/npp give Alice 1h", "/npp give Alice 30m",
                "/npp give Alice 3723", "/npp give Alice 2H", "/npp give Alice abc", "/npp give Alice 5d");
        for (String time : List.of("10s", "1m", "1h", "30m", "1h 2m 3s", "2h", "0s")) {
            assertTrue(out.contains("Gave protection to Alice for " + time + "."), time);
        }
        // abc and 5d both come out as 0s; splitting with limit -1 keeps the trailing piece, so the
        // piece count minus one is the number of occurrences, here exactly two.
        assertEquals(2, out.split("Alice for 0s\\.", -1).length - 1);
    }
}
