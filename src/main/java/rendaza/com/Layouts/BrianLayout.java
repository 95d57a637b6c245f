/*
 * Base class for the app's screen layouts: a RelativeLayout that inflates a given layout resource
 * into itself and keeps the hosting context as a Delegate. Subclasses reach the tournament,
 * session, settings and database name lists through the delegate and report identification events
 * back to it. Helper methods look up child views by id and cast them to the expected widget type.
 */
package rendaza.com.Layouts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import rendaza.com.BrianActivity;
import rendaza.com.Session;
import rendaza.com.Settings.InitSets;
import rendaza.com.Settings.PluiSets;
import rendaza.com.Tournament;

import java.lang.ref.WeakReference;

/**
 * Silences Android lint's check on custom view constructors for this class.
 */
@SuppressLint("ViewConstructor")
public class BrianLayout extends RelativeLayout
{
    // BrianLayouts need to be initialized with a context that also implements the delegate,
    // so as to be able to easily get at the parent.
    public interface Delegate
    {
        Tournament getTournament();
        Session getSession();
        InitSets getInitSets();
        PluiSets getPluiSets();
        String getGameCode();
        String getDefaultMyName();
        String[] getDatabaseNames();
        String[] getDatabasePartners();
        String[] getDatabaseTeamNames();
        String[] getDatabaseSideNames();
        String[] getDatabaseBBONames();
        boolean isDefaultForTable();
        BrianActivity getActivity();

        // callbacks from IdentLayout
        void enterDuplicateTappedInIdentLayout(IdentLayout identLayout);
        /**
         * The layout is passed as a WeakReference so a pending lookup does not keep it from being
         * garbage collected; get() returns null once it has been cleared.
         */
        void lookUpPlayerFromIdForIdentLayout(int playerIndex, String idString, WeakReference<IdentLayout > identLayoutRef);
        void lookUpEBUNumberForIdentLayout(int playerIndex, WeakReference<IdentLayout > identLayoutRef);
    }

    /**
     * Set only by the constructor that takes a layout id; the other constructors leave it and
     * context null.
     */
    public Delegate delegate;
    protected Context context;
    int layoutId = -1;

    public BrianLayout(Context context)
    {
        super(context);
    }

    /**
     * The type bound makes the caller pass a context that is also a Delegate, so both casts always
     * succeed. Inflating with attachToRoot true adds the resource's views as children of this
     * layout, so the find helpers can reach them once the constructor returns.
     */
    public <A extends Context & Delegate> BrianLayout(A context, int layoutId)
    {
        super((Context)context);
        this.delegate = (Delegate)context;
        this.context = (Context)context;
        this.layoutId = layoutId;
        LayoutInflater.from(context).inflate(this.layoutId, this, true);
    }

    /**
     * The inflater uses this form for XML; it inflates nothing and sets no delegate.
     */
    public BrianLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrianLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // convenience functions

    protected LinearLayout findLinearLayout(int id)
    {
        // Each helper casts the result of findViewById. An id missing from this view tree gives
        // null, and an id naming a different widget type throws ClassCastException.
        LinearLayout linearLayout = (LinearLayout)this.findViewById(id);
        return linearLayout;
    }

    protected RelativeLayout findRelativeLayout(int id)
    {
        RelativeLayout relativeLayout = (RelativeLayout)this.findViewById(id);
        return relativeLayout;
    }

    protected Button findButton(int id)
    {
        Button button = (Button)this.findViewById(id);
        return button;
    }

    protected SeekBar findSeekBar(int id)
    {
        SeekBar seekBar = (SeekBar)this.findViewById(id);
        return seekBar;
    }

    protected EditText findEditText(int id)
    {
        EditText editText = (EditText)this.findViewById(id);
        return editText;
    }

    protected CheckBox findCheckBox(int id)
    {
        CheckBox checkBox = (CheckBox)this.findViewById(id);
        return checkBox;
    }

    protected TextView findTextView(int id)
    {
        TextView textView = (TextView)this.findViewById(id);
        return textView;
    }

    protected Spinner findSpinner(int id)
    {
        Spinner spinner = (Spinner)this.findViewById(id);
        return spinner;
    }

    protected ScrollView findScrollView(int id)
    {
        ScrollView view = (ScrollView)this.findViewById(id);
        return view;
    }

    protected View findView(int id)
    {
        // Returns the view uncast, for ids whose widget type does not matter.
        return this.findViewById(id);
    }
}
