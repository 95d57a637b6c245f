/*
 * A stand-in for the app's scoring server, written for the tests and the start (the real server
 * cannot be had here). It answers the calls of the protocol notes (PROTOCOL.md) on 127.0.0.1,
 * port 80, where BrianWeb.getServer() points for the Wi-Fi name "BriAn_x1x0x0x127". The client
 * does all scoring: this server only stores what the client sends and returns it in the formats
 * the client parses. Sign-in and billing answer the unpaid trial; only a test's own setPayState
 * call gives another state. Games are kept in memory, and in a folder when one is given.
 *
 * Use: ScoringServer server = ScoringServer.start("CLUB1", "secret"); ... server.stop();
 *
 * A second server, started with startInternet(), stands for the internet server, which the app
 * calls by name (BrianWeb.defaultServer, https) on any Wi-Fi network that is not a local box's:
 * it answers HTTPS on HOST, port 443, with a certificate made for that name, which this JVM trusts
 * from the first start on; the hosts file that jdk.net.hosts.file names (set at the JVM's start)
 * points the name here.
 */
package scoringstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ScoringServer {
	public static final int PORT = 80;
	/** The loopback address it listens on; another one of 127.0.0.0/8 (setting standin.host) lets several runs share the machine. */
	public static final String HOST = System.getProperty("standin.host", "127.0.0.1");
	private static final String XML = "text/xml; charset=UTF-8", TEXT = "text/plain; charset=UTF-8";
	private static final long TRIAL_MILLIS = 30L * 24 * 3600 * 1000;
	/** The internet servers' names as the app calls them (BrianWeb.getServer). */
	private static final String[] INTERNET_NAMES = { "www.scoreserver.example", "www.altscoreserver.example" };

	private final File folder;
	private final Map<String, Slot> slots = new LinkedHashMap<>();
	private final Movements movements = new Movements();
	private final Map<String, List<String>> received = new HashMap<>();
	private String softUpdateXml = "<softupdate v=\"1\"><n2slots all=\"n\" include=\"\" exclude=\"\"/><dbslots all=\"n\" include=\"\"/><actgrps/></softupdate>";
	private boolean refuseConflicts;
	private HttpServer http;

	/** A server keeping its games in memory only. */
	public ScoringServer() {
		this(null);
	}

	/** A server that also keeps each slot in folder (one file a slot), read back by addSlot. */
	public ScoringServer(File folder) {
		this.folder = folder;
		if (folder != null)
			folder.mkdirs();
	}

	/** Starts a memory-only server with slots given as code, password, code, password… */
	public static ScoringServer start(String... codesAndPasswords) throws IOException {
		ScoringServer server = new ScoringServer();
		for (int i = 0; i + 1 < codesAndPasswords.length; i += 2)
			server.addSlot(codesAndPasswords[i], codesAndPasswords[i + 1]);
		return server.start();
	}

	/** Listens on HOST (127.0.0.1 unless set), port 80. */
	public ScoringServer start() throws IOException {
		trustInternet();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 0);
		http.createContext("/", this::handle);
		http.start();
		return this;
	}

	/** Listens as the internet server: HTTPS on HOST, port 443, under the app's server names. */
	public ScoringServer startInternet() throws IOException {
		trustInternet();
		try {
			char[] password = "standin".toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream(keyStore())) {
				keys.load(in, password);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			kmf.init(keys, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			http = https;
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
		http.createContext("/", this::handle);
		http.start();
		return this;
	}

	/**
	 * Points the internet names at HOST (in the hosts file) and makes this JVM trust the internet
	 * server's certificate. It runs before the app's first call: under Robolectric, Conscrypt keeps
	 * the trusted certificates that it finds at the first https client (any HttpClient).
	 */
	private static void trustInternet() throws IOException {
		String hosts = System.getProperty("jdk.net.hosts.file");
		if (hosts != null)
			Files.write(new File(hosts).toPath(), (HOST + " " + String.join(" ", INTERNET_NAMES) + "\n127.0.0.1 localhost\n").getBytes(StandardCharsets.US_ASCII));
		System.setProperty("javax.net.ssl.trustStore", keyStore().getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	/** A key and self-signed certificate for the internet names, made once with the JDK's keytool. */
	private static synchronized File keyStore() throws IOException {
		File file = new File(System.getProperty("java.io.tmpdir"), "standin-internet-" + HOST + ".p12");
		if (!file.exists()) {
			File made = new File(Files.createTempDirectory("standin").toFile(), "internet.p12");
			Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
					"-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + INTERNET_NAMES[0],
					"-ext", "SAN=dns:" + String.join(",dns:", INTERNET_NAMES), "-keystore", made.getPath(), "-storetype", "PKCS12",
					"-storepass", "standin", "-keypass", "standin").inheritIO().start();
			try {
				if (keytool.waitFor() != 0)
					throw new IOException("keytool failed");
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			Files.move(made.toPath(), file.toPath(), java.nio.file.StandardCopyOption.ATOMIC_MOVE);
		}
		return file;
	}

	public void stop() {
		if (http != null)
			http.stop(0);
		http = null;
	}

	///////////////////////// TEST HOOKS /////////////////////

	/** Adds a slot (a game code and its director password); a slot stored in the folder is read back. */
	public synchronized ScoringServer addSlot(String code, String password) {
		Slot slot = load(code);
		if (slot == null) {
			slot = new Slot(code, password);
			save(slot);
		}
		slot.payWord = "trialwillexpire";
		slot.payDate = new Date(System.currentTimeMillis() + TRIAL_MILLIS);
		slots.put(code, slot);
		return this;
	}

	/** Sets the pay state brianauth answers: a SlotPayState word (e.g. willexpire), date or null. */
	public synchronized void setPayState(String code, String word, Date expiry) {
		Slot slot = slots.get(code);
		slot.payWord = word;
		slot.payDate = expiry;
	}

	/** The settings section that a join of the slot gets. */
	public synchronized String settingsXml(String code) {
		return settings(slots.get(code));
	}

	/** Sets the settings section (one root element holding the seven sets); null for the default. */
	public synchronized void setSettingsXml(String code, String xml) {
		slots.get(code).settingsXml = xml;
		save(slots.get(code));
	}

	public synchronized void setSoftUpdateXml(String xml) {
		softUpdateXml = xml;
	}

	/** Adds a movement: code "IS|PS|TS" + key, text "name\nheader\nrows…\ndescription". */
	public synchronized void putMovement(String code, String text) {
		movements.library.put(code, text);
	}

	/** Adds a name for brianlookupplayerbyid; idType as the client sends it (e.g. club). */
	public synchronized void putPlayerId(String code, String idType, int number, String name) {
		slots.get(code).ids.put(idType + " " + number, name);
		save(slots.get(code));
	}

	/** Adds names to a slot's database; kind: persons, pairs ("A & B"), teams, bw, sides, events, bbo. */
	public synchronized void addDbNames(String code, String kind, String... names) {
		slots.get(code).db(kind).addAll(Arrays.asList(names));
		save(slots.get(code));
	}

	/** The bodies a forwarding script (e.g. brianputbw, briancrsreport) received, after the slot. */
	public synchronized List<String> received(String script) {
		return new ArrayList<>(received.getOrDefault(script.replace(".cgi", ""), new ArrayList<>()));
	}

	/** What a slot logged that keeps no state of its own (notes, LOGIDs, short renames, forwarded bodies). */
	public synchronized List<String> log(String code) {
		return new ArrayList<>(slots.get(code).log);
	}

	/** When true, a REPORT that differs from the stored result is refused as a conflict. */
	public synchronized void setRefuseConflicts(boolean refuse) {
		refuseConflicts = refuse;
	}

	/** The status text a fresh join of the slot would get, or null without a game. */
	public synchronized String status(String code) {
		Slot slot = slots.get(code);
		return slot == null || slot.game == null ? null : slot.game.status(code, "-1+-1.-1.-1", settings(slot));
	}

	///////////////////////// HTTP /////////////////////

	private void handle(HttpExchange ex) throws IOException {
		String reply;
		try {
			String path = ex.getRequestURI().getPath();
			String body = new String(ex.getRequestBody().readAllBytes(), charset(ex.getRequestHeaders().getFirst("Content-Type")));
			synchronized (this) {
				if (path.equals("/brian/softupdate.xml"))
					reply = softUpdateXml;
				else if (path.startsWith("/cgi-bin/") && path.endsWith(".cgi"))
					reply = dispatch(path.substring(9, path.length() - 4), body, ex.getRequestURI().getRawQuery());
				else
					reply = null;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = "failure\nbadrequest";
		}
		byte[] out = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", reply != null && reply.startsWith("<") ? XML : TEXT);
		ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The request charset: as the Content-Type says, else ISO-8859-1. */
	private static Charset charset(String contentType) {
		if (contentType != null) {
			Matcher m = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
			if (m.find())
				try {
					return Charset.forName(m.group(1));
				} catch (RuntimeException e) {
					// unknown charset: fall through
				}
		}
		return StandardCharsets.ISO_8859_1;
	}

	/** Drops the "-v-<versionCode>a-v-" prefix. */
	private static String unwrap(String s) {
		int i = s.startsWith("-v-") ? s.indexOf("a-v-", 3) : -1;
		return i < 0 ? s : s.substring(i + 4);
	}

	/** Text up to the first space or newline. */
	private static String word(String s) {
		int i = 0;
		while (i < s.length() && s.charAt(i) != ' ' && s.charAt(i) != '\n')
			i++;
		return s.substring(0, i);
	}

	/** Text after the first word and its separator. */
	private static String afterWord(String s) {
		String w = word(s);
		return s.length() > w.length() ? s.substring(w.length() + 1) : "";
	}

	private String dispatch(String script, String body, String query) {
		String rest = unwrap(body);
		switch (script) {
		case "briansrv":
			return briansrv(rest);
		case "brianauth":
			return auth(rest.split("\n", -1));
		case "brianfetchnames":
		case "brianfetchslotnames":
		case "brianfin": {
			Slot slot = slots.get(word(rest));
			if (slot == null)
				return "failure\nnoslot";
			if (script.equals("brianfetchslotnames"))
				return slotNames(slot, afterWord(rest).trim());
			if (slot.game == null)
				return "failure\nnogame";
			if (script.equals("brianfetchnames")) {
				StringBuilder sb = new StringBuilder("success\n");
				Map<Integer, String> pairs = slot.game.pairs;
				for (int i = 0; i < Math.max(slot.game.numberOfPairs(), pairs.isEmpty() ? 0 : slot.game.pairs.lastKey() + 1); i++)
					sb.append(pairs.getOrDefault(i, "")).append('\n');
				return sb.length() == 8 ? "success\n\n" : sb.toString();
			}
			slot.game.finalized = true;
			save(slot);
			return "success\ncostbal 0 0 0 0";
		}
		case "briangethands":
			return hands(query);
		case "brianlookupplayerbyid": {
			String[] l = rest.split("\n");
			Slot slot = slots.get(l[0]);
			String name = slot == null || l.length < 3 ? null : slot.ids.get(l[1].trim() + " " + l[2].trim());
			return name == null ? "<response/>" : "<response><name>" + escape(name) + "</name></response>";
		}
		case "briansrchmov": {
			String[] f = rest.trim().split(" ");
			List<String[]> found = movements.search(Integer.parseInt(f[0]), f[1]);
			if (found.isEmpty())
				return "failure\nnomovements";
			StringBuilder keys = new StringBuilder(), names = new StringBuilder();
			for (String[] kn : found) {
				keys.append(kn[0]).append('\n');
				names.append(kn[1]).append('\n');
			}
			return "success\n" + keys + "&%&%\n" + names;
		}
		case "brianfetchmov": {
			String text = movements.fetch(word(rest));
			return text == null ? "failure\nmovfilenotfound" : "success\n" + text;
		}
		case "brianputbw":
		case "brianputbridgecloud":
		case "brianputebu":
		case "brianmailsbu":
		case "brianmailecats":
		case "briancrsreport": {
			Slot slot = slots.get(word(rest));
			// The score sheet's export may name no game code: the report is taken all the same.
			boolean noCode = script.equals("briancrsreport") && word(rest).isEmpty();
			if (slot == null && !noCode)
				return "failure\nnosuchslot";
			List<String> got = received.computeIfAbsent(script, k -> new ArrayList<>());
			got.add(afterWord(rest));
			if (slot == null)
				return "success\nok";
			slot.log.add(script + " " + afterWord(rest));
			save(slot);
			if (script.equals("brianputbw"))
				return "success\nevent = " + slot.code + "-" + got.size() + "\nmessage = Upload Successful";
			if (script.equals("brianputbridgecloud"))
				return "success\n" + slot.code + "-" + got.size();
			return "success\nok";
		}
		default:
			return null;
		}
	}

	///////////////////////// SIGN-IN AND BILLING /////////////////////

	/**
	 * lines: slot, DIRPASS, password[, new password]. While the game is locked the reply starts
	 * "suclock", from which the sign-in of a locked event (BrianWebAuthenticate) learns the lock.
	 */
	private String auth(String[] lines) {
		Slot slot = slots.get(lines[0]);
		if (slot == null)
			return "failure\nnoslot";
		if (lines.length < 3 || !lines[1].equals("DIRPASS") || !lines[2].equals(slot.password))
			return "failure\nwrongpass";
		if (lines.length > 3 && !lines[3].isEmpty()) {
			slot.password = lines[3];
			save(slot);
		}
		return (slot.game != null && slot.game.locked ? "suclock\n" : "success\n") + slot.payWord
				+ (slot.payDate == null ? "" : "+" + new SimpleDateFormat("dd MMM yyyy", Locale.UK).format(slot.payDate));
	}

	///////////////////////// BRIANSRV /////////////////////

	private String briansrv(String rest) {
		Slot slot = slots.get(word(rest));
		if (slot == null)
			return "failure\nnoslot";
		String command = afterWord(rest);
		String reply = command(slot, word(command), afterWord(command));
		slot.remember();
		save(slot);
		if (slot.game != null && slot.game.locked) {
			if (reply.startsWith("success"))
				reply = "suclock" + reply.substring(7);
			else if (reply.startsWith("failure"))
				reply = "failock" + reply.substring(7);
		}
		return reply;
	}

	private String command(Slot slot, String cmd, String arg) {
		switch (cmd) {
		case "FORCECREATE":
		case "LOCKCREATE":
			return create(slot, arg, cmd.equals("LOCKCREATE"));
		case "NAMESDB":
			return namesDb(slot);
		case "LOGID": {
			slot.log.add("LOGID " + arg);
			String[] f = arg.trim().split("\\+");
			if (f.length == 4)
				slot.ids.put(f[1].toLowerCase(Locale.ROOT) + " " + f[0], f[2] + " " + f[3]);
			return "success\nok";
		}
		default:
			break;
		}
		Game g = slot.game;
		if (g == null)
			return "failure\nnogame";
		switch (cmd) {
		case "ASSIMILATE":
			return "success\n" + g.status(slot.code, arg, settings(slot));
		case "PROBEGAME": {
			String[] h = g.movementHeader();
			return "success\nAGESECS " + g.ageSecs() + "\nNTABLES " + h[1].trim() + "\nNPAIRS " + g.numberOfPairs()
					+ "\nITP " + g.unitOrdinal() + "\nNROUNDS " + h[4].trim() + "\nNBOARDS " + h[2].trim()
					+ "\nNBPR " + h[3].trim() + "\nMV " + g.code + "-" + g.rev + "\nATT " + g.attachment;
		}
		case "ALTERMOVEMENT":
			return alterMovement(g, arg);
		case "REPORT":
		case "ADJUST": {
			String first = arg.split("\n")[0];
			int dot = -1;
			for (int i = 0; i < 3; i++)
				dot = first.indexOf('.', dot + 1);
			String revs = first.substring(0, dot), hand = first.substring(dot + 1);
			if (g.superseded(revs))
				return "failure\ngamesuperseded";
			if (cmd.equals("ADJUST")) {
				g.put(hand, true);
			} else {
				Game.Result old = g.results.get(Game.key(hand));
				if (refuseConflicts && old != null && !scoreFields(old.hand).equals(scoreFields(hand)))
					return "failure\nConflicting/result already entered/" + old.hand
							+ (old.adjs.isEmpty() ? "" : "q" + String.join("q", old.adjs.values()));
				g.put(hand, false);
				for (String line : arg.split("\n")) {
					if (line.startsWith("NOTE"))
						slot.log.add(line);
					else if (line.startsWith("DEAL ")) {
						String[] d = line.trim().split(" ");
						g.deals.put(Integer.valueOf(d[1]), d[2]);
						g.hrev++;
					}
				}
			}
			g.resultsRev++;
			return "success\n" + g.status(slot.code, revs, settings(slot));
		}
		case "CLEARRES":
			g.results.remove(Game.key(arg.split("\n")[0].split("/")[0]));
			g.resultsRev++;
			return "success\nok";
		case "CLEARALLRES":
			g.results.clear();
			g.resultsRev++;
			return "success\nok";
		case "DUMPSERIAL": {
			String[] lines = arg.split("\n");
			for (int i = 1; i < lines.length; i++) {
				if (lines[i].startsWith("ADD "))
					g.put(lines[i].substring(4).trim(), false);
				else if (lines[i].startsWith("DEL "))
					g.results.remove(Game.key(lines[i].substring(4).trim()));
			}
			g.resultsRev++;
			return "success\nok";
		}
		case "SETLOCK":
			g.locked = arg.trim().equals("y");
			return "success\nok";
		case "BDSPLITS": {
			String[] lines = arg.split("\n");
			g.splits = new ArrayList<>();
			for (int i = 1; i < lines.length; i++)
				if (!lines[i].trim().isEmpty())
					g.splits.add(Integer.valueOf(lines[i].trim()));
			return "success\nok";
		}
		case "RENAMEPU":
			return renamePlayingUnit(slot, g, arg);
		case "RENAMEPPTS": {
			String[] f = arg.trim().split("\\.", -1);
			for (int i = 1; i + 2 < f.length; i += 3) {
				String name = f[i + 2].replace('`', '.');
				int idx = Integer.parseInt(f[i + 1]);
				(f[i].equals("PAIR") ? g.pairs : f[i].equals("TEAM") ? g.teams : g.sides).put(idx, name);
			}
			g.namesRev++;
			return "success\nnewrev " + g.namesRev + "\n" + g.nameLines();
		}
		case "RENAMEEVENT":
			g.event = arg.trim().isEmpty() ? "NN" : arg.trim();
			g.namesRev++;
			return "success\nok";
		case "PINAUTH":
			return !g.pin.equals("NP") && arg.trim().equals(g.pin) ? "success\nok" : "failure\nwrongpin";
		default:
			return "failure\nunknowncommand";
		}
	}

	/** Fields 6 to 11 of a hand line: level, score, trump, penalty, declarer, tricks. */
	private static List<String> scoreFields(String hand) {
		List<String> f = Arrays.asList(hand.split("\\."));
		return f.subList(Math.min(6, f.size()), Math.min(12, f.size()));
	}

	/**
	 * Line 1 "code ATTACHMENT pin tuple event…"; then either resets, the XML line and the scorer
	 * string (create), or the scorer string alone (transfer from a local box).
	 */
	private String create(Slot slot, String arg, boolean lock) {
		String[] lines = arg.split("\n", -1);
		String[] head = lines[0].split(" ", 5);
		Game g = new Game();
		g.locked = lock;
		g.code = head[0];
		g.attachment = head[1];
		g.pin = head[2];
		String[] tuple = head[3].split("\\.", -1);
		System.arraycopy(tuple, 0, g.oth, 0, Math.min(tuple.length, g.oth.length));
		// bpr is in the movement text already; replaying it would undo a team pair switch
		g.oth[1] = "x";
		g.event = head.length > 4 && !head[4].trim().isEmpty() ? head[4].trim() : "NN";
		boolean full = lines.length > 2 && lines[2].startsWith("<");
		if (full)
			g.resets = resets(lines[1]);
		g.movementText = String.join("\n", Arrays.copyOfRange(lines, full ? 3 : 1, lines.length)).trim() + "\n";
		// the description lines follow the rows of the library movement (pairs and teams codes end in s for an odd pair)
		String library = movements.fetch(g.code.startsWith("I") || g.code.indexOf('s') < 0 ? g.code : g.code.substring(0, g.code.indexOf('s')));
		int tables = Integer.parseInt(g.movementHeader()[1].trim());
		if (library != null && library.split("\n").length > tables + 2)
			g.description = String.join("\n", Arrays.copyOfRange(library.split("\n"), tables + 2, library.split("\n").length)) + "\n";
		// the slot's pay state binds here too (the app checks it only on some of its ways here): no
		// game while expired or suspended, and a trial's game has at most 3 tables (6 pairs)
		if (slot.payWord.startsWith("susp") || slot.payWord.endsWith("expired"))
			return "failure\nexpired";
		if (slot.payWord.startsWith("trial") && g.numberOfPairs() > 6)
			return "failure\ntrialtablelimit";
		g.serial = ++slot.nextSerial;
		slot.game = g;
		return "success\ngrev " + g.serial + (full ? "\ncostbal 0 0 0 0" : "");
	}

	private static List<String> resets(String colonSeparated) {
		List<String> l = new ArrayList<>();
		for (String s : colonSeparated.trim().split(":"))
			if (!s.trim().isEmpty())
				l.add(s.trim());
		return l;
	}

	/** "rev\ncode\nscorer####MIP=…####ROV=…[####STO=…][####ROP=…]####O7P=…[####NAMES…][####CAP…][####BDRESE…]" */
	private String alterMovement(Game g, String arg) {
		String[] parts = arg.split("####", -1);
		String[] head = parts[0].split("\n", 3);
		g.code = head[1].trim();
		g.movementText = head[2].trim() + "\n";
		boolean rovedOut = false, names = false;
		int namesBlock = 0;
		for (int i = 1; i < parts.length; i++) {
			String p = parts[i];
			String value = p.length() > 4 ? p.substring(4).trim() : "";
			if (p.startsWith("MIP="))
				g.oth[3] = value;
			else if (p.startsWith("ROV="))
				g.oth[4] = value;
			else if (p.startsWith("STO="))
				g.oth[0] = value;
			else if (p.startsWith("ROP=")) {
				g.oth[5] = value;
				rovedOut = true;
			} else if (p.startsWith("O7P=")) {
				String[] f = value.split("\\.", -1);
				for (int j = 0; j < f.length && 6 + j < g.oth.length; j++)
					g.oth[6 + j] = f[j];
			} else if (p.startsWith("NAMES")) {
				// blocks in order: names revision, pairs, teams, sides, then "NN"
				String text = p.substring(5).startsWith("\n") ? p.substring(6) : p.substring(5);
				if (namesBlock == 1)
					Game.setNames(g.pairs, text);
				else if (namesBlock == 2)
					Game.setNames(g.teams, text);
				else if (namesBlock == 3)
					Game.setNames(g.sides, text);
				namesBlock++;
				names = true;
			} else if (p.startsWith("CAPDIR")) {
				g.director = p.substring(6).trim();
				names = true;
			} else if (p.startsWith("CAPSCO")) {
				g.scorer = p.substring(6).trim();
				names = true;
			} else if (p.startsWith("CAPEVN")) {
				g.event = p.substring(6).trim().isEmpty() ? "NN" : p.substring(6).trim();
				names = true;
			} else if (p.startsWith("BDRESE"))
				g.resets = resets(p.substring(6));
		}
		if (!rovedOut)
			g.oth[5] = "x";
		g.rev++;
		if (names)
			g.namesRev++;
		return "success\nnewrev " + g.rev + (names ? " " + g.namesRev : "");
	}

	/** "TYPE.idx.namesRev.name" (reply: empty, or the new revision and name lines) or "IS|PS|TS.idx.name" (reply: ok). */
	private String renamePlayingUnit(Slot slot, Game g, String arg) {
		String type = arg.substring(0, arg.indexOf('.'));
		if (type.equals("IS") || type.equals("PS") || type.equals("TS")) {
			String[] f = arg.split("\\.", 3);
			if (type.equals("IS"))
				slot.log.add("RENAMEPU " + arg);
			else {
				(type.equals("PS") ? g.pairs : g.teams).put(Integer.valueOf(f[1]), f[2]);
				g.namesRev++;
			}
			return "success\nok";
		}
		String[] f = arg.split("\\.", 4);
		if (type.equals("INDIVIDUALTYPE")) {
			int pc = Integer.parseInt(f[1].split("\\+")[0]);
			String cur = g.pairs.getOrDefault(pc >> 1, "");
			int amp = cur.indexOf(" & ");
			String[] pair = { amp < 0 ? cur : cur.substring(0, amp), amp < 0 ? "" : cur.substring(amp + 3) };
			pair[pc & 1] = f[3].split(" & ")[0];
			g.pairs.put(pc >> 1, pair[0] + " & " + pair[1]);
		} else
			(type.equals("PAIRTYPE") ? g.pairs : type.equals("TEAMTYPE") ? g.teams : g.sides).put(Integer.valueOf(f[1]), f[3]);
		// a client that was up to date applies the name itself on an empty reply; one behind gets every name
		boolean upToDate = f[2].equals(String.valueOf(g.namesRev++));
		return upToDate ? "success\n" : "success\nnewrev " + g.namesRev + "\n" + g.nameLines();
	}

	///////////////////////// NAMES /////////////////////

	/** Persons from the slot's persons, pairs and teams, each with the partner of its first pair. */
	private static Map<String, String> persons(Slot slot) {
		Map<String, String> partners = new LinkedHashMap<>();
		for (String p : slot.db("persons"))
			partners.putIfAbsent(p, "");
		List<String> pairs = new ArrayList<>(slot.db("pairs"));
		for (String t : slot.db("teams"))
			pairs.addAll(Arrays.asList(t.split(" \\+ ")));
		for (String p : pairs) {
			String[] two = p.split(" & ");
			for (int i = 0; i < two.length; i++)
				if (!two[i].trim().isEmpty()) {
					partners.putIfAbsent(two[i].trim(), "");
					if (two.length == 2 && partners.get(two[i].trim()).isEmpty())
						partners.put(two[i].trim(), two[1 - i].trim());
				}
		}
		return partners;
	}

	private static String namesDb(Slot slot) {
		Map<String, String> persons = persons(slot);
		String sep = "\n\tsection\n";
		return "success\n" + String.join("\n", persons.keySet()) + sep + String.join("\n", slot.db("teams")) + sep
				+ String.join("\n", slot.db("bw")) + sep + String.join("\n", persons.values()) + sep
				+ String.join("\n", slot.db("sides")) + sep + String.join("\n", slot.db("events")) + sep
				+ String.join("\n", slot.db("bbo"));
	}

	/** IS: persons; PS: persons, &&&&, pairs; TS: persons, &&&&, pairs, &&&&, teams. */
	private static String slotNames(Slot slot, String unit) {
		StringBuilder sb = new StringBuilder("success\n");
		for (String p : persons(slot).keySet())
			sb.append(p).append('\n');
		if (!unit.equals("IS")) {
			sb.append("&&&&\n");
			for (String p : slot.db("pairs"))
				sb.append(p).append('\n');
		}
		if (unit.equals("TS")) {
			sb.append("&&&&\n");
			for (String t : slot.db("teams"))
				sb.append(t).append('\n');
		}
		return sb.toString();
	}

	///////////////////////// HANDS /////////////////////

	/** Query "SLOT=<wrapped slot>&HANDREV=<n>". */
	private String hands(String query) {
		Map<String, String> q = new HashMap<>();
		for (String kv : (query == null ? "" : query).split("&"))
			if (kv.contains("="))
				q.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		Slot slot = slots.get(unwrap(q.getOrDefault("SLOT", "")));
		if (slot == null)
			return "failure\nnoslot";
		Game g = slot.game;
		if (g == null)
			return "failure\nnogame";
		if (String.valueOf(g.hrev).equals(q.get("HANDREV")))
			return "success\nuptodate";
		int offset = Game.isInt(g.oth[15]) ? Integer.parseInt(g.oth[15]) : 0;
		int boards = offset + Integer.parseInt(g.movementHeader()[2].trim());
		if (!g.deals.isEmpty())
			boards = Math.max(boards, g.deals.lastKey() + 1);
		List<String> dlm = new ArrayList<>();
		for (int b = 0; b < boards; b++)
			dlm.add(g.deals.getOrDefault(b, "010203041415162728294041421112132425263738394950515205060708171819303132434445"));
		return "success\nhrev " + g.hrev + "\n" + String.join(" ", dlm);
	}

	///////////////////////// STATE /////////////////////

	private static String settings(Slot slot) {
		return slot.settingsXml != null ? slot.settingsXml : Game.defaultSettings(slot.code);
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private File file(String code) {
		return new File(folder, code.replaceAll("[^A-Za-z0-9_-]", "_") + ".slot");
	}

	private void save(Slot slot) {
		if (folder == null)
			return;
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(slot.code)))) {
			out.writeObject(slot);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private Slot load(String code) {
		if (folder == null || !file(code).exists())
			return null;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(code)))) {
			return (Slot) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
