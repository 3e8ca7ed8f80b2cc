/*
 * Draws text with an outline by rendering a second TextView, one that is never attached to the
 * view tree, on top of its own text. That view's paint is switched to a 1 px black stroke. Layout
 * params, text size, layout bounds and measure specs are forwarded to the inner view, and
 * onMeasure copies the current text into it. init() must be called to set up the stroke and load a
 * font asset on an IO thread. The font is then applied to both views on the main thread, and the
 * view is made visible.
 */
package com.taltalia.ubell.publico.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.taltalia.ubell.publico.base.SimpleObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyStrokeTextView extends AppCompatTextView {

    /**
     * Built from the same attributes as this view, but drawn only by onDraw here.
     */
    private TextView outlineTextView;
    private Context context;
    private boolean isInit = false;

    private Typeface mTypeface;

    public MyStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        outlineTextView = new TextView(context, attrs, defStyle);
    }

    public MyStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        outlineTextView = new TextView(context, attrs);
    }

    public MyStrokeTextView(Context context){
        super(context);
        this.context = context;
        outlineTextView = new TextView(context);
    }

    public void init(){
        // On a repeat call, the view becomes visible only once the font has loaded. If loading is
        // still pending, onNext makes it visible later.
        if (isInit) {
            if (mTypeface != null) {
                this.setVisibility(View.VISIBLE);
            }
            return;
        }
        isInit = true;
        this.setIncludeFontPadding(false);
        outlineTextView.setIncludeFontPadding(false);
        TextPaint paint = outlineTextView.getPaint();
        paint.setStrokeWidth(1);
        // The STROKE style draws only the glyph edges, so the fill from this view shows through
        // inside them.
        paint.setStyle(Paint.Style.STROKE);
        outlineTextView.setTextColor(Color.parseColor("#000000"));
        // Copies the gravity so the outline sits over the same text position.
        outlineTextView.setGravity(getGravity());
        // Font decoding runs on Schedulers.io(), and the result is delivered on the main thread,
        // where views may be changed.
        Observable.create((ObservableOnSubscribe<Typeface>) e -> {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSans-Bold.otf");
            e.onNext(mTypeface);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Typeface>(){
                    @Override
                    public void onNext(Typeface typeface) {
                        setTypeface(typeface);
                        // Both views need the same face, or the outline would not match the filled
                        // glyphs.
                        outlineTextView.setTypeface(typeface);
                        setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super, so the outline lies on top of the fill.
        outlineTextView.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence text = outlineTextView.getText();
        // Text is synced here because setText is not overridden. postInvalidate requests a redraw
        // with the new outline text.
        if(text == null || !text.equals(this.getText())){
            outlineTextView.setText(this.getText());
            postInvalidate();
        }
        // Measured with the same specs, so the inner view gets the same size as this one.
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Keeps the outline glyphs the same size as the fill when the size is set through this
        // method.
        outlineTextView.setTextSize(size);
    }

}
