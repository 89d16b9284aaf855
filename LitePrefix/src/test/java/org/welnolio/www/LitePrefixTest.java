/*
 * Each test loads the compiled plug-in into a new server in a temporary folder, puts Ann and Ben
 * in group admin with Ben also given his own prefix, and has both join. chat clears the captured
 * output before one action, so only that action's lines are compared.
 */
package org.welnolio.www;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs LitePrefix in the stand-in server, as the start command does, and reads what players are sent. */
public class LitePrefixTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
  private Server server;

  @Before
  public void start() throws Exception {
    server = new Server(folder.getRoot(), new PrintStream(printed, true, StandardCharsets.UTF_8));
    server.load(new File("target/classes"));
    for (String line : new String[] {"groupprefix admin &c&l[Admin] ", "groupsuffix admin &7!", "group Ann admin",
        "group Ben admin", "prefix Ben &e[VIP] ", "join Ann", "join Ben"}) {
      server.handle(line);
    }
  }

  private String chat(String line) {
    printed.reset();
    server.handle(line);
    return printed.toString(StandardCharsets.UTF_8);
  }

  @Test
  public void formatsWithGroupPrefixUnlessPlayerHasOwn() {
    // The 50% checks that a % in the message survives the server's String.format call.
    assertEquals("[Ann] §c§l[Admin] Ann§7!: §fall 50%\n[Ben] §c§l[Admin] Ann§7!: §fall 50%\n", chat("chat Ann all 50%"));
    // Ben's own prefix replaces admin's, yet admin's suffix still follows his name.
    assertEquals("[Ann] §e[VIP] Ben§7!§f: hi\n[Ben] §e[VIP] Ben§7!§f: hi\n", chat("chat Ben hi"));
  }

  @Test
  public void messageCodesTranslatedOnlyForLiteChatColorHolders() {
    server.handle("perm Ann LiteChat.Color");
    // LiteChat.Color is granted after the join and counts at once, so Ann's &a and &o become
    // codes.
    assertEquals("[Ann] §c§l[Admin] Ann§7!: §f§ahi §ox\n[Ben] §c§l[Admin] Ann§7!: §f§ahi §ox\n", chat("chat Ann &ahi &ox"));
    assertEquals("[Ann] §e[VIP] Ben§7!§f: &ahi &ox\n[Ben] §e[VIP] Ben§7!§f: &ahi &ox\n", chat("chat Ben &ahi &ox"));
  }
}
