/*
 * Command-line tool that rebuilds one game's tournament from its ASSIMILATE status and prints the
 * ChrisSetzXML export, preceded by a success line. Games whose session prohibits web spectators
 * print failure instead, as does any step that fails. No account settings are read, so a status
 * reply with two sections is enough.
 */
package rendaza.com;

import com.synetro.bridgecore.Enum.AccessType;

import rendaza.com.ImportExport.ChrisSetzXML;

import java.util.Arrays;

/**
 *
 * We dump the ChrisSetzXML output of a game, unless web spectators are
 * prohibited.
 */
public class DumpForChrisSetz {

    public DumpForChrisSetz() {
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
            // Section 0 supplies header lines and section 1 the session text; fewer than two
            // sections counts as a failure.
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
                        // The panels array starts as all -1 and parsing stops at the first bad
                        // entry, so 2/q/5 gives {2, -1, -1}.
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
        // The spectator check runs after assimilation and before scoring, so a prohibited game
        // gets no scoring work and prints only failure.
        if (baseTournament.session.webSpectatorAccess == AccessType.PROHIBITEDACCESSTYPE) {
            abort();
            return;
        }

        try {
            baseTournament.updateScoreInfo();
        } catch (Exception eaecc) {
            abort();
            return;
        }

        String webData;
        try {
            webData = ChrisSetzXML.getString(baseTournament);
        } catch (Exception eotb) {
            abort();
            return;
        }

        if (webData == null) {
            abort();
            return;
        } else {
            // Success goes on its own line first, so a reader can test the first line for success
            // or failure before taking the XML.
            System.out.println("success");
            System.out.println(webData);
        }

        return;
    }
}
