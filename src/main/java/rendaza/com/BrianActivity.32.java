package rendaza.com;
import android.view.GestureDetector;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.LayoutStates.CreateGameLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.Settings.ScoSets;
import rendaza.com.Widgets.ClearSpinnerAdapter;
import rendaza.com.Widgets.ClearSpinnerAdapter.Mode;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate {
    public Tournament tournament;

    public CreateGameLayoutState createGameLayoutState;

    public static BrianActivity activity = null;
    public DuplicateState duplicateState;

    public static int maxSectionsPerSession = 20;

    public void entercreategame() {
        setContentView(R.layout.creategame);

        addColonToTextViewId(R.id.ngtypetv);
        addColonToTextViewId(R.id.ngtablestv);
        addColonToTextViewId(R.id.ngroundstv);

        Spinner ngtypesp = (Spinner)findViewById(R.id.ngtypespinner);
        final Spinner ngrsp = (Spinner)findViewById(R.id.ngroundsspinner);
        final Spinner ngmhsp = (Spinner)findViewById(R.id.ngmovehintspinner);
        final TextView ngmhtv = (TextView)findViewById(R.id.ngmovehinttv);
        RelativeLayout ngsrl = (RelativeLayout)findViewById(R.id.ngswisssecrellay);
        Spinner tablesSpinner = (Spinner)findViewById(R.id.ngtablesspinner);

        ngtypesp.setAdapter(new ClearSpinnerAdapter(activity.getApplicationContext(), -1 , -1, PlayingUnitType.getFullNamesWithSwiss(), Mode.SPINNERMODE));
        String[] roundsvals = new String[CreateGameLayoutState.swissMaxRounds - CreateGameLayoutState.swissMinRounds + 1];
        for (int i = CreateGameLayoutState.swissMinRounds; i <= CreateGameLayoutState.swissMaxRounds; ++i) roundsvals[i - CreateGameLayoutState.swissMinRounds] = "" + i;
        ngrsp.setAdapter(new ClearSpinnerAdapter(activity.getApplicationContext(), -1 , -1, roundsvals, Mode.SPINNERMODE));
        int numsections = 1;
        if (tournament != null && tournament.session != null) numsections = tournament.session.getNumberOfSections();
        if (createGameLayoutState == null) {
            createGameLayoutState = new CreateGameLayoutState();
            if (tournament != null && tournament.session != null) {
                if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
                    // With several sections the first section's minimum is doubled. For
                    // individuals with one section numberOfPairs is used as it stands, while pairs
                    // and teams double it and subtract 2 when boolOddPair is set, e.g. 7 pairs
                    // with an odd pair gives 12.
                    createGameLayoutState.playersInt = (numsections > 1) ? tournament.session.minPlayersForSections.get(0) << 1 : tournament.session.numberOfPairs;
                } else {
                    createGameLayoutState.playersInt = (numsections > 1) ? (tournament.session.minPlayersForSections.get(0) << 1) : (tournament.session.numberOfPairs << 1) - (tournament.session.boolOddPair ? 2 : 0);
                }
                if (tournament.session.playingUnit == PlayingUnitType.PAIRTYPE && tournament.scoringTypeOrdinal == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE.ordinal()) {
                    createGameLayoutState.boolNeubergCorrect = false;
                }
                // Settings only seed the state when ubsVal is "b", and only on the first entry,
                // since the state is kept while createGameLayoutState is non-null.
                if (duplicateState != null && duplicateState.useSets != null && duplicateState.scoSets != null && "b".equals(duplicateState.useSets.ubsVal.trim())) {
                    ScoSets.SmSet smSet = null;
                    if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) smSet = duplicateState.scoSets.getSmSetFor("si");
                    else if (tournament.session.playingUnit == PlayingUnitType.PAIRTYPE) smSet = duplicateState.scoSets.getSmSetFor("sp");
                    else smSet = duplicateState.scoSets.getSmSetFor("st");
                    // A zero round count in the set means none is given, so the state's own
                    // default stays.
                    if (smSet != null && smSet.getBdInts()[1] != 0) createGameLayoutState.swissRounds = smSet.getBdInts()[1];
                    if (duplicateState.scoSets.pntVal != null && !"".equals(duplicateState.scoSets.pntVal.trim())) createGameLayoutState.tablesSpinnerString = duplicateState.scoSets.pntVal.trim();
                    if (duplicateState.scoSets.petVal != null) {
                        // The values "8", "12" and "16" pick a team game with that higher order
                        // parameter; any other value is read by its last letter for the unit and a
                        // leading "s" for Swiss.
                        if ("8".equals(duplicateState.scoSets.petVal)) { createGameLayoutState.playingUnit = PlayingUnitType.TEAMTYPE; createGameLayoutState.higherOrderTeamsParameter = 8; }
                        else if ("12".equals(duplicateState.scoSets.petVal)) { createGameLayoutState.playingUnit = PlayingUnitType.TEAMTYPE; createGameLayoutState.higherOrderTeamsParameter = 12; }
                        else if ("16".equals(duplicateState.scoSets.petVal)) { createGameLayoutState.playingUnit = PlayingUnitType.TEAMTYPE; createGameLayoutState.higherOrderTeamsParameter = 16; }
                        else {
                            if (duplicateState.scoSets.petVal.endsWith("i"))  createGameLayoutState.playingUnit = PlayingUnitType.INDIVIDUALTYPE;
                            else if (duplicateState.scoSets.petVal.endsWith("p"))  createGameLayoutState.playingUnit = PlayingUnitType.PAIRTYPE;
                            else if (duplicateState.scoSets.petVal.endsWith("t"))  createGameLayoutState.playingUnit = PlayingUnitType.TEAMTYPE;
                            if (duplicateState.scoSets.petVal.startsWith("s")) createGameLayoutState.boolSwiss = true;
                        }
                    }
                }
            }
        }

        // Precedence is the state's unit, then the session's unit, then pairs.
        PlayingUnitType boundType = (createGameLayoutState.playingUnit != null ? createGameLayoutState.playingUnit : tournament != null && tournament.session != null && tournament.session.playingUnit != null ? tournament.session.playingUnit : PlayingUnitType.PAIRTYPE);

        // Spinner positions follow the type list order: 0 individual, 1 pairs, 2 teams, 3 pair
        // Swiss, 4 team Swiss.
        switch(boundType) {
            case INDIVIDUALTYPE:
                createGameLayoutState.playingUnit = PlayingUnitType.INDIVIDUALTYPE;
                ngtypesp.setSelection(0);
                break;

            case TEAMTYPE:
                createGameLayoutState.playingUnit = PlayingUnitType.TEAMTYPE;
                // The createGameLayoutState == null branch can never hold here, since the state
                // was created above, so only boolSwiss decides the position.
                ngtypesp.setSelection((createGameLayoutState.playingUnit != null && createGameLayoutState.boolSwiss) || (createGameLayoutState == null && tournament != null && tournament.session != null && tournament.session.swissBarrier != -1) ? 4 : 2);
                createGameLayoutState.boolSwiss = (createGameLayoutState.playingUnit != null && createGameLayoutState.boolSwiss) || (createGameLayoutState == null && tournament != null && tournament.session != null && tournament.session.swissBarrier != -1);
                break;

            default:
                createGameLayoutState.playingUnit = PlayingUnitType.PAIRTYPE;
                ngtypesp.setSelection((createGameLayoutState.playingUnit != null && createGameLayoutState.boolSwiss) || (createGameLayoutState == null && tournament != null && tournament.session != null && tournament.session.swissBarrier != -1) ? 3 : 1);
                createGameLayoutState.boolSwiss = (createGameLayoutState.playingUnit != null && createGameLayoutState.boolSwiss) || (createGameLayoutState == null && tournament != null && tournament.session != null && tournament.session.swissBarrier != -1);
                break;
        }

        ngrsp.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> ad, View but, int idx, long id) {
                // The rounds list starts at swissMinRounds, so position 0 maps to that minimum.
                createGameLayoutState.swissRounds = idx + CreateGameLayoutState.swissMinRounds;
            }
            @Override
            public void onNothingSelected (AdapterView<?> ad){}
        });

        ngtypesp.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> ad, View but, int idx, long id) {
                // Positions 3 and 4 are the Swiss types.
                createGameLayoutState.boolSwiss = idx > 2;
                if (createGameLayoutState.boolSwiss && duplicateState != null && duplicateState.useSets != null && duplicateState.scoSets != null && "b".equals(duplicateState.useSets.ubsVal.trim())) {
                    ScoSets.SmSet smSet = null;
                    // idx is never -1 here because boolSwiss requires idx > 2, so only pair and
                    // team Swiss read a set.
                    if (idx == -1) smSet = duplicateState.scoSets.getSmSetFor("si");
                    else if (idx == 3) smSet = duplicateState.scoSets.getSmSetFor("sp");
                    else if (idx == 4) smSet = duplicateState.scoSets.getSmSetFor("st");
                    if (smSet != null)  {
                        int rounds = smSet.getBdInts()[1];
                        // A round count from the set is applied only when it lies within the
                        // spinner's range, keeping the selection index valid.
                        if (rounds != 0 && rounds >= CreateGameLayoutState.swissMinRounds && rounds <= CreateGameLayoutState.swissMaxRounds) {
                            createGameLayoutState.swissRounds = rounds;
                            ngrsp.setSelection(createGameLayoutState.swissRounds - CreateGameLayoutState.swissMinRounds);
                        }
                    }
                } // wenn Duplicate-Einstellung anschien
                Spinner tablesSpinner = (Spinner)findViewById(R.id.ngtablesspinner);
                // The table list is rebuilt for the new type before the unit is updated below,
                // using the current move hint position.
                updateTableCountSpinnerForGameTypeAndMoveHint(tablesSpinner,  idx, ngmhsp.getSelectedItemPosition(), createGameLayoutState.higherOrderTeamsParameter);
                scaleTextView((TextView)but);
                // Move Hint
                ((TextView)findViewById(R.id.ngmovehinttv)).setText(R.string.Movehintcol); // außer Hochordnungspaarspielen

                switch (idx) {
                    case 0:     // Einzelspiel
                        createGameLayoutState.playingUnit = PlayingUnitType.INDIVIDUALTYPE;
                        break;
                    case 2:     // Hochordnungspaarspiel
                        ((TextView)findViewById(R.id.ngmovehinttv)).setText(R.string.Tszcol);
                        createGameLayoutState.playingUnit = PlayingUnitType.TEAMTYPE;
                        break;
                    case 4:     // Teamschweizerspiel
                        createGameLayoutState.playingUnit = PlayingUnitType.TEAMTYPE;
                        break;
                    default:    // 1: Paar und Paar-Schweizer
                        createGameLayoutState.playingUnit = PlayingUnitType.PAIRTYPE;
                        break;
                }
                Spinner ngmhsp = (Spinner)findViewById(R.id.ngmovehintspinner);
                TextView ngmhtv = (TextView)findViewById(R.id.ngmovehinttv);
                ngupdateswiss();
                String[] movehints = getMoveHintNamesForGameType(idx);
                ClearSpinnerAdapter clearSpinnerAdapter = new ClearSpinnerAdapter(activity.getApplicationContext(), -1, -1, movehints, Mode.SPINNERMODE);
                ngmhsp.setAdapter(clearSpinnerAdapter);
                // For teams the move hint position encodes the higher order parameter: position 0
                // is 0, otherwise (position + 1) * 4, so 8, 12, 16 sit at positions 1, 2, 3.
                if (createGameLayoutState.playingUnit == PlayingUnitType.TEAMTYPE) {
                    if (createGameLayoutState.higherOrderTeamsParameter == 0) ngmhsp.setSelection(0);
                    else ngmhsp.setSelection((createGameLayoutState.higherOrderTeamsParameter >> 2) - 1);
                }
                // A single move hint is not offered; the label stays invisible rather than gone so
                // the layout keeps its space.
                ngmhsp.setVisibility(movehints.length > 1 ? View.VISIBLE : View.GONE);
                ngmhtv.setVisibility(movehints.length > 1 ? View.VISIBLE : View.INVISIBLE);
                // A fresh listener is attached after each adapter swap; the move hint meaning
                // depends on the unit set just above.
                ngmhsp.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        scaleTextView((TextView)arg1);
                        if (createGameLayoutState != null) {
                            if (createGameLayoutState.playingUnit == PlayingUnitType.TEAMTYPE) {
                                if (arg2 == 0) createGameLayoutState.higherOrderTeamsParameter = 0;
                                else createGameLayoutState.higherOrderTeamsParameter = ((arg2+1) << 2);
                            } else if (createGameLayoutState.playingUnit == PlayingUnitType.PAIRTYPE) {
                                createGameLayoutState.moveHintForPairs = arg2;
                            } else if (createGameLayoutState.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
                                createGameLayoutState.moveHintForIndi = arg2;
                            }
                        }
                        ngupdateconstructorbut();
                        // Changing the move hint can change the allowed table counts, so the table
                        // list is rebuilt.
                        updateTableCountSpinnerForGameTypeAndMoveHint(tablesSpinner,  ngtypesp.getSelectedItemPosition(), arg2, createGameLayoutState.higherOrderTeamsParameter);
                    }
                    @Override public void onNothingSelected(AdapterView<?> arg0) {}
                });
                ngupdateconstructorbut();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        tablesSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                TextView nexttextview = (TextView)arg1;
                createGameLayoutState.tablesSpinnerString = new String(nexttextview.getText().toString());
                // The fraction sign encodes the quarter remainder: ¼ is 1, ½ is 2, ¾ is 3. The
                // digits before it are the full tables, e.g. "5¾" gives 5 full tables and
                // remainder 3.
                int store2 = createGameLayoutState.tablesSpinnerString.indexOf("¼");
                int store3 = createGameLayoutState.tablesSpinnerString.indexOf("½");
                int store4 = createGameLayoutState.tablesSpinnerString.indexOf("¾");
                if (store2 != -1) {
                    createGameLayoutState.remainderInt = 1;
                    createGameLayoutState.fullTablesInt = Integer.valueOf(createGameLayoutState.tablesSpinnerString.substring(0, store2));
                } else if(store3 != -1) {
                    createGameLayoutState.remainderInt = 2;
                    createGameLayoutState.fullTablesInt = Integer.valueOf(createGameLayoutState.tablesSpinnerString.substring(0, store3));
                } else if(store4 != -1) {
                    createGameLayoutState.remainderInt = 3;
                    createGameLayoutState.fullTablesInt = Integer.valueOf(createGameLayoutState.tablesSpinnerString.substring(0, store4));
                } else {
                    createGameLayoutState.remainderInt = 0;
                    // With no fraction sign the whole text must parse as an integer, or
                    // Integer.valueOf throws NumberFormatException.
                    createGameLayoutState.fullTablesInt =  Integer.valueOf(createGameLayoutState.tablesSpinnerString);
                }
                ngupdateswiss();
                scaleTextView(nexttextview);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // long press on minus/plus jumps by a quarter of the table count list
        OnLongClickListener tablesbuttonlong = new OnLongClickListener() {
            @Override
            public boolean onLongClick (View v) {
                // The jump is (count >> 4) * 4, about a quarter of the list rounded down to a
                // multiple of four. With 40 entries it is 8; with fewer than 16 entries it is 0
                // and the selection does not move.
                int maxidx = tablesSpinner.getAdapter().getCount();
                int curidx = tablesSpinner.getSelectedItemPosition();
                if(v.getId() == R.id.ngtablesmi) {
                    // Clamps at the first entry instead of going below index 0.
                    tablesSpinner.setSelection(curidx > (maxidx >> 4) * 4 ? curidx - (maxidx >> 4) * 4 : 0);
                } else {
                    // Clamps at the last entry instead of passing the end of the list.
                    tablesSpinner.setSelection(curidx < maxidx - (maxidx >> 4) * 4 ? curidx + (maxidx >> 4) * 4 : maxidx - 1);
                }

                return true;
            }
        };

        ((Button)findViewById(R.id.ngtablesmi)).setOnLongClickListener(tablesbuttonlong);
        ((Button)findViewById(R.id.ngtablespl)).setOnLongClickListener(tablesbuttonlong);

        final Spinner ngsesp = (Spinner)findViewById(R.id.ngsectionsspinner);
        TextView ngsestv = (TextView)findViewById(R.id.ngsectionstv);
        String[] sonce = new String[maxSectionsPerSession];
        for (int i = 1; i <= maxSectionsPerSession; ++i) sonce[i-1] = String.valueOf(i);
        ngsesp.setAdapter(new ClearSpinnerAdapter(activity.getApplicationContext(), -1 , -1, sonce, Mode.SPINNERMODE));
        // Sections are listed from 1, so position is the count minus one.
        ngsesp.setSelection(numsections - 1);
        // Runs after the type listener is set so the rounds spinner shows the seeded or default
        // round count.
        ngrsp.setSelection(createGameLayoutState.swissRounds - CreateGameLayoutState.swissMinRounds);
    }

    private void updateTableCountSpinnerForGameTypeAndMoveHint(Spinner tablesSpinner, int gameTypeSelectedIndex, int moveHintSelectedIndex, int higherOrderParameter) {
        String[] speltschemas = getTableCountNamesForGameTypeAndMoveHint(gameTypeSelectedIndex, moveHintSelectedIndex, higherOrderParameter);
        ClearSpinnerAdapter clearSpinnerAdapter = new ClearSpinnerAdapter(activity.getApplicationContext(), -1, -1, speltschemas, Mode.SPINNERMODE);
        tablesSpinner.setAdapter(clearSpinnerAdapter);
        // The default is derived only when no string was chosen yet, so a user or settings choice
        // survives an adapter rebuild. Four players make a table; the remainder becomes a quarter
        // suffix, e.g. 14 players gives "3½".
        if (createGameLayoutState.tablesSpinnerString == null && tournament != null && tournament.session != null) {
            if ((createGameLayoutState.playersInt % 4) == 1) {
                createGameLayoutState.tablesSpinnerString = String.valueOf(createGameLayoutState.playersInt >> 2) + "¼";
            } else if((createGameLayoutState.playersInt % 4) == 2) {
                createGameLayoutState.tablesSpinnerString = String.valueOf(createGameLayoutState.playersInt >> 2) + "½";
            } else if((createGameLayoutState.playersInt % 4) == 3) {
                createGameLayoutState.tablesSpinnerString = String.valueOf(createGameLayoutState.playersInt >> 2) + "¾";
            } else {
                createGameLayoutState.tablesSpinnerString = new String(String.valueOf(createGameLayoutState.playersInt >> 2));
            }
        }
        String hilfsstring = createGameLayoutState.tablesSpinnerString != null ? createGameLayoutState.tablesSpinnerString : "";
        // Strips the half, quarter and three-quarter signs so "3½" can still fall back to the
        // plain "3" entry when fractional counts are not offered.
        String ganzervstring  = hilfsstring.replaceAll("\\u00bd", "").replaceAll("\\u00bc", "").replaceAll("\\u00be", "");
        int spinnerindex = 0;
        int auswahlindex = 0;
        // An exact match wins and stops the scan. Otherwise the last entry matching the
        // whole-table part, "3", or "8" in Swiss mode is kept, so a later hit overrides an earlier
        // one; with no hit the first entry is selected.
        for (String s : speltschemas) {
            if (hilfsstring.equals(s)) {
                auswahlindex = spinnerindex;
                break;
            } else if (ganzervstring.equals(s) || s.equals("3") || (createGameLayoutState.boolSwiss && s.equals("8"))) {
                auswahlindex = spinnerindex;
            }
            ++spinnerindex;
        }
        tablesSpinner.setSelection(auswahlindex);

    }
}
