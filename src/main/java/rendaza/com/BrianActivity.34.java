package rendaza.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.IndividualScoringType;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.TeamsScoringType;
import com.synetro.bridgecore.Scoring.Scoring;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.LayoutStates.CreateGameLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.Security.LetterCase;
import rendaza.com.Security.PinType;
import rendaza.com.Settings.ScoSets;
import rendaza.com.Utils.NSDictionary;
import rendaza.com.Widgets.ClearSpinnerAdapter;
import java.util.ArrayList;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate {

	public static BrianActivity activity;

	public String currentIPT;
	public Session offeredMovement;
	public ArrayList<String> suggestedMovementOrderedKeys;
	public NSDictionary<String, String> suggestedMovementNamesDictionary;
	public NSDictionary<String, String> suggestedMovementEbuRefsDictionary;
	
	public ArrayList<String> favouriteSuggestedMovementOrderedKeys;
	public String[] movementSuggestedKeys;
	public String[] movementSuggestedNames;

	public int suggestedMovementIndex;
	public DuplicateState duplicateState;
	public Tournament tournament;
	public CreateGameLayoutState createGameLayoutState;
	public int offeredBoardsPerRound;
	public int offeredHigherOrderTeamsParam, offeredTableRemainder, offeredScoringTypeOrdinal;
	
	public boolean offeredLock;

	public void OBSOLETEcreationformfindmovements(View v) {
		// fractional table counts are encoded as a trailing letter
		String tables = ((Spinner) findViewById(R.id.ngtablesspinner)).getSelectedItem().toString().trim()
				.replace('\u00bd', 'h').replace('\u00bc', 'a').replace('\u00be', 'c');
		// After the replacements a fractional count ends in 'a', 'h' or 'c', so only the last
		// character has to be checked to tell it from a whole number.
		char lastChar = tables.charAt(tables.length() - 1);
		boolean fractional = lastChar == 'h' || lastChar == 'a' || lastChar == 'c';
		// Trial accounts are limited to fewer tables. A fractional count is refused from an
		// integer part of 3, and a whole count from 4, so "2¾" passes but "3½" and "4" do not.
		if (duplicateState.accountState != null && duplicateState.accountState.isTrial()
				&& (fractional ? Integer.valueOf(tables.substring(0, tables.length() - 1)) >= 3
						: Integer.valueOf(tables) >= 4)) {
			showMessage(R.string.Warning, R.string.Trialaccounttablelimit);
			return;
		}
		// The remainder records the fraction for later use: 1 for 'a' (¼), 2 for 'h' (½), 3 for
		// 'c' (¾), and 0 for a whole number of tables.
		if (tables.contains("a")) {
			offeredTableRemainder = 1;
		} else if (tables.contains("h")) {
			offeredTableRemainder = 2;
		} else if (tables.contains("c")) {
			offeredTableRemainder = 3;
		} else {
			offeredTableRemainder = 0;
		}
		// The query is the type position, the encoded table count and the hint position, separated
		// by spaces, for example "1 5h 0".
		String query = new String(String.valueOf(((Spinner) findViewById(R.id.ngtypespinner)).getSelectedItemPosition())
				+ " " + tables + " "
				+ String.valueOf(((Spinner) findViewById(R.id.ngmovehintspinner)).getSelectedItemPosition()));
		try {
			// The reply holds the keys, then the separator "&%&%\n", then the names. With no
			// separator, the names stay null and only the keys are used.
			String[] parts = BrianWeb.getSuggestedMovementsString(query).split("&%&%\n");
			movementSuggestedKeys = parts[0].split("\n");
			if (parts.length > 1) {
				movementSuggestedNames = parts[1].split("\n");
			} else {
				movementSuggestedNames = null;
			}
		} catch (Exception e) {
			if (vibrator != null) {
				vibrator.vibrate(300);
			}
			e.printStackTrace();
			if (e.getMessage() == null) {
				Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
			} else if (e.getMessage().equals("serverunreachable")) {
				Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG)
						.show();
			}
			return;
		}
		// Only a non-empty key list leads on to offering a movement. Otherwise the user is told
		// that nothing was found.
		if (movementSuggestedKeys != null && movementSuggestedKeys.length != 0) {
			suggestedMovementIndex = 0;
			if (((Spinner) findViewById(R.id.ngtypespinner)).getSelectedItem().toString()
					.equals(getString(R.string.Individual))) {
				// The two-letter prefix is later joined to a movement key to form the code sent to
				// getMovementByCode.
				currentIPT = new String("IS");
			} else if (((Spinner) findViewById(R.id.ngtypespinner)).getSelectedItem().toString()
					.equals(getString(R.string.Pairs))) {
				currentIPT = new String("PS");
			} else if (((Spinner) findViewById(R.id.ngtypespinner)).getSelectedItem().toString()
					.equals(getString(R.string.Teams))) {
				currentIPT = new String("TS");
			}
			// The first suggestion is shown through the same path as the shift button.
			omshiftclicked(null);
			return;
		}
		AlertDialog.Builder noMovesBuilder = new AlertDialog.Builder(this);
		noMovesBuilder.setMessage(getString(R.string.Nomovementsfoundsearchagain))
				.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				}).setCancelable(false);
		AlertDialog noMoves = noMovesBuilder.create();
		noMoves.show();
		scaleTextView((TextView) noMoves.findViewById(android.R.id.message));
		scaleTextView((TextView) noMoves.findViewById(android.R.id.button1));
		scaleTextView((TextView) noMoves.findViewById(android.R.id.button2));
	}
	
	public void ommovnameclicked(View v) {
		AlertDialog.Builder sugMoveBuilder = new AlertDialog.Builder(this);
		sugMoveBuilder.setTitle(activity.getString(R.string.GoToBoard));
		ArrayAdapter<String> arrayAdapter = null;
		// When the names are missing or their count does not match the keys, the list falls back
		// to the numbers 1..n so that every key still has an entry.
		if (movementSuggestedNames == null || movementSuggestedNames.length != movementSuggestedKeys.length) {
			String[] movArr = new String[movementSuggestedKeys.length];
			for (int k = 0; k < movementSuggestedKeys.length; k++) {
				movArr[k] = String.valueOf(k + 1);
			}
			arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.textviewforspinner, movArr);
		} else {
			arrayAdapter = new ClearSpinnerAdapter<String>(activity.getApplicationContext(), -1, -1, suggestedMovementOrderedKeys,
					ClearSpinnerAdapter.Mode.LISTMODE);
			((ClearSpinnerAdapter<String>) arrayAdapter).lookUpNamesInDictionary(suggestedMovementNamesDictionary);
			if(isAccountGroupIn(new String[]{"wmid","wgc","nicole"})) {
				((ClearSpinnerAdapter<String>) arrayAdapter).lookUpTagsInDictionary(suggestedMovementEbuRefsDictionary);
			}
			if (favouriteSuggestedMovementOrderedKeys != null) {
				((ClearSpinnerAdapter<String>) arrayAdapter).setGreenLimit(favouriteSuggestedMovementOrderedKeys.size());
			}
		}
		sugMoveBuilder.setTitle(getString(R.string.Availablemovementscol));
		sugMoveBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int selectedSuggestedMovementIndex) {
				dialog.cancel();
				// Choosing the movement already on show does nothing, which avoids a repeated web
				// request.
				if (selectedSuggestedMovementIndex == suggestedMovementIndex) {
					return;
				}
				Session suggestedSession = null;
				String currentTableSuffix = null;
				try {
					// The suffix is taken from the remainder so the movement fetched matches the
					// fractional table count.
					if (offeredTableRemainder == 0) {
						currentTableSuffix = new String("");
					} else if (offeredTableRemainder == 1) {
						currentTableSuffix = new String("a");
					} else if (offeredTableRemainder == 2) {
						currentTableSuffix = new String("s");
					} else {
						currentTableSuffix = new String("c");
					}
					suggestedSession = BrianWeb.getMovementByCode(currentIPT + suggestedMovementOrderedKeys.get(selectedSuggestedMovementIndex) + currentTableSuffix);
				} catch (Exception e) {
					if (vibrator != null) {
						vibrator.vibrate(300);
					}
					e.printStackTrace();
					if (e.getMessage() == null) {
						Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
					} else if (e.getMessage().equals("serverunreachable")) {
						Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG)
								.show();
					} else if (e.getMessage().equals("movfilenotfound")) {
						Toast.makeText(getApplicationContext(), getString(R.string.Movefilenotfound), Toast.LENGTH_LONG)
								.show();
					} else if (e.getMessage().equals("descfilenotfound")) {
						Toast.makeText(getApplicationContext(), getString(R.string.Descfilenotfound), Toast.LENGTH_LONG)
								.show();
					} else if (e.getMessage().startsWith("resperr")) {
						// A message starting with "resperr" carries server text after that
						// seven-character prefix, and only that text is shown.
						Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
					}
					return;
				}
				// The index is updated only after a successful fetch, so a failed request leaves
				// the previous selection current.
				suggestedMovementIndex = selectedSuggestedMovementIndex;
				offerMovement(suggestedSession);
			}
		});
		AlertDialog sugMove = sugMoveBuilder.create();
		sugMove.show();
	}

	public void applyBaseSettingsToOfferedEvent() {
		// Base settings are copied first. The scoring and security settings below then override
		// parts of the offered state.
		this.offeredMovement.copySessionParametersFromBaseSettings(duplicateState.initSets, duplicateState.scoSets,
				duplicateState.secSets, duplicateState.pluiSets, duplicateState.namSets, duplicateState.useSets);
		String scoSettKey = "";
		if (duplicateState.scoSets != null) {
			switch (offeredMovement.playingUnit) {
			case TEAMTYPE: {
				// Teams with a parameter up to 4 use the plain key "t" or "st". Larger values use
				// the number itself, for example "8", or "s8" when Swiss.
				if (offeredHigherOrderTeamsParam <= 4) {
					if (createGameLayoutState.boolSwiss) {
						scoSettKey = "st";
					} else {
						scoSettKey = "t";
					}
				} else {
					scoSettKey = (createGameLayoutState.boolSwiss ? "s" : "") + offeredHigherOrderTeamsParam;
				}
				break;
			}
			case PAIRTYPE: {
				if (createGameLayoutState.boolSwiss) {
					scoSettKey = "sp";
				} else {
					scoSettKey = "p";
				}
				break;
			}
			case INDIVIDUALTYPE: {
				if (createGameLayoutState.boolSwiss) {
					scoSettKey = "si";
				} else {
					scoSettKey = "i";
				}
				break;
			}
			}

			for (ScoSets.SmSet smss : duplicateState.scoSets.scms) {
				if (scoSettKey.equals(smss.forx)) {

					if ("t".equals(scoSettKey) || "st".equals(scoSettKey) || "8".equals(scoSettKey)
							|| "s8".equals(scoSettKey) || "12".equals(scoSettKey) || "s12".equals(scoSettKey)
							|| "16".equals(scoSettKey) || "s16".equals(scoSettKey)) {
						// A VP type sets the scale parameter to 0. Any other type sets it to -1.
						if ("vpimp".equals(smss.type)) {
							this.offeredMovement.victoryPointScaleParameter = 0;
						} else {
							this.offeredMovement.victoryPointScaleParameter = -1;
						}
						if ("imp".equals((String) smss.type) || "vpimp".equals((String) smss.type)) {
							offeredScoringTypeOrdinal = TeamsScoringType.IMPSTYPE.ordinal();
						} else if ("mzp".equals((String) smss.type)) {
							offeredScoringTypeOrdinal = TeamsScoringType.POINTABOARDMPZTYPE.ordinal();
						} else if ("ozt".equals((String) smss.type)) {
							offeredScoringTypeOrdinal = TeamsScoringType.POINTABOARDTOZTYPE.ordinal();
						} else if ("ag".equals((String) smss.type)) {
							offeredScoringTypeOrdinal = TeamsScoringType.AGGREGATETYPE.ordinal();
						} else if ("tol".equals((String) smss.type)) {
							offeredScoringTypeOrdinal = TeamsScoringType.TOLLEMACHETYPE.ordinal();
						} else if ("ati".equals((String) smss.type)) {
							offeredScoringTypeOrdinal = TeamsScoringType.ADDTHENIMPTYPE.ordinal();
						}
					} else if ("p".equals(scoSettKey) || "sp".equals(scoSettKey)) {

						if ("vpmp".equals(smss.type)) {
							this.offeredMovement.victoryPointScaleParameter = 0;
						} else {
							this.offeredMovement.victoryPointScaleParameter = -1;
						}
						if ("mp".equals((String) smss.type) || "vpmp".equals((String) smss.type)) {
							// For pairs and individuals the stored ordinal is one less than the
							// enum ordinal, and match points map to 0. The matching in
							// offerMovement and the scoring use rely on this offset.
							offeredScoringTypeOrdinal = 0;
						} else if ("ximp".equals((String) smss.type)) {
							offeredScoringTypeOrdinal = PairsScoringType.CROSSIMPSTYPE.ordinal() - 1;
						} else if ("bimp".equals((String) smss.type)) {
							offeredScoringTypeOrdinal = PairsScoringType.BUTLERIMPSTYPE.ordinal() - 1;
						} else if ("ag".equals((String) smss.type)) {
							offeredScoringTypeOrdinal = PairsScoringType.AGGREGATETYPE.ordinal() - 1;
						}
					} else if ("i".equals(scoSettKey) || "si".equals(scoSettKey)) {

						if ("vpmp".equals(smss.type)) {
							this.offeredMovement.victoryPointScaleParameter = 0;
						} else {
							this.offeredMovement.victoryPointScaleParameter = -1;
						}
						if ("mp".equals((String) smss.type) || "vpmp".equals((String) smss.type)) {
							offeredScoringTypeOrdinal = 0;
						} else if ("ximp".equals((String) smss.type)) {
							offeredScoringTypeOrdinal = IndividualScoringType.CROSSIMPSTYPE.ordinal() - 1;
						} else if ("bimp".equals((String) smss.type)) {
							offeredScoringTypeOrdinal = IndividualScoringType.BUTLERIMPSTYPE.ordinal() - 1;
						} else if ("ag".equals((String) smss.type)) {
							offeredScoringTypeOrdinal = IndividualScoringType.AGGREGATETYPE.ordinal() - 1;
						}
					}
				}
			}
		}
		if (duplicateState.secSets != null) {
			if (duplicateState.secSets.mlpcVal.equals("l")) {
				offeredLock = true;
			} else if (duplicateState.secSets.mlpcVal.equals("o")) {
				if (tournament != null) {
					offeredLock = tournament.boolEventLocked;
				}
			}
			if (duplicateState.secSets.pinOn.equals("y")) {
				if (duplicateState.secSets.pinType.equals("a")) {
					createGameLayoutState.pinType = PinType.ALPHABETIC;
				} else if (duplicateState.secSets.pinType.equals("n")) {
					createGameLayoutState.pinType = PinType.NUMERIC;
				} else if (duplicateState.secSets.pinType.equals("an")) {
					createGameLayoutState.pinType = PinType.ALPHANUMERIC;
				}
			} else {
				createGameLayoutState.pinType = null;
			}
			// If pinLen is not numeric, a length of 3 is used.
			int len = 3;
			try {
				len = Integer.valueOf(duplicateState.secSets.pinLen);
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
			createGameLayoutState.pinLength = len;
			if (duplicateState.secSets.pinCase.equals("s")) {
				createGameLayoutState.pinCase = LetterCase.LOWERCASE;
			} else if (duplicateState.secSets.pinCase.equals("c")) {
				createGameLayoutState.pinCase = LetterCase.UPPERCASE;
			} else if (duplicateState.secSets.pinCase.equals("m")) {
				createGameLayoutState.pinCase = LetterCase.MIXEDCASE;
			}

		}
	}

	public void offerMovement(Session ssn) {
		setContentView(R.layout.offermovement);
		if (duplicateState != null && duplicateState.useSets != null && duplicateState.scoSets != null
				&& createGameLayoutState != null) {
			// Board adjustment applies only when base settings are in use ("b"), the game is not
			// Swiss, and every round has the same number of boards.
			if ("b".equals(duplicateState.useSets.ubsVal) && !createGameLayoutState.boolSwiss && ssn.hasUniformBoardsPerRound()) {
				ScoSets.SmSet smss = null;
				if (createGameLayoutState.playingUnit == PlayingUnitType.TEAMTYPE) {
					// Below 8 teams the "t" scoring set is looked up. From 8 the parameter itself
					// is the key.
					if (createGameLayoutState.higherOrderTeamsParameter < 8) {
						smss = duplicateState.scoSets.getSmSetFor("t");
					} else {
						smss = duplicateState.scoSets.getSmSetFor("" + createGameLayoutState.higherOrderTeamsParameter);
					}
				} else if (createGameLayoutState.playingUnit == PlayingUnitType.PAIRTYPE) {
					smss = duplicateState.scoSets.getSmSetFor("p");
				} else if (createGameLayoutState.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
					smss = duplicateState.scoSets.getSmSetFor("i");
				}
				try {
					if (smss != null) {
						int minBoards = smss.getBdInts()[0];
						int maxBoards = smss.getBdInts()[1];
						// The range is used only when it is positive and not degenerate.
						if (minBoards > 0 && maxBoards > minBoards) {
							int ssnBoards = ssn.getBoardsPerRound();
							int currTotalBoards = ssnBoards * ssn.numberOfRounds;
							int borderTotalBoards;
							// step the total by whole rounds until it falls within the configured range
							if (currTotalBoards < minBoards) {
								// This steps up by one board per round. For example, 3 boards × 7
								// rounds = 21 with a minimum of 24 steps to 28, which is 4 boards
								// per round. The search is capped at 50 extra boards per round.
								borderTotalBoards = (ssnBoards + 50) * ssn.numberOfRounds;
								for (int i = currTotalBoards + ssn.numberOfRounds; i < borderTotalBoards; i += ssn.numberOfRounds) {
									if (i >= minBoards) {
										ssn.setBoardsPerRound(i / ssn.numberOfRounds);
										break;
									}
								}
							} else if (currTotalBoards > maxBoards) {
								// This steps down by one board per round. For example, 5 × 7 = 35
								// with a maximum of 24 and a minimum of 20 reaches 21, which is 3
								// per round. If the first total under the maximum is also under
								// the minimum, one board per round is added back.
								for (int i = currTotalBoards - ssn.numberOfRounds; i > 0; i -= ssn.numberOfRounds) {
									if (i <= maxBoards) {
										if (i >= minBoards) {
											ssn.setBoardsPerRound(i / ssn.numberOfRounds);
										} else {
											ssn.setBoardsPerRound(i / ssn.numberOfRounds + 1);
										}
										break;
									}
								}
							}
						}
					}
					// This is reached even when no change is made, so the offered board count is
					// reset whenever adjustment was attempted without error.
					offeredBoardsPerRound = -1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (this.createGameLayoutState.sectionCount > 1) {
			try {
				// The template is taken before any section is added, so each copy is of the single
				// original section, giving sectionCount sections in all.
				Session sectionTemplate = ssn.initializeFromMovement(ssn);
				for (int i = 0; i < this.createGameLayoutState.sectionCount - 1; i++) {
					ssn.addSection(sectionTemplate);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (vibrator != null) {
					vibrator.vibrate(300);
				}
			}
		}

		// With a single suggestion, there is nothing to step to.
		if (movementSuggestedKeys.length == 1) {
			findViewById(R.id.omnextbut).setVisibility(View.INVISIBLE);
			findViewById(R.id.omprevbut).setVisibility(View.INVISIBLE);
		}

		offeredMovement = ssn;
		// The lock is reset here. Base settings may set it again through the security settings.
		offeredLock = false;
		if (tournament != null && tournament.session != null) {
			if (tournament.session.playingUnit == offeredMovement.playingUnit) {
				// The tournament's scoring type is kept only when the playing unit is the same.
				// Otherwise the default 0 is used.
				offeredScoringTypeOrdinal = Scoring.getScoringTypeNameInt(tournament.session.playingUnit,
						tournament.scoringTypeOrdinal);
			} else {
				offeredScoringTypeOrdinal = 0;
			}
			// Availability is read before copying parameters from the tournament, so a mid-match
			// switch copied over cannot be kept on a movement that does not support it.
			boolean origTPSMAv = offeredMovement.isTeamPairSwitchMidMatchAvailable();
			offeredMovement.copySessionParametersFromSession(tournament.session);
			if (!origTPSMAv) {
				offeredMovement.boolTeamPairSwitchMidMatch = false;
			}
			offeredMovement.populatePivotInfo();
			if (duplicateState != null && duplicateState.useSets != null
					&& "b".equals(duplicateState.useSets.ubsVal.trim())) {
				applyBaseSettingsToOfferedEvent();
			}
		} else {
			offeredScoringTypeOrdinal = 0;
		}

		String description = new String();
		TextView omtv = (TextView) findViewById(R.id.omnametv1);
		omtv.setText(offeredMovement.getName());		
		description += (offeredMovement.getNumberOfSections() > 1 ? getString(R.string.Sectionscol) + " "
				+ offeredMovement.getNumberOfSections() + "\n" : "")
				+ (getString(offeredMovement.playingUnit == PlayingUnitType.TEAMTYPE ? R.string.Matches
						: R.string.Rounds))
				+ ": "
				+ (offeredMovement.numberOfRounds)
				+ "   "
				+ getString(R.string.Tables)
				+ ": "
				+ (offeredMovement.numberOfTables) + "\n" + getString(R.string.Boards) + ": "
				+ offeredMovement.numberOfBoards + "   ";

		// This is set before the team count below, which divides by it.
		offeredMovement.higherOrderTeamsParameter = offeredHigherOrderTeamsParam;
		switch (offeredMovement.playingUnit) {
		case TEAMTYPE: {
			// Teams are pairs divided by half the parameter, or by 2 when the parameter is 0. For
			// example, 16 pairs with a parameter of 8 gives 4 teams.
			description += offeredMovement.getPlayingUnitString()
					+ ": "
					+ offeredMovement.numberOfPairs
					/ (offeredMovement.higherOrderTeamsParameter > 0 ? offeredMovement.higherOrderTeamsParameter >> 1
							: 2) + "   ";
			break;
		}
		case INDIVIDUALTYPE: {
			description += getString(R.string.Players) + ": " + offeredMovement.numberOfPersons + "   ";
			break;
		}
		case PAIRTYPE: {
			description += getString(R.string.Pairs)
					+ ": "
					+ (offeredMovement.numberOfPairs + (offeredMovement.getName().contains(getString(R.string.withbye)) ? -1
							: (offeredMovement.getName().contains(getString(R.string.withrover)) ? 1 : 0))) + "   ";
			break;
		}
		}
		description += "\n\n" + ssn.getDescription().trim() + "\n\n";
		omtv = (TextView) findViewById(R.id.omdesctv);
		omtv.setText(description);
	}

	public static Vibrator vibrator;

}
