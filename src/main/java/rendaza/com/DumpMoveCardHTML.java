/*
 * Command-line tool that rebuilds one game's tournament from its ASSIMILATE status, scores it,
 * tries to attach hand records and prints each HTML move card with a %^&%^& separator line in
 * front of it. Only the game id is accepted, account settings are not read, and any failing step
 * prints failure.
 */
package rendaza.com;

import rendaza.com.ImportExport.HtmlIO;

import java.util.Arrays;

/**
 * We dump the HTML move cards of a game.
 */
public class DumpMoveCardHTML {

    public DumpMoveCardHTML() {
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
        // Output starts empty so the format call below can prepend to each card with no special
        // first case; with no cards, a blank line is printed.
        String moveCardsOutput = "";
        try {
            assist = BrianWeb.action(gameId, "ASSIMILATE -1.-1.-1");
            // Section 0 supplies header lines and section 1 the session text; fewer than two
            // sections prints failure.
            assistSections = assist.split("statusseparator");
            if (assistSections.length < 2) {
                throw new Exception("");
            }
        } catch (Exception e) {
            abort();
            return;
        }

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
                        // Parsing stops at the first bad panel and leaves it and all later ones at
                        // -1, so 3/b gives {3, -1}.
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

        try {
            // A failure here is swallowed, so the move cards are still printed without hand
            // records.
            BrianWeb.updateHandRecordArray(gameId, baseTournament, -1);
        } catch (Exception aeb) {
            // hand records are optional
        }

        try {
            String moveCardResults[] = HtmlIO.getMoveCardStrings(baseTournament);
            for (String onePresentation : moveCardResults) {
                // In the format string %% gives a literal %, so two cards A and B build
                // \n%^&%^&\nA\n%^&%^&\nB, with a separator before every card, the first included.
                moveCardsOutput = String.format("%s\n%%^&%%^&\n%s", moveCardsOutput, onePresentation);
            }
        } catch (Exception eotb) {
            abort();
            return;
        }

        if (moveCardsOutput == null) {
            abort();
            return;
        } else {
            System.out.println(moveCardsOutput);
        }

        return;
    }
}
