package rendaza.com.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synetro.bridgecore.Enum.AdjustmentType;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Scoring.Adjustment;
import com.synetro.bridgecore.infos.HandInfo;

import rendaza.com.BrianActivity;
import rendaza.com.R;
import rendaza.com.Tournament;

/** Warns before submitting an adjustment for pairs that may have played this board elsewhere. */
public class AdjustmentCheckDialog extends Dialog
{
	HandInfo handInfo=null;
	Adjustment nsAdjustment=null;
	Adjustment ewAdjustment=null;
	Tournament tournament=null;
	Context context;

	public AdjustmentCheckDialog(Context context, HandInfo hi, Adjustment nsAdj, Adjustment ewAdj, Tournament tournament)
	{
		super(context);
		this.context=context;
		handInfo=hi;
		nsAdjustment=nsAdj;
		ewAdjustment=ewAdj;
		this.tournament=tournament;
	}

	@Override
	public void show()
	{
		setContentView(R.layout.adjcheckdialog);

		TextView adjchecktv=(TextView)findViewById(R.id.adjchecktv);
		Button adjcheckproceedbut=(Button)findViewById(R.id.adjcheckproceedbut);
		Button adjcheckcancelbut=(Button)findViewById(R.id.adjcheckcancelbut);

		BrianActivity.scaleTextView(adjchecktv);
		BrianActivity.scaleTextView(adjcheckproceedbut);
		BrianActivity.scaleTextView(adjcheckcancelbut);

		// Only the first entry of each adjusted score list is read as the adjudged pair number;
		// both lists must hold at least one row with one value.
		int adjudgedNSPair=nsAdjustment.adjustedScoreList[0][0];
		int adjudgedEWPair=ewAdjustment.adjustedScoreList[0][0];

		setTitle(context.getResources().getText(R.string.Warning).toString());

		// Shared by the "same pairs" and "already played elsewhere" cases: closes the dialog and
		// leaves the screen instead of submitting.
		final View.OnClickListener dontThatActuallyClickListener;
		dontThatActuallyClickListener=new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AdjustmentCheckDialog.this.cancel();
				BrianActivity.activity.onBackPressed(); // go back
			}
		};

		// The adjudged pairs are the ones who actually sat this hand, so nothing needs checking
		// and proceeding only closes.
		if (handInfo.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) == adjudgedNSPair &&
				handInfo.getPairNumberWhoPlayedAxis(Axis.EASTWEST) == adjudgedEWPair)
		{
			adjchecktv.setText(R.string.Tawhneaybi);
			adjcheckproceedbut.setText(R.string.OK);
			adjcheckproceedbut.setOnClickListener(dontThatActuallyClickListener);
		}
		else
		{
			HandInfo nsHandInfo=null;
			HandInfo ewHandInfo=null;

			// Look through all HandInfos to find out whether this pair has played this board.
			int roundWhereNSPairPlayed=-1;
			int roundWhereEWPairPlayed=-1;
			// Scans every table, round and board slot; the hand being adjusted and empty slots are
			// skipped.
			for (HandInfo[][] tablehandInfos : tournament.handInfos)
			for (HandInfo[] roundHandInfos : tablehandInfos)
			for (HandInfo h : roundHandInfos)
			{
				if (h==this.handInfo) continue;
				if (h==null) continue;

				if (h.boardSerialNumber==handInfo.boardSerialNumber)
				{
					// A pair counts as having played whichever direction it sat in, so both axes
					// are checked against each adjudged pair.
					if (h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) == adjudgedNSPair ||
							h.getPairNumberWhoPlayedAxis(Axis.EASTWEST) == adjudgedNSPair)
					{
						// This NS pair played this board #this for round h.roundNumber
						if (h.isResultComplete()==true ||
								(h.nsAdjustment!=null && h.nsAdjustment.type!=null && h.nsAdjustment.type.length!=0 && h.nsAdjustment.type[0]!=AdjustmentType.BANISHTYPE)
								)
						// If he claimed he never played (incomplete result & adjustment says he didn't play) then just ignore this.
						roundWhereNSPairPlayed=h.roundNumber;
					}

					if (h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) == adjudgedEWPair ||
							h.getPairNumberWhoPlayedAxis(Axis.EASTWEST) == adjudgedEWPair)
					{
						// This EW pair played this board #this for round h.roundNumber
						if (h.isResultComplete()==true ||
								(h.ewAdjustment!=null && h.ewAdjustment.type!=null && h.ewAdjustment.type.length!=0 && h.ewAdjustment.type[0]!=AdjustmentType.BANISHTYPE)
								)
							// If he claimed he never played (incomplete result & adjustment says he didn't play) then just ignore this.
							roundWhereEWPairPlayed=h.roundNumber;
					}
				}
			}

			// Both rounds still -1 means neither pair has a complete result or a non-banish
			// adjustment for this board in another slot.
			if (roundWhereNSPairPlayed==-1 && roundWhereEWPairPlayed==-1)
			{
				// Neither pair played this board elsewhere.
				// Find (or create) the HandInfos where each adjudged pair is scheduled to play this board.
				for (int[] occ : tournament.session.getScheduledPlayOccurrencesForBoardIndex(handInfo.boardSerialNumber))
				{
					Axis ax=Axis.NORTHSOUTH;
					if ((occ[2] == adjudgedNSPair) || (occ[3] == adjudgedNSPair))
					{
						if (occ[2] == adjudgedNSPair) ax=Axis.NORTHSOUTH;
						else ax=Axis.EASTWEST;

						// Missing slots are filled with a fresh HandInfo, so this check can add
						// entries to the tournament even when the user later cancels.
						if (tournament.handInfos[occ[0]][occ[1]][handInfo.boardSerialNumber] == null)
							tournament.handInfos[occ[0]][occ[1]][handInfo.boardSerialNumber] = new HandInfo();
						nsHandInfo = tournament.handInfos[occ[0]][occ[1]][handInfo.boardSerialNumber];
					}

					if ((occ[2] == adjudgedEWPair) || (occ[3] == adjudgedEWPair))
					{
						if (occ[2] == adjudgedEWPair) ax=Axis.NORTHSOUTH;
						else ax=Axis.EASTWEST;

						if (tournament.handInfos[occ[0]][occ[1]][handInfo.boardSerialNumber] == null)
							tournament.handInfos[occ[0]][occ[1]][handInfo.boardSerialNumber] = new HandInfo();
						ewHandInfo = tournament.handInfos[occ[0]][occ[1]][handInfo.boardSerialNumber];
					}
				}

				if (nsHandInfo != null)
					if (nsHandInfo.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) != adjudgedNSPair) nsHandInfo.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
				if (ewHandInfo != null)
					if (ewHandInfo.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) != adjudgedEWPair) ewHandInfo.getPairNumberWhoPlayedAxis(Axis.EASTWEST);


				// One-element arrays give the final references the click handler needs and match
				// the submitAdjustment signature.
				final HandInfo[] handInfos = new HandInfo[1];
				final Adjustment[] nsAdjustments = new Adjustment[1];
				final Adjustment[] ewAdjustments = new Adjustment[1];

				handInfos[0] = handInfo;
				nsAdjustments[0] = nsAdjustment;
				ewAdjustments[0] = ewAdjustment;

				adjchecktv.setText(BrianActivity.activity.getString(R.string.Spanishqsym)+BrianActivity.activity.getString(R.string.Reallychpq));
				adjcheckproceedbut.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The user indicated he wants adjustment submitted anyway.
						BrianActivity.activity.submitAdjustment(handInfos, nsAdjustments, ewAdjustments);
						AdjustmentCheckDialog.this.cancel();
					}
				});
			}
			else
			{
				// At least one of the pairs already played this board elsewhere.
				// Just warn them, and don't let them go ahead.
				adjcheckproceedbut.setText(R.string.OK);
				// With a prior result the proceed button only closes and goes back, so the
				// adjustment cannot be submitted from here.
				adjcheckproceedbut.setOnClickListener(dontThatActuallyClickListener);

				if (roundWhereNSPairPlayed!=-1)
				{
					if (roundWhereEWPairPlayed!=-1)
					{
						// The message text carries placeholders xx, aa, yy and bb, replaced by
						// pair nicknames and round names before display.
						adjchecktv.setText(
								BrianActivity.activity.getString(R.string.Bhbpbxiraayirb).replace("xx",tournament.getPairNickname(adjudgedNSPair)).replace("aa",tournament.getRoundName(roundWhereNSPairPlayed))
										.replace("yy",tournament.getPairNickname(adjudgedEWPair)).replace("bb",tournament.getRoundName(roundWhereEWPairPlayed))
										+". "+BrianActivity.activity.getString(R.string.Ctssfirst));
					}
					else
					{
						adjchecktv.setText(
								BrianActivity.activity.getString(R.string.Bhbpbxira).replace("xx",tournament.getPairNickname(adjudgedNSPair)).replace("aa",tournament.getRoundName(roundWhereNSPairPlayed))
										+". "+BrianActivity.activity.getString(R.string.Ctsfirst));
					}
				}
				else if (roundWhereEWPairPlayed!=-1)
				{
					adjchecktv.setText(
							BrianActivity.activity.getString(R.string.Bhbpbxira).replace("xx",tournament.getPairNickname(adjudgedEWPair)).replace("aa",tournament.getRoundName(roundWhereEWPairPlayed))
									+". "+BrianActivity.activity.getString(R.string.Ctsfirst));
				}
			}
		}

		adjcheckcancelbut.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AdjustmentCheckDialog.this.cancel(); // Nothing to do. User decided not to submit adjustment after all.
			}
		});

		// Content and listeners are set before the base show so the dialog appears fully wired.
		super.show();
	}
}
