/*
 * Command-line tool that rebuilds one game's tournament from its stored status and prints every
 * supported text export to standard output in a fixed order. The order is the web data, the four
 * HTML result sections, the EBU USEBIO XML, the SBU USEBIO XML (or an empty root outside
 * Scotland), the four ECats files and the VIL slot. Each block ends with the marker %^&%^&%^& so a
 * reader can split the stream. Before any export runs, the game state is loaded, the ASSIMILATE
 * status is fetched and split, a Session is parsed from it, wrapped in a Tournament, scored and
 * given hand records. Any failure prints failure and stops, and blocks already written stay in the
 * output.
 */
package rendaza.com;

import com.synetro.bridgecore.Enum.BridgeCountry;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.USEBIOType;

import rendaza.com.ImportExport.BridgeWebs;
import rendaza.com.ImportExport.ECats;
import rendaza.com.ImportExport.HtmlIO;
import rendaza.com.ImportExport.USEBIOGenerator;
import rendaza.com.Settings.AcctSets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * <p>
 * We do a dump which includes all of the text outputs that we support.
 * </p>
 */
public class DumpCombo
{
    /* The parameter list is (gameid, event, club, clubid, date,
     mpsc, mpt, countl, counts, p2pc, mpa, dirname, phone, email, ecode).
        <br/><br/>
        Only the first one is actually accepted; the others always fall
        back to placeholder values.<br/>
        <ol><li>gameid</li>
        <li>event</li>
        <li>club</li>
        <li>clubid</li>
        <li>date</li>
        <li>mpsc</li>
        <li>mpt</li>
        <li>countl</li>
        <li>counts</li>
        <li>p2pc</li>
        <li>mpa</li>
        <li>dirname</li>
        <li>phone</li>
        <li>email</li>
        <li>ecode</li>
        </ol>
        * 
        */
    static boolean boolDebug = false;
    public DumpCombo ()
    {
    }

    /**
     * Prints the failure marker on standard output; every caller in this class returns straight
     * after, so the marker is the last line the tool writes.
     */
    public static void abort ()
    {
                System.out.println("failure");
        return;        
    }

    /**
     * Expects exactly one argument, the game id, and prints failure for any other count.
     */
    public static void main (String[] args)
    {
        if (args.length != 1) {
            DumpCombo.abort();
            return;
        }

        String gameId = args[0];
        String eventName;
        if (args.length < 2) {
            eventName = new String("BRIANEVENTNAME");
        } else {
            eventName = args[1];
        }
        String clubName;
        if (args.length < 3) {
            clubName = new String("BRIANCLUBNAME");
        } else {
            clubName = args[2];
        }
        String clubId;
        if (args.length < 4) {
            clubId = new String("BRIANCLUBID");
        } else {
            clubId = args[3];
        }
        String dateText;
        if (args.length < 5) {
            dateText = new String("BRIANDATE");
        } else {
            dateText = args[4];
        }
        String mpscText;
        if (args.length < 6) {
            mpscText = new String("BRIANMPSC");
        } else {
            mpscText = args[5];
        }
        String mptText;
        if (args.length < 7) {
            mptText = new String("BRIANMPT");
        } else {
            mptText = args[6];
        }
        String countl;
        if (args.length < 8) {
            countl = new String("1");
        } else {
            countl = args[7];
        }
        String counts;
        if (args.length < 9) {
            counts = new String("1");
        } else {
            counts = args[8];
        }
        String p2pcText;
        if (args.length < 10) {
            p2pcText = new String("BRIANP2PC");
        } else {
            p2pcText = args[9];
        }
        String mpaText;
        if (args.length < 11) {
            mpaText = new String("BRIANMPA");
        } else {
            mpaText = args[10];
        }
        String dirnameText;
        if (args.length < 12) {
            dirnameText = new String("BRIANDIRNAME");
        } else {
            dirnameText = args[11];
        }
        String phoneText;
        if (args.length < 13) {
            phoneText = new String("BRIANPHONE");
        } else {
            phoneText = args[12];
        }
        String emailText;
        if (args.length < 14) {
            emailText = new String("BRIANEMAIL");
        } else {
            emailText = args[13];
        }
        String bbo;
        if (args.length < 15) {
            bbo = new String("BRIANECODE");
        } else {
            bbo = args[14];
        }
        
        GameSettingsFileContents settings;
        try {
            if (DumpCombo.boolDebug) {
                System.out.println("pt1 - starting");
            }
            // The loaded settings are only checked for null; a null result prints failure, and an
            // exception prints its stack trace and then failure.
            settings = BrianWeb.getGameState(gameId);
            if (DumpCombo.boolDebug) {
                System.out.println("pt2 - read game");
            }
            if (settings == null) {
                DumpCombo.abort();
                return;
            } else if (DumpCombo.boolDebug) {
                System.out.println("pt3 - probed game non-null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DumpCombo.abort();
            return;
        }

        String assist;
        String[] assistSections;
        try {
            // The status reply is split on the literal text statusseparator. Section 0 holds
            // header lines, section 1 the session text and section 3 the account settings, and
            // fewer than two sections counts as a failure.
            assist = BrianWeb.action(gameId, "ASSIMILATE -1.-1.-1");
            assistSections = assist.split("statusseparator");
            if (assistSections.length < 2) {
                throw new Exception("");
            }
        } catch (Exception e) {
            DumpCombo.abort();
            return;
        }

        AcctSets accountSettings = null;
        // Account settings come from the fourth section, so this tool needs at least four
        // sections; their country and encoding feed several exports below.
        if (assistSections.length > 3) {
            accountSettings = new AcctSets(assistSections[3]);
        } else {
            DumpCombo.abort();
            return;
        }

        Session baseSession;
        try {
            String []sasLines = assistSections[0].split("\n");
            baseSession = null;
            int requestedRound = -1;
            int []requestedPanel = null;
            int requestedResolution = 0;
            
            if (sasLines.length > 6) {
                // For example, a remainder a.b.c.d.2.1/3 gives round 2 and panels {1, 3}, with
                // resolution left at 0 because there are only six tokens.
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
                        // The loop stops at the first bad entry, so every later entry also keeps
                        // its -1; input 1/x/3 gives {1, -1, -1}.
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
            DumpCombo.abort();
            return;
        }
        
        if (DumpCombo.boolDebug) {
            System.out.println("pt6 - read movement skeleton");
        }
        if (baseSession == null) {
            DumpCombo.abort();
            return;
        }

        // The tournament is built on the session and then given the whole status reply, not just
        // one section; scoring runs only after that, and a failure at either step aborts.
        Tournament baseTournament = new Tournament(baseSession);

        try {
            baseTournament.assimilateStatus(assist);
        } catch (Exception e) {
            DumpCombo.abort();
            return;
        }
        
        if (DumpCombo.boolDebug) {
            System.out.println("pt7 - assimilate status done");
        }
        if (DumpCombo.boolDebug) {
            System.out.println("pt8 - tournament non-null");
        }

        try {
            baseTournament.updateScoreInfo();
        } catch (Exception eaecc) {
            DumpCombo.abort();
            return;
        }
        
        if (DumpCombo.boolDebug) {
            System.out.println("pt9 - done updatescoreinfo");
        }
        try {
            // A failure here is swallowed, so the exports below still run.
            BrianWeb.updateHandRecordArray(gameId, baseTournament, -1);
        } catch (Exception aeb) {
            // hand records are optional
        }
        
        if (DumpCombo.boolDebug) {
            System.out.println("pt10 - done hand records");
        }

        String webData;
        try {
            // A non-team event that has a negative victory point scale, or is incompatible with
            // victory points, gets the BridgeWebs file. Team events and victory-point events get
            // USEBIO XML of type BRIDGEWEBS with empty id tables instead. For example, a pairs
            // event with a scale of -1 takes the first branch.
            if (baseTournament.session.playingUnit != PlayingUnitType.TEAMTYPE
                    && (baseTournament.session.victoryPointScaleParameter < 0
                    || (!baseTournament.session.isCompatibleWithVictoryPoints()))) {
                webData = BridgeWebs.getFileContents(baseTournament, gameId == null ? "" : gameId, accountSettings.country);
            } else {
                // The values from dateText through emailText come from the variables set above,
                // which hold their fallback values when only the game id is given.
                webData = USEBIOGenerator.usebioWithParameters(baseTournament, "BRIANEVENTNAME", 
                    "BRIANCLUBNAME", "BRIANCLUBID", dateText, mpscText, mptText, countl, counts,
                    p2pcText, mpaText, dirnameText, phoneText, emailText, "BRIANCMT",
                    new Hashtable<String, String>(), new Hashtable<String, String>(), USEBIOType.BRIDGEWEBS,
                    accountSettings.encoding, accountSettings.country);
            }
        } catch (Exception eotb) {
            DumpCombo.abort();
            return;
        }            
        
        if (webData == null) {
            DumpCombo.abort();
            return;
        } else {
                // The terminator is printed together with each block, so a consumer splits the
                // whole stream on %^&%^&%^&.
                System.out.println(webData + "%^&%^&%^&");
        }

        String htmlResults;
        try {
            String[] sections = HtmlIO.getRMHSFileStrings(baseTournament);
            // The four HTML sections are joined by %&%&%&%&%& on a line of its own, which gives a
            // second level of splitting inside this block.
            htmlResults = sections[0] + "\n%&%&%&%&%&\n" + sections[1] + "\n%&%&%&%&%&\n" +
                sections[2] + "\n%&%&%&%&%&\n" + sections[3];
        } catch (Exception eotb) {
            DumpCombo.abort();
            return;
        }
            
        if (htmlResults == null) {
            DumpCombo.abort();
            return;
        } else {
                System.out.println(htmlResults + "%^&%^&%^&");
        }

        String ebuResults;
        try {
            // The EBU export looks up the game's EBU and club id tables and passes the account
            // encoding but not the country.
            ebuResults = USEBIOGenerator.usebioWithParameters(baseTournament, "BRIANEVENTNAME", 
                "BRIANCLUBNAME", "BRIANCLUBID", dateText, mpscText, mptText, countl, counts,
                p2pcText, mpaText, dirnameText, phoneText, emailText, "BRIANCMT",
                BrianDB.getIdTable(gameId, "EBU"), 
                BrianDB.getIdTable(gameId, "club"), USEBIOType.EBU, accountSettings.encoding);
        } catch (Exception eotb) {
            DumpCombo.abort();
            return;
        }
            
        System.out.println(ebuResults + "%^&%^&%^&");

                String sbuResults = null;
            if (BridgeCountry.SCOTLAND == accountSettings.country) {
            try {
                // Scottish accounts get an SBU export, which passes the bbo argument where the
                // other USEBIO calls pass p2pcText and uses the SBU and club id tables.
                sbuResults = USEBIOGenerator.usebioWithParameters(baseTournament, "BRIANEVENTNAME", 
                    "BRIANCLUBNAME", "BRIANCLUBID", dateText, mpscText, mptText, countl, counts,
                    bbo, mpaText, dirnameText, phoneText, emailText, "BRIANCMT",
                    BrianDB.getIdTable(gameId, "SBU"), 
                    BrianDB.getIdTable(gameId, "club"), USEBIOType.SBU, accountSettings.encoding);
            } catch (Exception eotb) {
                DumpCombo.abort();
                return;
            }
            } else {
                // Other countries still get a block: an XML declaration in the account encoding
                // with an empty root, so the number of blocks stays the same.
                sbuResults = "<?xml version=\"1.0\" encoding=\"" + accountSettings.encoding + "\"?>\n<root />\n";
            }
            
        System.out.println(sbuResults + "%^&%^&%^&");

        String elimResults;
        try {
            String[] sections = new String[4];
            sections[0] = ECats.getCFileString(baseTournament);
            sections[1] = ECats.getPFileString(baseTournament, accountSettings.country);
            sections[2] = ECats.getRFileString(baseTournament);
            sections[3] = ECats.getEFileString();
            // Unlike the HTML block, each ECats separator has no newline before it, so each file's
            // text is followed directly by %&%&%&%&%& and then a newline.
            elimResults = sections[0] + "%&%&%&%&%&\n" + sections[1] + "%&%&%&%&%&\n" +
                sections[2] + "%&%&%&%&%&\n" + sections[3];
        } catch (Exception eotb) {
            DumpCombo.abort();
            return;
        }
            
        if (elimResults == null) {
            DumpCombo.abort();
            return;
        } else {
                System.out.println(elimResults + "%^&%^&%^&");
        }

        String vilResults;
        // The VIL block is built only for game ids in this three-entry list and reuses the
        // BridgeWebs export. Every other game gets a fixed message, so a sixth block is always
        // printed.
        List<String> listOfVIL = new ArrayList<String> ();
        listOfVIL.add("nizx01");
        listOfVIL.add("Minyan");
        listOfVIL.add("vil");
        if (gameId == null || !listOfVIL.contains(gameId)) {
            vilResults = "No disacco for this slot";
        } else {
            try {
                vilResults = BridgeWebs.getFileContents(baseTournament, gameId == null ? "" : gameId, accountSettings.country);
            } catch (Exception eotb) {
                DumpCombo.abort();
                return;
            }            
        }
        
        if (vilResults == null) {
            DumpCombo.abort();
            return;
        } else {
                System.out.println(vilResults + "%^&%^&%^&");
        }

        
        return;
    }
}
