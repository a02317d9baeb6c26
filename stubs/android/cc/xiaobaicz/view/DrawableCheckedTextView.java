/*
 * Stand-in for cc.xiaobaicz.view.DrawableCheckedTextView (a CheckedTextView with compound drawables,
 * from a library the package registry does not serve). The app uses it only through the
 * CheckedTextView API (setChecked, isChecked, setText, ...).
 */
package cc.xiaobaicz.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

public class DrawableCheckedTextView extends AppCompatCheckedTextView {

    public DrawableCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
