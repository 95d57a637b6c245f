package rendaza.com;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.core.CoreBaseActivity;

import rendaza.com.Account.AccountState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.DuplicateState;
import java.util.Arrays;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate {

    public static BrianActivity activity;
    public static Vibrator vibrator;
    
    public int brianId;
    public int currentRound;
    public int[] nsew;
    public int currentTable;
    public int[] boardsInCurrentRound;
    public String boardsInCurrentRoundString;
    public Attachment attachment;
    public Boolean[] boolBoardsPlayedInCurrentRound;
    public Tournament tournament;
    public String brianGameCode;
    public String[] databaseNames;
    public AccountState savedAccountState;
    public DuplicateState duplicateState;

    public boolean boolBBONames;
    
    public void prepareRound(boolean boolSlow) throws Exception {
		// The round index equal to the round count means every round has been played.
		if (this.currentRound == this.tournament.session.getNumberOfRounds()) {
			// Tournament done.
			enterwaitfordraworgameover();
			// A saved account state marks a director who was playing. Control is returned to
			// director mode, and the saved state is consumed so this happens only once.
			if (savedAccountState != null) {
				
				// Directors.
				duplicateState.accountState = savedAccountState;
				duplicateState.boolDirectorMode = true;
				savedAccountState = null;
				enterDirectorTab();
			}
			BrianPreferences.write();
			return;
		}
		boolean boolWaitForOthersToConcede = false;
		Attachment att = getAttachment(attachment, tournament);
		// Only when attachment is to players does the table move between rounds. Otherwise this
		// device stays at the table numbered by brianId.
		if (att == Attachment.ATTACHEDTOPLAYERS) this.currentTable = tournament.session.getTableForRoundAndPlayer(this.currentRound,this.brianId);
		else {
			this.currentTable = this.brianId;
		}
		
		// A table of -1 means this player sits out the round. If the whole round is already
		// finished, play advances instead of showing a bye.
		if (this.currentTable == -1) {
			if (tournament.getAllBoardsPlayedInRoundMask()[currentRound]) advancefromendofroundscreen();
			else enterBye();
		}
		else {
			// This is not a bye.
			this.nsew = tournament.session.getNSEWForRoundAndTable(this.currentRound, this.currentTable);
			// A -1 in nsew marks a conceded player, pair or team. Only individual movements carry
			// four entries, so seats 2 and 3 are checked only when they exist.
			if (this.nsew[0] == -1||this.nsew[1] == -1||(this.nsew.length >= 4&&(this.nsew[2] == -1||this.nsew[3] == -1))) {
				// The player or team has conceded.
				if (tournament.getAllBoardsPlayedInRoundMask()[currentRound]) {
					advancefromendofroundscreen();
				}
				else enterBye();
			} else {	
					this.boardsInCurrentRound = tournament.session.getBoardsForRoundAndTable(this.currentRound, this.currentTable);
					this.boardsInCurrentRoundString = this.tournament.getBoardsString(this.boardsInCurrentRound);
					this.boolBoardsPlayedInCurrentRound = new Boolean[this.boardsInCurrentRound.length];
					Arrays.fill(this.boolBoardsPlayedInCurrentRound, false);
					boolean allTableBoardsInRoundPlayed = true;
					boolean anyTableBoardsInRoundPlayed = false;
					
					// Each info row starts with infoOffset header entries and then lists board
					// numbers. A board number minus boardOffset indexes handInfos, and a null
					// entry there means the board is unplayed. For example, with infoOffset 2 the
					// entry at i = 2 sets played flag 0.
					for (int i=tournament.session.infoOffset;i<tournament.session.info[currentRound][currentTable].length;++i) {
						if (tournament.handInfos[this.currentRound][this.currentTable][tournament.session.info[this.currentRound][this.currentTable][i] - tournament.session.boardOffset] == null) {
							allTableBoardsInRoundPlayed = false;
						} else {
							// The played flags are indexed from zero, so the header offset is
							// subtracted to keep them aligned with boardsInCurrentRound.
							this.boolBoardsPlayedInCurrentRound[(i - tournament.session.infoOffset)] = true;
							anyTableBoardsInRoundPlayed = true;
						}
					}
					if (allTableBoardsInRoundPlayed) {
						
						boolean boolInSwissPhase = false;
						// A swissBarrier of -1 means there is no Swiss phase. From the barrier
						// round onward, a finished table waits for the draw.
						if ((tournament.session.swissBarrier != -1)&&(this.currentRound >= tournament.session.swissBarrier)) 
							boolInSwissPhase = true;
						boolWaitForOthersToConcede = boolInSwissPhase;
						
						// In the first Swiss round, a triple table that still has boards in the
						// next round keeps playing instead of waiting. This check needs a next
						// round to exist, which is why the last round is excluded.
						if (boolInSwissPhase&&(this.currentRound == tournament.session.swissBarrier)&&this.currentRound < tournament.session.numberOfRounds - 1) {
							// First round of the swiss phase: a triple table that still has boards in the next round does not wait.
							int[] arrayTripleTables = tournament.session.getTripleTablesInRound(this.currentRound);
							
							for (int iTempTripleTable : arrayTripleTables) {
								if (iTempTripleTable == this.currentTable) {
									// A next-round info row longer than infoOffset means that
									// table has at least one board listed in the next round.
									if (tournament.session.info[this.currentRound + 1][this.currentTable].length > tournament.session.infoOffset) 
										boolWaitForOthersToConcede = false;
								}
							}
						}
						
						// Slow mode shows the end-of-round screen. Otherwise play moves straight
						// on unless it must wait.
						if (boolSlow) {
							if (this.currentRound == tournament.session.numberOfRounds || boolWaitForOthersToConcede) {
								enterwaitfordraworgameover();
							}
							else enterendofround();
						} else {
							if (boolWaitForOthersToConcede) enterwaitfordraworgameover(); else advancefromendofroundscreen();
						}
						
					} else if (boolSlow&&anyTableBoardsInRoundPlayed) {
						enterRound(null);
					}						
					else {
						
						setContentView(R.layout.gameroundsplash);
						// Database names are loaded once and kept for later splashes.
						if (this.databaseNames == null) this.loadDatabaseNames();

						final TextView aversusTextView = (TextView)findViewById(R.id.grAversustv);
						final TextView versusbTextView = (TextView)findViewById(R.id.grversusBtv);
						final TextView nsTextView = (TextView)findViewById(R.id.grnstv);
						final TextView ewTextView = (TextView)findViewById(R.id.grewtv);
						final TextView teamVersusTextView = (TextView)findViewById(R.id.grteamversustv);
						final TextView versusTeamTextView = (TextView)findViewById(R.id.grversusteamtv);
						updateGroncs();
						populateBelongsTvId(R.id.grbelongstv,att);
						((TextView)findViewById(R.id.grtabletv)).setText(getString(R.string.Table) + " " + tournament.getTableName(this.currentTable));
						((TextView)findViewById(R.id.grroundntv)).setText(getString(R.string.Round) + " " + tournament.getRoundName(this.currentRound));	
						if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) ((TextView)findViewById(R.id.grnstv)).setText(getString(R.string.N) + "/" + getString(R.string.S) + " " + tournament.getPlayerNickname(nsew[0]) + " & " + tournament.getPlayerNickname(nsew[1]) + ":");
						else ((TextView)findViewById(R.id.grnstv)).setText(getString(R.string.N) + "/" + getString(R.string.S) + " " + tournament.getPairNickname(nsew[0]) + ":");
						
						final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
							
							@Override
							public boolean onLongClick(View v) {
								if (v.getId() == R.id.grAversustv) {
									// The flag is switched off and the real names are redrawn
									// first, so the editor starts from the editable names rather
									// than the BBO ones.
									if (boolBBONames) {
										boolBBONames = false;
										updateGameRoundSplashNames(aversusTextView,versusbTextView);
									}
									showAversusEditText();
								} else if (v.getId() == R.id.grversusBtv) {
									if (boolBBONames) {
										boolBBONames = false;
										updateGameRoundSplashNames(aversusTextView,versusbTextView);
									}
									showversusBEditText();
								} else if (v.getId() == R.id.grteamversustv) {
									showTeamVersusEditText();
								} else if (v.getId() == R.id.grversusteamtv) {
									showVersusTeamEditText();
								}
								return true;
							}
						};
						((TextView)findViewById(R.id.grversustv)).setText("vs.");

						if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) ((TextView)findViewById(R.id.grewtv)).setText(getString(R.string.E) + "/" + getString(R.string.W) + " " + tournament.getPlayerNickname(nsew[2]) + " & " + tournament.getPlayerNickname(nsew[3]) + ":");				
						else ((TextView)findViewById(R.id.grewtv)).setText(getString(R.string.E) + "/" + getString(R.string.W) + " " + tournament.getPairNickname(nsew[1]) + ":");				
						this.updateGameRoundSplashNames(aversusTextView, versusbTextView);
						// When names are locked, editing is still allowed in round 0 if the
						// first-round exception is on.
						if (!tournament.session.boolPlayersCanChangeNames) {
						        if ((this.currentRound < 1)&&(tournament.session.boolPlayersCanChangeNamesFirstRoundOnly)) {
						        
							aversusTextView.setOnLongClickListener(longClickListener);
							versusbTextView.setOnLongClickListener(longClickListener);
							teamVersusTextView.setOnLongClickListener(longClickListener);
							versusTeamTextView.setOnLongClickListener(longClickListener);
							aversusTextView.setClickable(true);
							versusbTextView.setClickable(true);
							nsTextView.setClickable(true);
							ewTextView.setClickable(true);
							teamVersusTextView.setClickable(true);
							versusTeamTextView.setClickable(true);											
						        } else {
							// We cannot change names.
							aversusTextView.setClickable(false);
							versusbTextView.setClickable(false);
							nsTextView.setClickable(false);
							ewTextView.setClickable(false);
							teamVersusTextView.setClickable(false);
							versusTeamTextView.setClickable(false);
						}
						} else {
							aversusTextView.setOnLongClickListener(longClickListener);
							versusbTextView.setOnLongClickListener(longClickListener);
							teamVersusTextView.setOnLongClickListener(longClickListener);
							versusTeamTextView.setOnLongClickListener(longClickListener);
							aversusTextView.setClickable(true);
							versusbTextView.setClickable(true);
							nsTextView.setClickable(true);
							ewTextView.setClickable(true);
							teamVersusTextView.setClickable(true);
							versusTeamTextView.setClickable(true);
						}
						final TextWatcher textWatcher = new TextWatcher() {

					        public void afterTextChanged(Editable s) {
					        	
					        	TextView whichTextView = null;
					        	int j = -1;
					        	String section = null,teamOrPairName=null,teamOrPersonName=null;
					        	int playerPositionCode = -1,playerPositionCode2=-1;
					        	TextView aversusTextView = (TextView)findViewById(R.id.grAversustv);
					        	TextView versusbTextView = (TextView)findViewById(R.id.grversusBtv);
					        	TextView teamVersusTextView = (TextView)findViewById(R.id.grteamversustv);
					        	TextView versusTeamTextView = (TextView)findViewById(R.id.grversusteamtv);
								
					        	// The listener is shared by all four labels, so the Editable's
					        	// identity decides which label was edited.
					        	if (aversusTextView.getEditableText() == s) {
					        	// While BBO names are displayed, text changes are not renames and
					        	// must not be sent. The long-click handler clears the flag before
					        	// opening the editor.
					        	if (boolBBONames) {
					        		return;
					        	}
					        		whichTextView = aversusTextView;
					        		if (tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
										section = new String(PlayingUnitType.PAIRTYPE + "." + nsew[0]);
										teamOrPairName = new String(tournament.getPairName(nsew[0]));
										teamOrPersonName = s.toString();
					        		} else {
					        			playerPositionCode = tournament.session.getInitialLocationOfPerson(nsew[0]).getPositionCode(); 
					        			playerPositionCode2 = tournament.session.getInitialLocationOfPerson(nsew[1]).getPositionCode(); 
					        			
					        			section = new String(PlayingUnitType.INDIVIDUALTYPE + "." + playerPositionCode + "+" + playerPositionCode2);
					        			teamOrPairName = new String(tournament.getPersonName(nsew[0]) + " & " + tournament.getPersonName(nsew[1]));
										teamOrPersonName = s.toString();
					        		}
					        	} else if (versusbTextView.getEditableText() == s) {
					        		if (boolBBONames) {
					        			return;
					        		}
							        whichTextView = versusbTextView;
					        		if (tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
										section = new String(PlayingUnitType.PAIRTYPE + "." + nsew[1]);
										teamOrPairName = new String(tournament.getPairName(nsew[1]));
										teamOrPersonName = s.toString();
					        		}
					        		else {						        		
					        			playerPositionCode = tournament.session.getInitialLocationOfPerson(nsew[2]).getPositionCode();
					        			playerPositionCode2 = tournament.session.getInitialLocationOfPerson(nsew[3]).getPositionCode();

					        			section = new String(PlayingUnitType.INDIVIDUALTYPE + "." + playerPositionCode + "+" + playerPositionCode2);
					        			teamOrPairName = new String(tournament.getPersonName(nsew[2]) + " & " + tournament.getPersonName(nsew[3]));
										teamOrPersonName = s.toString();
					        		}
					        	} else if (teamVersusTextView.getEditableText() == s) {
									// The team index is the seat number taken modulo the table
									// count. When higherOrderTeamsParameter is 8 or more, teams
									// are grouped into sides of (parameter >> 2) teams each. For
									// example, with 4 tables, nsew[0] = 5 and parameter 8: 5 % 4 =
									// 1, then 1 / 2 gives side 0.
									j = nsew[0] % tournament.session.numberOfTables;
					        		whichTextView = teamVersusTextView;
					        		if (tournament.session.higherOrderTeamsParameter >= 8) {
										j /= (tournament.session.higherOrderTeamsParameter >> 2);
					        			section = new String("TEAMOFEIGHTTYPE." + j);
					        			teamOrPairName = new String(tournament.getSideName(j));
					        		} else {
					        			section = new String(PlayingUnitType.TEAMTYPE + "." + j);
					        			teamOrPairName = new String(tournament.getTeamName(j));
					        		}
									// Team labels are shown wrapped in parentheses, so the first
									// and last characters are dropped before comparing. For
									// example, "(Red)" becomes "Red". This expects the text to be
									// at least two characters long.
									teamOrPersonName = (s.toString()).substring(1,(s.toString()).length() - 1);	
					        	} else if (versusTeamTextView.getEditableText() == s) {
					        		// versusTeamTextView
									j = nsew[1] % tournament.session.numberOfTables;

					        		whichTextView = versusTeamTextView;
					        		if (tournament.session.higherOrderTeamsParameter >= 8) {
										j /= (tournament.session.higherOrderTeamsParameter >> 2);
					        			section = new String("TEAMOFEIGHTTYPE." + j);
					        			teamOrPairName = new String(tournament.getSideName(j));
					        		} else {
					        			section = new String(PlayingUnitType.TEAMTYPE + "." + j);
					        			teamOrPairName = new String(tournament.getTeamName(j));
					        		}
									teamOrPersonName = (s.toString()).substring(1,(s.toString()).length() - 1);					        		
					        	}
								// Nothing is sent unless the text differs from the stored name.
								// Every setText below fires this watcher again, and that second
								// pass must find the names equal, or the rename would be sent in a
								// loop.
								if (!(teamOrPairName.equals(teamOrPersonName))) {
									// It has been edited. Must transmit.
									String response = null;
									try {
										// The request carries the current namesRevision along with
										// the section key and the new name.
										response = BrianWeb.action(brianGameCode, "RENAMEPU " + section + "." + tournament.namesRevision + "." + teamOrPersonName);
									} catch (Exception e) {
										if (vibrator != null) vibrator.vibrate(300);
										e.printStackTrace();
										if (e.getMessage().equals("serverunreachable")) showErrorResId(R.string.Checkweberr); else showErrorResId(R.string.Checkweberr);
										// The old name is restored on failure. Team labels get
										// their parentheses back so the repeated watcher call
										// strips them and finds no change.
										whichTextView.setText((whichTextView == teamVersusTextView||whichTextView == versusTeamTextView)?"(" + teamOrPairName + ")":teamOrPairName);
										return;								
									}
									Log.i("r", response==null?"respnull":(response.length()>30?response.substring(0, 30):response));
									if (response != null&&response.length()!=0) {
										// Assimilate the names the server returned.
										try {
											Log.i("r",  "rev updated from " + tournament.namesRevision);
											// When the server returns names, they are merged
											// through assimilateNames and namesRevision is not
											// incremented here.
											tournament.assimilateNames(response);
										} catch (Exception e) {
											Log.i("r", "ass no");
											if (vibrator != null) vibrator.vibrate(300);
											e.printStackTrace();
											showErrorResId(R.string.Unkerr);			
											whichTextView.setText((whichTextView == teamVersusTextView||whichTextView == versusTeamTextView)?"(" + teamOrPairName + ")":teamOrPairName);
											Log.i("r", "to " + tournament.namesRevision);
											Log.i("r", "increment avoided");
											return;
										}
										Log.i("r", "ass yes");
										Log.i("r", "to " + tournament.namesRevision);
										Log.i("r", "increment avoided");
									} else {
										// No names are returned.
										if (whichTextView == aversusTextView) {
											if (tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) tournament.setPairName(nsew[0], teamOrPersonName);
											else {
												// An individual pair label has the form "name &
												// name". If the text has no "&", the split gives
												// fewer than two parts and no names are changed.
												String[] split = teamOrPersonName.split("&");
												if (split.length >= 2) {
													tournament.setPersonNameFromPositionCode(playerPositionCode, split[0].trim());
													tournament.setPersonNameFromPositionCode(playerPositionCode2, split[1].trim());
												}
											}
										} else if (whichTextView == versusbTextView) {
											if (tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) tournament.setPairName(nsew[1], teamOrPersonName);
											else {
												String[] split = teamOrPersonName.split("&");
												if (split.length >= 2) {
													tournament.setPersonNameFromPositionCode(playerPositionCode, split[0].trim());
													tournament.setPersonNameFromPositionCode(playerPositionCode2, split[1].trim());
												}										
											}
										} else if (whichTextView == teamVersusTextView) {
											j = nsew[0] % tournament.session.numberOfTables;
											if (tournament.session.higherOrderTeamsParameter >= 8) {
												j /= (tournament.session.higherOrderTeamsParameter >> 2);
												tournament.setSideName(j, teamOrPersonName);
											} else {
												tournament.setTeamName(j, teamOrPersonName);
											}
										} else if (whichTextView == versusTeamTextView) {
								      		j = nsew[1] % tournament.session.numberOfTables;
											if (tournament.session.higherOrderTeamsParameter >= 8) {
												j /= (tournament.session.higherOrderTeamsParameter >> 2);
												tournament.setSideName(j, teamOrPersonName);
											} else {
												tournament.setTeamName(j, teamOrPersonName);
											}
										}
										Log.i("r", "increment from " + tournament.namesRevision + " to " + ((tournament.namesRevision + 1)));
										// The revision is bumped only when the name was applied
										// locally because the server returned nothing.
										++tournament.namesRevision;
									}
									// By this point the stored name matches the new text, so the
									// watcher call triggered here stops at the equality check.
									// Team labels are re-wrapped in parentheses to match how they
									// were first displayed.
									whichTextView.setText((whichTextView == teamVersusTextView||whichTextView == versusTeamTextView)?"(" + teamOrPersonName + ")":teamOrPersonName);
									if (getAttachment(attachment, tournament) == Attachment.ATTACHEDTOPLAYERS) populateBelongsTvId(R.id.grbelongstv,Attachment.ATTACHEDTOPLAYERS);
								}
					        }

					        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

					        public void onTextChanged(CharSequence s, int start, int before, int count) {
					        }
					    };
					    final TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

							@Override
							public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
								if (v.getId() == R.id.grAversuset) {
									grAversusclicked(v);
								} else if (v.getId() == R.id.grversusBet) {
									grversusBclicked(v);
								} else if (v.getId() == R.id.grteamversuset) {
									grteamversusclicked(v);
								} else if (v.getId() == R.id.grversusteamet) {
									grversusteamclicked(v);
								}
								return true;
							}
						};
					    final View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

					        @Override
					        public void onFocusChange(View v, boolean hasFocus) {
					            // An edit is committed only when a visible editor loses focus, so
					            // hiding an editor does not submit it twice.
					            if (v.getVisibility() == View.VISIBLE&&!hasFocus) {
									if (v.getId() == R.id.grAversuset) {
										grAversusclicked(v);
									} else if (v.getId() == R.id.grversusBet) {
										grversusBclicked(v);
									} else if (v.getId() == R.id.grteamversuset) {
										grteamversusclicked(v);
									} else if (v.getId() == R.id.grversusteamet) {
										grversusteamclicked(v);
									} 
					            }
					        }
					    };
						((EditText)findViewById(R.id.grAversuset)).setOnEditorActionListener(onEditorActionListener);
						((EditText)findViewById(R.id.grAversuset)).setOnFocusChangeListener(onFocusChangeListener);
						((EditText)findViewById(R.id.grversusBet)).setOnEditorActionListener(onEditorActionListener);
						((EditText)findViewById(R.id.grversusBet)).setOnFocusChangeListener(onFocusChangeListener);
						
						((TextView)findViewById(R.id.grAversustv)).addTextChangedListener(textWatcher);
						((TextView)findViewById(R.id.grversusBtv)).addTextChangedListener(textWatcher);
							if (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE) {
								((TextView)findViewById(R.id.grversustv)).setPadding(scaledPixels(4), scaledPixels(4), scaledPixels(4), scaledPixels(4));
								((RelativeLayout)findViewById(R.id.grteamversusrellay)).setVisibility(View.VISIBLE);
								((RelativeLayout)findViewById(R.id.grversusteamrellay)).setVisibility(View.VISIBLE);
								// Same team and side index mapping as used in the text watcher.
								// Both must stay in step, or renames would hit a different team
								// than the one displayed.
								int nsTeamIndex = nsew[0] % tournament.session.numberOfTables;
								int ewTeamIndex = nsew[1] % tournament.session.numberOfTables;
								if (tournament.session.higherOrderTeamsParameter >= 8) {
									int nsSideIndex = nsTeamIndex / (tournament.session.higherOrderTeamsParameter >> 2);
									int ewSideIndex = ewTeamIndex / (tournament.session.higherOrderTeamsParameter >> 2);
									((TextView)findViewById(R.id.grteamversustv)).setText("(" + tournament.getSideName(nsSideIndex) + ")");				
									((TextView)findViewById(R.id.grversusteamtv)).setText("(" + tournament.getSideName(ewSideIndex) + ")");				
								} else {
									((TextView)findViewById(R.id.grteamversustv)).setText("(" + tournament.getTeamName(nsTeamIndex) + ")");				
									((TextView)findViewById(R.id.grversusteamtv)).setText("(" + tournament.getTeamName(ewTeamIndex) + ")");
								}
								((TextView)findViewById(R.id.grteamversustv)).addTextChangedListener(textWatcher);
								((TextView)findViewById(R.id.grversusteamtv)).addTextChangedListener(textWatcher);
								((EditText)findViewById(R.id.grteamversuset)).setOnEditorActionListener(onEditorActionListener);
								((EditText)findViewById(R.id.grversusteamet)).setOnEditorActionListener(onEditorActionListener);
								((EditText)findViewById(R.id.grteamversuset)).setOnFocusChangeListener(onFocusChangeListener);
								((EditText)findViewById(R.id.grversusteamet)).setOnFocusChangeListener(onFocusChangeListener);
							} else {
								((TextView)findViewById(R.id.grversustv)).setPadding(scaledPixels(16), scaledPixels(16), scaledPixels(16), scaledPixels(16));
								((RelativeLayout)findViewById(R.id.grteamversusrellay)).setVisibility(View.GONE);
								((RelativeLayout)findViewById(R.id.grversusteamrellay)).setVisibility(View.GONE);
							}
						final TextView boardsTextView = (TextView)findViewById(R.id.grboardstv);
						String boardsTextViewText = new String("");
						boardsTextViewText += this.boardsInCurrentRound.length == 1?getString(R.string.Board) + " ":getString(R.string.Boards) + ": ";

					boardsTextViewText += tournament.getBoardsString(this.boardsInCurrentRound);							
					boardsTextView.setText(boardsTextViewText);
					// Counts the other tables listed so far.
					int i = 0;
					// Shared tables are found from the first board only, which assumes every board
					// in the round moves together. It also needs at least one board in the round.
					int[] sharedTables = tournament.getTablesPlayingBoardOnRound(this.currentRound, boardsInCurrentRound[0]);
					if (sharedTables.length > 1) {
						String sharedTextViewText = new String("");
						// i counts the other tables already listed. The list includes this table,
						// so the last other table is reached at i = length - 2 and gets " and ".
						// For example, with 4 tables including ours, the text reads "A, B and C".
						for (int k=0;k<sharedTables.length;++k) if (sharedTables[k] != this.currentTable) {
							if (i==0) {
								sharedTextViewText += tournament.getTableName(sharedTables[k]);
							} else if (i == (sharedTables.length - 2)) {
								sharedTextViewText += " " + getString(R.string.and) + " " + tournament.getTableName(sharedTables[k]);
							} else {
								sharedTextViewText += ", " + tournament.getTableName(sharedTables[k]);  
							}
							++i;
						}
						TextView sharedTextView = (TextView)findViewById(R.id.grsharetv);
						// The plural string is chosen when more than one other table shares the
						// boards.
						sharedTextView.setText(getResources().getText((sharedTables.length > 2)?R.string.sharedwithtables:R.string.sharedwithtable).toString() + " " + sharedTextViewText);
				}
					// Same hand-back to director mode as at the end of the tournament, done once
					// the splash has been built.
					if (savedAccountState != null) {
						// Directors.
						duplicateState.accountState = savedAccountState;
						duplicateState.boolDirectorMode = true;
						savedAccountState = null;
						enterDirectorTab();
					}
					}
			}
	}
	// Preferences are saved on every path that gets past the end-of-tournament check.
	BrianPreferences.write();
}
}
