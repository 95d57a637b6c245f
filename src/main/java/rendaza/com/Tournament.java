package rendaza.com;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Scoring.Adjustment;
import com.synetro.bridgecore.infos.HandInfo;
import rendaza.com.Scoring.TournamentScoreInfo;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

public class Tournament {

    // Name set:
    public String[] namesForSides = null;
    public String[] namesForPlayers = null;
    public String[] nicknamesForTables = null;
    public String[] nicknamesForBoards = null;
    public String[] namesForTables = null;
    public String[] namesForBoards = null;
    public String[] namesForTeams = null;

    public ArrayList<Session> sessionList;
    public int scoringTypeOrdinal;

    public String[][][] handRecordArray = null;
    public String[][][] handAnalysisArray = null;
    public String[][] hcpArray = null;
    public boolean boolHandAnalysisMakingContractsOnly = false;

    public String eventName;
    public String eventNickname;
    public String directorName;
    public String scorerName;
    public int namesRevision = -1;
    public int resultsRevision = -1;
    public int ageSecsAtLastQuery = -1;
    public int gameSerialNumberInSlot = -1;
    public boolean boolEventLocked = false;
    public String pinString;
    public Session session;

    public HandInfo handInfos[][][] = null; // [roundIndex][tableIndex][boardIndex]

    public LinkedList<HandInfo> adjustedHandInfos;
    public LinkedList<Adjustment> adjustments;

    public Attachment defaultAttachment;
    public TournamentScoreInfo scoreInfo;

    public ArrayList<Tournament> parallelTournaments = new ArrayList<Tournament>();

    public Tournament(Session _movement) {
        session = _movement;
        if (_movement != null) {
            _movement.tournament = this;
        }

        // The hand grid has one slot per round, table and board, in the order
        // [roundIndex][tableIndex][boardIndex].
        handInfos = (HandInfo[][][]) Array.newInstance(HandInfo.class, new int[] {
                _movement.numberOfRounds, _movement.numberOfTables,
                _movement.numberOfBoards
        });
    }

    public String getEventName() {
        // A missing event name shows as "NN", so callers never receive null.
        return (eventName == null ? new String("NN") : eventName);
    }

    public String getEventNickname() {
        // A missing event nickname also shows as "NN".
        return (eventNickname == null ? new String("NN") : eventNickname);
    }

    public String getWinnerGroupNickname(int passedWinnerGroup) {
        String retval;
        // With two winner groups, group 0 is North-South and any other group is East-West.
        // Otherwise groups are heats lettered from 'A'.
        if (session.numberOfWinners == 2) {
            Axis axis;
            if (passedWinnerGroup == 0) {
                axis = Axis.NORTHSOUTH;
            } else {
                axis = Axis.EASTWEST;
            }
            retval = axis.getNickname();
        } else {
            retval = new String(BrianActivity.activity.getString(R.string.Heat)
                    + (char) (passedWinnerGroup + 'A'));
        }

        return retval;
    }

    public String getWinnerGroupName(int passedWinnerGroup) {
        String retval;
        // The axis names are used only for pair games. A single winner group takes the playing
        // unit's collective name, and any other case is a bare letter from 'A'.
        if (session.numberOfWinners == 2 && session.playingUnit == PlayingUnitType.PAIRTYPE) {
            Axis axis;
            if (passedWinnerGroup == 0) {
                axis = Axis.NORTHSOUTH;
            } else {
                axis = Axis.EASTWEST;
            }
            retval = axis.getFullName();
        } else if (session.numberOfWinners == 1) {
            retval = session.playingUnit.getAllName();
        } else {
            retval = new String("" + (char) (passedWinnerGroup + 'A'));
        }

        return retval;
    }

    // accessor methods
    public int getBoardIndexFromName(String passedName) {
        int retval = -1;
        for (int foolVar = 0; foolVar < session.numberOfBoards; foolVar++) {
            // The first board whose name matches wins. The method returns -1 when none match.
            if (getBoardName(foolVar).equals(passedName)) {
                retval = foolVar;
                break;
            }
        }

        return retval;
    }

    public String getBoardName(int passedBoard) {
        String retval = null;
        // Board names are built lazily and cached in namesForBoards. Later changes to the
        // session's board layout are not reflected once the cache is filled.
        if (namesForBoards == null || namesForBoards.length <= passedBoard) {
            namesForBoards = getBoardNames();
        }
        if (namesForBoards != null && namesForBoards.length > passedBoard) {
            retval = namesForBoards[passedBoard];
        } else {
            // This fallback is a plain one-based board number.
            retval = String.valueOf(passedBoard + 1);
        }

        return retval;
    }

    public String[] getBoardNames() {
        String[] retval;
        if (namesForBoards != null) {
            retval = namesForBoards;
        } else {
            retval = new String[session.numberOfBoards];
            if (session.boardResetsAts == null || session.boardResetsAts.length == 0) {
                for (int foolVar = 0; foolVar < session.numberOfBoards; foolVar++) {
                    // Without resets, boards are numbered consecutively from boardOffset + 1. With
                    // offset 12, index 0 is named "13".
                    retval[foolVar] = String.valueOf(foolVar + 1 + session.boardOffset);
                }
            } else {
                // Each entry gives the reset series that covers that board, or -1 for a board
                // outside every series.
                int[] seriesForBoards = session.getSeriesForBoards();

                for (int foolVar = 0; foolVar < session.numberOfBoards; foolVar++) {
                    if (seriesForBoards[foolVar] == -1) {
                        retval[foolVar] = String.valueOf(foolVar + 1 + session.boardOffset);
                    } else {
                        // A board in a reset series is numbered from that series' restart value.
                        // For example, with boardResetsAts 8 and boardResetsTos 0, board index 10
                        // is named 0 + 1 + 10 - 8 = "3".
                        retval[foolVar] = String.valueOf(session.boardResetsTos[seriesForBoards[foolVar]] + 1 + foolVar
                                - session.boardResetsAts[seriesForBoards[foolVar]]);
                    }
                }
            }
        }

        return retval;
    }

    public String getTableName(int passedTable) {
        String retval = null;
        // Without a session, tables are numbered from one.
        if (session != null) {
            retval = session.getTableName(passedTable);
        } else {
            retval = String.valueOf(passedTable + 1);
        }

        return retval;
    }

    public String getPairNickname(int passedPair) {
        return session.getPairNickname(passedPair);
    }

    public String getPlayerNickname(int passedPlayer) {
        return session.getPlayerNickname(passedPlayer);
    }

    public String getTeamNickname(int passedTeam) {
        return session.getTeamNickname(passedTeam);
    }

    public String getSideNickname(int passedSide) {
        return session.getSideNickname(passedSide);
    }

    public String getPersonName(int passedPlayer) {
        String retval = null;

        if (passedPlayer >= 0) {

            PersonPosition position = session.getInitialLocationOfPerson(passedPlayer);
            if (position != null) {
                // Each table holds two pairs, one per axis, so the pair index is the table times
                // two plus the axis ordinal. Table 3 with axis ordinal 1 gives pair 7.
                int pairIndex = position.tableIndex * 2 +
                        position.seat.getAxis().ordinal();

                if (pairIndex != -1) {
                    retval = getPairName(pairIndex);
                    if (retval != null) {
                        if (position.seat == Seat.NORTH || position.seat == Seat.EAST) {
                            // The pair name is expected as "First & Second". The minus one drops
                            // the space before "&", and the plus two skips "& ". If "&" is
                            // missing, indexOf returns -1 and these substrings do not split the
                            // name.
                            retval = retval.substring(0, retval.indexOf("&") - 1);
                        } else {
                            retval = retval.substring(retval.indexOf("&") + 2);
                        }
                    } else {
                        retval = new String(session.playingUnit.getFullName() +
                                " " + getPlayerNickname(passedPlayer));
                    }
                } else {
                    retval = new String(session.playingUnit.getFullName() +
                            " " + getPlayerNickname(passedPlayer));
                }
            }
        }

        return retval;
    }

    public String getPairName(int passedPair) {
        String retval = null;
        if (passedPair >= 0) {
            if (namesForPlayers != null && namesForPlayers.length > passedPair &&
                    namesForPlayers[passedPair] != null) {
                retval = namesForPlayers[passedPair];
            } else if (session.playingUnit == PlayingUnitType.TEAMTYPE) {
                // For teams, the first half of the pair indices are the A pairs and the second
                // half are the B pairs of the same teams. With 8 pairs, pair 6 is named "Team 2
                // Pair B".
                retval = new String(getTeamName(passedPair % (session.numberOfPairs >> 1)) + " " +
                        BrianActivity.activity.getString(R.string.Pair) + " "
                        + (char) (passedPair / (session.numberOfPairs >> 1) + 'A'));
            } else {
                retval = new String(session.playingUnit.getFullName() + " " +
                        getPairNickname(passedPair));
            }
        }

        return retval;
    }

    // the stanza of the round decides how the players of the two pairs
    // sharing a table index are combined into partnerships.
    public String getPairNameInRound(int roundIndex, int passedPair) {
        String retval = null;

        int[] stanzasForRounds = session.getStanzasForRounds();
        // Stanzas cycle with period three. Stanza 0 keeps the seated partnerships, while stanzas 1
        // and 2 mix the players of the two pairs that share a table index.
        if (stanzasForRounds[roundIndex] % 3 == 0) {
            retval = getPairName(passedPair);
        } else {
            // The pair on the other axis at the same table index sits numberOfTables higher. Both
            // names must split into at least two parts on " & ", or the indexing below fails.
            int firstAxisPairIndex = passedPair % session.numberOfTables;
            String[] firstAxisPairNames =
                    getPairName(firstAxisPairIndex).split(" & ");
            String[] secondAxisPairNames =
                    getPairName(firstAxisPairIndex +
                            session.numberOfTables).split(" & ");
            if (stanzasForRounds[roundIndex] % 3 == 1) {
                if (passedPair == firstAxisPairIndex) {
                    // In stanza 1 the first players of both pairs partner each other, and so do
                    // the second players.
                    retval = firstAxisPairNames[0] + " & " + secondAxisPairNames[0];
                } else {
                    retval = secondAxisPairNames[1] + " & " + firstAxisPairNames[1];
                }
            } else {
                if (passedPair == firstAxisPairIndex) {
                    // In stanza 2 each first player partners the other pair's second player.
                    retval = firstAxisPairNames[0] + " & " + secondAxisPairNames[1];
                } else {
                    retval = firstAxisPairNames[1] + " & " + secondAxisPairNames[0];
                }
            }
        }

        return retval;
    }

    public boolean hasNonTrivialTeamName(int passedTeam) {
        // A team name counts as non-trivial only when it differs from the generated name made of
        // the unit name and the nickname.
        return !getTrivialTeamName(passedTeam).equals(getTeamName(passedTeam));
    }

    public String getTrivialTeamName(int passedTeam) {
        String retval;

        retval = new String(session.playingUnit.getFullName() + " " +
                getTeamNickname(passedTeam));

        return retval;
    }

    public String getTeamName(int passedTeam) {
        String retval = null;
        if (namesForTeams != null && namesForTeams.length > passedTeam
                && namesForTeams[passedTeam] != null) {
            retval = namesForTeams[passedTeam];
        } else {
            retval = getTrivialTeamName(passedTeam);
        }

        return retval;
    }

    public String getSideName(int passedSide) {
        String retval = null;
        if (namesForSides != null && namesForSides.length > passedSide &&
                namesForSides[passedSide] != null) {
            retval = namesForSides[passedSide];
        } else {
            retval = new String(BrianActivity.activity.getString(R.string.Side) + " " +
                    getSideNickname(passedSide));
        }

        return retval;
    }

    public String getRoundName(int passedRound) {
        String retval = null;
        if (session == null || session.swissBarrier == -1) {
            retval = String.valueOf(passedRound + 1);
        } else if (passedRound % 2 == 0) {
            // Once swissBarrier is set, two indices share one round number, and the odd index gets
            // an "a" suffix. Index 2 is named "2" and index 3 is named "2a".
            retval = String.valueOf((passedRound >> 1) + 1);
        } else {
            retval = ((passedRound >> 1) + 1) + "a";
        }

        return retval;
    }

    // mutator methods
    public void setPairName(int passedPair, String passedName) {
        // The array is seeded with every pair's current displayed name, so that pairs without an
        // explicit name keep their defaults once the array exists.
        if (namesForPlayers == null) {
            String[] tourneyPairNames = new String[session.numberOfPairs];
            for (int foolVar = 0; foolVar < session.numberOfPairs; foolVar++) {
                tourneyPairNames[foolVar] = getPairName(foolVar);
            }
            namesForPlayers = tourneyPairNames;
        } else if (namesForPlayers.length < (passedPair + 1)) {
            String[] tourneyPairNames = new String[session.numberOfPairs];

            for (int foolVar = 0; foolVar < session.numberOfPairs; foolVar++) {
                if (foolVar < namesForPlayers.length) {
                    tourneyPairNames[foolVar] = namesForPlayers[foolVar];
                } else {
                    tourneyPairNames[foolVar] = getPairName(foolVar);
                }
            }
            namesForPlayers = tourneyPairNames;
        }
        namesForPlayers[passedPair] = passedName;
    }

    public void setPersonNameFromPositionCode(int passedCode, String passedName) {
        if (namesForPlayers == null) {
            String[] tourneyPairNames = new String[session.numberOfPairs];
            for (int foolVar = 0; foolVar < session.numberOfPairs; foolVar++) {
                tourneyPairNames[foolVar] = getPairName(foolVar);
            }
            namesForPlayers = tourneyPairNames;
        } else if (namesForPlayers.length < (passedCode >> 1) + 1) {
            String[] tourneyPairNames = new String[session.numberOfPairs];

            for (int foolVar = 0; foolVar < session.numberOfPairs; foolVar++) {
                if (foolVar < namesForPlayers.length) {
                    tourneyPairNames[foolVar] = namesForPlayers[foolVar];
                } else {
                    tourneyPairNames[foolVar] = getPairName(foolVar);
                }
            }
            namesForPlayers = tourneyPairNames;
        }

        // A position code carries the pair in its upper bits and the person in its lowest bit.
        // Code 5 means the second person of pair 2.
        int passedPair = passedCode >> 1;
        String[] pairNamesArray = getPairName(passedPair).split("&");

        // A name without "&" is left unchanged, because there is no partner half to keep.
        if (pairNamesArray.length < 2) {
            // not a two-person pair name
        } else if (passedCode % 2 == 0) { // first person of the pair
            namesForPlayers[passedPair] = new String(passedName + " & " +
                    pairNamesArray[1].trim());
        } else { // second person of the pair
            namesForPlayers[passedPair] = new String(pairNamesArray[0].trim() +
                    " & " + passedName);
        }
    }

    public void setTeamName(int passedTeam, String passedName) {
        // Two pairs make a team, so the team count is half the pair count.
        int teamCount = session.numberOfPairs / 2;
        if (namesForTeams == null) {
            String[] tourneyTeamNames = new String[teamCount];
            for (int foolVar = 0; foolVar < teamCount; foolVar++) {
                tourneyTeamNames[foolVar] = getTeamName(foolVar);
            }
            namesForTeams = tourneyTeamNames;
        } else if (namesForTeams.length < (passedTeam + 1)) {
            String[] tourneyTeamNames = new String[teamCount];

            for (int foolVar = 0; foolVar < teamCount; foolVar++) {
                if (foolVar < namesForTeams.length) {
                    tourneyTeamNames[foolVar] = namesForTeams[foolVar];
                } else {
                    tourneyTeamNames[foolVar] = getTeamName(foolVar);
                }
            }
            namesForTeams = tourneyTeamNames;
        }
        namesForTeams[passedTeam] = passedName;
    }

    public void setSideName(int passedSide, String passedName) {
        int sideCount = session.numberOfSides();
        if (namesForSides == null) {
            String[] tourneySideNames = new String[sideCount];
            for (int foolVar = 0; foolVar < sideCount; foolVar++) {
                tourneySideNames[foolVar] = getSideName(foolVar);
            }
            namesForSides = tourneySideNames;
        } else if (namesForSides.length < (passedSide + 1)) {
            String[] tourneySideNames = new String[sideCount];

            for (int foolVar = 0; foolVar < sideCount; foolVar++) {
                if (foolVar < namesForSides.length) {
                    tourneySideNames[foolVar] = namesForSides[foolVar];
                } else {
                    tourneySideNames[foolVar] = getSideName(foolVar);
                }
            }
            namesForSides = tourneySideNames;
        }
        namesForSides[passedSide] = passedName;
    }

    // complex accessor methods
    public int getPairIndexFromName(String name) {
        int retval = -1;

        for (int foolVar = 0; foolVar < session.numberOfPairs; foolVar++) {
            // The first pair with a matching name wins.
            if (getPairName(foolVar).equals(name)) {
                retval = foolVar;
                break;
            }
        }
        // An unknown pair name stops the activity, and -1 is still returned to the caller.
        if (retval == -1) {
            BrianActivity.activity.onStop();
        }

        return retval;
    }

    public int getPairIndexFromNickname(String name) {
        int retval = -1;

        for (int foolVar = 0; foolVar < session.numberOfPairs; foolVar++) {
            // Unlike the name lookups, a missing nickname only returns -1.
            if (getPairNickname(foolVar).equals(name)) {
                retval = foolVar;
                break;
            }
        }

        return retval;
    }

    public int getPersonIndexFromNickname(String name) {
        int retval = -1;

        for (int foolVar = 0; foolVar < session.numberOfPersons; foolVar++) {
            if (getPlayerNickname(foolVar).equals(name)) {
                retval = foolVar;
                break;
            }
        }

        return retval;
    }

    public int getRoundIndexFromName(String name) {
        int retval = -1;

        for (int foolVar = 0; foolVar < session.numberOfRounds; foolVar++) {
            if (getRoundName(foolVar).equals(name)) {
                retval = foolVar;
                break;
            }
        }
        // if roundIndex = -1(not found), something is seriously wrong
        if (retval == -1) {
            BrianActivity.activity.onStop();
        }

        return retval;
    }

    public int getTableIndexFromName(String name) {
        int retval = -1;

        for (int foolVar = 0; foolVar < session.numberOfTables; foolVar++) {
            if (getTableName(foolVar).equals(name)) {
                retval = foolVar;
                break;
            }
        }

        // An unknown table name stops the activity, and -1 is still returned to the caller.
        if (retval == -1) {
            BrianActivity.activity.onStop();
        }

        return retval;
    }

    public void assimilateNames(String passedResponse) throws Exception {
        // the response may begin with "success"; its first line must carry
        // "newrev <revision>", the remaining lines hold the names.

        String tourneyString = passedResponse;

        if (tourneyString.startsWith("success")) {
            // The extra character skips the separator that follows "success".
            tourneyString = tourneyString.substring("success".length() + 1);
        }

        String[] nameStrings = tourneyString.split("\n");

        if (nameStrings != null && nameStrings.length != 0
                && nameStrings[0].startsWith("newrev")) {
            String[] tempStringList = nameStrings[0].split(" ");
            // The revision is the second space-separated token. A missing or non-numeric token
            // throws, and namesRevision is then left unchanged.
            int newRevision = Integer.valueOf(tempStringList[1]);
            // Names are reloaded only when the revision jumps by more than one. The same revision
            // or the next one only updates the stored revision and the sync time.
            if (newRevision > (namesRevision + 1)) {
                // more than one revision missed: reload all names
                // from the received lines.

                nameStrings[0] = null;
                loadNamesFromLines(nameStrings);
            }
            BrianActivity.activity.lastNamesSyncTime = new Date();
            namesRevision = newRevision;
        } else {
            throw new Exception("Malformed response");
        }
    }
}
