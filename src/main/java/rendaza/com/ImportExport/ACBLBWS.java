/*
 * Writes one tournament session to a new Jackcess database file in the 2000 format, with a fixed
 * set of tables for section, table, round, result and player data. dumpToFile first stores the
 * tournament and the name-to-number table in static fields, recreates the file and builds the
 * columns of each table. It then calls the populate methods in turn and closes the database. The
 * populate methods read those static fields rather than taking arguments, so they depend on
 * dumpToFile having set them first. Zero-based pair, table, round and board indexes from the
 * session are written one-based.
 */
package rendaza.com.ImportExport;

import com.healthmarketscience.jackcess.Column;
import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.DataType;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Table;
import com.healthmarketscience.jackcess.TableBuilder;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.Penalty;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.infos.HandInfo;

import rendaza.com.Session;
import rendaza.com.Tournament;

import java.io.File;
import java.sql.Date;
import java.sql.Time;
import java.util.Hashtable;

/**
 * All state is static, so the fields describe the most recent call to dumpToFile and are shared by
 * every populate method.
 */
public class ACBLBWS {

	/**
	 * Handle to the database being written; dumpToFile opens it and closes it after the last
	 * populate call.
	 */
	static Database db;

	/**
	 * Tournament being exported; its session and handInfos supply every row the populate methods
	 * write.
	 */
	static Tournament t;
	/**
	 * Maps a single player's name to the value written in PlayerNumbers.Number; a stored value of
	 * "*&*" is treated as having no number.
	 */
	static Hashtable<String, String> acblIdTable;

	/**
	 * Rebuilds f as a fresh database filled from passed_t, so the file's previous contents are
	 * lost; any exception from the library or a populate method propagates to the caller.
	 */
	public static void dumpToFile(File f, Tournament passed_t,
			Hashtable<String, String> passed_acblIdTable) throws Exception {
		// Store the data for later use
		t = passed_t;
		acblIdTable = passed_acblIdTable;

		// Clean up the file
		f.delete();
		// Deleting and recreating the file discards any earlier export at the same path before the
		// database is created in it.
		f.createNewFile();

		// Create the database, by creating the tables inside of it
		db = DatabaseBuilder.create(Database.FileFormat.V2000, f);

		// Clients has an auto-numbered ID, so populateClients passes Column.AUTO_NUMBER and the
		// library assigns the value.
		Table clientsTable = new TableBuilder("Clients")
				.addColumn(
						new ColumnBuilder("ID", DataType.LONG)
								.setAutoNumber(true).toColumn())
				.addColumn(
						new ColumnBuilder("Computer", DataType.TEXT)
								.setLengthInUnits(255).toColumn()).toTable(db);

		// The column order here is the positional order of populateSection's addRow values: ID,
		// Letter, Tables, MissingPair, EWMoveBeforePlay.
		Table sectionTable = new TableBuilder("Section")
				.addColumn(
						new ColumnBuilder("ID", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Letter", DataType.TEXT)
								.setLengthInUnits(3).toColumn())
				.addColumn(
						new ColumnBuilder("Tables", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("MissingPair", DataType.INT)
								.toColumn())
				.addColumn(
						new ColumnBuilder("EWMoveBeforePlay",DataType.INT).toColumn()).toTable(db);

		// Nine columns; populateTables passes exactly nine positional values in this order, so
		// adding or reordering a column means changing that call too.
		Table tablesTable = new TableBuilder("Tables")
				.addColumn(
						new ColumnBuilder("Section", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Table", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("ComputerID", DataType.TEXT)
								.toColumn())
				.addColumn(
						new ColumnBuilder("Status", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("LogOnOff", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("CurrentRound", DataType.INT)
								.toColumn())
				.addColumn(
						new ColumnBuilder("CurrentBoard", DataType.INT)
								.toColumn())
				.addColumn(
						new ColumnBuilder("UpdateFromRound", DataType.INT)
								.toColumn())
				.addColumn(new ColumnBuilder("Group", DataType.INT).toColumn())
				.toTable(db);

		// LowBoard and HighBoard receive a round's first and last board from populateRoundData,
		// which always writes CustomBoards as an empty string.
		Table roundDataTable = new TableBuilder("RoundData")
		
				.addColumn(new ColumnBuilder("Section", DataType.INT).toColumn())
				.addColumn(new ColumnBuilder("Table", DataType.INT).toColumn())
				.addColumn(new ColumnBuilder("Round", DataType.INT).toColumn())
				.addColumn(new ColumnBuilder("NSPair", DataType.INT).toColumn())
				.addColumn(new ColumnBuilder("EWPair", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("LowBoard", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("HighBoard", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("CustomBoards", DataType.TEXT)
								.setLengthInUnits(255).toColumn()).toTable(db);

		// One row per recorded hand result; the 21 values passed in populateReceivedData map onto
		// these columns in order, starting with the auto-numbered ID.
		Table receivedDataTable = new TableBuilder("ReceivedData")
		
				.addColumn(
						new ColumnBuilder("ID", DataType.LONG)
								.setAutoNumber(true).toColumn())
				.addColumn(
						new ColumnBuilder("Section", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Table", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Round", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Board", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("PairNS", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("PairEW", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Declarer", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("NS/EW", DataType.TEXT)
								.setLengthInUnits(2).toColumn())
				.addColumn(
						new ColumnBuilder("Contract", DataType.TEXT)
								.setLengthInUnits(10).toColumn())
				.addColumn(
						new ColumnBuilder("Result", DataType.TEXT)
								.setLengthInUnits(10).toColumn())
				.addColumn(
						new ColumnBuilder("LeadCard", DataType.TEXT)
								.setLengthInUnits(10).toColumn())
				.addColumn(
						new ColumnBuilder("Remarks", DataType.TEXT)
								.setLengthInUnits(255).toColumn())
				.addColumn(
						new ColumnBuilder("DateLog", DataType.SHORT_DATE_TIME)
								.toColumn())
				.addColumn(
						new ColumnBuilder("TimeLog", DataType.SHORT_DATE_TIME)
								.toColumn())
				.addColumn(
						new ColumnBuilder("Processed", DataType.BOOLEAN)
								.toColumn())
				.addColumn(
						new ColumnBuilder("Processed1", DataType.BOOLEAN)
								.toColumn())
				.addColumn(
						new ColumnBuilder("Processed2", DataType.BOOLEAN)
								.toColumn())
				.addColumn(
						new ColumnBuilder("Processed3", DataType.BOOLEAN)
								.toColumn())
				.addColumn(
						new ColumnBuilder("Processed4", DataType.BOOLEAN)
								.toColumn())
				.addColumn(
						new ColumnBuilder("Erased", DataType.BOOLEAN)
								.toColumn()).toTable(db);

		// Same columns as ReceivedData, which is why populateIntermediateData can reuse
		// populateReceivedData's rows unchanged. This table is kept without a variable, as are
		// BiddingData, PlayData, Settings and HandRecord, so dumpToFile adds no rows to any of
		// them.
		new TableBuilder("IntermediateData")
		
				.addColumn(
						new ColumnBuilder("ID", DataType.LONG)
								.setAutoNumber(true).toColumn())
				.addColumn(
						new ColumnBuilder("Section", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Table", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Round", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Board", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("PairNS", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("PairEW", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Declarer", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("NS/EW", DataType.TEXT)
								.setLengthInUnits(2).toColumn())
				.addColumn(
						new ColumnBuilder("Contract", DataType.TEXT)
								.setLengthInUnits(10).toColumn())
				.addColumn(
						new ColumnBuilder("Result", DataType.TEXT)
								.setLengthInUnits(10).toColumn())
				.addColumn(
						new ColumnBuilder("LeadCard", DataType.TEXT)
								.setLengthInUnits(10).toColumn())
				.addColumn(
						new ColumnBuilder("Remarks", DataType.TEXT)
								.setLengthInUnits(255).toColumn())
				.addColumn(
						new ColumnBuilder("DateLog", DataType.SHORT_DATE_TIME)
								.toColumn())
				.addColumn(
						new ColumnBuilder("TimeLog", DataType.SHORT_DATE_TIME)
								.toColumn())
				.addColumn(
						new ColumnBuilder("Processed", DataType.BOOLEAN)
								.toColumn())
				.addColumn(
						new ColumnBuilder("Processed1", DataType.BOOLEAN)
								.toColumn())
				.addColumn(
						new ColumnBuilder("Processed2", DataType.BOOLEAN)
								.toColumn())
				.addColumn(
						new ColumnBuilder("Processed3", DataType.BOOLEAN)
								.toColumn())
				.addColumn(
						new ColumnBuilder("Processed4", DataType.BOOLEAN)
								.toColumn())
				.addColumn(
						new ColumnBuilder("Erased", DataType.BOOLEAN)
								.toColumn()).toTable(db);

		new TableBuilder("BiddingData")

				.addColumn(
						new ColumnBuilder("ID", DataType.LONG)
								.setAutoNumber(true).toColumn())
				.addColumn(
						new ColumnBuilder("Section", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Table", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Round", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Board", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Counter", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Direction", DataType.TEXT)
								.setLengthInUnits(2).toColumn())
				.addColumn(
						new ColumnBuilder("Bid", DataType.TEXT)
								.setLengthInUnits(10).toColumn())
				.addColumn(
						new ColumnBuilder("DateLog", DataType.SHORT_DATE_TIME)
								.toColumn())
				.addColumn(
						new ColumnBuilder("TimeLog", DataType.SHORT_DATE_TIME)
								.toColumn())
				.addColumn(
						new ColumnBuilder("Erased", DataType.BOOLEAN)
								.toColumn()).toTable(db);

		new TableBuilder("PlayData")

				.addColumn(
						new ColumnBuilder("ID", DataType.LONG)
								.setAutoNumber(true).toColumn())
				.addColumn(
						new ColumnBuilder("Section", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Table", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Round", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Board", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Counter", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Direction", DataType.TEXT)
								.setLengthInUnits(2).toColumn())
				.addColumn(
						new ColumnBuilder("Card", DataType.TEXT)
								.setLengthInUnits(10).toColumn())
				.addColumn(
						new ColumnBuilder("DateLog", DataType.SHORT_DATE_TIME)
								.toColumn())
				.addColumn(
						new ColumnBuilder("TimeLog", DataType.SHORT_DATE_TIME)
								.toColumn())
				.addColumn(
						new ColumnBuilder("Erased", DataType.BOOLEAN)
								.toColumn()).toTable(db);

		// Eight columns matching the positional values in populatePlayerNumbers: Section, Table,
		// Direction, Number, Name, Updated, TimeLog, Processed.
		Table playerNumbersTable = new TableBuilder("PlayerNumbers")
				
				.addColumn(
						new ColumnBuilder("Section", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Table", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("Direction", DataType.TEXT)
								.setLengthInUnits(2).toColumn())
				.addColumn(
						new ColumnBuilder("Number", DataType.TEXT)
								.setLengthInUnits(16).toColumn())
				.addColumn(
						new ColumnBuilder("Name", DataType.TEXT)
								.setLengthInUnits(18).toColumn())
				.addColumn(
						new ColumnBuilder("Updated", DataType.BOOLEAN)
								.toColumn())
				.addColumn(
						new ColumnBuilder("TimeLog", DataType.SHORT_DATE_TIME)
								.toColumn())
				.addColumn(
						new ColumnBuilder("Processed", DataType.BOOLEAN)
								.toColumn()).toTable(db);

		Table playerNamesTable = new TableBuilder("PlayerNames")
				.addColumn(
						new ColumnBuilder("ID", DataType.LONG).toColumn())
				.addColumn(new ColumnBuilder("Name", DataType.TEXT).toColumn())
				.toTable(db);

		new TableBuilder("Settings")
				.addColumn(
						new ColumnBuilder("ShowResults", DataType.BOOLEAN).toColumn())
				.addColumn(
						new ColumnBuilder("ShowOwnResult", DataType.BOOLEAN).toColumn())
				.addColumn(
						new ColumnBuilder("RepeatResults", DataType.BOOLEAN).toColumn())
				.addColumn(
						new ColumnBuilder("MaximumResults", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("ShowPercentage", DataType.BOOLEAN).toColumn())
				.addColumn(
						new ColumnBuilder("GroupSections", DataType.BOOLEAN).toColumn())
				.addColumn(
						new ColumnBuilder("ScorePoints", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("EnterResultsMethod", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("ShowPairNumbers", DataType.BOOLEAN).toColumn())
				.addColumn(
						new ColumnBuilder("IntermediateResults", DataType.BOOLEAN).toColumn())
				.addColumn(
						new ColumnBuilder("AutopoweroffTime", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("VerificationTime", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("ShowContract", DataType.INT).toColumn())
				.addColumn(
						new ColumnBuilder("LeadCard", DataType.BOOLEAN).toColumn())
				.addColumn(
						new ColumnBuilder("MemberNumbers", DataType.BOOLEAN).toColumn())
				.addColumn(
						new ColumnBuilder("MemberNumbersNoBlankEntry", DataType.BOOLEAN).toColumn())
				.addColumn(
						new ColumnBuilder("BoardOrderVerification", DataType.BOOLEAN).toColumn())
				.addColumn(
						new ColumnBuilder("HandRecordValidation", DataType.BOOLEAN).toColumn())
				.addColumn(
						new ColumnBuilder("AutoShutDownBPC", DataType.BOOLEAN).toColumn()).toTable(db);
		// Sixteen text columns, one per seat and suit, each sized to 13 characters, the number of
		// cards in a full suit.
		new TableBuilder("HandRecord")
				.addColumn(new ColumnBuilder("Section", DataType.INT).toColumn())
				.addColumn(new ColumnBuilder("Board", DataType.INT).toColumn())
				.addColumn(new ColumnBuilder("NorthSpades", DataType.TEXT)
						.setLengthInUnits(13).toColumn())
				.addColumn(new ColumnBuilder("NorthHearts", DataType.TEXT)
						.setLengthInUnits(13).toColumn())
				.addColumn(new ColumnBuilder("NorthDiamonds", DataType.TEXT)
						.setLengthInUnits(13).toColumn())
				.addColumn(new ColumnBuilder("NorthClubs", DataType.TEXT)
						.setLengthInUnits(13).toColumn())
				.addColumn(new ColumnBuilder("EastSpades", DataType.TEXT)
						.setLengthInUnits(13).toColumn())
				.addColumn(new ColumnBuilder("EastHearts", DataType.TEXT)
						.setLengthInUnits(13).toColumn())
				.addColumn(new ColumnBuilder("EastDiamonds", DataType.TEXT)
						.setLengthInUnits(13).toColumn())
				.addColumn(
						new ColumnBuilder("EastClubs", DataType.TEXT)
								.setLengthInUnits(13).toColumn())
				.addColumn(new ColumnBuilder("SouthSpades", DataType.TEXT)
						.setLengthInUnits(13).toColumn())
				.addColumn(new ColumnBuilder("SouthHearts", DataType.TEXT)
						.setLengthInUnits(13).toColumn())
				.addColumn(new ColumnBuilder("SouthDiamonds", DataType.TEXT)
						.setLengthInUnits(13).toColumn())
				.addColumn(new ColumnBuilder("SouthClubs", DataType.TEXT)
						.setLengthInUnits(13).toColumn())
				.addColumn(new ColumnBuilder("WestSpades", DataType.TEXT)
						.setLengthInUnits(13).toColumn())
				.addColumn(new ColumnBuilder("WestHearts", DataType.TEXT)
						.setLengthInUnits(13).toColumn())
				.addColumn(new ColumnBuilder("WestDiamonds", DataType.TEXT)
						.setLengthInUnits(13).toColumn())
				.addColumn(new ColumnBuilder("WestClubs", DataType.TEXT)
						.setLengthInUnits(13).toColumn()).toTable(db);

		// Populate the tables with data from the current session

		populateClients(clientsTable);

		// These calls pass no data between them, since each reads only the static fields, but all
		// of them must run before db.close.
		populateSection(sectionTable);

		populateTables(tablesTable);

		populateRoundData(roundDataTable);

		populateReceivedData(receivedDataTable);

		populatePlayerNumbers(playerNumbersTable);

		populatePlayerNames(playerNamesTable);

		// Closing writes the database out; db is not reopened, so nothing may add rows after this
		// point.
		db.close();
	}

	/**
	 * Adds the single client row: an auto-numbered ID and a fixed computer name.
	 */
	public static void populateClients(Table dbTab) throws Exception {
		dbTab.addRow(Column.AUTO_NUMBER, "Shodan");
	}

	/**
	 * Writes one row per section, with a one-based ID and a letter taken from the index: index 2
	 * gives ID 3 and letter 'C', since 2 + 65 is the character code of 'C'. MissingPair carries
	 * s.missingPair only when boolOddPair is true and is -1 otherwise, while EWMoveBeforePlay is
	 * always 0.
	 */
	public static void populateSection(Table dbTab) throws Exception {
		Session s = t.session;
		for (int i = 0; i < s.getNumberOfSections(); i++) {
			dbTab.addRow(i + 1, (char) (i + 65), s.getNumberOfTablesInSection(i),
					((s.boolOddPair == true) ? s.missingPair : -1), 0);
		}

	}

	/**
	 * Writes one row per table across all sections. Section is the one-based section holding table
	 * x and Table is x + 1. ComputerID, Status and LogOnOff are written as 1, and the round,
	 * board, update and group columns as 0.
	 */
	public static void populateTables(Table dbTab) throws Exception {
		Session s = t.session;
		Integer i = 0;
		for (int x = 0; x < s.numberOfTables; x++) {
			dbTab.addRow(s.getSectionIndexForTable(x) + 1, (x + 1), 1, 1, 1, i,
					i, i, i);
		}
	}

	/**
	 * Walks s.info, indexed first by round and then by table. Each int array starts with the NS
	 * and EW pair indexes and lists board indexes from s.infoOffset onward.
	 */
	public static void populateRoundData(Table dbTab) throws Exception {
		Session s = t.session;

		// A pair index equal to this value is written as 0, so the missing pair gets no number;
		// with no odd pair, -1 is compared instead.
		int missingPair = s.boolOddPair ? s.missingPair : -1;

		for (int i = 0; i < s.info.length; i++) {
			// For example, with infoOffset 2, s.info[2][4] = {3, 7, 10, 11, 12} and neither pair
			// missing, the row is round 3, table 5, NSPair 4, EWPair 8, LowBoard 11 and HighBoard
			// 13. Entries that are null, or hold no board after infoOffset, are skipped.
			for (int j = 0; j < s.info[i].length; j++) {
				// (i, j) is one of the real boards in some round
				if (s.info[i][j] != null && s.info[i][j].length > s.infoOffset)
					dbTab.addRow(s.getSectionIndexForTable(j) + 1, (j + 1),
							(i + 1),
							((s.info[i][j][0] == missingPair) ? 0 : (s.info[i][j][0] + 1)),
							((s.info[i][j][1] == missingPair) ? 0 : (s.info[i][j][1] + 1)),
							(s.info[i][j][s.infoOffset] + 1),
							(s.info[i][j][s.info[i][j].length - 1] + 1), "");
			}
		}
	}

	/**
	 * Writes one row per non-null HandInfo. Declarer is the EW pair number when declarerSeat is
	 * EAST or WEST, and the NS pair number otherwise, including a null seat. NS/EW is always "NS",
	 * LeadCard and Remarks are empty and every flag is false.
	 */
	public static void populateReceivedData(Table dbTab) throws Exception {
		Session s = t.session;
		// Epoch-zero values fill DateLog and TimeLog, since no real log time is recorded here.
		Date nullDate = new Date(0);
		Time nullTime = new Time(0);
		// handInfos nests three array levels, and a null array at any level is skipped along with
		// everything beneath it.
		for (HandInfo[][] outerArray : t.handInfos) {
			if (outerArray != null) {
				for (HandInfo[] middleArray : outerArray) {
					if (middleArray != null) {
						for (HandInfo hi : middleArray) {
							if (hi != null) {
								// Contract is filled only when
								// isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber
								// returns true. A passed-out board gives "PASS"; otherwise the
								// text is the level ordinal plus one, a space, the suit
								// abbreviation, then " x" or " xx" when doubled or redoubled. A
								// doubled level with ordinal 3 gives "4 ", the abbreviation, then
								// " x". Result compares absoluteOutcome's ordinal with
								// getContractedTricks: 8 against 10 gives "-2", 11 against 10
								// gives "+1", equal gives "=", and a null outcome gives "". Result
								// does not depend on that completeness check.
								dbTab.addRow(Column.AUTO_NUMBER, // ID,
										s.getSectionIndexForTable(hi.tableNumber) + 1, // table's
																						// Section
										(hi.tableNumber + 1),
										(hi.roundNumber + 1),
										(hi.boardSerialNumber + 1), // board
										(hi.nsSerialNumberFromMovement + 1),
										(hi.ewSerialNumberFromMovement + 1),
										(((hi.declarerSeat == Seat.EAST) || (hi.declarerSeat == Seat.WEST)) ? hi.ewSerialNumberFromMovement
												: hi.nsSerialNumberFromMovement) + 1, // Declarer
										"NS",
										(hi.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber() ? ((hi.contractLevel == ContractLevel.PASSEDOUTLEVEL) ? // contract
																															// string
												"PASS"
												: ""
														+ (hi.contractLevel
																.ordinal() + 1)
														+ " "
														+ hi.trumpSuit
																.getEnglishAbbrev()
														+ ((hi.penalty == Penalty.DOUBLED) ? " x"
																: ((hi.penalty == Penalty.REDOUBLED) ? " xx"
																		: "")))
												: ""),
										((hi.absoluteOutcome != null) ? ((hi.absoluteOutcome
												.ordinal() < hi.contractLevel
												.getContractedTricks()) ? ""
												+ (hi.absoluteOutcome.ordinal() - hi.contractLevel.getContractedTricks())
												: ((hi.absoluteOutcome
														.ordinal() > hi.contractLevel.getContractedTricks()) ? ("+" + (hi.absoluteOutcome
														.ordinal() - hi.contractLevel.getContractedTricks()))
														: "="))
												: ""), // tricks for or against
														// if any
										"", // LeadCard
										"", // Remarks
										nullDate, // DateLog
										nullTime, // TimeLog
										false, // "Processed",
										false, // "Processed1",
										false, // "Processed2",
										false, // "Processed3",
										false, // "Processed4",
										false); // Erased
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Fills a table with exactly the rows populateReceivedData writes, which relies on the table
	 * sharing ReceivedData's 21-column layout.
	 */
	public static void populateIntermediateData(Table dbTab) throws Exception {
		populateReceivedData(dbTab);
	}

	public static void populateBiddingData(Table dbTab) throws Exception {
		// Bidding Table is unused for now
	}

	public static void populateHandRecord(Table dbTab) throws Exception {
	}

	public static void populatePlayData(Table dbTab) throws Exception {
		// Play Table appears unused for now
	}

	/**
	 * Writes four rows per table, for seats N, S, E and W, from the pairs seated there in the
	 * first round, s.info[0]. Each pair name is split on '&' into two players. The NS pair's first
	 * player goes to N and the second to S, and likewise the EW pair's to E and W. For example, "X
	 * & Y" as the NS pair gives N = "X" and S = "Y".
	 */
	public static void populatePlayerNumbers(Table dbTab) throws Exception {
		Session s = t.session;
		Time nullTime = new Time(0);
		for (int i = 0; i < s.numberOfTables; i++) {

			int[] movement;
			// A table with no first-round entry, or an entry lacking both pair indexes, gets no
			// rows.
			if (((movement = s.info[0][i]) != null) && movement.length >= 2) {
				String namePair1 = s.getPairName(movement[0]);
				String namePair2 = s.getPairName(movement[1]);
				// A pair name must contain '&' with a non-empty part after it; otherwise the split
				// yields one element and index 1 throws ArrayIndexOutOfBoundsException.
				String[] namesPair1 = namePair1.split("&");
				String[] namesPair2 = namePair2.split("&");
				String namePairNS = namesPair1[0].trim();
				String namePairSN = namesPair1[1].trim();
				String namePairEW = namesPair2[0].trim();
				String namePairWE = namesPair2[1].trim();
				// The number is acblIdTable's value for that name. An absent name, or a value of
				// "*&*", writes null into Number instead; the same rule applies to all four seats.
				String acblNumberNS = acblIdTable.containsKey(namePairNS)
						&& !(acblIdTable.get(namePairNS).equals("*&*")) ? acblIdTable
						.get(namePairNS) : null;
				String acblNumberSN = acblIdTable.containsKey(namePairSN)
						&& !(acblIdTable.get(namePairSN).equals("*&*")) ? acblIdTable
						.get(namePairSN) : null;
				String acblNumberEW = acblIdTable.containsKey(namePairEW)
						&& !(acblIdTable.get(namePairEW).equals("*&*")) ? acblIdTable
						.get(namePairEW) : null;
				String acblNumberWE = acblIdTable.containsKey(namePairWE)
						&& !(acblIdTable.get(namePairWE).equals("*&*")) ? acblIdTable
						.get(namePairWE) : null;

				// Every seat row is written with Updated true, TimeLog at epoch zero and Processed
				// false. Section and Table use the same one-based numbering as the Tables table.
				dbTab.addRow(s.getSectionIndexForTable(i) + 1, (i + 1), "N",
						acblNumberNS, namePairNS, true, nullTime, false);
				dbTab.addRow(s.getSectionIndexForTable(i) + 1, (i + 1), "S",
						acblNumberSN, namePairSN, true, nullTime, false);
				dbTab.addRow(s.getSectionIndexForTable(i) + 1, (i + 1), "E",
						acblNumberEW, namePairEW, true, nullTime, false);
				dbTab.addRow(s.getSectionIndexForTable(i) + 1, (i + 1), "W",
						acblNumberWE, namePairWE, true, nullTime, false);
			}

		}
	}

	public static void populatePlayerNames(Table dbTab) throws Exception {
	}

	public static void populateSettings(Table dbTab) throws Exception {
	}

}
