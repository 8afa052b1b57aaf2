/*
 * TextView that sets its typeface from a font file in the app's assets in each constructor, so the
 * font applies whether the view is created in code or inflated from XML.
 */
package fabia.dev.safeapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        // The asset name must match the file in assets exactly, and each new view loads its own
        // Typeface.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "MONTSERRATALTERNATES-REGULAR.OTF");
        setTypeface(myTypeface);
    }

    /**
     * Layout inflation calls this constructor.
     */
    public FontTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "MONTSERRATALTERNATES-REGULAR.OTF");
        setTypeface(myTypeface);
    }

    public FontTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "MONTSERRATALTERNATES-REGULAR.OTF");
        setTypeface(myTypeface);
    }

    /**
     * Delegates straight to TextView, so drawing is unchanged.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
