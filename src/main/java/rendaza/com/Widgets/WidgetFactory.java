/*
 * Builds the table rows, text cells, divider views and the button that screens assemble in code,
 * each configured and returned for the caller to add to a parent. Sizes come from BrianActivity:
 * text is 14 dip times lengthsFactor (times an optional sizeFactor), dividers are lengthsFactor
 * times 3 pixels thick, and the zoomed row pads itself by an amount derived from a zoom level.
 * Overloads without a color fall back to black rows, white text or grey dividers. Every method is
 * static and keeps no state between calls.
 */
package rendaza.com.Widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import rendaza.com.BrianActivity;
import rendaza.com.R;

public class WidgetFactory {
    /**
     * Pads the row top and bottom by (brianZoom - 50) * 0.15, rounded and passed through
     * BrianActivity.scaledPixels. For example, brianZoom 60 gives 1.5, which Math.round turns into
     * 2 before scaling, and brianZoom 50 gives 0.
     */
    public static TableRow newTableRow(Context appContext, int backgroundColor, int brianZoom)  {
        TableRow tableRow = new TableRow(appContext);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        float zoomFactor = (brianZoom - 50) * 0.15F;
        tableRow.setPadding(0, BrianActivity.scaledPixels(Math.round(zoomFactor)), 0, BrianActivity.scaledPixels(Math.round(zoomFactor)));
        tableRow.setLayoutParams(layoutParams);
        tableRow.setBackgroundColor(backgroundColor);
        return tableRow;
    }
    
    /**
     * Same full-width row as the zoomed overload, but its padding is left as TableRow's default.
     */
    public static TableRow newTableRow(Context appContext, int backgroundColor) {
        TableRow tableRow = new TableRow(appContext);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        tableRow.setLayoutParams(layoutParams);
        tableRow.setBackgroundColor(backgroundColor);
        return tableRow;
    }

    /**
     * Defaults the background to black.
     */
    public static TableRow newTableRow(Context appContext) {
        return newTableRow(appContext, Color.BLACK);
    }

    /**
     * Black-background shortcut to the zoomed overload; the distinct name keeps it apart from the
     * two-int overload, whose second int is a color.
     */
    public static TableRow newTableRowWithZoom(Context appContext, int brianZoom) {
        return newTableRow(appContext, Color.BLACK, brianZoom);
    }

    /**
     * Centered white cell at the base size of 14 dip scaled by lengthsFactor; the variants below
     * differ from it only in color, gravity and an extra size multiplier.
     */
    public static TextView newTableTextView(Context appContext, String text) {
        TextView textView = new TextView(appContext);
        textView.setText(text);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrianActivity.lengthsFactor * 14);
        return textView;
    }

    /**
     * sizeFactor multiplies the base size, so lengthsFactor 1.5 with sizeFactor 0.8 gives 1.5 * 14
     * * 0.8 = 16.8 dip.
     */
    public static TextView newTableTextViewWithSizeFactor(Context appContext, String text, float sizeFactor) {
        TextView textView = new TextView(appContext);
        textView.setText(text);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrianActivity.lengthsFactor * 14 * sizeFactor);
        return textView;
    }

    /**
     * Left gravity instead of center; the MATCH_PARENT width gives the text room inside the cell,
     * so the horizontal alignment has space to show.
     */
    public static TextView newTableTextViewLeftJustify(Context appContext, String text) {
        TextView textView = new TextView(appContext);
        textView.setText(text);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrianActivity.lengthsFactor * 14);
        return textView;
    }

    /**
     * Left-aligned white cell whose 14 dip base is scaled by both lengthsFactor and sizeFactor.
     */
    public static TextView newTableTextViewLeftJustifyWithSizeFactor(Context appContext, String text, float sizeFactor) {
        TextView textView = new TextView(appContext);
        textView.setText(text);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrianActivity.lengthsFactor * 14 * sizeFactor);
        return textView;
    }

    /**
     * Centered cell at the base size, with the caller's color in place of white.
     */
    public static TextView newTableTextViewWithColor(Context appContext, String text, int textColor) {
        TextView textView = new TextView(appContext);
        textView.setText(text);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrianActivity.lengthsFactor * 14);
        return textView;
    }

    /**
     * Combines a caller-chosen color with the extra sizeFactor multiplier on a centered cell.
     */
    public static TextView newTableTextViewWithColorAndSizeFactor(Context appContext, String text, int textColor, float sizeFactor) {
        TextView textView = new TextView(appContext);
        textView.setText(text);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrianActivity.lengthsFactor * 14 * sizeFactor);
        return textView;
    }

    /**
     * Left-aligned cell at the base size with the caller's text color.
     */
    public static TextView newTableTextViewLeftJustifyWithColor(Context appContext, String text, int textColor) {
        TextView textView = new TextView(appContext);
        textView.setText(text);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrianActivity.lengthsFactor * 14);
        return textView;
    }

    /**
     * Left-aligned cell with both a caller color and the sizeFactor multiplier.
     */
    public static TextView newTableTextViewLeftJustifyWithColorAndSizeFactor(Context appContext, String text, int textColor, float sizeFactor) {
        TextView textView = new TextView(appContext);
        textView.setText(text);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrianActivity.lengthsFactor * 14 * sizeFactor);
        return textView;
    }


    /**
     * Horizontal line that fills the parent's width; its thickness is lengthsFactor * 3 cut to an
     * int by Float.intValue, so lengthsFactor 1.5 gives 4 pixels (4.5 truncated).
     */
    public static View newDivider(Context appContext, int color) {
        View divider = new View(appContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, new Float(BrianActivity.lengthsFactor * 3).intValue());
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(color);
        return divider;
    }

    public static View newDivider(Context appContext) {
        // Default color is opaque grey: alpha 0xFF with equal red, green and blue channels of
        // 0x80.
        return newDivider(appContext, 0xFF808080);
    }

    /**
     * Vertical counterpart of newDivider: the thickness sets the width and the height fills the
     * parent.
     */
    public static View newHDivider(Context appContext, int color) {
        View divider = new View(appContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(new Float(BrianActivity.lengthsFactor * 3).intValue(), ViewGroup.LayoutParams.MATCH_PARENT);
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(color);
        return divider;
    }

    public static View newHDivider(Context appContext) {
        return newHDivider(appContext, 0xFF808080);
    }

    /**
     * Same line as newDivider, but it carries RelativeLayout.LayoutParams, so the caller can add
     * positioning rules before placing it in a RelativeLayout.
     */
    public static View newRelDivider(Context appContext, int color) {
        View divider = new View(appContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, new Float(BrianActivity.lengthsFactor * 3).intValue());
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(color);
        return divider;
    }

    public static View newRelDivider(Context appContext) {
        return newRelDivider(appContext, 0xFF808080);
    }

    /**
     * Vertical line for a RelativeLayout parent, the same thickness as the other dividers, with
     * RelativeLayout.LayoutParams the caller can give rules.
     */
    public static View newRelHDivider(Context appContext, int color) {
        View divider = new View(appContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new Float(BrianActivity.lengthsFactor * 3).intValue(), ViewGroup.LayoutParams.MATCH_PARENT);
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(color);
        return divider;
    }

    public static View newRelHDivider(Context appContext) {
        return newRelHDivider(appContext, 0xFF808080);
    }

    /**
     * Button label is the symdbl string resource padded with two spaces on each side, which widens
     * the button. The string is read through the static BrianActivity.activity rather than
     * appContext, so that field must already be set when this is called.
     */
    public static Button newXButton(Context appContext) {
        Button button = new Button(appContext);
        button.setText("  " + BrianActivity.activity.getString(R.string.symdbl) + "  ");
        return button;
    }
}
