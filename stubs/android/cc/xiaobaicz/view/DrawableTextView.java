/*
 * Stand-in for cc.xiaobaicz.view.DrawableTextView (a TextView with compound drawables, from a
 * library the package registry does not serve). The app uses it only through the TextView API.
 */
package cc.xiaobaicz.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
