/*
 * A dialog pairs a text field with a list of items. Each text change lowercases the typed words
 * and keeps the items whose leading words start with them (in match-anywhere mode, the words after
 * some typed words). It then rebuilds the list adapter and fills the field with the first item
 * that can be completed, selecting the added tail. setItems supplies the items and precomputes
 * each item's lowercase words for that matching. Ok, next, prev, back and row taps go to a
 * Delegate, and when the delegate asks for it, ok, next and prev first show an in-dialog warning
 * if the trimmed text is not among the visible items. The layout is chosen once, in initialize,
 * from orientation and boolNextPrevOk, so that flag must be set before initialize runs.
 */
package rendaza.com.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rendaza.com.BrianActivity;
import rendaza.com.R;

import java.util.ArrayList;
import java.util.List;

//==========================================================================================
public class AlphaSpinnerDialog extends Dialog {
    // methods:
    // constructor(context)
    // removeSpinnerFilter()
    // setVisibleItems(ArrayList<String> newVisibleItems)
    // getAdapter()

    // property: editText
    // property: delegate

    private Context context;

    /**
     * Root of the inflated content; onTextChanged and setVisibleItems look views up in it by id,
     * so it has to be the view passed to setContentView.
     */
    private LinearLayout layout;
    public EditText editText;
    private ListView listView;
    private Button okBut;
    private Button backBut;
    private Button nextBut;
    private Button prevBut;
    private Button toggleBut;
    private TextWatcher textWatcher;
    /**
     * Holds the Adapter from the latest setVisibleItems call; it is replaced on every filter pass.
     */
    private ArrayAdapter<String> adapter;

    /**
     * Upper and lower panes, used here only to reweight the portrait next/prev/ok layout.
     */
    private RelativeLayout astoplv;
    private RelativeLayout asbotlv;

    /**
     * Warning panel shown inside the dialog by ok, next or prev when the text is not a listed
     * item; a back press hides it before the dialog can close.
     */
    private RelativeLayout warnRelLay;
    private Button warnOkBut;
    private Button warnCancelBut;
    private TextView warntv;

    private String title;
    /**
     * Full item list as given to setItems; filtering only ever selects from it and keeps its
     * order.
     */
    private String[] allItems;
    /**
     * Items currently shown, in allItems order; row positions reported to the delegate index this
     * list, not allItems.
     */
    private ArrayList<String> visibleItems;
    /**
     * Lowercase words of each item, parallel to allItems by index; it must be rebuilt whenever
     * allItems changes, as setItems does, or the matcher reads the wrong item's words.
     */
    private String[][] allItemWords;

    /**
     * Callbacks for the dialog's events; warnExDbForAlphaSpinner returns true when the caller
     * wants a confirmation before ok, next or prev act on text that is not in the visible list.
     */
    public interface Delegate{
        void itemClickedInAlphaSpinner(AlphaSpinnerDialog activity,int selectedRow);
        void textChangedInAlphaSpinner(AlphaSpinnerDialog activity);
        boolean warnExDbForAlphaSpinner(AlphaSpinnerDialog activity);
        void nextTappedInAlphaSpinner(AlphaSpinnerDialog activity);
        void backTappedInAlphaSpinner(AlphaSpinnerDialog activity);
        void okTappedInAlphaSpinner(AlphaSpinnerDialog activity);
        void prevTappedInAlphaSpinner(AlphaSpinnerDialog activity);
        void toggleTappedInAlphaSpinner(AlphaSpinnerDialog activity);
    }


    // initializers
    //--------------------------------------------------------------------------------------
    public AlphaSpinnerDialog(Context _context){


        super(_context);
        this.context = _context;
        this.boolNextPrevOk=false;
        // initialize runs inside the constructor, so delegate and any flags the caller sets
        // afterwards are still unset while listeners are wired; the button listeners read delegate
        // only when they fire.
        initialize();
    }

    /**
     * Read from the current configuration in initialize to pick the landscape layout; it is not
     * updated if the orientation changes while the dialog exists.
     */
    public boolean boolLandscape;
    /**
     * Set by the caller after construction. Every button listener checks it at tap time, but the
     * row listener is only installed if it is non-null when setVisibleItems runs.
     */
    public Delegate delegate;
    /**
     * Chooses the layout with next, prev and ok buttons; it only takes effect when set before
     * initialize, which the two-argument constructor does.
     */
    public boolean boolNextPrevOk=false;
    /**
     * When false, typing neither filters nor autocompletes, but button enabling and the delegate's
     * text callback still run.
     */
    public boolean boolAutoComplete =true;
    /**
     * Keeps ok, and next/prev, enabled when the text is empty or only spaces.
     */
    public boolean boolBlankAllowed =false;
    /**
     * This mode also drops the rule that an item needs at least as many words as were typed, and a
     * trailing space makes every item visible.
     */
    public boolean boolMatchAtEnd =false;  // typing space allows match anywhere, not just at start
    /**
     * Background for the first row when that row is allItems[0]; it is read only when
     * setVisibleItems builds an adapter, so set it before setItems. White means no highlight.
     */
    public int zeroColour =Color.WHITE;
    //--------------------------------------------------------------------------------------
    @SuppressWarnings("WeakerAccess")
    public AlphaSpinnerDialog(Context _context,boolean _boolNextPrevOk){


        super(_context);
        this.context = _context;
        // Must be assigned before initialize, which reads it to choose the layout and the pane
        // weights.
        this.boolNextPrevOk=_boolNextPrevOk;
        initialize();
    }
    //--------------------------------------------------------------------------------------
    @SuppressWarnings("EmptyMethod")
    public void initialize(){
        // Captured so the anonymous listeners below can hand the dialog itself to the delegate.
        final AlphaSpinnerDialog asd=this;
        boolLandscape = (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // This LinearLayout only serves as the parent for inflation, lending layout params to the
        // inflated root; with attachToRoot false it is never shown.
        LinearLayout linlay=new LinearLayout(BrianActivity.activity);
        layout = linlay;
        // Four layouts exist: with or without next/prev buttons, each in a portrait and a
        // landscape form.
        if(boolNextPrevOk){
            layout = (LinearLayout) inflater.inflate(((boolLandscape)? R.layout.alphaspinnerdialognpo_land:R.layout.alphaspinnerdialognpo), linlay, false);}
        else{
            layout = (LinearLayout) inflater.inflate(((boolLandscape)? R.layout.alphaspinnerdialog_land:R.layout.alphaspinnerdialog), linlay, false);}
        astoplv=layout.findViewById(R.id.astoplv);
        asbotlv=layout.findViewById(R.id.asbotlv);
        // On API 24 and up, portrait next/prev/ok layouts get pane weights 18 and 10; both params
        // are copied from the top pane's, so the weight is the only difference.
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            if ((astoplv != null) && (asbotlv != null) && boolNextPrevOk) {
                if (!boolLandscape) {
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) astoplv.getLayoutParams());
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) astoplv.getLayoutParams());
                    lp1.weight = 18f;
                    lp2.weight = 10f;
                    astoplv.setLayoutParams(lp1);
                    asbotlv.setLayoutParams(lp2);
                }
            }
        }

        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence _s, int start, int before, int count) {
                // Only the text just inserted, from start to start+count. A deletion has count 0,
                // so this is empty, which later counts as all spaces and blocks autocomplete while
                // the list is still refiltered.
                String firstPartOfCharSeq=_s.subSequence(start, start+count).toString();
                boolean lastCharIsSpace= (_s.toString().endsWith(" "));
                if (boolAutoComplete){
                    editText=(EditText)layout.findViewById(R.id.asdet);
                    boolean boolAllSpaces= (firstPartOfCharSeq.trim().equals(""));
                    // Typing only spaces in start mode leaves the list and text alone; this return
                    // also skips the button enabling and the delegate callback at the end.
                    if(boolAllSpaces&&(firstPartOfCharSeq.length()>0)&&(!boolMatchAtEnd)){
                        return;  // don't do anything further if only spaces were typed
                    }
                    ArrayList<String> newVisibleItems = new ArrayList<String>();
                    // Lowercased with the same locale as resetItemWords, so matching ignores case.
                    // split drops trailing empty strings, so "green " gives the single word
                    // "green"; two spaces in a row give an empty word, which is a prefix of any
                    // item word.
                    String srchstr=_s.toString().toLowerCase(BrianActivity.locale);
                    String[] srchstrwords=srchstr.split(" ");

                    // Stays true until the first completable item is found. Only that item, in
                    // allItems order, is ever written into the field, even when it is already
                    // fully typed.
                    boolean boolDoAutoCompleteWrong=true;
                    Log.i("Xx","nai:"+allItems.length);
                    Log.i("Xx","naiw:"+allItemWords.length);
                    int iIndex=0;
                    for (String allItem : allItems) {
                        String[] allItemsWords = allItemWords[iIndex];
                        boolean boolFullMatch=false;       // every typed word is the start of an item word
                        boolean boolFullOnly=false;        // only the last typed word is incomplete
                        boolean boolNoPartialWord=true;    // every typed word matched an item word in full
                        // Characters of the item, counted from its start, that the typed words
                        // already cover; a whole-word match adds one for the space after it.
                        int autoCompCount=0;               // (length of autocompleted text)
                        int autoCompCountTemp=0;           // length of typed text before the matched words
                        // In start mode an item with fewer words than were typed cannot match, so
                        // it is skipped with all flags false.
                        if (!((srchstrwords.length>allItemsWords.length)&&(!boolMatchAtEnd))){
                            if (!boolMatchAtEnd) {
                                boolFullMatch = true;
                                boolFullOnly = true;
                                boolean boolFoundNonMatch = false;
                                // Example: typed "gr" against "green tea". "green" starts with
                                // "gr" but differs, so autoCompCount is 2 and boolFullOnly stays
                                // true because it is the last typed word. Typed "car keys" against
                                // "carbon keys": "car" is a partial first word, so boolFullOnly
                                // turns false, and "keys" adds 5 for a count of 8; the item is
                                // listed but not autocompleted.
                                for (int i = 0; i < srchstrwords.length; i++) {
                                    if (allItemsWords[i].startsWith(srchstrwords[i])) {
                                        if (allItemsWords[i].equals(srchstrwords[i]))
                                            autoCompCount = autoCompCount + allItemsWords[i].length() + 1;
                                        else {
                                            // A second partial word must still be a prefix to keep
                                            // the item, but it adds nothing to the count or the
                                            // flags.
                                            if (!boolFoundNonMatch) {  // i.e. 1st non-match e.g. "car keys" typed to "carbon keys" not automatched
                                                autoCompCount = autoCompCount + srchstrwords[i].length();
                                                boolFullOnly = boolFullOnly && (i==srchstrwords.length-1);
                                                boolFoundNonMatch = true;
                                                boolNoPartialWord = false;
                                            }
                                        }
                                    } else {
                                        // Any typed word that is not a prefix of its item word
                                        // rejects the item.
                                        boolFullMatch = false;
                                        boolFullOnly = false;
                                        boolNoPartialWord = false;
                                        break;
                                    }
                                }
                            } else {  // trailing typed words must match the start of the term
                                // Match-anywhere mode tries each alignment where typed word
                                // iSrchWord lines up with the item's first word. The range runs
                                // from the earliest alignment that fits the item's word count to
                                // the last typed word, which keeps i - iSrchWord within the item's
                                // words. The clamps cover fewer typed words than item words, and
                                // text of only spaces, which splits into no words.
                                int iWordStart = srchstrwords.length - allItemsWords.length;
                                int iWordFinish = srchstrwords.length - 1;
                                if (iWordStart < 0) {
                                    iWordStart = 0;
                                }
                                if (iWordFinish < 0) {
                                    iWordFinish = 0;
                                }
                                // Example: typed "red gr" against "green tea". Alignment 0 fails
                                // on "red", and alignment 1 matches "gr" as a partial last word.
                                // That gives autoCompCount 2 and autoCompCountTemp 4 ("red" plus
                                // its space), and the loop stops there.
                                for (int iSrchWord = iWordStart; iSrchWord <= iWordFinish; iSrchWord++) {
                                    boolean boolFoundNonMatch = false;
                                    // The flags are reset for each alignment, so after the loop
                                    // they describe the first alignment that matched, or else
                                    // the last alignment tried.
                                    autoCompCount = 0;
                                    boolFullOnly = true;
                                    boolNoPartialWord = true;
                                    boolFullMatch = true;
                                    for (int i = iSrchWord; i < srchstrwords.length; i++) {
                                        String itemWord = allItemsWords[i - iSrchWord];
                                        if (itemWord.startsWith(srchstrwords[i])) {
                                            if (itemWord.equals(srchstrwords[i]))
                                                autoCompCount = autoCompCount + itemWord.length() + 1;
                                            else {
                                                if (!boolFoundNonMatch) {    // i.e. 1st non-match
                                                    autoCompCount = autoCompCount + srchstrwords[i].length();
                                                    // At this point boolFullOnly is still true, so this
                                                    // just sets it to whether this is the last typed
                                                    // word.
                                                    if (boolFullOnly && (i == srchstrwords.length - 1)) {
                                                        boolFullOnly = true;
                                                    } else {
                                                        boolFullOnly = false;
                                                    }
                                                    boolFoundNonMatch = true;
                                                    boolNoPartialWord = false;
                                                }
                                            }
                                        } else {
                                            boolFullOnly = false;
                                            boolFullMatch = false;
                                            boolNoPartialWord = false;
                                            break;
                                        }
                                    }
                                    // Counts the typed text in front of the aligned words, each
                                    // word plus one space; it is kept ahead of the completed item.
                                    if (boolFullOnly) {
                                        autoCompCountTemp = 0;
                                        for (int i = 0; i < (iSrchWord); i++) {
                                            autoCompCountTemp = autoCompCountTemp + srchstrwords[i].length() + 1;
                                        }
                                    }
                                    // Stops at the first alignment that matches, so the flags and
                                    // counts describe that alignment.
                                    if (boolFullMatch) {
                                        break;
                                    }
                                }
                            }
                        }
                        // An item is listed if every aligned typed word is a prefix or, in
                        // match-anywhere mode, whenever the text ends in a space.
                        if (boolFullMatch || ((lastCharIsSpace)&&(boolMatchAtEnd)))
                            {newVisibleItems.add(allItem);}
                        // Autocomplete needs the first completable item, text that is neither
                        // inserted spaces nor a deletion, and at most one partial word, which must
                        // be the last one typed.
                        if ((boolDoAutoCompleteWrong)&&(!boolAllSpaces)&&(boolFullOnly)) {  // could do autocomplete
                            // Skipped when the typed words already cover the whole item; the flag
                            // below is still cleared, so no later item is completed either.
                            if (autoCompCount < allItem.length()) {                    // can do autocomplete
                                if(!boolMatchAtEnd)  {   // at start
                                    // setText fires this watcher again with the completed text,
                                    // and that inner pass runs to completion first. This outer
                                    // pass then resumes, so its setSelection and its final
                                    // setVisibleItems, based on the typed text, are the ones that
                                    // remain.
                                    editText.setText(allItem);
                                }
                                else {  // matching anywhere
                                    // Keeps the typed words before the alignment, e.g. "red " from
                                    // "red gr", giving "red green tea".
                                    editText.setText(_s.toString().trim().substring(0,autoCompCountTemp)+allItem);
                                }
                                // The selection starts after what was typed, so the added tail is
                                // selected and the next keystroke replaces it: 2 to 9 for "gr" in
                                // "green tea", 6 to 13 for "red gr".
                                int selStart= autoCompCountTemp +autoCompCount;
                                // when every typed word is complete the count includes a trailing space, so step back one
                                if(boolNoPartialWord&&(autoCompCount>0)){selStart--;}
                                // Example: typing exactly "green" gives autoCompCount 6, stepped
                                // back to 5, so " tea" is selected.
                                editText.setSelection(selStart,editText.getText().toString().length()); // from now len, to end
                            }
                            boolDoAutoCompleteWrong=false;
                        }
                        iIndex++;
                    }
                    // Replaces the adapter with the items that passed, still in allItems order.
                    setVisibleItems(newVisibleItems);
                }
                // Enabling ignores the filter: any non-blank text, listed or not, enables ok, and
                // next and prev in that layout.
                okBut.setEnabled(boolBlankAllowed || !_s.toString().trim().equals(""));
                if(boolNextPrevOk) {
                    nextBut.setEnabled(boolBlankAllowed || !_s.toString().trim().equals(""));
                    prevBut.setEnabled(boolBlankAllowed || !_s.toString().trim().equals(""));
                }
                // Called after the list is refiltered, so the delegate sees the new visible items.
                if(asd.delegate!=null){asd.delegate.textChangedInAlphaSpinner(asd);}
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
            }

        };

        // The listeners below attach to this field and these buttons; the field and back button
        // are used unguarded, the others only if the chosen layout has them.
        editText=(EditText) layout.findViewById(R.id.asdet);
        if(editText!=null) {
            editText.addTextChangedListener(textWatcher);
        }
        okBut=(Button)layout.findViewById(R.id.asdokbut);
        backBut =(Button)layout.findViewById(R.id.asdbackbut);
        nextBut =(Button)layout.findViewById(R.id.asdnextbut);
        prevBut =(Button)layout.findViewById(R.id.asdprevbut);
        warnRelLay=layout.findViewById(R.id.aswarnrellay);
        warnOkBut=layout.findViewById(R.id.aswarnokbut);
        warnCancelBut=layout.findViewById(R.id.aswarncancelbut);
        warntv=(TextView)layout.findViewById(R.id.aswarntv);

        // Cancels the dialog, then on API 28 and up toggles the soft keyboard before telling the
        // delegate.
        backBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if(android.os.Build.VERSION.SDK_INT>=28){   //  (API 28)
                    InputMethodManager immanager=(InputMethodManager) BrianActivity.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    immanager.toggleSoftInput(0,0);    // turn keypad off
                }
                if(delegate!=null){delegate.backTappedInAlphaSpinner(asd);}
            }
        });

        // Cancelling the warning only hides it; no delegate method is called and the dialog stays
        // open.
        if(warnCancelBut!=null){
            warnCancelBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    warnRelLay.setVisibility(View.GONE);
                }
            });
        }

        if(nextBut!=null) {
            // With a delegate that asks for warnings, trimmed text that is not in the current
            // filtered list, not the full item list, shows the warning with the text put in place
            // of "xx". The warning's ok button is rebound on each tap, so it continues with the
            // action that raised it. Otherwise the delegate is called at once, and nothing happens
            // without a delegate.
            nextBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(delegate!=null) {
                        if(delegate.warnExDbForAlphaSpinner(asd)) {
                            if (!visibleItems.contains(editText.getText().toString().trim())) {
                                String warntext = context.getString(R.string.Newnamexxwarntext)
                                        .replace("xx", editText.getText().toString().trim());
                                warntv.setText(warntext);
                                warnRelLay.setVisibility(View.VISIBLE);
                                warnOkBut.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        warnRelLay.setVisibility(View.GONE);
                                        if (delegate != null) {delegate.nextTappedInAlphaSpinner(asd);}
                                    }
                                });
                            }
                            else{delegate.nextTappedInAlphaSpinner(asd);}
                        }
                        else{delegate.nextTappedInAlphaSpinner(asd);}
                    }
                }
            });
        }

        if(prevBut!=null) {
            // Same flow as next, ending in prevTappedInAlphaSpinner.
            prevBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(delegate!=null) {
                        if(delegate.warnExDbForAlphaSpinner(asd)) {
                            if (!visibleItems.contains(editText.getText().toString().trim())) {
                                String warntext = context.getString(R.string.Newnamexxwarntext)
                                        .replace("xx", editText.getText().toString().trim());
                                warntv.setText(warntext);
                                warnRelLay.setVisibility(View.VISIBLE);
                                warnOkBut.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        warnRelLay.setVisibility(View.GONE);
                                        if (delegate != null) {delegate.prevTappedInAlphaSpinner(asd);}
                                    }
                                });
                            }
                            else{delegate.prevTappedInAlphaSpinner(asd);}
                        }
                        else{delegate.prevTappedInAlphaSpinner(asd);}
                    }
                }
            });
        }

        if(okBut!=null) {
            // Same warning flow as next. The direct paths, and the case with no delegate, also
            // toggle the soft keyboard on API 28 and up; the path through the warning does not.
            okBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(delegate!=null) {
                        if(delegate.warnExDbForAlphaSpinner(asd)) {
                            if (!visibleItems.contains(editText.getText().toString().trim())) {
                                String warntext = context.getString(R.string.Newnamexxwarntext)
                                        .replace("xx", editText.getText().toString().trim());
                                warntv.setText(warntext);
                                warnRelLay.setVisibility(View.VISIBLE);
                                warnOkBut.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        warnRelLay.setVisibility(View.GONE);
                                        if (delegate != null) {delegate.okTappedInAlphaSpinner(asd);}
                                    }
                                });
                            }
                            else{  // NON-EXISTENT DB VALUE WARNING, NAME IS IN LIST
                                if(android.os.Build.VERSION.SDK_INT>=28){   //  (API 28)
                                    InputMethodManager immanager=(InputMethodManager) BrianActivity.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    immanager.toggleSoftInput(0,0);    // turn keypad off
                                }
                                if(delegate!=null){delegate.okTappedInAlphaSpinner(asd);}
                            }
                        }
                        else{  // NON-EXISTENT DB VALUE WARNING, QUERY DELEGATING FUNCTION OPTED OUT OF WARNING
                            if(android.os.Build.VERSION.SDK_INT>=28){   //  (API 28)
                                InputMethodManager immanager=(InputMethodManager) BrianActivity.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                immanager.toggleSoftInput(0,0);    // turn keypad off
                            }
                            if(delegate!=null){delegate.okTappedInAlphaSpinner(asd);}
                        }
                    }
                    else{  // no delegate, still turn keypad off
                        if(android.os.Build.VERSION.SDK_INT>=28){   //  (API 28)
                            InputMethodManager immanager=(InputMethodManager) BrianActivity.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            immanager.toggleSoftInput(0,0);    // turn keypad off
                        }
                    }
                }
            });
        }

        if((toggleBut!=null)&&(delegate!=null)){
            toggleBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.toggleTappedInAlphaSpinner(asd);
                    }
                }
            });
        }

        // Runs on every focus change, gained or lost; the keyboard request is posted to this
        // thread's looper, so it runs after the callback returns.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // show keypad
                Handler handler=new Handler();
                handler.post(new Runnable(){
                    @Override
                    public void run(){
                        InputMethodManager immanager=(InputMethodManager) BrianActivity.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        if(android.os.Build.VERSION.SDK_INT>=28){   //  (API 28) and above
                            immanager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.SHOW_IMPLICIT);  // turn keypad on
                        }
                        else{  // for up to 27
                            immanager.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);  // turn keypad on
                        }
                    }
                });
            }
        });

        editText.requestFocus();
        // Must come before setContentView, as Android refuses window feature requests once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(layout);

        // Scales every leaf view, and every TextView including the field and buttons, once content
        // is set; list rows made later are scaled in Adapter.getView instead.
        ArrayList<View> viewNodes=BrianActivity.getViewNodes(layout);
        for(View view:viewNodes){
            if(!(view instanceof ViewGroup)){BrianActivity.scaleView(view);}
            if(view instanceof TextView){BrianActivity.scaleTextView((TextView) view);}  // scales editText too
        }
    }


    //--------------------------------------------------------------------------------------
    public void setTitle(String title){
        // Overload taking a String. It writes into the layout's title view and does nothing if the
        // layout has none.
        TextView tv=(TextView) findViewById(R.id.asdtitletv);
        if(tv!=null){tv.setText(title);}
    }
    //--------------------------------------------------------------------------------------
    @Override
    public void setTitle(int iTextId){
        // The window title feature is turned off in initialize, so the text goes into the layout's
        // title view instead.
        TextView tv=(TextView) findViewById(R.id.asdtitletv);
        if(tv!=null){tv.setText(iTextId);}
    }
    //--------------------------------------------------------------------------------------
    public void setItems(String[] _items){
        // Null is treated as an empty list. Visible items are reset to the full list before the
        // word table is rebuilt, and both must follow any change to allItems.
        if(_items!=null){allItems =_items;}
        else{allItems =new String[0];}
        resetVisibleItems();
        resetItemWords();
    }
    //--------------------------------------------------------------------------------------
    public boolean hasNoItems(){
        // True for null, empty, or a single item that is blank after trimming; && binds tighter
        // than ||, so the length check guards allItems[0].
        return ((allItems ==null)||(allItems.length==0)||(allItems.length==1)&&(allItems[0].trim().equals("")));
    }

    //--------------------------------------------------------------------------------------
    public void setItems(ArrayList<String> _items){
        if(_items!=null){
            // Copies the elements into a new array, so adding to or removing from the caller's
            // list later does not change the items.
            allItems =new String[_items.size()];
            for(int i=0;i<_items.size();i++){allItems[i]=_items.get(i);}
        }
        else{allItems =new String[0];}
        resetVisibleItems();
        resetItemWords();
    }
    //--------------------------------------------------------------------------------------
    private void resetVisibleItems(){
        // Shows every item, unfiltered.
        ArrayList<String> newVisibleItems=new ArrayList<>();
        for(String item:allItems){newVisibleItems.add(item);}
        setVisibleItems(newVisibleItems);
    }
    //--------------------------------------------------------------------------------------
    private void resetItemWords(){
        allItemWords=new String[allItems.length][];
        // Uses the same locale and single-space split as the typed text in onTextChanged, so item
        // word i lines up with typed word i; an item with a double space gets an empty word.
        for(int i=0;i<allItemWords.length;i++){allItemWords[i]=allItems[i].toLowerCase(BrianActivity.locale).split(" ");}
    }
    //--------------------------------------------------------------------------------------
    public String getFirstVisibleItem(){
        // Returns null when nothing is visible or no items were set.
        if((visibleItems!=null)&&(visibleItems.size()!=0)){return visibleItems.get(0);}
        else{return null;}
    }
    //--------------------------------------------------------------------------------------
    @SuppressWarnings({"EmptyMethod", "WeakerAccess"})
    public void setVisibleItems(ArrayList<String> newVisibleItems) {
        // Stores the given list itself; each filter pass builds a fresh list, so earlier lists are
        // not altered.
        visibleItems=newVisibleItems;
        adapter = new ArrayAdapter<String>(context, R.layout.textviewforalphaspinner, newVisibleItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // getAdapter returns this instance, and its rows are built in Adapter.getView.
        adapter = new Adapter(
                context,
                R.layout.textviewforalphaspinner,
                0,
                newVisibleItems
        );
        // The first row is highlighted only while it is allItems[0], e.g. with no filter or while
        // the typing still matches the first item; otherwise white turns the highlight off.
        if((zeroColour!=Color.WHITE)&&(visibleItems.size()>0)&&(visibleItems.get(0).equals(allItems[0]))){((Adapter) adapter).zeroColour=zeroColour;}
        else{((Adapter) adapter).zeroColour =Color.WHITE;}
        // listView is assigned only here, so the setters that use it need setItems to have been
        // called first.
        listView=(ListView) layout.findViewById(R.id.asdlv);
        if(listView!=null) {
            listView.setAdapter(adapter);
            final AlphaSpinnerDialog this2 = this;
            // The delegate's row listener is added once, and only if the delegate is already set
            // and no listener exists, so a listener from setSpinnerListener is never replaced. The
            // row index passed on is the position in the filtered list.
            if((delegate!=null)&&(listView.getOnItemClickListener()==null)) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                        if (delegate != null) {
                            delegate.itemClickedInAlphaSpinner(this2, i);
                        }
                    }
                });
            }
        }
    }

    //--------------------------------------------------------------------------------------
    @SuppressWarnings("EmptyMethod")
    public void setSpinnerListener(AdapterView.OnItemClickListener listener){
        // Replaces the delegate row listener; listView is only set once setItems has run.
        listView.setOnItemClickListener(listener);
    }
    //--------------------------------------------------------------------------------------
    public void setOkButListener(View.OnClickListener listener){
        // Replaces the ok handler from initialize, including its warning and keyboard handling.
        okBut.setOnClickListener(listener);
    }
    //--------------------------------------------------------------------------------------
    public void setNextButListener(View.OnClickListener listener){
        // Replaces next's warning-then-delegate handler; nextBut comes from findViewById and is
        // null in layouts without next/prev.
        nextBut.setOnClickListener(listener);
    }

    //--------------------------------------------------------------------------------------
    public void setPrevButListener(View.OnClickListener listener){
        prevBut.setOnClickListener(listener);
    }

    //--------------------------------------------------------------------------------------
    @SuppressWarnings("EmptyMethod")
    public void setEnterListener(TextView.OnEditorActionListener listener){
        // Handles editor actions such as the keyboard's enter key on the field.
        editText.setOnEditorActionListener(listener);
    }
    //--------------------------------------------------------------------------------------
    public class Adapter extends ArrayAdapter<String>{

        /**
         * Row 0 background, set by setVisibleItems after construction; white means none.
         */
        int zeroColour=Color.WHITE;
        int rowResourceLayout;
        int textResourceId;
        public Adapter(Context context, int resource, int textViewResourceId, List<String> obj) {
            // The resource ids given to ArrayAdapter are -1 because getView builds its own rows
            // and never inflates one.
            super(context, -1, -1, obj);
            rowResourceLayout=resource;
            textResourceId=textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textview=null;
            // Styling is applied only when a row is created; a recycled row keeps it, and only its
            // text and background are reset below.
            if(convertView==null) {
                textview = new TextView(context);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                AbsListView.LayoutParams lp=new AbsListView.LayoutParams(-1,-2);
                textview.setLayoutParams(lp);
                textview.setTypeface(Typeface.DEFAULT_BOLD);
                textview.setGravity(0x03);  // 0x03 means LEFT
                textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
                textview.setPadding(30,6,3,6);
                textview.setTextColor(0xd0000000);
                BrianActivity.scaleTextView(textview);
            }
            else {textview = (TextView) convertView;}

            String item = getItem(position);
            textview.setText(item);
            // Set on every call, so a recycled view that was row 0 does not keep the highlight;
            // rows alternate by even and odd position.
            textview.setBackgroundColor(((position%2)==0)?0xffffffff:0xffc0ffff);

            // The highlight overrides the alternating background for the first row only.
            if((position==0)&&(zeroColour!=Color.WHITE)){textview.setBackgroundColor(zeroColour);}
            return textview;
        }
    }
    //--------------------------------------------------------------------------------------
    public void setInputType(int i){
        editText.setInputType(i);
    }

    //--------------------------------------------------------------------------------------
    public String getCurrentText(){
        // Returns the raw text, untrimmed and including any autocompleted tail.
        return editText.getText().toString();
    }
    //--------------------------------------------------------------------------------------
    public void removeSpinnerFilter(){
        // Shows every item again whatever is typed, leaving the field unchanged; the next text
        // change refilters.
        ArrayList<String> newVisibleItems=new ArrayList<String>();
        for(String item:allItems){newVisibleItems.add(item);}
        setVisibleItems(newVisibleItems);
    }
    //--------------------------------------------------------------------------------------
    public ArrayAdapter<String> getAdapter(){
        // Returns the adapter from the latest setVisibleItems call, null before setItems.
        return adapter;
    }
    //--------------------------------------------------------------------------------------
    @Override
    public void onBackPressed(){
        // A visible warning is dismissed first, so only a back press with no warning shown closes
        // the dialog.
        if(warnRelLay.getVisibility()==View.VISIBLE){warnRelLay.setVisibility(View.GONE);}
        else{super.onBackPressed();}
    }

}   //============== END OF AlphaSpinnerDialog CLASS =============================================

//-------------------------------------------------------------------
//==============================================================================================
