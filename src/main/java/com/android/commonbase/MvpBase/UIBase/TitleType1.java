/*
 * Finds the title-bar views once, in the constructor, under a root view, and offers setters for
 * them. Views added to the root later are not seen, except by hideView, which searches on each
 * call. BaseImpl builds one with its inflated content or with the window decor.
 */
package com.android.commonbase.MvpBase.UIBase;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.R;

/**
 * The common title bar: title text (android:id/title), back icon (android:id/home), right image
 * (iv_title_right) inside the right area (ll_title_right), right text (tv_title_right) and the
 * divider (titleLine). Every setter does nothing for a view the layout lacks, so screens without
 * a bar can use it too.
 */
public class TitleType1 {
    private final View root;
    private final TextView titleView;
    private final ImageView leftView;
    /**
     * Public and typed as View. setRightText and setRightDrawable act only when these really are a
     * TextView or an ImageView.
     */
    public final View rightView;
    public final View rightImage;
    private final View rightLayout;

    public TitleType1(View root) {
        // root must be non-null; an id missing from it just leaves that field null.
        this.root = root;
        titleView = root.findViewById(android.R.id.title);
        leftView = root.findViewById(android.R.id.home);
        rightView = root.findViewById(R.id.tv_title_right);
        rightImage = root.findViewById(R.id.iv_title_right);
        rightLayout = root.findViewById(R.id.ll_title_right);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * Colours the bar, which is the view holding the title text.
     */
    public void setBackgroundColor(int color) {
        // The bar is taken to be the title's direct parent. If the title is nested deeper, only
        // that inner container is coloured.
        if (titleView != null && titleView.getParent() instanceof View) {
            ((View) titleView.getParent()).setBackgroundColor(color);
        }
    }

    public void setLeftIcon(Drawable drawable) {
        if (leftView != null) {
            leftView.setImageDrawable(drawable);
        }
    }

    public void setLeftListener(View.OnClickListener listener) {
        if (leftView != null) {
            leftView.setOnClickListener(listener);
        }
    }

    public void setLeftVisibility(int visibility) {
        if (leftView != null) {
            leftView.setVisibility(visibility);
        }
    }

    /**
     * Shows the right text, also when the right area was hidden before.
     */
    public void setRightText(String text) {
        if (rightView instanceof TextView) {
            ((TextView) rightView).setText(text);
            rightView.setVisibility(View.VISIBLE);
            // The right area is made visible only when the text sits directly inside it. With
            // deeper nesting, the area's visibility is left as it is.
            if (rightLayout != null && rightView.getParent() == rightLayout) {
                rightLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setRightListener(View.OnClickListener listener) {
        // Clicks are set on the right text view, not on the right image or area.
        if (rightView != null) {
            rightView.setOnClickListener(listener);
        }
    }

    public void setRightDrawable(Drawable drawable) {
        if (rightImage instanceof ImageView) {
            ((ImageView) rightImage).setImageDrawable(drawable);
        }
    }

    public void setRightImageVisibility(int visibility) {
        if (rightImage != null) {
            rightImage.setVisibility(visibility);
        }
    }

    public void setRightVisibility(int visibility) {
        if (rightLayout != null) {
            rightLayout.setVisibility(visibility);
        }
    }

    public void hideView(int id) {
        // The whole root is searched, so any view under it can be hidden, not only views of the
        // bar.
        View view = root.findViewById(id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public View getRightView() {
        return rightView;
    }
}
