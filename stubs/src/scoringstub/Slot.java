/*
 * A stand-in for the app's scoring server, written for the tests and the start (the real server
 * cannot be had here). This file holds one slot: a game code with its director password, its
 * settings, name database, id table, log and current game.
 */
package scoringstub;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

class Slot implements Serializable {
	private static final long serialVersionUID = 1L;

	final String code;
	String password;
	/** Pay state: never stored, so every start begins at the unpaid trial. */
	transient String payWord;
	transient Date payDate;
	/** null gives the default settings (Game.defaultSettings). */
	String settingsXml;
	/** "idType number" to name, for brianlookupplayerbyid. */
	final Map<String, String> ids = new HashMap<>();
	/** Notes, LOGIDs and other bodies that have no state of their own. */
	final List<String> log = new ArrayList<>();
	/** Name database by kind: persons, pairs, teams, bw, sides, events, bbo. */
	final Map<String, LinkedHashSet<String>> db = new HashMap<>();
	Game game;
	int nextSerial;

	Slot(String code, String password) {
		this.code = code;
		this.password = password;
	}

	LinkedHashSet<String> db(String kind) {
		return db.computeIfAbsent(kind, k -> new LinkedHashSet<>());
	}

	/** Adds the current game's names and event to the name database. */
	void remember() {
		if (game == null)
			return;
		for (String s : game.pairs.values())
			if (!s.isEmpty()) db("pairs").add(s);
		for (String s : game.teams.values())
			if (!s.isEmpty()) db("teams").add(s);
		for (String s : game.sides.values())
			if (!s.isEmpty()) db("sides").add(s);
		if (!"NN".equals(game.event))
			db("events").add(game.event);
	}
}
