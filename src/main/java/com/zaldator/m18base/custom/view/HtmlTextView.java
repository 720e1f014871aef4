/*
 * Treats every text it receives as HTML. setText parses it with Html.fromHtml and an image getter
 * that loads each img source through Glide. Each image starts as an empty LevelListDrawable. When
 * its bitmap arrives, the bitmap is added as level 1, the drawable gets the bitmap's size, and the
 * current text is re-set on the view's thread so the layout makes room for it. onTouchEvent asks
 * the parent not to intercept while the finger moves, so the text keeps receiving the gesture
 * inside scrolling containers.
 */
package com.zaldator.m18base.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

@SuppressLint("ViewConstructor")
public class HtmlTextView extends AppCompatTextView {

    /**
     * One getter per view, created in every constructor. All images in this view's text are loaded
     * through it.
     */
    public HtmlImageGetter imageGetter;

    public HtmlTextView(Context context) {
        super(context);
        initImageGetter();
    }

    public HtmlTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initImageGetter();
    }

    public HtmlTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImageGetter();
    }

    public void initImageGetter() {
        imageGetter = new HtmlImageGetter(this, getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keep the parent from intercepting touches while the finger moves
        ViewGroup parent = (ViewGroup) getParent();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            // Only a move event takes the gesture from the parent, and up or cancel gives it back.
            // A down event leaves the parent's current setting unchanged.
            parent.requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_UP) {
            parent.requestDisallowInterceptTouchEvent(false);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text becomes empty so that toString and HTML parsing always get a string.
        if (text == null) text = "";
        // Plain text also goes through HTML parsing, so characters such as < and & are read as
        // markup and runs of whitespace, including newlines, collapse to single spaces.
        Spanned spanned = Html.fromHtml(text.toString(), imageGetter, null);
        super.setText(spanned, type);
    }

    /**
     * Passes the existing Spanned straight to super.setText, skipping this class's setText. Going
     * through that setText would call toString, drop the spans and parse again. This rebuilds the
     * layout with the drawables' new bounds. The buffer type is chosen to match the kind of text
     * already held.
     */
    private void relayoutText() {
        CharSequence current = getText();
        BufferType type = current instanceof Editable ? BufferType.EDITABLE
                : current instanceof Spannable ? BufferType.SPANNABLE : BufferType.NORMAL;
        super.setText(current, type);
    }

    public static class HtmlImageGetter implements Html.ImageGetter {

        public Context context;
        public TextView textView;

        public HtmlImageGetter(TextView textView, Context context) {
            this.context = context;
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {

            // Html needs a drawable right away, so this empty one is returned first. Its bounds
            // stay zero until the load completes, so the image takes no space before then.
            final LevelListDrawable levelDrawable = new LevelListDrawable();

            Glide.with(context)
                    .asBitmap()
                    .load(source)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            if (bitmap != null) {
                                BitmapDrawable d = new BitmapDrawable(bitmap);
                                levelDrawable.addLevel(1, 1, d);
                                // The bounds use the bitmap's raw pixel size, with no scaling to
                                // density or to the view's width.
                                levelDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                levelDrawable.setLevel(1);
                                // Rebuilds the text layout on the view's thread after the image arrives.
                                textView.post(this::invalidateTextView);
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        private void invalidateTextView() {
                            // Only an HtmlTextView can re-lay out its text this way. Any other
                            // TextView is just redrawn.
                            if (textView instanceof HtmlTextView) {
                                ((HtmlTextView) textView).relayoutText();
                            }
                            textView.invalidate();
                        }
                    });
            return levelDrawable;
        }
    }
}
