/*
 * Each test gets a new server rooted in a fresh temporary folder and loads the compiled plug-in
 * from target/classes, whose onEnable writes the default plugins/LiteChat/config.yml. It then
 * drives the plug-in with the action lines the server would read from standard input. run clears
 * the captured output before handling its lines, so only the output of a test's last call is
 * compared. Assertions cover both the lines players receive and the YAML left on disk.
 */
package org.welnolio.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs LiteChat in the stand-in server, as the start command does, and reads what players are sent. */
public class LiteChatTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
  private Server server;
  private Path config;

  @Before
  public void start() throws Exception {
    server = new Server(folder.getRoot(), new PrintStream(printed, true, StandardCharsets.UTF_8));
    server.load(new File("target/classes"));
    config = folder.getRoot().toPath().resolve("plugins/LiteChat/config.yml");
  }

  private String run(String... lines) {
    printed.reset();
    for (String line : lines) {
      server.handle(line);
    }
    return printed.toString(StandardCharsets.UTF_8);
  }

  @Test
  public void enableWritesDefaults() throws Exception {
    String yaml = Files.readString(config);
    assertTrue(yaml, yaml.contains("Worlds:\n    Prefix:\n      Enabled: true"));
    assertTrue(yaml, yaml.contains("Global:\n      Options:\n        Tag:\n          Enabled: true"));
  }

  @Test
  public void joinResetsOptionsAndAnnouncesStaff() throws Exception {
    run("perm Bob LiteChat.Nickname", "perm Bob LiteChat.Channel.Help", "join Bob", "chat Bob /lc nick Bobby",
        "chat Bob /ch help", "join Bob");
    String yaml = Files.readString(config);
    // Bob's nickname and Help channel were set before his second join, so these starting values
    // show that a join writes them back.
    assertTrue(yaml, yaml.contains("BobOptions:\n      Chat: true\n      Nickname: none\n      Channel: Global"));
    assertEquals("", run("join Cid"));
    // Eve, in the nether, gets no line, and Bob still comes first, because putting an existing key
    // again leaves a LinkedHashMap's order unchanged.
    assertEquals("[Bob] §aSam joined Staff Chat.\n[Cid] §aSam joined Staff Chat.\n[Sam] §aSam joined Staff Chat.\n",
        run("join Eve nether 0 0", "perm Sam LiteChat.Channel.Staff", "join Sam"));
  }

  @Test
  public void globalChatUsesGroupOrOwnPrefixAndColorsForHolders() {
    run("groupprefix admin &c[Admin] ", "groupsuffix admin &7*", "group Ann admin", "perm Ann LiteChat.Color",
        "prefix Bob &e&l[VIP] ", "join Ann", "join Bob");
    // The % shows that the message survives the server's String.format call; Ann's group supplies
    // the prefix and suffix, and LiteChat.Color turns her &a into §a.
    assertEquals("[Ann] §c[Admin] Ann§7*: §f§aHi 100%\n[Bob] §c[Admin] Ann§7*: §f§aHi 100%\n",
        run("chat Ann &aHi 100%"));
    // Bob's own prefix is used, and without LiteChat.Color his &a stays as typed.
    assertEquals("[Ann] §e§l[VIP] Bob§f: &aHi\n[Bob] §e§l[VIP] Bob§f: &aHi\n", run("chat Bob &aHi"));
  }

  @Test
  public void helpChannelLeadsWithTag() {
    run("perm Ann LiteChat.Channel.Help", "join Ann", "chat Ann /ch h");
    // h selects the Help channel; only Ann is online, so only she is sent the line.
    assertEquals("[Ann] §b[Help]§fAnn: §bwhere 5%?\n", run("chat Ann where 5%?"));
  }

  @Test
  public void ownerItalianoAndModReachOnlyHolders() {
    run("perm Olly LiteChat.Channel.Owner", "perm Ivo LiteChat.Channel.Italiano", "perm Mo LiteChat.Channel.Mod",
        "join Olly", "join Ivo", "join Mo", "join Bob", "chat Olly /ch owner", "chat Ivo /ch it", "chat Mo /ch moderator");
    // Each sender alone holds that channel's permission, so no one else is sent the line.
    assertEquals("[Olly] [§5OwnerChat§f] §dOlly: boss\n", run("chat Olly boss"));
    assertEquals("[Ivo] [§fItaliano§f] §fIvo: ciao\n", run("chat Ivo ciao"));
    assertEquals("[Mo] [§9ModChat§f] §9Mo: hey\n", run("chat Mo hey"));
  }

  @Test
  public void staffAndTradeReachOnlyHolders() {
    run("perm Sam LiteChat.Channel.Staff", "perm Sam LiteChat.Channel.Trade", "perm Tom LiteChat.Channel.Trade",
        "perm Sam LiteChat.Nickname", "join Sam", "join Tom", "join Bob", "chat Sam /lc nick Boss", "chat Sam /ch st");
    // Boss replaces Sam's name; Tom holds Trade but not Staff, so only the next message reaches
    // him.
    assertEquals("[Sam] §a[Staff] §fBoss§a: hi\n", run("chat Sam hi"));
    run("chat Sam /ch t");
    assertEquals("[Sam] §e[Trade]§fBoss§e: sell\n[Tom] §e[Trade]§fBoss§e: sell\n", run("chat Sam sell"));
  }

  @Test
  public void localReachesOnlyNearbyPlayersInTheSameWorld() {
    run("perm Ann LiteChat.Channel.Local", "join Ann world 10 10", "join Near world -50 49", "join Far world 10 -90",
        "join Other nether 10 10", "chat Ann /ch local");
    // From Ann at 10, 10, Near is 60 off in x and 39 in z and is sent the line; Far, 100 off in z,
    // is not, and neither is Other, at her coordinates in another world.
    assertEquals("[Ann] §e[Local] Ann: yo\n[Near] §e[Local] Ann: yo\n", run("chat Ann yo"));
  }

  @Test
  public void chatDisabledOnDiskTakesEffectAfterReload() throws Exception {
    run("perm Bob LiteChat.Reload", "join Bob", "join Ann");
    // Every Chat: true is flipped, including the ones the joins just wrote; the edit must come
    // after the joins, since a join writes Chat: true again.
    Files.writeString(config, Files.readString(config).replace("Chat: true", "Chat: false"));
    assertEquals("[Bob] §aLiteChat Config Reloaded!\n", run("chat Bob /lc reload"));
    assertEquals("[Bob] §cYour Chat is Disabled!\n", run("chat Bob hi"));
  }

  @Test
  public void channelCommandChecksPermissionAndArgumentCount() throws Exception {
    run("perm Bob LiteChat.Channel.Trade", "join Bob");
    assertEquals("[Bob] §cYou do not have permission!\n", run("chat Bob /ch staff"));
    assertEquals("[Bob] §cUsage: /<ch | channel> <channel>\n[Bob] §cUsage: /<ch | channel> <channel>\n",
        run("chat Bob /channel", "chat Bob /ch trade now"));
    assertEquals("[Bob] §aChannel Set To Trade\n", run("chat Bob /channel trade"));
    assertTrue(Files.readString(config).contains("Channel: Trade"));
  }

  @Test
  public void mainCommandSubcommands() throws Exception {
    // Bob's permissions are granted after his join and still count, since his Player holds the
    // live set that Permission keeps for his name.
    run("join Ann", "join Bob", "perm Bob LiteChat.Nickname", "perm Bob LiteChat.NewWorld",
        "perm Bob LiteChat.ToggleWorldPrefix", "perm Bob LiteChat.ToggleGlobalPrefix");
    assertEquals("[Bob] §cUsage: /litechat <command>\n", run("chat Bob /lc"));
    assertTrue(run("chat Bob /litechat help").startsWith("[Bob] §6===§aLiteChat Help"));
    assertEquals("[CONSOLE] §cOnly players can use this command!\n", run("console lc reload"));
    assertEquals("[Ann] §cYou do not have permission!\n".repeat(5),
        run("chat Ann /lc r", "chat Ann /lc nick Al", "chat Ann /lc nw w x", "chat Ann /lc twp", "chat Ann /lc tgp"));
    // nick with no argument prints both nickname usages, and nw without its prefix prints the
    // newworld usage.
    assertEquals("[Bob] §cUsage: /litechat nickname <nickname>\n[Bob] §cUsage: /litechat nickname <player> <nickname>\n"
        + "[Bob] §cUsage: /litechat newworld <world> <prefix>\n", run("chat Bob /lc nick", "chat Bob /lc nw w"));
    run("chat Bob /lc nickname Ann Annie", "chat Bob /lc twp", "chat Bob /lc tgp", "chat Bob /lc tgp",
        "chat Bob /lc newworld nether &4[N]");
    // Ann has no prefix of her own and none from group default, so only the nickname Bob gave her
    // shows.
    assertEquals("[Ann] Annie§f: hi\n[Bob] Annie§f: hi\n", run("chat Ann hi"));
    String yaml = Files.readString(config);
    // snakeyaml single-quotes &4[N], since a plain YAML value cannot begin with &.
    assertTrue(yaml, yaml.contains("Worlds:\n    Prefix:\n      Enabled: false\n    nether:\n      Prefix: '&4[N]'"));
    assertTrue(yaml, yaml.contains("Tag:\n          Enabled: true"));
  }
}
