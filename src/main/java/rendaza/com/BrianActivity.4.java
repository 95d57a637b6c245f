package rendaza.com;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.MajorMode;
import com.synetro.bridgecore.Enum.ScoreComponentType;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Dialogs.ReloadUnsavedDialog;
import rendaza.com.LayoutStates.ChicagoMainLayoutState;
import rendaza.com.LayoutStates.ScorecardLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.ChicagoState;
import rendaza.com.ModeStates.ModeState;
import rendaza.com.ModeStates.RubberState;
import rendaza.com.ModeStates.ScorecardState;
import rendaza.com.Widgets.ThreeWay;
import rendaza.com.Widgets.WidgetFactory;
import java.util.ArrayList;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate
{
    public ModeState modeState;
    public ScorecardState scorecardState;
    static public BrianActivity activity;
    static int idCounter=0x06000000;
    public ReloadUnsavedDialog reloadUnsavedDialog;
    public Attachment attachment;
   public static Vibrator vibrator;
    public RubberState rubberState;
    public ScorecardLayoutState scorecardLayoutState;
    public ChicagoState chicagoState;
    public ChicagoMainLayoutState chicagoMainLayoutState;

    public void icidswinpclicked(View v)
    {
        Button button=(Button)findViewById(R.id.icidswinpbut);
        EditText view=(EditText)findViewById(R.id.brianIdInput);
        String currentText=view.getText().toString();
        view.requestFocus();
        // Toggles between number and text input: if the field is numeric now it becomes text,
        // otherwise numeric.
        int newInputOption= (view.getInputType()&InputType.TYPE_CLASS_NUMBER)!=0?InputType.TYPE_CLASS_TEXT:InputType.TYPE_CLASS_NUMBER;
        if (newInputOption==InputType.TYPE_CLASS_TEXT)
        {
            button.setText(R.string.s123);
            // In text mode, letters are capitalised and the cursor goes to the end.
            view.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            view.setSelection(currentText.length());
        } // if newInputOption...
        else
        {
            button.setText(R.string.ABC);
            view.setInputType(InputType.TYPE_CLASS_NUMBER);

            // In numeric mode, the leading run of characters below 'A' (digits) is selected. If
            // every character is below 'A', the whole text is selected instead. Example: "12AB"
            // selects "12".
            int offset=0;
            for (offset=0;offset<currentText.length();offset++)
                if (currentText.charAt(offset)>='A')
                {
                    view.setSelection(0,offset);
                    break;
                } // if currentText.charAt(offset)...

            if (offset==currentText.length())
                view.setSelection(0,currentText.length());
        } // else...

        // The soft keyboard is requested again, because changing the input type does not show it
        // by itself.
        InputMethodManager inputMethodManager=(InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view,0);
    } // icidswinpclicked()

    public void icptclick(View v)
    {
        int id=v.getId();
        if (id==R.id.icptinvpairbut) icSetToPair();
        else icSetToTable();
    } // icptclick()

     void icSetToPair()
    {
        ((TextView) findViewById(R.id.icptpairtv)).setTextColor(0xFFFFFFFF);
        ((TextView) findViewById(R.id.icpttabletv)).setTextColor(0xFF808080);
        ((TextView) findViewById(R.id.icpttv)).setText(getString(R.string.Pair) + ":");
        // The seek bar is set only when it differs: 0 for pair, 1 for table. This avoids a
        // redundant change when the update comes from the bar itself.
        if (((SeekBar) findViewById(R.id.icseekbar)).getProgress() != 0)
            ((SeekBar) findViewById(R.id.icseekbar)).setProgress(0);
        attachment=Attachment.ATTACHEDTOPLAYERS;
        // The chosen attachment is written to preferences before the explanation text is
        // refreshed.
        BrianPreferences.write();
        updateAttachmentExplanation();
    } // icSetToPair()

     void icSetToTable()
    {
        ((TextView) findViewById(R.id.icptpairtv)).setTextColor(0xFF808080);
        ((TextView) findViewById(R.id.icpttabletv)).setTextColor(0xFFFFFFFF);
        ((TextView) findViewById(R.id.icpttv)).setText(getString(R.string.Table) + ":");
        if (((SeekBar) findViewById(R.id.icseekbar)).getProgress() != 1)
            ((SeekBar) findViewById(R.id.icseekbar)).setProgress(1);
        attachment=Attachment.ATTACHEDTOTABLE;
        BrianPreferences.write();
        updateAttachmentExplanation();
    } // icSetToTable()

     void icRevealIdViews()
    {
        // Views missing from the current layout are skipped. Revealing leaves the seek bar's
        // layout untouched, while concealing also hides it.
        int ids[]=new int[]{R.id.icdevnolinlay,R.id.icdevnorellay,R.id.icidswinpbut,R.id.icexpltv};
        for (int id : ids)
        {
            View v=findViewById(id);
            if (v!=null) v.setVisibility(View.VISIBLE);
        } // for id
    } // icRevealIdViews()

     void icConcealIdViews()
    {
        int ids[]=new int[]{R.id.icseekbarrellay,R.id.icdevnolinlay,R.id.icdevnorellay,R.id.icidswinpbut,R.id.icexpltv};
        for (int i=0;i<ids.length;i++)
        {
            View v=findViewById(ids[i]);
            if (v!=null) v.setVisibility(View.INVISIBLE);
        } // for i
    } // icConcealIdViews()

    /**
     * Reuses a mode's state object once it has been created, so returning to a mode keeps it.
     * Layout-state caches are cleared so the next layout rebuilds them. If the view id matches
     * none of the three buttons, modeState keeps its previous value.
     */
    public void enterNonDuplicateMode(View v)
    {
        int id=v.getId();
        if (id==R.id.asrubbut)
        {
            setContentView(R.layout.rubbermain);
            if (rubberState==null) rubberState=new RubberState();
            modeState=rubberState;
        } // if id==...
        else if (id== R.id.aschibut)
        {
            setContentView(R.layout.chicagomain);
            if (chicagoState ==null) chicagoState =new ChicagoState();
            modeState= chicagoState;
        } // else if id... (chicago)
        else if (id== R.id.aspsbut)
        {
            setContentView(R.layout.scorecardmain);
            if (scorecardState ==null) scorecardState =new ScorecardState();
            modeState= scorecardState;
        } // else if id...(scoresheet)
        scorecardLayoutState=null;
        chicagoMainLayoutState=null;
        modeState.reset();

        // When an unsaved file exists, layout is deferred until the reload dialog is dismissed.
        // Otherwise it runs immediately.
        if (modeState.getUnsavedFile().exists())
        {
            reloadUnsavedDialog=new ReloadUnsavedDialog(this,modeState.getUnsavedFile(),modeState,new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {layoutMode(modeState.mode);
                } // onDismiss()
            });
            reloadUnsavedDialog.execute();
        } // if modestate.getunsavedfile...
        else
            layoutMode(modeState.mode);
    } // enterNonDuplicateMode()

    // Our special content functionality.
    public void lockedContentClick(View v)
    {
         showMessage(R.string.Premiumfeature, R.string.Pfmessage);
    } // lockedContentClick()

    public void layoutMode(MajorMode mode)
    {
        // A successful reload replaces the current mode state with the deserialised one, and the
        // dialog is consumed. A failed cast only vibrates and logs.
        if (reloadUnsavedDialog!=null && reloadUnsavedDialog.success)
        {
            try {setModeState((ModeState)reloadUnsavedDialog.serializable);} catch(Exception e) {if (vibrator!=null)vibrator.vibrate(300);e.printStackTrace();  }
            reloadUnsavedDialog=null;
        }

        // Any layout failure is caught, triggers a short vibration when a vibrator is available,
        // and is logged rather than thrown.
        try
        {
        switch (mode)
        {
            case RUBBERMODE:
                layoutRubber();
                break;
            case CHICAGOMODE:
                layoutChicago();
                break;
            case SCORESHEETMODE:
                layoutScorecard();
                break;
        }
        }
        catch (Exception e) {if (vibrator!=null)vibrator.vibrate(300);e.printStackTrace(); }
    } // layoutMode()

    protected void setCurrentVisibleThreeWays(ArrayList<ThreeWay> threeWayList)
    {
        ThreeWay[]threeWays=new ThreeWay[threeWayList.size()];
        for (int i=0;i<threeWayList.size();i++)threeWays[i]=threeWayList.get(i);
        setCurrentVisibleThreeWays(threeWays);
    } // setCurrentVisibleThreeWays()

    public ThreeWay currentVisibleThreeWays[];
    /**
     * Each visible ThreeWay gets the same shared array, so they all see the same set of related
     * widgets. Passing null clears the set.
     */
    protected void setCurrentVisibleThreeWays(ThreeWay[] threeways)
    {
        currentVisibleThreeWays=threeways;
        if (threeways!=null) for (ThreeWay t : threeways) t.setRelatedThreeWays(currentVisibleThreeWays);
    } // setCurrentVisibleThreeWays()

    /**
     * This assumes setCurrentVisibleThreeWays has already run; null entries are skipped.
     */
    protected void deactivateVisibleThreeWays()
    {
        for (ThreeWay t:currentVisibleThreeWays)
            if (t!=null)
                t.showTextView();
    } // deactivateVisibleThreeWays()

    protected void layoutHandInfoRubberStyle(RelativeLayout layout,HandInfo info)
    {
        // Clears every child except the last two, so the last two children must be the fixed
        // views. Child 0 after the clear supplies firstId, which anchors the left and right
        // columns.
        layout.removeViews(0,layout.getChildCount()-2);
        final int HORIZONTALFIRSTVIEW=0,HORIZONTALSECONDVIEW=1;
        final int ABOVETHELINEDIVIDERVIEW=2;
        int viewIndex=3;
        int rbb=info.getRubberBelowTheLineScore();

        int firstId=layout.getChildAt(0).getId();

        // Below-the-line score is signed: positive shows in the left column, negative as its
        // magnitude in the right, and the other side shows "--". Zero gives "--" on both sides.
        TextView rbbViews[]=new TextView[]
                {
                    WidgetFactory.newTableTextViewWithColor(this,rbb>0?String.valueOf(rbb):"--",0xFF00FFFF),
                    WidgetFactory.newTableTextViewWithColor(this,rbb<0?String.valueOf(-rbb):"--",0xFF00FFFF)
                };
        rbbViews[HORIZONTALFIRSTVIEW].setId(idCounter++);
        rbbViews[HORIZONTALSECONDVIEW].setId(idCounter++);
        RelativeLayout.LayoutParams params;
        params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.LEFT_OF,firstId);
        layout.addView(rbbViews[HORIZONTALFIRSTVIEW],HORIZONTALFIRSTVIEW,params);
        params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.RIGHT_OF,firstId);
        layout.addView(rbbViews[HORIZONTALSECONDVIEW],HORIZONTALSECONDVIEW,params);
        // The divider sits above the below-the-line scores and is the starting anchor for both
        // score stacks.
        View view=WidgetFactory.newDivider(this, 0xFFA0A0C0);
        view.setId(idCounter++);
        params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,scaledPixels(2) );
        params.addRule(RelativeLayout.ABOVE,rbbViews[HORIZONTALFIRSTVIEW].getId());
        params.setMargins(scaledPixels(20),0,scaledPixels(20),0);
        layout.addView(view, ABOVETHELINEDIVIDERVIEW,params);
        // topId and bottomId each track the top of their stack. Every new entry is placed above
        // the previous one, so later components appear higher.
        int topId=view.getId();
        int bottomId=view.getId();
        {
            TextView tv;

            MajorMode m=modeState.mode;
            // Only a ChicagoState carries its own undoubled-overtricks flag; the other modes
            // always pass true.
            info.updateRubberScoreComponentsForModeState(m, modeState.scoringType,(modeState instanceof ChicagoState)?((ChicagoState)modeState).boolUndoubledOvertricksCount:true);

            // Children are inserted at increasing indexes from 3, after the two score views and
            // the divider added at indexes 0 to 2.
            for (int x=0;x<info.componentScores.size();x++)
            {
                // Components of this type are never listed here.
                if (info.componentTypes.get(x)==ScoreComponentType.TRICKSBIDANDMADETYPE)
                    continue;
                int num=info.componentScores.get(x);
                if (num>0)
                {
                    tv=WidgetFactory.newTableTextViewWithColor(this,String.valueOf(num),0xFF00FFFF);
                    tv.setId(idCounter++);
                    RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    p.addRule(RelativeLayout.ABOVE,topId);
                    p.addRule(RelativeLayout.LEFT_OF,firstId);
                    topId=tv.getId();

                    layout.addView(tv,viewIndex++,p);
                } // if num>0
                else if (num<0)
                    {
                        tv=WidgetFactory.newTableTextViewWithColor(this, String.valueOf(-num), 0xFF00FFFF);
                        tv.setId(idCounter++);

                        RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        p.addRule(RelativeLayout.ABOVE,bottomId);
                        p.addRule(RelativeLayout.RIGHT_OF,firstId);
                        bottomId=tv.getId();

                        layout.addView(tv,viewIndex++,p);
                    } // else...
            } // for x
            // If no positive component was added, topId still equals the divider id, and a "--"
            // placeholder fills the left column. The same check for bottomId covers the right
            // column.
            if (topId==view.getId()) // no scores to the left
                {
                    tv=WidgetFactory.newTableTextViewWithColor(this, "--", 0xFF00FFFF);
                    RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    p.addRule(RelativeLayout.ABOVE,view.getId());
                    p.addRule(RelativeLayout.LEFT_OF,firstId);
                    layout.addView(tv,viewIndex++,p);
                } // if topid
            if (bottomId==view.getId()) // no scores to the right
                {
                    tv=WidgetFactory.newTableTextViewWithColor(this, "--", 0xFF00FFFF);

                    RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    p.addRule(RelativeLayout.ABOVE,view.getId());
                    p.addRule(RelativeLayout.RIGHT_OF,firstId);
                    layout.addView(tv,viewIndex++,p);
                } // if bottomid
        } // tv
    } // layoutHandInfoRubberStyle()
} // BrianActivity
