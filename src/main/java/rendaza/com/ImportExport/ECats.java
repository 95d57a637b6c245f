/*
 * Turns a tournament into tab-separated text for four outputs, each returned as a String: result
 * rows for each completed hand (R), one row per pair with names, side and player ids (P), a single
 * settings line (C), and a fixed "End" line (E). Each output also has a no-argument form that
 * returns fixed sample text and reads no tournament. Every method is static and keeps no state
 * between calls, so they can be called in any order. Each R, P and C line begins with a tab and
 * ends with a carriage return and line feed.
 */
package rendaza.com.ImportExport;

import com.synetro.bridgecore.Enum.AdjustmentType;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.BridgeCountry;
import com.synetro.bridgecore.infos.HandInfo;

import rendaza.com.Tournament;

/**
 * Holds static builders only, with no fields. Each call builds its text from scratch, so two calls
 * with the same tournament give the same output as long as the tournament has not changed in
 * between.
 */
public class ECats {
    /**
     * Builds the R text by walking every hand slot in the tournament and appending at most one
     * line per hand. A hand gets a plain result line, a weighted-points line or a percentage line,
     * chosen from its adjustment state. Hands that are null, incomplete, of any other adjustment
     * type, or whose fields throw while the line is built produce nothing. Board and pair numbers
     * are stored from zero and written from one.
     */
    public static String getRFileString(Tournament t) {
        // Lines are appended to this string as they are built. A tournament with no completed
        // hands returns an empty string.
        String r = new String("");
        // The nesting fixes the output order: outer index first, then middle, then inner. Lines
        // therefore follow array order and are not sorted by board. The loops sit outside the try,
        // so t.handInfos and each nested array must be non-null; only problems with a single hand
        // are absorbed below.
        for (HandInfo[][] a1 : t.handInfos)
            for (HandInfo[] a2 : a1)
                for (HandInfo h : a2) {
                    // Empty slots in the hand array are normal and are skipped without output.
                    if (h == null)
                        continue;
                    // Any exception thrown while reading one hand is caught just below and that
                    // hand is dropped. Because r is reassigned only after the whole concatenation
                    // has been evaluated, a failure partway through a line leaves r exactly as it
                    // was, so no partial line is written.
                    try {

                        // A hand without a complete result gets no line, even if it has
                        // adjustments.
                        if (!h.isResultComplete())
                            continue;
                        // When this flag is true, the hand's own nsScore and contract fields are
                        // written. When it is false, the north-south axis's first adjustment type
                        // picks the layout. Only the weighted-points and percent types write a
                        // line; any other type leaves the hand out.
                        boolean oneAdjustment =
                                h.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber();
                        // Plain result line. The signed nsScore is split across two columns. For
                        // nsScore 420 the two columns are 420 and 0; for nsScore -420 they are 0
                        // and 420. Pair numbers come from the hand's seating for each axis, plus
                        // one.
                        if (oneAdjustment) {
                            // When nsScore is exactly 0, the contract column holds "PASS" and the
                            // next two quoted columns are empty. In that case contractLevel,
                            // trumpSuit, penalty, absoluteOutcome and declarerSeat are not read at
                            // all. Otherwise the contract is built as contracted tricks minus six,
                            // followed by the trump and penalty abbreviations: 10 contracted
                            // tricks in a suit give a level of 4. The outcome column is the enum
                            // ordinal of absoluteOutcome, and the last column is the declarer
                            // seat's abbreviation. The columns after that are the same constants
                            // on every line.
                            r = r + "\t0" + "\t\"\"\t\"\"\t" +
                                    (h.boardLabelNumber + 1) + "\t" +
                                    (h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) + 1) +
                                    "\t" +
                                    (h.getPairNumberWhoPlayedAxis(Axis.EASTWEST) + 1) +
                                    "\t" +
                                    (h.nsScore > 0 ? h.nsScore : 0) +
                                    "\t" +
                                    (h.nsScore < 0 ? -h.nsScore : 0) +
                                    "\t0" +
                                    "\t" +
                                    ((h.nsScore == 0) ? "\"PASS\"\t\"\"\t\"\"" : ("\"" + (h.contractLevel.getContractedTricks() - 6) + h.trumpSuit.getEnglishAbbrev() + h.penalty.getAbbrev() + "\"\t\"" + h.absoluteOutcome.ordinal() + "\"\t\"" + h.declarerSeat.getEnglishAbbrev() + "\"")) +
                                    "\t8" +
                                    "\t14" +
                                    "\t\"\"" +
                                    "\t1" +
                                    "\t0" +
                                    "\t1" +
                                    "\r\n";
                        }
                        // weighted points adjustment
                        else if(h.getFirstAdjustmentTypeForAxis(Axis.NORTHSOUTH)== AdjustmentType.WEIGHTEDPOINTSTYPE) {
                            // Weighted-points layout. The first entry of the north-south adjusted
                            // score list is treated as the net north-south score. The east-west
                            // adjustment list is not read here. An empty list throws, and the hand
                            // is then dropped by the catch below.
                            int overallNSScore = h.nsAdjustment.adjustedScoreList[0][0];
                            // Has the same column order as the plain line. The score pair is split
                            // from overallNSScore the same way: 150 gives 150 and 0, and -150
                            // gives 0 and 150. The three contract columns are written as empty
                            // quoted strings instead.
                            r = r + "\t0" +
                                    "\t\"\"" +
                                    "\t\"\"" +
                                    "\t" + (h.boardLabelNumber + 1) +
                                    "\t" +
                                    (h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) + 1) +
                                    "\t" +
                                    (h.getPairNumberWhoPlayedAxis(Axis.EASTWEST) + 1) +
                                    "\t" + (overallNSScore > 0 ? overallNSScore : 0) +
                                    "\t" + (overallNSScore < 0 ? -overallNSScore : 0) +
                                    "\t0" +
                                    "\t\"\"" +
                                    "\t\"\"" +
                                    "\t\"\"" +
                                    "\t8" +
                                    "\t14" +
                                    "\t\"\"" +
                                    "\t1" +
                                    "\t0" +
                                    "\t1" +
                                    "\r\n";
                        }
                        else if (h.getFirstAdjustmentTypeForAxis(Axis.NORTHSOUTH) == AdjustmentType.PERCENTTYPE) {
                            // Joins the first north-south and first east-west adjusted values
                            // after a leading "A", with nothing between them. For example, 60 and
                            // 40 give "A6040". Only the north-south axis type was checked, so the
                            // east-west list is read whatever its own type is.
                            String percentageScore = new String("A" + h.nsAdjustment.adjustedScoreList[0][0] + "" + h.ewAdjustment.adjustedScoreList[0][0]);
                            // Percentage layout. Both score columns and the following column are
                            // 0, and the contract columns are empty. The "A" text goes into the
                            // quoted column that the other two layouts leave as an empty string.
                            r = r + "\t0" +
                                    "\t\"\"" +
                                    "\t\"\"" +
                                    "\t" + (h.boardLabelNumber + 1) +
                                    "\t" +
                                    (h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) + 1) +
                                    "\t" +
                                    (h.getPairNumberWhoPlayedAxis(Axis.EASTWEST) + 1) +
                                    "\t0" +
                                    "\t0" +
                                    "\t0" +
                                    "\t\"\"" +
                                    "\t\"\"" +
                                    "\t\"\"" +
                                    "\t8" +
                                    "\t14" +
                                    "\t\"" + percentageScore +
                                    "\"\t1" +
                                    "\t0" +
                                    "\t1" +
                                    "\r\n";
                        }

                    } catch (Exception e) {
                    }
                }
        // Returns the accumulated lines, or an empty string when no hand qualified.
        return r;
    }

    /**
     * Returns fixed R text that never depends on a tournament. Each of its lines has the same 18
     * columns as the lines generated above. The first column counts up by one per line instead of
     * being 0. The columns that are constant 8 and 14 in generated lines vary here, as does the
     * last column.
     */
    public static String getRFileString() {
        // The result is built from the single literal below, so every call returns identical text.
        String r = new String("");
         r = r + "\t1333\t\"\"\t\"\"\t1\t1\t14\t0\t50\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t1\r\n" +
        "\t1334\t\"\"\t\"\"\t2\t1\t14\t0\t460\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t1\r\n" +
        "\t1335\t\"\"\t\"\"\t3\t2\t15\t0\t680\t0\t\"\"\t\"\"\t\"\"\t1\t21\t\"\"\t1\t0\t2\r\n" +
        "\t1336\t\"\"\t\"\"\t4\t2\t15\t0\t600\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t2\r\n" +
        "\t1337\t\"\"\t\"\"\t5\t3\t16\t620\t0\t0\t\"\"\t\"\"\t\"\"\t14\t8\t\"\"\t1\t0\t3\r\n" +
        "\t1338\t\"\"\t\"\"\t6\t3\t16\t0\t1460\t0\t\"\"\t\"\"\t\"\"\t12\t10\t\"\"\t1\t0\t3\r\n" +
        "\t1339\t\"\"\t\"\"\t7\t4\t17\t0\t600\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t4\r\n" +
        "\t1340\t\"\"\t\"\"\t8\t4\t17\t0\t120\t0\t\"\"\t\"\"\t\"\"\t2\t20\t\"\"\t1\t0\t4\r\n" +
        "\t1341\t\"\"\t\"\"\t9\t5\t18\t0\t1430\t0\t\"\"\t\"\"\t\"\"\t5\t17\t\"\"\t1\t0\t5\r\n" +
        "\t1342\t\"\"\t\"\"\t10\t5\t18\t200\t0\t0\t\"\"\t\"\"\t\"\"\t20\t2\t\"\"\t1\t0\t5\r\n" +
        "\t1343\t\"\"\t\"\"\t11\t6\t19\t300\t0\t0\t\"\"\t\"\"\t\"\"\t19\t3\t\"\"\t1\t0\t6\r\n" +
        "\t1344\t\"\"\t\"\"\t12\t6\t19\t500\t0\t0\t\"\"\t\"\"\t\"\"\t19\t3\t\"\"\t1\t0\t6\r\n" +
        "\t1345\t\"\"\t\"\"\t13\t7\t20\t0\t100\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t7\r\n" +
        "\t1346\t\"\"\t\"\"\t14\t7\t20\t140\t0\t0\t\"\"\t\"\"\t\"\"\t18\t4\t\"\"\t1\t0\t7\r\n" +
        "\t1347\t\"\"\t\"\"\t15\t8\t21\t150\t0\t0\t\"\"\t\"\"\t\"\"\t9\t13\t\"\"\t1\t0\t8\r\n" +
        "\t1348\t\"\"\t\"\"\t16\t8\t21\t590\t0\t0\t\"\"\t\"\"\t\"\"\t22\t0\t\"\"\t1\t0\t8\r\n" +
        "\t1349\t\"\"\t\"\"\t17\t9\t22\t90\t0\t0\t\"\"\t\"\"\t\"\"\t14\t8\t\"\"\t1\t0\t9\r\n" +
        "\t1350\t\"\"\t\"\"\t18\t9\t22\t0\t100\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t9\r\n" +
        "\t1351\t\"\"\t\"\"\t19\t10\t23\t130\t0\t0\t\"\"\t\"\"\t\"\"\t12\t10\t\"\"\t1\t0\t10\r\n" +
        "\t1352\t\"\"\t\"\"\t20\t10\t23\t110\t0\t0\t\"\"\t\"\"\t\"\"\t21\t1\t\"\"\t1\t0\t10\r\n" +
        "\t1353\t\"\"\t\"\"\t21\t11\t24\t630\t0\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t11\r\n" +
        "\t1354\t\"\"\t\"\"\t22\t11\t24\t100\t0\t0\t\"\"\t\"\"\t\"\"\t20\t2\t\"\"\t1\t0\t11\r\n" +
        "\t1355\t\"\"\t\"\"\t23\t12\t25\t0\t110\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t11\r\n" +
        "\t1356\t\"\"\t\"\"\t24\t12\t25\t140\t0\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t11\r\n" +
        "\t1357\t\"\"\t\"\"\t25\t13\t26\t0\t50\t0\t\"\"\t\"\"\t\"\"\t15\t7\t\"\"\t1\t0\t11\r\n" +
        "\t1358\t\"\"\t\"\"\t26\t13\t26\t620\t0\t0\t\"\"\t\"\"\t\"\"\t18\t4\t\"\"\t1\t0\t11\r\n" +
        "\t1359\t\"\"\t\"\"\t1\t13\t25\t0\t50\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t11\r\n" +
        "\t1360\t\"\"\t\"\"\t2\t13\t25\t0\t430\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t11\r\n" +
        "\t1361\t\"\"\t\"\"\t3\t1\t26\t0\t680\t0\t\"\"\t\"\"\t\"\"\t1\t21\t\"\"\t1\t0\t1\r\n" +
        "\t1362\t\"\"\t\"\"\t4\t1\t26\t0\t600\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t1\r\n" +
        "\t1363\t\"\"\t\"\"\t5\t2\t14\t0\t100\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t2\r\n" +
        "\t1364\t\"\"\t\"\"\t6\t2\t14\t0\t1470\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t2\r\n" +
        "\t1365\t\"\"\t\"\"\t7\t3\t15\t0\t100\t0\t\"\"\t\"\"\t\"\"\t12\t10\t\"\"\t1\t0\t3\r\n" +
        "\t1366\t\"\"\t\"\"\t8\t3\t15\t480\t0\t0\t\"\"\t\"\"\t\"\"\t22\t0\t\"\"\t1\t0\t3\r\n" +
        "\t1367\t\"\"\t\"\"\t9\t4\t16\t0\t1430\t0\t\"\"\t\"\"\t\"\"\t5\t17\t\"\"\t1\t0\t4\r\n" +
        "\t1368\t\"\"\t\"\"\t10\t4\t16\t0\t120\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t4\r\n" +
        "\t1369\t\"\"\t\"\"\t11\t5\t17\t0\t110\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t5\r\n" +
        "\t1370\t\"\"\t\"\"\t12\t5\t17\t0\t530\t0\t\"\"\t\"\"\t\"\"\t3\t19\t\"\"\t1\t0\t5\r\n" +
        "\t1371\t\"\"\t\"\"\t13\t6\t18\t1440\t0\t0\t\"\"\t\"\"\t\"\"\t17\t5\t\"\"\t1\t0\t6\r\n" +
        "\t1372\t\"\"\t\"\"\t14\t6\t18\t590\t0\t0\t\"\"\t\"\"\t\"\"\t22\t0\t\"\"\t1\t0\t6\r\n" +
        "\t1373\t\"\"\t\"\"\t15\t7\t19\t620\t0\t0\t\"\"\t\"\"\t\"\"\t20\t2\t\"\"\t1\t0\t7\r\n" +
        "\t1374\t\"\"\t\"\"\t16\t7\t19\t0\t100\t0\t\"\"\t\"\"\t\"\"\t9\t13\t\"\"\t1\t0\t7\r\n" +
        "\t1375\t\"\"\t\"\"\t17\t8\t20\t0\t100\t0\t\"\"\t\"\"\t\"\"\t7\t15\t\"\"\t1\t0\t8\r\n" +
        "\t1376\t\"\"\t\"\"\t18\t8\t20\t120\t0\t0\t\"\"\t\"\"\t\"\"\t12\t10\t\"\"\t1\t0\t8\r\n" +
        "\t1377\t\"\"\t\"\"\t19\t9\t21\t120\t0\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t9\r\n" +
        "\t1378\t\"\"\t\"\"\t20\t9\t21\t0\t120\t0\t\"\"\t\"\"\t\"\"\t7\t15\t\"\"\t1\t0\t9\r\n" +
        "\t1379\t\"\"\t\"\"\t21\t10\t22\t690\t0\t0\t\"\"\t\"\"\t\"\"\t22\t0\t\"\"\t1\t0\t10\r\n" +
        "\t1380\t\"\"\t\"\"\t22\t10\t22\t0\t110\t0\t\"\"\t\"\"\t\"\"\t10\t12\t\"\"\t1\t0\t10\r\n" +
        "\t1381\t\"\"\t\"\"\t23\t11\t23\t0\t200\t0\t\"\"\t\"\"\t\"\"\t1\t21\t\"\"\t1\t0\t10\r\n" +
        "\t1382\t\"\"\t\"\"\t24\t11\t23\t200\t0\t0\t\"\"\t\"\"\t\"\"\t18\t4\t\"\"\t1\t0\t10\r\n" +
        "\t1383\t\"\"\t\"\"\t25\t12\t24\t100\t0\t0\t\"\"\t\"\"\t\"\"\t19\t3\t\"\"\t1\t0\t10\r\n" +
        "\t1384\t\"\"\t\"\"\t26\t12\t24\t630\t0\t0\t\"\"\t\"\"\t\"\"\t22\t0\t\"\"\t1\t0\t10\r\n" +
        "\t1385\t\"\"\t\"\"\t1\t12\t23\t0\t50\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t10\r\n" +
        "\t1386\t\"\"\t\"\"\t2\t12\t23\t0\t460\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t10\r\n" +
        "\t1387\t\"\"\t\"\"\t3\t13\t24\t0\t620\t0\t\"\"\t\"\"\t\"\"\t15\t7\t\"\"\t1\t0\t11\r\n" +
        "\t1388\t\"\"\t\"\"\t4\t13\t24\t0\t600\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t11\r\n" +
        "\t1389\t\"\"\t\"\"\t5\t1\t25\t650\t0\t0\t\"\"\t\"\"\t\"\"\t20\t2\t\"\"\t1\t0\t1\r\n" +
        "\t1390\t\"\"\t\"\"\t6\t1\t25\t0\t710\t0\t\"\"\t\"\"\t\"\"\t21\t1\t\"\"\t1\t0\t1\r\n" +
        "\t1391\t\"\"\t\"\"\t7\t2\t26\t100\t0\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t2\r\n" +
        "\t1392\t\"\"\t\"\"\t8\t2\t26\t300\t0\t0\t\"\"\t\"\"\t\"\"\t17\t5\t\"\"\t1\t0\t2\r\n" +
        "\t1393\t\"\"\t\"\"\t9\t3\t14\t0\t1430\t0\t\"\"\t\"\"\t\"\"\t5\t17\t\"\"\t1\t0\t3\r\n" +
        "\t1394\t\"\"\t\"\"\t10\t3\t14\t0\t120\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t3\r\n" +
        "\t1395\t\"\"\t\"\"\t11\t4\t15\t200\t0\t0\t\"\"\t\"\"\t\"\"\t15\t7\t\"\"\t1\t0\t4\r\n" +
        "\t1396\t\"\"\t\"\"\t12\t4\t15\t650\t0\t0\t\"\"\t\"\"\t\"\"\t22\t0\t\"\"\t1\t0\t4\r\n" +
        "\t1397\t\"\"\t\"\"\t13\t5\t16\t1470\t0\t0\t\"\"\t\"\"\t\"\"\t20\t2\t\"\"\t1\t0\t5\r\n" +
        "\t1398\t\"\"\t\"\"\t14\t5\t16\t0\t100\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t5\r\n" +
        "\t1399\t\"\"\t\"\"\t15\t6\t17\t170\t0\t0\t\"\"\t\"\"\t\"\"\t13\t9\t\"\"\t1\t0\t6\r\n" +
        "\t1400\t\"\"\t\"\"\t16\t6\t17\t0\t100\t0\t\"\"\t\"\"\t\"\"\t9\t13\t\"\"\t1\t0\t6\r\n" +
        "\t1401\t\"\"\t\"\"\t17\t7\t18\t120\t0\t0\t\"\"\t\"\"\t\"\"\t18\t4\t\"\"\t1\t0\t7\r\n" +
        "\t1402\t\"\"\t\"\"\t18\t7\t18\t600\t0\t0\t\"\"\t\"\"\t\"\"\t22\t0\t\"\"\t1\t0\t7\r\n" +
        "\t1403\t\"\"\t\"\"\t19\t8\t19\t0\t140\t0\t\"\"\t\"\"\t\"\"\t2\t20\t\"\"\t1\t0\t8\r\n" +
        "\t1404\t\"\"\t\"\"\t20\t8\t19\t0\t100\t0\t\"\"\t\"\"\t\"\"\t13\t9\t\"\"\t1\t0\t8\r\n" +
        "\t1405\t\"\"\t\"\"\t21\t9\t20\t150\t0\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t9\r\n" +
        "\t1406\t\"\"\t\"\"\t22\t9\t20\t0\t110\t0\t\"\"\t\"\"\t\"\"\t10\t12\t\"\"\t1\t0\t9\r\n" +
        "\t1407\t\"\"\t\"\"\t23\t10\t21\t140\t0\t0\t\"\"\t\"\"\t\"\"\t11\t11\t\"\"\t1\t0\t9\r\n" +
        "\t1408\t\"\"\t\"\"\t24\t10\t21\t420\t0\t0\t\"\"\t\"\"\t\"\"\t21\t1\t\"\"\t1\t0\t9\r\n" +
        "\t1409\t\"\"\t\"\"\t25\t11\t22\t0\t140\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t9\r\n" +
        "\t1410\t\"\"\t\"\"\t26\t11\t22\t620\t0\t0\t\"\"\t\"\"\t\"\"\t18\t4\t\"\"\t1\t0\t9\r\n" +
        "\t1411\t\"\"\t\"\"\t1\t11\t21\t0\t150\t0\t\"\"\t\"\"\t\"\"\t2\t20\t\"\"\t1\t0\t9\r\n" +
        "\t1412\t\"\"\t\"\"\t2\t11\t21\t0\t430\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t9\r\n" +
        "\t1413\t\"\"\t\"\"\t3\t12\t22\t0\t650\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t10\r\n" +
        "\t1414\t\"\"\t\"\"\t4\t12\t22\t0\t660\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t10\r\n" +
        "\t1415\t\"\"\t\"\"\t5\t13\t23\t650\t0\t0\t\"\"\t\"\"\t\"\"\t20\t2\t\"\"\t1\t0\t11\r\n" +
        "\t1416\t\"\"\t\"\"\t6\t13\t23\t0\t1470\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t11\r\n" +
        "\t1417\t\"\"\t\"\"\t7\t1\t24\t0\t630\t0\t\"\"\t\"\"\t\"\"\t1\t21\t\"\"\t1\t0\t1\r\n" +
        "\t1418\t\"\"\t\"\"\t8\t1\t24\t100\t0\t0\t\"\"\t\"\"\t\"\"\t10\t12\t\"\"\t1\t0\t1\r\n" +
        "\t1419\t\"\"\t\"\"\t9\t2\t25\t100\t0\t0\t\"\"\t\"\"\t\"\"\t21\t1\t\"\"\t1\t0\t2\r\n" +
        "\t1420\t\"\"\t\"\"\t10\t2\t25\t200\t0\t0\t\"\"\t\"\"\t\"\"\t20\t2\t\"\"\t1\t0\t2\r\n" +
        "\t1421\t\"\"\t\"\"\t11\t3\t26\t0\t50\t0\t\"\"\t\"\"\t\"\"\t2\t20\t\"\"\t1\t0\t3\r\n" +
        "\t1422\t\"\"\t\"\"\t12\t3\t26\t100\t0\t0\t\"\"\t\"\"\t\"\"\t11\t11\t\"\"\t1\t0\t3\r\n" +
        "\t1423\t\"\"\t\"\"\t13\t4\t14\t0\t100\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t4\r\n" +
        "\t1424\t\"\"\t\"\"\t14\t4\t14\t0\t100\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t4\r\n" +
        "\t1425\t\"\"\t\"\"\t15\t5\t15\t600\t0\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t5\r\n" +
        "\t1426\t\"\"\t\"\"\t16\t5\t15\t500\t0\t0\t\"\"\t\"\"\t\"\"\t20\t2\t\"\"\t1\t0\t5\r\n" +
        "\t1427\t\"\"\t\"\"\t17\t6\t16\t0\t800\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t6\r\n" +
        "\t1428\t\"\"\t\"\"\t18\t6\t16\t0\t100\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t6\r\n" +
        "\t1429\t\"\"\t\"\"\t19\t7\t17\t0\t100\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t7\r\n" +
        "\t1430\t\"\"\t\"\"\t20\t7\t17\t0\t120\t0\t\"\"\t\"\"\t\"\"\t7\t15\t\"\"\t1\t0\t7\r\n" +
        "\t1431\t\"\"\t\"\"\t21\t8\t18\t660\t0\t0\t\"\"\t\"\"\t\"\"\t19\t3\t\"\"\t1\t0\t8\r\n" +
        "\t1432\t\"\"\t\"\"\t22\t8\t18\t0\t110\t0\t\"\"\t\"\"\t\"\"\t10\t12\t\"\"\t1\t0\t8\r\n" +
        "\t1433\t\"\"\t\"\"\t23\t9\t19\t0\t100\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t8\r\n" +
        "\t1434\t\"\"\t\"\"\t24\t9\t19\t140\t0\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t8\r\n" +
        "\t1435\t\"\"\t\"\"\t25\t10\t20\t0\t140\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t8\r\n" +
        "\t1436\t\"\"\t\"\"\t26\t10\t20\t0\t100\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t8\r\n" +
        "\t1437\t\"\"\t\"\"\t1\t10\t19\t0\t50\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t8\r\n" +
        "\t1438\t\"\"\t\"\"\t2\t10\t19\t0\t460\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t8\r\n" +
        "\t1439\t\"\"\t\"\"\t3\t11\t20\t0\t620\t0\t\"\"\t\"\"\t\"\"\t15\t7\t\"\"\t1\t0\t9\r\n" +
        "\t1440\t\"\"\t\"\"\t4\t11\t20\t0\t600\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t9\r\n" +
        "\t1441\t\"\"\t\"\"\t5\t12\t21\t630\t0\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t10\r\n" +
        "\t1442\t\"\"\t\"\"\t6\t12\t21\t0\t1470\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t10\r\n" +
        "\t1443\t\"\"\t\"\"\t7\t13\t22\t200\t0\t0\t\"\"\t\"\"\t\"\"\t19\t3\t\"\"\t1\t0\t11\r\n" +
        "\t1444\t\"\"\t\"\"\t8\t13\t22\t300\t0\t0\t\"\"\t\"\"\t\"\"\t17\t5\t\"\"\t1\t0\t11\r\n" +
        "\t1445\t\"\"\t\"\"\t9\t1\t23\t0\t680\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t1\r\n" +
        "\t1446\t\"\"\t\"\"\t10\t1\t23\t200\t0\t0\t\"\"\t\"\"\t\"\"\t20\t2\t\"\"\t1\t0\t1\r\n" +
        "\t1447\t\"\"\t\"\"\t11\t2\t24\t450\t0\t0\t\"\"\t\"\"\t\"\"\t22\t0\t\"\"\t1\t0\t2\r\n" +
        "\t1448\t\"\"\t\"\"\t12\t2\t24\t0\t570\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t2\r\n" +
        "\t1449\t\"\"\t\"\"\t13\t3\t25\t720\t0\t0\t\"\"\t\"\"\t\"\"\t14\t8\t\"\"\t1\t0\t3\r\n" +
        "\t1450\t\"\"\t\"\"\t14\t3\t25\t0\t50\t0\t\"\"\t\"\"\t\"\"\t9\t13\t\"\"\t1\t0\t3\r\n" +
        "\t1451\t\"\"\t\"\"\t15\t4\t26\t0\t200\t0\t\"\"\t\"\"\t\"\"\t2\t20\t\"\"\t1\t0\t4\r\n" +
        "\t1452\t\"\"\t\"\"\t16\t4\t26\t200\t0\t0\t\"\"\t\"\"\t\"\"\t14\t8\t\"\"\t1\t0\t4\r\n" +
        "\t1453\t\"\"\t\"\"\t17\t5\t14\t0\t100\t0\t\"\"\t\"\"\t\"\"\t7\t15\t\"\"\t1\t0\t5\r\n" +
        "\t1454\t\"\"\t\"\"\t18\t5\t14\t0\t100\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t5\r\n" +
        "\t1455\t\"\"\t\"\"\t19\t6\t15\t130\t0\t0\t\"\"\t\"\"\t\"\"\t12\t10\t\"\"\t1\t0\t6\r\n" +
        "\t1456\t\"\"\t\"\"\t20\t6\t15\t0\t100\t0\t\"\"\t\"\"\t\"\"\t13\t9\t\"\"\t1\t0\t6\r\n" +
        "\t1457\t\"\"\t\"\"\t21\t7\t16\t600\t0\t0\t\"\"\t\"\"\t\"\"\t9\t13\t\"\"\t1\t0\t7\r\n" +
        "\t1458\t\"\"\t\"\"\t22\t7\t16\t0\t100\t0\t\"\"\t\"\"\t\"\"\t17\t5\t\"\"\t1\t0\t7\r\n" +
        "\t1459\t\"\"\t\"\"\t23\t8\t17\t100\t0\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t7\r\n" +
        "\t1460\t\"\"\t\"\"\t24\t8\t17\t170\t0\t0\t\"\"\t\"\"\t\"\"\t14\t8\t\"\"\t1\t0\t7\r\n" +
        "\t1461\t\"\"\t\"\"\t25\t9\t18\t0\t170\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t7\r\n" +
        "\t1462\t\"\"\t\"\"\t26\t9\t18\t0\t100\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t7\r\n" +
        "\t1463\t\"\"\t\"\"\t1\t9\t17\t0\t50\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t7\r\n" +
        "\t1464\t\"\"\t\"\"\t2\t9\t17\t0\t460\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t7\r\n" +
        "\t1465\t\"\"\t\"\"\t3\t10\t18\t0\t650\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t8\r\n" +
        "\t1466\t\"\"\t\"\"\t4\t10\t18\t0\t660\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t8\r\n" +
        "\t1467\t\"\"\t\"\"\t5\t11\t19\t600\t0\t0\t\"\"\t\"\"\t\"\"\t10\t12\t\"\"\t1\t0\t9\r\n" +
        "\t1468\t\"\"\t\"\"\t6\t11\t19\t0\t1470\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t9\r\n" +
        "\t1469\t\"\"\t\"\"\t7\t12\t20\t0\t180\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t10\r\n" +
        "\t1470\t\"\"\t\"\"\t8\t12\t20\t50\t0\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t10\r\n" +
        "\t1471\t\"\"\t\"\"\t9\t13\t21\t0\t1430\t0\t\"\"\t\"\"\t\"\"\t5\t17\t\"\"\t1\t0\t11\r\n" +
        "\t1472\t\"\"\t\"\"\t10\t13\t21\t0\t150\t0\t\"\"\t\"\"\t\"\"\t2\t20\t\"\"\t1\t0\t11\r\n" +
        "\t1473\t\"\"\t\"\"\t11\t1\t22\t300\t0\t0\t\"\"\t\"\"\t\"\"\t19\t3\t\"\"\t1\t0\t1\r\n" +
        "\t1474\t\"\"\t\"\"\t12\t1\t22\t300\t0\t0\t\"\"\t\"\"\t\"\"\t15\t7\t\"\"\t1\t0\t1\r\n" +
        "\t1475\t\"\"\t\"\"\t13\t2\t23\t0\t100\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t2\r\n" +
        "\t1476\t\"\"\t\"\"\t14\t2\t23\t100\t0\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t2\r\n" +
        "\t1477\t\"\"\t\"\"\t15\t3\t24\t150\t0\t0\t\"\"\t\"\"\t\"\"\t9\t13\t\"\"\t1\t0\t3\r\n" +
        "\t1478\t\"\"\t\"\"\t16\t3\t24\t0\t620\t0\t\"\"\t\"\"\t\"\"\t1\t21\t\"\"\t1\t0\t3\r\n" +
        "\t1479\t\"\"\t\"\"\t17\t4\t25\t0\t100\t0\t\"\"\t\"\"\t\"\"\t7\t15\t\"\"\t1\t0\t4\r\n" +
        "\t1480\t\"\"\t\"\"\t18\t4\t25\t0\t100\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t4\r\n" +
        "\t1481\t\"\"\t\"\"\t19\t5\t26\t510\t0\t0\t\"\"\t\"\"\t\"\"\t19\t3\t\"\"\t1\t0\t5\r\n" +
        "\t1482\t\"\"\t\"\"\t20\t5\t26\t0\t120\t0\t\"\"\t\"\"\t\"\"\t7\t15\t\"\"\t1\t0\t5\r\n" +
        "\t1483\t\"\"\t\"\"\t21\t6\t14\t600\t0\t0\t\"\"\t\"\"\t\"\"\t9\t13\t\"\"\t1\t0\t6\r\n" +
        "\t1484\t\"\"\t\"\"\t22\t6\t14\t0\t100\t0\t\"\"\t\"\"\t\"\"\t17\t5\t\"\"\t1\t0\t6\r\n" +
        "\t1485\t\"\"\t\"\"\t23\t7\t15\t620\t0\t0\t\"\"\t\"\"\t\"\"\t22\t0\t\"\"\t1\t0\t6\r\n" +
        "\t1486\t\"\"\t\"\"\t24\t7\t15\t170\t0\t0\t\"\"\t\"\"\t\"\"\t14\t8\t\"\"\t1\t0\t6\r\n" +
        "\t1487\t\"\"\t\"\"\t25\t8\t16\t0\t500\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t6\r\n" +
        "\t1488\t\"\"\t\"\"\t26\t8\t16\t0\t200\t0\t\"\"\t\"\"\t\"\"\t2\t20\t\"\"\t1\t0\t6\r\n" +
        "\t1489\t\"\"\t\"\"\t1\t8\t15\t400\t0\t0\t\"\"\t\"\"\t\"\"\t18\t4\t\"\"\t1\t0\t6\r\n" +
        "\t1490\t\"\"\t\"\"\t2\t8\t15\t0\t430\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t6\r\n" +
        "\t1491\t\"\"\t\"\"\t3\t9\t16\t0\t650\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t7\r\n" +
        "\t1492\t\"\"\t\"\"\t4\t9\t16\t0\t630\t0\t\"\"\t\"\"\t\"\"\t9\t13\t\"\"\t1\t0\t7\r\n" +
        "\t1493\t\"\"\t\"\"\t5\t10\t17\t600\t0\t0\t\"\"\t\"\"\t\"\"\t10\t12\t\"\"\t1\t0\t8\r\n" +
        "\t1494\t\"\"\t\"\"\t6\t10\t17\t0\t1470\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t8\r\n" +
        "\t1495\t\"\"\t\"\"\t7\t11\t18\t200\t0\t0\t\"\"\t\"\"\t\"\"\t19\t3\t\"\"\t1\t0\t9\r\n" +
        "\t1496\t\"\"\t\"\"\t8\t11\t18\t200\t0\t0\t\"\"\t\"\"\t\"\"\t14\t8\t\"\"\t1\t0\t9\r\n" +
        "\t1497\t\"\"\t\"\"\t9\t12\t19\t0\t1100\t0\t\"\"\t\"\"\t\"\"\t12\t10\t\"\"\t1\t0\t10\r\n" +
        "\t1498\t\"\"\t\"\"\t10\t12\t19\t100\t0\t0\t\"\"\t\"\"\t\"\"\t15\t7\t\"\"\t1\t0\t10\r\n" +
        "\t1499\t\"\"\t\"\"\t11\t13\t20\t170\t0\t0\t\"\"\t\"\"\t\"\"\t12\t10\t\"\"\t1\t0\t11\r\n" +
        "\t1500\t\"\"\t\"\"\t12\t13\t20\t0\t530\t0\t\"\"\t\"\"\t\"\"\t3\t19\t\"\"\t1\t0\t11\r\n" +
        "\t1501\t\"\"\t\"\"\t13\t1\t21\t2110\t0\t0\t\"\"\t\"\"\t\"\"\t22\t0\t\"\"\t1\t0\t1\r\n" +
        "\t1502\t\"\"\t\"\"\t14\t1\t21\t300\t0\t0\t\"\"\t\"\"\t\"\"\t20\t2\t\"\"\t1\t0\t1\r\n" +
        "\t1503\t\"\"\t\"\"\t15\t2\t22\t620\t0\t0\t\"\"\t\"\"\t\"\"\t20\t2\t\"\"\t1\t0\t2\r\n" +
        "\t1504\t\"\"\t\"\"\t16\t2\t22\t200\t0\t0\t\"\"\t\"\"\t\"\"\t14\t8\t\"\"\t1\t0\t2\r\n" +
        "\t1505\t\"\"\t\"\"\t17\t3\t23\t140\t0\t0\t\"\"\t\"\"\t\"\"\t21\t1\t\"\"\t1\t0\t3\r\n" +
        "\t1506\t\"\"\t\"\"\t18\t3\t23\t180\t0\t0\t\"\"\t\"\"\t\"\"\t19\t3\t\"\"\t1\t0\t3\r\n" +
        "\t1507\t\"\"\t\"\"\t19\t4\t24\t1400\t0\t0\t\"\"\t\"\"\t\"\"\t22\t0\t\"\"\t1\t0\t4\r\n" +
        "\t1508\t\"\"\t\"\"\t20\t4\t24\t100\t0\t0\t\"\"\t\"\"\t\"\"\t17\t5\t\"\"\t1\t0\t4\r\n" +
        "\t1509\t\"\"\t\"\"\t21\t5\t25\t170\t0\t0\t\"\"\t\"\"\t\"\"\t2\t20\t\"\"\t1\t0\t5\r\n" +
        "\t1510\t\"\"\t\"\"\t22\t5\t25\t0\t140\t0\t\"\"\t\"\"\t\"\"\t3\t19\t\"\"\t1\t0\t5\r\n" +
        "\t1511\t\"\"\t\"\"\t23\t6\t26\t170\t0\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t5\r\n" +
        "\t1512\t\"\"\t\"\"\t24\t6\t26\t140\t0\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t5\r\n" +
        "\t1513\t\"\"\t\"\"\t25\t7\t14\t0\t100\t0\t\"\"\t\"\"\t\"\"\t12\t10\t\"\"\t1\t0\t5\r\n" +
        "\t1514\t\"\"\t\"\"\t26\t7\t14\t620\t0\t0\t\"\"\t\"\"\t\"\"\t18\t4\t\"\"\t1\t0\t5\r\n" +
        "\t1515\t\"\"\t\"\"\t1\t7\t26\t430\t0\t0\t\"\"\t\"\"\t\"\"\t21\t1\t\"\"\t1\t0\t5\r\n" +
        "\t1516\t\"\"\t\"\"\t2\t7\t26\t0\t450\t0\t\"\"\t\"\"\t\"\"\t10\t12\t\"\"\t1\t0\t5\r\n" +
        "\t1517\t\"\"\t\"\"\t3\t8\t14\t0\t600\t0\t\"\"\t\"\"\t\"\"\t21\t1\t\"\"\t1\t0\t6\r\n" +
        "\t1518\t\"\"\t\"\"\t4\t8\t14\t0\t800\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t6\r\n" +
        "\t1519\t\"\"\t\"\"\t5\t9\t15\t0\t200\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t7\r\n" +
        "\t1520\t\"\"\t\"\"\t6\t9\t15\t0\t710\t0\t\"\"\t\"\"\t\"\"\t21\t1\t\"\"\t1\t0\t7\r\n" +
        "\t1521\t\"\"\t\"\"\t7\t10\t16\t0\t630\t0\t\"\"\t\"\"\t\"\"\t1\t21\t\"\"\t1\t0\t8\r\n" +
        "\t1522\t\"\"\t\"\"\t8\t10\t16\t0\t50\t0\t\"\"\t\"\"\t\"\"\t5\t17\t\"\"\t1\t0\t8\r\n" +
        "\t1523\t\"\"\t\"\"\t9\t11\t17\t100\t0\t0\t\"\"\t\"\"\t\"\"\t21\t1\t\"\"\t1\t0\t9\r\n" +
        "\t1524\t\"\"\t\"\"\t10\t11\t17\t0\t120\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t9\r\n" +
        "\t1525\t\"\"\t\"\"\t11\t12\t18\t200\t0\t0\t\"\"\t\"\"\t\"\"\t15\t7\t\"\"\t1\t0\t10\r\n" +
        "\t1526\t\"\"\t\"\"\t12\t12\t18\t500\t0\t0\t\"\"\t\"\"\t\"\"\t19\t3\t\"\"\t1\t0\t10\r\n" +
        "\t1527\t\"\"\t\"\"\t13\t13\t19\t0\t200\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t11\r\n" +
        "\t1528\t\"\"\t\"\"\t14\t13\t19\t0\t100\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t11\r\n" +
        "\t1529\t\"\"\t\"\"\t15\t1\t20\t100\t0\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t1\r\n" +
        "\t1530\t\"\"\t\"\"\t16\t1\t20\t0\t300\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t1\r\n" +
        "\t1531\t\"\"\t\"\"\t17\t2\t21\t90\t0\t0\t\"\"\t\"\"\t\"\"\t14\t8\t\"\"\t1\t0\t2\r\n" +
        "\t1532\t\"\"\t\"\"\t18\t2\t21\t0\t100\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t2\r\n" +
        "\t1533\t\"\"\t\"\"\t19\t3\t22\t150\t0\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t3\r\n" +
        "\t1534\t\"\"\t\"\"\t20\t3\t22\t100\t0\t0\t\"\"\t\"\"\t\"\"\t17\t5\t\"\"\t1\t0\t3\r\n" +
        "\t1535\t\"\"\t\"\"\t21\t4\t23\t600\t0\t0\t\"\"\t\"\"\t\"\"\t9\t13\t\"\"\t1\t0\t4\r\n" +
        "\t1536\t\"\"\t\"\"\t22\t4\t23\t0\t170\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t4\r\n" +
        "\t1537\t\"\"\t\"\"\t23\t5\t24\t500\t0\t0\t\"\"\t\"\"\t\"\"\t20\t2\t\"\"\t1\t0\t4\r\n" +
        "\t1538\t\"\"\t\"\"\t24\t5\t24\t170\t0\t0\t\"\"\t\"\"\t\"\"\t14\t8\t\"\"\t1\t0\t4\r\n" +
        "\t1539\t\"\"\t\"\"\t25\t6\t25\t0\t300\t0\t\"\"\t\"\"\t\"\"\t2\t20\t\"\"\t1\t0\t4\r\n" +
        "\t1540\t\"\"\t\"\"\t26\t6\t25\t0\t100\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t4\r\n" +
        "\t1541\t\"\"\t\"\"\t1\t6\t24\t430\t0\t0\t\"\"\t\"\"\t\"\"\t21\t1\t\"\"\t1\t0\t4\r\n" +
        "\t1542\t\"\"\t\"\"\t2\t6\t24\t0\t430\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t4\r\n" +
        "\t1543\t\"\"\t\"\"\t3\t7\t25\t0\t620\t0\t\"\"\t\"\"\t\"\"\t15\t7\t\"\"\t1\t0\t5\r\n" +
        "\t1544\t\"\"\t\"\"\t4\t7\t25\t0\t630\t0\t\"\"\t\"\"\t\"\"\t9\t13\t\"\"\t1\t0\t5\r\n" +
        "\t1545\t\"\"\t\"\"\t5\t8\t26\t650\t0\t0\t\"\"\t\"\"\t\"\"\t20\t2\t\"\"\t1\t0\t6\r\n" +
        "\t1546\t\"\"\t\"\"\t6\t8\t26\t0\t720\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t6\r\n" +
        "\t1547\t\"\"\t\"\"\t7\t9\t14\t0\t150\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t7\r\n" +
        "\t1548\t\"\"\t\"\"\t8\t9\t14\t0\t130\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t7\r\n" +
        "\t1549\t\"\"\t\"\"\t9\t10\t15\t0\t680\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t8\r\n" +
        "\t1550\t\"\"\t\"\"\t10\t10\t15\t0\t120\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t8\r\n" +
        "\t1551\t\"\"\t\"\"\t11\t11\t16\t100\t0\t0\t\"\"\t\"\"\t\"\"\t5\t17\t\"\"\t1\t0\t9\r\n" +
        "\t1552\t\"\"\t\"\"\t12\t11\t16\t50\t0\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t9\r\n" +
        "\t1553\t\"\"\t\"\"\t13\t12\t17\t690\t0\t0\t\"\"\t\"\"\t\"\"\t12\t10\t\"\"\t1\t0\t10\r\n" +
        "\t1554\t\"\"\t\"\"\t14\t12\t17\t0\t300\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t10\r\n" +
        "\t1555\t\"\"\t\"\"\t15\t13\t18\t170\t0\t0\t\"\"\t\"\"\t\"\"\t13\t9\t\"\"\t1\t0\t11\r\n" +
        "\t1556\t\"\"\t\"\"\t16\t13\t18\t0\t620\t0\t\"\"\t\"\"\t\"\"\t1\t21\t\"\"\t1\t0\t11\r\n" +
        "\t1557\t\"\"\t\"\"\t17\t1\t19\t140\t0\t0\t\"\"\t\"\"\t\"\"\t21\t1\t\"\"\t1\t0\t1\r\n" +
        "\t1558\t\"\"\t\"\"\t18\t1\t19\t120\t0\t0\t\"\"\t\"\"\t\"\"\t12\t10\t\"\"\t1\t0\t1\r\n" +
        "\t1559\t\"\"\t\"\"\t19\t2\t20\t130\t0\t0\t\"\"\t\"\"\t\"\"\t12\t10\t\"\"\t1\t0\t2\r\n" +
        "\t1560\t\"\"\t\"\"\t20\t2\t20\t0\t150\t0\t\"\"\t\"\"\t\"\"\t2\t20\t\"\"\t1\t0\t2\r\n" +
        "\t1561\t\"\"\t\"\"\t21\t3\t21\t660\t0\t0\t\"\"\t\"\"\t\"\"\t19\t3\t\"\"\t1\t0\t3\r\n" +
        "\t1562\t\"\"\t\"\"\t22\t3\t21\t200\t0\t0\t\"\"\t\"\"\t\"\"\t22\t0\t\"\"\t1\t0\t3\r\n" +
        "\t1563\t\"\"\t\"\"\t23\t4\t22\t170\t0\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t3\r\n" +
        "\t1564\t\"\"\t\"\"\t24\t4\t22\t140\t0\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t3\r\n" +
        "\t1565\t\"\"\t\"\"\t25\t5\t23\t0\t50\t0\t\"\"\t\"\"\t\"\"\t15\t7\t\"\"\t1\t0\t3\r\n" +
        "\t1566\t\"\"\t\"\"\t26\t5\t23\t0\t300\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t3\r\n" +
        "\t1567\t\"\"\t\"\"\t1\t5\t22\t0\t180\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t3\r\n" +
        "\t1568\t\"\"\t\"\"\t2\t5\t22\t0\t460\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t3\r\n" +
        "\t1569\t\"\"\t\"\"\t3\t6\t23\t0\t600\t0\t\"\"\t\"\"\t\"\"\t21\t1\t\"\"\t1\t0\t4\r\n" +
        "\t1570\t\"\"\t\"\"\t4\t6\t23\t0\t600\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t4\r\n" +
        "\t1571\t\"\"\t\"\"\t5\t7\t24\t600\t0\t0\t\"\"\t\"\"\t\"\"\t10\t12\t\"\"\t1\t0\t5\r\n" +
        "\t1572\t\"\"\t\"\"\t6\t7\t24\t0\t720\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t5\r\n" +
        "\t1573\t\"\"\t\"\"\t7\t8\t25\t670\t0\t0\t\"\"\t\"\"\t\"\"\t22\t0\t\"\"\t1\t0\t6\r\n" +
        "\t1574\t\"\"\t\"\"\t8\t8\t25\t0\t50\t0\t\"\"\t\"\"\t\"\"\t5\t17\t\"\"\t1\t0\t6\r\n" +
        "\t1575\t\"\"\t\"\"\t9\t9\t26\t0\t1430\t0\t\"\"\t\"\"\t\"\"\t5\t17\t\"\"\t1\t0\t7\r\n" +
        "\t1576\t\"\"\t\"\"\t10\t9\t26\t0\t600\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t7\r\n" +
        "\t1577\t\"\"\t\"\"\t11\t10\t14\t100\t0\t0\t\"\"\t\"\"\t\"\"\t5\t17\t\"\"\t1\t0\t8\r\n" +
        "\t1578\t\"\"\t\"\"\t12\t10\t14\t300\t0\t0\t\"\"\t\"\"\t\"\"\t15\t7\t\"\"\t1\t0\t8\r\n" +
        "\t1579\t\"\"\t\"\"\t13\t11\t15\t0\t100\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t9\r\n" +
        "\t1580\t\"\"\t\"\"\t14\t11\t15\t0\t50\t0\t\"\"\t\"\"\t\"\"\t9\t13\t\"\"\t1\t0\t9\r\n" +
        "\t1581\t\"\"\t\"\"\t15\t12\t16\t620\t0\t0\t\"\"\t\"\"\t\"\"\t20\t2\t\"\"\t1\t0\t10\r\n" +
        "\t1582\t\"\"\t\"\"\t16\t12\t16\t0\t500\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t10\r\n" +
        "\t1583\t\"\"\t\"\"\t17\t13\t17\t0\t180\t0\t\"\"\t\"\"\t\"\"\t2\t20\t\"\"\t1\t0\t11\r\n" +
        "\t1584\t\"\"\t\"\"\t18\t13\t17\t120\t0\t0\t\"\"\t\"\"\t\"\"\t12\t10\t\"\"\t1\t0\t11\r\n" +
        "\t1585\t\"\"\t\"\"\t19\t1\t18\t510\t0\t0\t\"\"\t\"\"\t\"\"\t19\t3\t\"\"\t1\t0\t1\r\n" +
        "\t1586\t\"\"\t\"\"\t20\t1\t18\t110\t0\t0\t\"\"\t\"\"\t\"\"\t21\t1\t\"\"\t1\t0\t1\r\n" +
        "\t1587\t\"\"\t\"\"\t21\t2\t19\t600\t0\t0\t\"\"\t\"\"\t\"\"\t9\t13\t\"\"\t1\t0\t2\r\n" +
        "\t1588\t\"\"\t\"\"\t22\t2\t19\t0\t140\t0\t\"\"\t\"\"\t\"\"\t3\t19\t\"\"\t1\t0\t2\r\n" +
        "\t1589\t\"\"\t\"\"\t23\t3\t20\t0\t200\t0\t\"\"\t\"\"\t\"\"\t1\t21\t\"\"\t1\t0\t2\r\n" +
        "\t1590\t\"\"\t\"\"\t24\t3\t20\t0\t50\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t2\r\n" +
        "\t1591\t\"\"\t\"\"\t25\t4\t21\t100\t0\t0\t\"\"\t\"\"\t\"\"\t19\t3\t\"\"\t1\t0\t2\r\n" +
        "\t1592\t\"\"\t\"\"\t26\t4\t21\t0\t100\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t2\r\n" +
        "\t1593\t\"\"\t\"\"\t1\t4\t20\t110\t0\t0\t\"\"\t\"\"\t\"\"\t14\t8\t\"\"\t1\t0\t2\r\n" +
        "\t1594\t\"\"\t\"\"\t2\t4\t20\t0\t430\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t2\r\n" +
        "\t1595\t\"\"\t\"\"\t3\t5\t21\t0\t620\t0\t\"\"\t\"\"\t\"\"\t15\t7\t\"\"\t1\t0\t3\r\n" +
        "\t1596\t\"\"\t\"\"\t4\t5\t21\t100\t0\t0\t\"\"\t\"\"\t\"\"\t22\t0\t\"\"\t1\t0\t3\r\n" +
        "\t1597\t\"\"\t\"\"\t5\t6\t22\t0\t100\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t4\r\n" +
        "\t1598\t\"\"\t\"\"\t6\t6\t22\t0\t2220\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t4\r\n" +
        "\t1599\t\"\"\t\"\"\t7\t7\t23\t0\t100\t0\t\"\"\t\"\"\t\"\"\t12\t10\t\"\"\t1\t0\t5\r\n" +
        "\t1600\t\"\"\t\"\"\t8\t7\t23\t140\t0\t0\t\"\"\t\"\"\t\"\"\t12\t10\t\"\"\t1\t0\t5\r\n" +
        "\t1601\t\"\"\t\"\"\t9\t8\t24\t0\t680\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t6\r\n" +
        "\t1602\t\"\"\t\"\"\t10\t8\t24\t0\t120\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t6\r\n" +
        "\t1603\t\"\"\t\"\"\t11\t9\t25\t140\t0\t0\t\"\"\t\"\"\t\"\"\t9\t13\t\"\"\t1\t0\t7\r\n" +
        "\t1604\t\"\"\t\"\"\t12\t9\t25\t0\t100\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t7\r\n" +
        "\t1605\t\"\"\t\"\"\t13\t10\t26\t1440\t0\t0\t\"\"\t\"\"\t\"\"\t17\t5\t\"\"\t1\t0\t8\r\n" +
        "\t1606\t\"\"\t\"\"\t14\t10\t26\t50\t0\t0\t\"\"\t\"\"\t\"\"\t13\t9\t\"\"\t1\t0\t8\r\n" +
        "\t1607\t\"\"\t\"\"\t15\t11\t14\t0\t100\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t9\r\n" +
        "\t1608\t\"\"\t\"\"\t16\t11\t14\t200\t0\t0\t\"\"\t\"\"\t\"\"\t14\t8\t\"\"\t1\t0\t9\r\n" +
        "\t1609\t\"\"\t\"\"\t17\t12\t15\t90\t0\t0\t\"\"\t\"\"\t\"\"\t14\t8\t\"\"\t1\t0\t10\r\n" +
        "\t1610\t\"\"\t\"\"\t18\t12\t15\t180\t0\t0\t\"\"\t\"\"\t\"\"\t19\t3\t\"\"\t1\t0\t10\r\n" +
        "\t1611\t\"\"\t\"\"\t19\t13\t16\t0\t300\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t11\r\n" +
        "\t1612\t\"\"\t\"\"\t20\t13\t16\t0\t200\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t11\r\n" +
        "\t1613\t\"\"\t\"\"\t21\t1\t17\t600\t0\t0\t\"\"\t\"\"\t\"\"\t9\t13\t\"\"\t1\t0\t1\r\n" +
        "\t1614\t\"\"\t\"\"\t22\t1\t17\t0\t110\t0\t\"\"\t\"\"\t\"\"\t10\t12\t\"\"\t1\t0\t1\r\n" +
        "\t1615\t\"\"\t\"\"\t23\t2\t18\t140\t0\t0\t\"\"\t\"\"\t\"\"\t11\t11\t\"\"\t1\t0\t1\r\n" +
        "\t1616\t\"\"\t\"\"\t24\t2\t18\t140\t0\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t1\r\n" +
        "\t1617\t\"\"\t\"\"\t25\t3\t19\t110\t0\t0\t\"\"\t\"\"\t\"\"\t22\t0\t\"\"\t1\t0\t1\r\n" +
        "\t1618\t\"\"\t\"\"\t26\t3\t19\t140\t0\t0\t\"\"\t\"\"\t\"\"\t14\t8\t\"\"\t1\t0\t1\r\n" +
        "\t1619\t\"\"\t\"\"\t1\t18\t3\t170\t0\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t12\r\n" +
        "\t1620\t\"\"\t\"\"\t2\t18\t3\t0\t200\t0\t\"\"\t\"\"\t\"\"\t22\t0\t\"\"\t1\t0\t12\r\n" +
        "\t1621\t\"\"\t\"\"\t3\t19\t4\t0\t630\t0\t\"\"\t\"\"\t\"\"\t10\t12\t\"\"\t1\t0\t12\r\n" +
        "\t1622\t\"\"\t\"\"\t4\t19\t4\t0\t660\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t12\r\n" +
        "\t1623\t\"\"\t\"\"\t5\t20\t5\t0\t100\t0\t\"\"\t\"\"\t\"\"\t4\t18\t\"\"\t1\t0\t12\r\n" +
        "\t1624\t\"\"\t\"\"\t6\t20\t5\t0\t720\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t12\r\n" +
        "\t1625\t\"\"\t\"\"\t7\t21\t6\t0\t100\t0\t\"\"\t\"\"\t\"\"\t12\t10\t\"\"\t1\t0\t12\r\n" +
        "\t1626\t\"\"\t\"\"\t8\t21\t6\t450\t0\t0\t\"\"\t\"\"\t\"\"\t20\t2\t\"\"\t1\t0\t12\r\n" +
        "\t1627\t\"\"\t\"\"\t9\t22\t7\t0\t1430\t0\t\"\"\t\"\"\t\"\"\t5\t17\t\"\"\t1\t0\t12\r\n" +
        "\t1628\t\"\"\t\"\"\t10\t22\t7\t100\t0\t0\t\"\"\t\"\"\t\"\"\t15\t7\t\"\"\t1\t0\t12\r\n" +
        "\t1629\t\"\"\t\"\"\t11\t23\t8\t140\t0\t0\t\"\"\t\"\"\t\"\"\t9\t13\t\"\"\t1\t0\t12\r\n" +
        "\t1630\t\"\"\t\"\"\t12\t23\t8\t100\t0\t0\t\"\"\t\"\"\t\"\"\t11\t11\t\"\"\t1\t0\t12\r\n" +
        "\t1631\t\"\"\t\"\"\t13\t24\t9\t0\t100\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t12\r\n" +
        "\t1632\t\"\"\t\"\"\t14\t24\t9\t50\t0\t0\t\"\"\t\"\"\t\"\"\t13\t9\t\"\"\t1\t0\t12\r\n" +
        "\t1633\t\"\"\t\"\"\t15\t25\t10\t0\t500\t0\t\"\"\t\"\"\t\"\"\t0\t22\t\"\"\t1\t0\t12\r\n" +
        "\t1634\t\"\"\t\"\"\t16\t25\t10\t300\t0\t0\t\"\"\t\"\"\t\"\"\t18\t4\t\"\"\t1\t0\t12\r\n" +
        "\t1635\t\"\"\t\"\"\t17\t26\t11\t0\t100\t0\t\"\"\t\"\"\t\"\"\t7\t15\t\"\"\t1\t0\t12\r\n" +
        "\t1636\t\"\"\t\"\"\t18\t26\t11\t150\t0\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t12\r\n" +
        "\t1637\t\"\"\t\"\"\t19\t14\t12\t100\t0\t0\t\"\"\t\"\"\t\"\"\t6\t16\t\"\"\t1\t0\t12\r\n" +
        "\t1638\t\"\"\t\"\"\t20\t14\t12\t0\t120\t0\t\"\"\t\"\"\t\"\"\t7\t15\t\"\"\t1\t0\t12\r\n" +
        "\t1639\t\"\"\t\"\"\t21\t15\t13\t600\t0\t0\t\"\"\t\"\"\t\"\"\t9\t13\t\"\"\t1\t0\t12\r\n" +
        "\t1640\t\"\"\t\"\"\t22\t15\t13\t0\t110\t0\t\"\"\t\"\"\t\"\"\t10\t12\t\"\"\t1\t0\t12\r\n" +
        "\t1641\t\"\"\t\"\"\t23\t16\t1\t170\t0\t0\t\"\"\t\"\"\t\"\"\t16\t6\t\"\"\t1\t0\t12\r\n" +
        "\t1642\t\"\"\t\"\"\t24\t16\t1\t420\t0\t0\t\"\"\t\"\"\t\"\"\t21\t1\t\"\"\t1\t0\t12\r\n" +
        "\t1643\t\"\"\t\"\"\t25\t17\t2\t0\t140\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t12\r\n" +
        "\t1644\t\"\"\t\"\"\t26\t17\t2\t0\t100\t0\t\"\"\t\"\"\t\"\"\t8\t14\t\"\"\t1\t0\t12\r\n" +
        "";

        // Returns the fixed block unchanged.
        return r;
    }



    /**
     * Builds a CATS .P file with one line per pair. Pair names containing "&amp;" are split
     * into the two player names; player ids are the federation abbreviation plus a number.
     * @param t - tournament to export
     * @param nationality - country whose federation abbreviation prefixes the player ids
     * @return the .P file contents
     */
    public static String getPFileString(Tournament t, BridgeCountry nationality){
        // When the session has zero pairs, the loop never runs and an empty string is returned.
        String r = new String("");
        // The federation abbreviation is looked up once and reused as the prefix of every player
        // id in the file.
        String flagNameAbbrev = nationality.nationalFederationAbbreviation();
        // Pair indexes run from 0 up to numberOfPairs minus one, and the pair number written is
        // the index plus one. numberOfPairs must not exceed the length of winnerGroupsForPlayers,
        // or the side lookup throws. Nothing here catches that exception.
        for(int i=0;i<t.session.numberOfPairs;i++){
            // The full pair name is always written once, unchanged, in the fourth column. The next
            // two columns hold either the name again or its two halves.
            String sName = t.getPairName(i);
            // Only the first "&" counts. For "A & B & C", the second player becomes "B & C".
            int ampPos = sName.indexOf("&");
            // A name with no "&" cannot be split, so it fills the pair column and both player
            // columns.
            if(ampPos==-1){
                // The side column is "NS" when the pair's winner group is 0 and "EW" for any other
                // value. The two ids are 2i+1 and 2i+2, made with shifts: index 0 gives 1 and 2,
                // and index 4 gives 9 and 10. Each id is followed by "x", so ids never collide
                // between pairs.
                r = r +
                "\t0" +
                "\t0" +
                "\t" + (i+1) +
                "\t\"" + sName + "\"" +
                "\t\"" + sName + "\"" +
                "\t\"" + sName + "\"" +
                "\t\"" + ((t.session.winnerGroupsForPlayers[i]==0)?"NS":"EW") + "\"" +
                "\t\"" + flagNameAbbrev + ((i<<1)+1) +"x\"" +
                "\t\"" + flagNameAbbrev + ((i+1)<<1) +"x\"" +

                "\r\n";
            }
            else{
                // The text on each side of the "&" is trimmed. For "Player 01 & Player 02", ampPos
                // is 10, so the two player names are "Player 01" and "Player 02". A name with no
                // spaces around the "&", or an "&" at either end, is split the same way.
                r = r +
                        "\t0" +
                        "\t0" +
                        "\t" + (i+1) +
                        "\t\"" + sName + "\"" +
                        "\t\"" + sName.substring(0,ampPos).trim() + "\"" +
                        "\t\"" + sName.substring(ampPos+1).trim() + "\"" +
                        "\t\"" + ((t.session.winnerGroupsForPlayers[i]==0)?"NS":"EW") + "\"" +
                        "\t\"" + flagNameAbbrev + ((i<<1)+1) +"x\"" +
                        "\t\"" + flagNameAbbrev + ((i+1)<<1) +"x\"" +

                        "\r\n";
            }
        }

        // One line per pair, in index order. Names are placed inside the quotes as they are, with
        // nothing escaped.
        return r;
    }







    /**
     * Returns fixed P text for 26 pairs. In these lines the first column holds a running number
     * and the pair number is the third column. The two id columns are empty quoted strings rather
     * than the federation ids the generated version writes.
     */
    public static String getPFileString(){
        // The text is assembled from literals only, so the result never changes between calls.
        String r = new String("");
        // Pair numbers here are not in order: 1 and 13 down to 2 are on NS, and 14 to 26 are
        // spread over EW. Each name splits on " & " into its two player columns, in the same way
        // the generated version splits them.
        r = r +
        "\t1607\t0\t1\t\"Player 01 & Player 02\"\t\"Player 01\"\t\"Player 02\"\t\"NS\"\t\"\"\t\"\"\r\n" +
        "\t1608\t0\t13\t\"Player 03 & Player 02\"\t\"Player 03\"\t\"Player 02\"\t\"EW\"\t\"\"\t\"\"\r\n" +
        "\t1609\t0\t12\t\"Player 04 & Player 05\"\t\"Player 04\"\t\"Player 05\"\t\"NS\"\t\"\"\t\"\"\r\n" +
        "\t1610\t0\t11\t\"Player 06 & Player 07\"\t\"Player 06\"\t\"Player 07\"\t\"NS\"\t\"\"\t\"\"\r\n" +
        "\t1611\t0\t10\t\"Player 08 & Player 09\"\t\"Player 08\"\t\"Player 09\"\t\"NS\"\t\"\"\t\"\"\r\n" +
        "\t1612\t0\t9\t\"Player 10 & Player 11\"\t\"Player 10\"\t\"Player 11\"\t\"NS\"\t\"\"\t\"\"\r\n" +
        "\t1613\t0\t8\t\"Player 12 & Player 13\"\t\"Player 12\"\t\"Player 13\"\t\"NS\"\t\"\"\t\"\"\r\n" +
        "\t1614\t0\t7\t\"Player 14 & Player 15\"\t\"Player 14\"\t\"Player 15\"\t\"NS\"\t\"\"\t\"\"\r\n" +
        "\t1615\t0\t6\t\"Player 16 & Player 17\"\t\"Player 16\"\t\"Player 17\"\t\"NS\"\t\"\"\t\"\"\r\n" +
        "\t1616\t0\t5\t\"Player 18 & Player 19\"\t\"Player 18\"\t\"Player 19\"\t\"NS\"\t\"\"\t\"\"\r\n" +
        "\t1617\t0\t4\t\"Player 20 & Player 21\"\t\"Player 20\"\t\"Player 21\"\t\"NS\"\t\"\"\t\"\"\r\n" +
        "\t1618\t0\t3\t\"Player 22 & Player 23\"\t\"Player 22\"\t\"Player 23\"\t\"NS\"\t\"\"\t\"\"\r\n" +
        "\t1619\t0\t2\t\"Player 24 & Player 25\"\t\"Player 24\"\t\"Player 25\"\t\"NS\"\t\"\"\t\"\"\r\n" +
        "\t1776\t0\t14\t\"Player 26 & Player 27\"\t\"Player 26\"\t\"Player 27\"\t\"EW\"\t\"\"\t\"\"\r\n" +
        "\t1777\t0\t25\t\"Player 28 & Player 29\"\t\"Player 28\"\t\"Player 29\"\t\"EW\"\t\"\"\t\"\"\r\n" +
        "\t1778\t0\t23\t\"Player 30 & Player 31\"\t\"Player 30\"\t\"Player 31\"\t\"EW\"\t\"\"\t\"\"\r\n" +
        "\t1779\t0\t21\t\"Player 32 & Player 33\"\t\"Player 32\"\t\"Player 33\"\t\"EW\"\t\"\"\t\"\"\r\n" +
        "\t1780\t0\t19\t\"Player 34 & Player 35\"\t\"Player 34\"\t\"Player 35\"\t\"EW\"\t\"\"\t\"\"\r\n" +
        "\t1781\t0\t17\t\"Player 36 & Player 37\"\t\"Player 36\"\t\"Player 37\"\t\"EW\"\t\"\"\t\"\"\r\n" +
        "\t1782\t0\t15\t\"Player 38 & Player 39\"\t\"Player 38\"\t\"Player 39\"\t\"EW\"\t\"\"\t\"\"\r\n" +
        "\t1783\t0\t26\t\"Player 40 & Player 41\"\t\"Player 40\"\t\"Player 41\"\t\"EW\"\t\"\"\t\"\"\r\n" +
        "\t1784\t0\t24\t\"Player 42 & Player 43\"\t\"Player 42\"\t\"Player 43\"\t\"EW\"\t\"\"\t\"\"\r\n" +
        "\t1785\t0\t22\t\"Player 44 & Player 45\"\t\"Player 44\"\t\"Player 45\"\t\"EW\"\t\"\"\t\"\"\r\n" +
        "\t1786\t0\t20\t\"Player 46 & Player 47\"\t\"Player 46\"\t\"Player 47\"\t\"EW\"\t\"\"\t\"\"\r\n" +
        "\t1787\t0\t18\t\"Player 48 & Player 49\"\t\"Player 48\"\t\"Player 49\"\t\"EW\"\t\"\"\t\"\"\r\n" +
        "\t1788\t0\t16\t\"Player 50 & Player 51\"\t\"Player 50\"\t\"Player 51\"\t\"EW\"\t\"\"\t\"\"\r\n";
        // Returns the fixed pair block unchanged.
        return r;
    }

    /**
     * Returns the fixed single-line C text. Its values are 26 for the board count and 2 for the
     * boards-per-round column, with "false" in the column that the generated version derives from
     * the number of winners.
     */
    public static String getCFileString(){
        String r = new String("");
        // The descriptive columns are fixed literal text, and they are the same literals written
        // by the tournament-based version. The column after "true" is written without quotes,
        // unlike its neighbours.
        r = r +
        "\t1\t\"false\"\t26\t2\t\"false\"\t\"BRIANCLUBNAME\"\t\"BRIANTOWN\"\t\"BRIANCOUNTY\"\t\"BRIANCOUNTRY\"\t\"BRIANCONTACTNAME\"\t\"BRIANPHONENO\"\t\"BRIANFAX\"\t\"BRIANEMAIL\"\t\"true\"\tBRIANSESSID\t\"BRIANDATE\"\t\"BRIANEVENTNAME\"\t\"BRIANEBUID\"\t\" \"\r\n";
        // Returns the fixed line unchanged.
        return r;
    }

    /**
     * Builds the C line from session settings. Only three columns vary: whether there are two
     * winners, the board count and the boards per round. All other columns are the same literals
     * as in the fixed version.
     */
    public static String getCFileString(Tournament t){
        String r = new String("");
        // -1 is the value written when the boards-per-round lookup fails, so the line is still
        // produced.
        int boardsPerRound = -1;
        // Any exception from getBoardsPerRound is discarded and -1 remains. Other session fields
        // are read outside this try, so a failure reading them is not absorbed here.
        try{ boardsPerRound = t.session.getBoardsPerRound();} catch (Exception e){}

        // The second column is "true" only when numberOfWinners is exactly 2; one, three or any
        // other count gives "false". For a session with two winners, 26 boards and 2 boards per
        // round, the line starts with a tab, then 1, "true", 26, 2 and "false".
        r = r +
        "\t1\t\"" +
        ((t.session.numberOfWinners==2)?"true":"false") +
        "\"\t" +
        t.session.numberOfBoards +
        "\t" +
        boardsPerRound +
        "\t\"false\"\t\"BRIANCLUBNAME\"\t\"BRIANTOWN\"\t\"BRIANCOUNTY\"\t\"BRIANCOUNTRY\"\t\"BRIANCONTACTNAME\"\t\"BRIANPHONENO\"\t\"BRIANFAX\"\t\"BRIANEMAIL\"\t\"true\"\t" +
        "BRIANSESSID\t" +
        "\"BRIANDATE\"\t" +
        "\"BRIANEVENTNAME\"\t" +
        "\"BRIANEBUID\"\t" +
        "\" \"\r\n";
        // Returns the single line, ending in a carriage return and line feed, like the other
        // outputs.
        return r;
    }

    /**
     * Produces the E output. It is the only output whose line does not begin with a tab, and it
     * never depends on a tournament.
     */
    public static String getEFileString(){
        // Always the text End, followed by a carriage return and line feed.
        return new String("End\r\n");
    }
}
