/*
 * A stand-in for the app's scoring server, written for the tests and the start (the real server
 * cannot be had here). This file holds one game of a slot, as the client sent it, and builds the
 * status text (ASSIMILATE) and name lines from it. The client does all scoring.
 */
package scoringstub;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Game implements Serializable {
	private static final long serialVersionUID = 1L;
	static final String SEP = "statusseparator";

	int serial;
	long created = System.currentTimeMillis();
	boolean locked, finalized;
	String code, attachment, pin, event = "NN";
	String[] oth = new String[75];
	int rev;
	/** The scorer string (name, header line, one row per table), stored as sent. */
	String movementText;
	/** The description of the library movement the game was made from, or empty. */
	String description = "";
	List<String> resets = new ArrayList<>();
	/** null until BDSPLITS is received. */
	List<Integer> splits;
	TreeMap<Integer, String> pairs = new TreeMap<>(), teams = new TreeMap<>(), sides = new TreeMap<>();
	String director = "", scorer = "";
	int namesRev;
	/** Results by round, table and board. */
	TreeMap<Long, Result> results = new TreeMap<>();
	int resultsRev;
	TreeMap<Integer, String> deals = new TreeMap<>();
	int hrev;

	static class Result implements Serializable {
		private static final long serialVersionUID = 1L;
		String hand;
		/** ADJ lines by axis or seat. */
		final Map<String, String> adjs = new LinkedHashMap<>();

		Result(String hand) {
			this.hand = hand;
		}
	}

	Game() {
		Arrays.fill(oth, "x");
	}

	/** Key of a hand line or preamble: round, table, board serial. */
	static long key(String hand) {
		String[] f = hand.split("\\.");
		long table = Long.parseLong(f[0]), board = Long.parseLong(f[1]) % 100000, round = Long.parseLong(f[2]);
		return (round << 40) | (table << 20) | board;
	}

	/** The axis or seat of an ADJ line, or null for an empty one (no axis, or NONETYPE only). */
	static String adjKey(String adj) {
		String[] f = adj.split(",");
		if (f.length < 4 || !f[0].equals("ADJ"))
			return null;
		int k = Integer.parseInt(f[2]);
		for (int i = 0; i < k && 3 + i < f.length; i++)
			if (!f[3 + i].equals("NONETYPE"))
				return f[1];
		return null;
	}

	/** Puts a hand line with its ADJ lines ("hand/adj/adj…"); keepAdjs keeps the stored ones. */
	void put(String handWithAdjs, boolean keepAdjs) {
		String[] parts = handWithAdjs.split("/");
		long k = key(parts[0]);
		Result r = results.get(k);
		if (r == null || !keepAdjs)
			results.put(k, r = new Result(parts[0]));
		else
			r.hand = parts[0];
		for (int i = 1; i < parts.length; i++) {
			String ak = adjKey(parts[i]);
			if (ak != null)
				r.adjs.put(ak, parts[i]);
		}
	}

	/** The movement's header line fields: any, tables, boards, bpr, rounds[, persons[, barrier]]. */
	String[] movementHeader() {
		return movementText.split("\n")[1].split(",");
	}

	int unitOrdinal() {
		String u = code.length() >= 2 ? code.substring(0, 2) : "";
		if (u.equals("IS") || u.equals("SI") || u.equals("CI"))
			return 0;
		if (u.equals("PS") || u.equals("SP") || u.equals("CP"))
			return 1;
		return 2;
	}

	int numberOfPairs() {
		String[] h = movementHeader();
		int persons = h.length > 5 ? Integer.parseInt(h[5].trim()) : 0;
		if (unitOrdinal() == 0 && persons > 0)
			return (persons + 1) / 2;
		int pairs = 2 * Integer.parseInt(h[1].trim());
		pairs = isInt(oth[4]) && Integer.parseInt(oth[4]) != -1 ? pairs + 1 : pairs;
		// a movement with a sit-out names more pairs than two a table: the rows' highest pair counts
		String[] rows = movementText.split("\n");
		for (int t = 2; t < Math.min(rows.length, 2 + Integer.parseInt(h[1].trim())); t++) {
			String[] f = rows[t].split(",");
			for (int i = 0; i < f.length; i++)
				if (i % 3 != 2 && f[i].trim().matches("[0-9A-Z]+"))
					pairs = Math.max(pairs, Integer.parseInt(f[i].trim(), 36));
		}
		return pairs;
	}

	int ageSecs() {
		return (int) ((System.currentTimeMillis() - created) / 1000);
	}

	/** The status text for a request's revs: the revision section only when the movement moved. */
	String status(String slotCode, String revs, String settingsXml) {
		StringBuilder sb = new StringBuilder();
		sb.append("hdr ").append(slotCode).append('\n');
		sb.append("rover:false\n");
		sb.append("att:").append(attachment).append('\n');
		sb.append("pn:").append(pin).append('\n');
		sb.append("ev:").append(event).append('\n');
		sb.append("mv:").append(code).append('\n');
		sb.append("oth:").append(String.join(".", oth)).append('\n');
		sb.append("cr:").append(created).append('\n');
		sb.append("revs ").append(ageSecs()).append('.').append(serial).append('+').append(rev).append('.')
				.append(namesRev).append('.').append(resultsRev).append('\n');
		for (Result r : results.values()) {
			sb.append(r.hand).append('\n');
			for (String a : r.adjs.values())
				sb.append(a).append('\n');
		}
		sb.append(SEP);
		if (knowsMovement(revs))
			sb.append("norev");
		else
			sb.append("revision ").append(rev).append("\nmovement ").append(code).append('\n').append(movementText).append(description);
		sb.append(SEP).append("x");
		sb.append(SEP).append(settingsXml);
		sb.append(SEP).append("names\n").append(nameLines());
		if (splits != null) {
			sb.append(SEP).append("bdsplits\n");
			for (int s : splits)
				sb.append(s).append('\n');
		}
		if (!resets.isEmpty()) {
			sb.append(SEP).append("bdresets\n");
			for (String r : resets)
				sb.append(r).append('\n');
		}
		return sb.toString();
	}

	/** True when revs ("serial+rev.namesRev.resultsRev") names this game's serial and revision. */
	boolean knowsMovement(String revs) {
		String[] sr = revs.trim().split("\\.")[0].split("\\+");
		return sr.length == 2 && sr[0].equals(String.valueOf(serial)) && sr[1].equals(String.valueOf(rev));
	}

	/** True when revs names another game of the slot (a serial of -1 never does). */
	boolean superseded(String revs) {
		String s = revs.trim().split("\\+")[0].split("\\.")[0];
		return isInt(s) && Integer.parseInt(s) != -1 && Integer.parseInt(s) != serial;
	}

	String nameLines() {
		StringBuilder sb = new StringBuilder();
		lines(sb, 'R', pairs, numberOfPairs());
		lines(sb, 'T', teams, 0);
		lines(sb, 'S', sides, 0);
		if (!"NN".equals(event))
			sb.append('E').append(event).append('\n');
		if (!director.isEmpty())
			sb.append('D').append(director).append('\n');
		if (!scorer.isEmpty())
			sb.append('X').append(scorer).append('\n');
		return sb.toString();
	}

	/** One line per index up to the highest named one, and at least count lines (the client names every pair). */
	private static void lines(StringBuilder sb, char letter, TreeMap<Integer, String> names, int count) {
		for (int i = 0; i < Math.max(count, names.isEmpty() ? 0 : names.lastKey() + 1); i++)
			sb.append(letter).append(names.getOrDefault(i, "")).append('\n');
	}

	/** Fills a name table from lines in index order; empty and "null" lines stay unnamed. */
	static void setNames(TreeMap<Integer, String> names, String text) {
		names.clear();
		String[] l = text.split("\n");
		for (int i = 0; i < l.length; i++)
			if (!l[i].isEmpty() && !l[i].equals("null"))
				names.put(i, l[i]);
	}

	static boolean isInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** The settings section for a slot with none set: one root holding the seven sets. */
	static String defaultSettings(String slotCode) {
		return "<brian><acctsets v=\"1\"><name><![CDATA[" + slotCode + "]]></name><ctry><![CDATA[ENGLAND]]></ctry></acctsets>"
				+ "<initsets v=\"1\"><popup val=\"n\"/><ims/></initsets>"
				+ "<secsets v=\"1\"><mlpc val=\"n\"/><pin on=\"n\" len=\"3\" type=\"n\" case=\"c\"/><spec web=\"y\" app=\"y\"/></secsets>"
				+ "<scosets v=\"1\"><neu val=\"n\"/><scms/></scosets>"
				+ "<pluisets v=\"1\"><pcsee hands=\"y\" results=\"y\" rankings=\"y\" asd=\"y\"/><pcchg dan=\"y\" pn=\"y\" tsn=\"y\"/>"
				+ "<pci leads=\"n\" auctions=\"n\" deals=\"n\" notes=\"n\"/><warn sw=\"n\" sh=\"n\" oo=\"n\" un=\"n\"/><flash val=\"n\"/>"
				+ "<tos val=\"30\"/><qaba val=\"n\"/><scov val=\"n\"/></pluisets>"
				+ "<namsets v=\"1\"><mn val=\"t\"/><stn val=\"a\"/><sh val=\"f\"/><dpn val=\"0\"/></namsets>"
				+ "<usesets v=\"1\"><ubs val=\"p\"/></usesets></brian>";
	}
}
