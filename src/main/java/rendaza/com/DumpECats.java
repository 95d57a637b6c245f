/*
 * Command-line tool that rebuilds one game's tournament from its stored ASSIMILATE status, scores
 * it and prints its four ECats files to standard output, joined by the %&%&%&%&%& separator. The
 * game id is the only argument. The state check, status split, session parse, assimilation and
 * scoring run in that order, and any failure prints failure instead.
 */
package rendaza.com;

import rendaza.com.ImportExport.ECats;
import rendaza.com.Settings.AcctSets;

import java.util.Arrays;

/*
 * We dump the ECats files of a game.
 */
public class DumpECats {

    public DumpECats() {
    }

    /**
     * Prints the failure marker; every caller returns right after it.
     */
    public static void abort() {
        System.out.println("failure");
        return;
    }

    public static void main(String[] args) {
        if (args.length != 1) {
            abort();
            return;
        }

        String gameId = args[0];

        GameSettingsFileContents settings;
        try {
            settings = BrianWeb.getGameState(gameId);
        } catch (Exception e) {
            abort();
            return;
        }

        if (settings == null) {
            abort();
            return;
        }

        String assist;
        String[] assistSections;
        try {
            assist = BrianWeb.action(gameId, "ASSIMILATE -1.-1.-1");
            // Section 0 holds header lines, section 1 the session text and section 3 the account
            // settings.
            assistSections = assist.split("statusseparator");
            if (assistSections.length < 2) {
                throw new Exception("");
            }
        } catch (Exception e) {
            abort();
            return;
        }

        AcctSets acctSet = null;
        // With fewer than four sections acctSet stays null; reading its country in the export
        // below then throws inside that try, and the tool prints failure.
        acctSet =
                assistSections.length > 3 ? new AcctSets(assistSections[3]) : null;

        Session baseSession;
        try {
            String[] sasLines = assistSections[0].split("\n");
            baseSession = null;
            int requestedRound = -1;
            int[] requestedPanel = null;
            int requestedResolution = 0;

            if (sasLines.length > 6) {
                String[] sasTokens = sasLines[6].substring(4).split("\\.");

                if (sasTokens.length > 4) {
                    try {
                        requestedRound = Integer.valueOf(sasTokens[4]);
                    } catch (Exception eaieaokc) {
                    }
                }
                if (sasTokens.length > 5) {
                    String[] panels = null;
                    try {
                        panels = sasTokens[5].split("/");
                        requestedPanel = new int[panels.length];
                    } catch (Exception aieakc) {
                    }
                    // unparsable panels stay at -1
                    try {
                        // Panels are parsed left to right into a -1-filled array, and parsing
                        // stops at the first bad entry, so 4/z gives {4, -1}.
                        Arrays.fill(requestedPanel, -1);
                        for (int i = 0; i < requestedPanel.length; i++) {
                            String p = panels[i];
                            requestedPanel[i] = Integer.valueOf(p);
                        }
                    } catch (Exception aikc) {
                    }
                }
                if (sasTokens.length > 15) {
                    try {
                        requestedResolution = Integer.valueOf(sasTokens[15]);
                    } catch (Exception eaieakc) {
                    }
                }
            }

            baseSession = Session.initializeFromString(assistSections[1],
                    requestedRound, requestedPanel, requestedResolution);
            baseSession.boolRoverActive = false;
            if (sasLines[1].substring(6).equals("true")) {
                if (baseSession.compatibleWithRover) {
                    baseSession.activateRover();
                } else {
                    throw new Exception("incongruousrover");
                }
            }
        } catch (Exception e) {
            abort();
            return;
        }

        if (baseSession == null) {
            abort();
            return;
        }

        Tournament baseTournament = new Tournament(baseSession);

        try {
            // The full status reply, not one section, goes to the tournament before scoring.
            baseTournament.assimilateStatus(assist);
        } catch (Exception e) {
            abort();
            return;
        }

        try {
            baseTournament.updateScoreInfo();
        } catch (Exception eaecc) {
            abort();
            return;
        }
        String elimecsData;
        try {
            String[] sections = new String[4];
            sections[0] = ECats.getCFileString(baseTournament);
            sections[1] = ECats.getPFileString(baseTournament, acctSet.country);
            sections[2] = ECats.getRFileString(baseTournament);
            sections[3] = ECats.getEFileString();
            // The files are joined in the order C, P, R, E; each separator is followed by a
            // newline, and none has a newline before it.
            elimecsData = sections[0] + "%&%&%&%&%&\n" + sections[1] + "%&%&%&%&%&\n" + sections[2] + "%&%&%&%&%&\n" + sections[3];
        } catch (Exception eotb) {
            abort();
            return;
        }

        if (elimecsData == null) {
            abort();
            return;
        } else {
            System.out.println(elimecsData);
        }

        return;
    }
}
