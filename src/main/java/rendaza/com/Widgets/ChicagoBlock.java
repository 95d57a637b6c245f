/*
 * A compound view for one Chicago scoring block. It inflates the chicagoblock layout into itself,
 * then finds four ThreeWay cells (two "we", two "they"), an index button and four table rows by
 * id. Callers reach the cells through the public fields or getThreeWays(), and can attach one
 * TextWatcher to all four cells' text views at once.
 */
package rendaza.com.Widgets;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import rendaza.com.BrianActivity;
import rendaza.com.R;

import java.util.ArrayList;

public class ChicagoBlock extends RelativeLayout {
    public ThreeWay we1th;
    public ThreeWay we2th;
    public ThreeWay they1th;
    public ThreeWay they2th;
    public TableLayout tableLayout;
    public TableRow[] rows;
    public Button indexButton;

    /**
     * Only this constructor scales the header row's text views; both constructors inflate the
     * layout themselves.
     */
    public ChicagoBlock(Context context) {
        super(context);
        we1th = null;
        we2th = null;
        they1th = null;
        they2th = null;
        tableLayout = null;
        // rows must be allocated before initialize() fills its four slots.
        rows = new TableRow[4];
        indexButton = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflation must come before initialize(), which finds children by id; without the layout
        // those lookups return null and the colouring calls throw.
        inflater.inflate(R.layout.chicagoblock, this);
        initialize(context);

        TableRow tr = (TableRow) findViewById(R.id.cbrh);
        ArrayList<View> views = BrianActivity.getViewNodes(tr);
        for(View v: views) {
            if(v instanceof TextView) {
                TextView tv = (TextView) v;
                BrianActivity.scaleTextView(tv);
            }
        }
    }

    public ChicagoBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        we1th = null;
        we2th = null;
        they1th = null;
        they2th = null;
        tableLayout = null;
        rows = new TableRow[4];
        indexButton = null;
        LayoutInflater.from(context).inflate(R.layout.chicagoblock, this);
        initialize(context);
    }

    /**
     * Colours both "we" cells with ch1topColor and both "they" cells with ch2topColor, so the two
     * sides are told apart on screen.
     */
    private void initialize(Context context) {
        we1th = (ThreeWay) findViewById(R.id.cbweth1);
        we2th = (ThreeWay) findViewById(R.id.cbweth2);
        they1th = (ThreeWay) findViewById(R.id.cbtheyth1);
        they2th = (ThreeWay) findViewById(R.id.cbtheyth2);
        we1th.setBackgroundColor(getResources().getColor(R.color.ch1topColor));
        we2th.setBackgroundColor(getResources().getColor(R.color.ch1topColor));
        they1th.setBackgroundColor(getResources().getColor(R.color.ch2topColor));
        they2th.setBackgroundColor(getResources().getColor(R.color.ch2topColor));
        indexButton = (Button) findViewById(R.id.indexbutton);
        rows[0] = (TableRow) findViewById(R.id.cbr1);
        rows[1] = (TableRow) findViewById(R.id.cbr2);
        rows[2] = (TableRow) findViewById(R.id.cbr3);
        rows[3] = (TableRow) findViewById(R.id.cbr4);
    }

    /**
     * Returns a new list in the fixed order we1, we2, they1, they2. Changing the list does not
     * change the fields.
     */
    public ArrayList<ThreeWay> getThreeWays() {
        ArrayList<ThreeWay> list = new ArrayList<ThreeWay>();
        list.add(we1th);
        list.add(we2th);
        list.add(they1th);
        list.add(they2th);
        return list;
    }

    /**
     * One watcher instance is shared by all four cells, and its callbacks are not told which cell
     * changed.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        we1th.textView.addTextChangedListener(textWatcher);
        we2th.textView.addTextChangedListener(textWatcher);
        they1th.textView.addTextChangedListener(textWatcher);
        they2th.textView.addTextChangedListener(textWatcher);
    }
}
