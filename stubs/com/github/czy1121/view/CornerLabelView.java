// Stand-in for the unserved CornerLabelView library, written from its callers here (PhotoListAdapter,
// SellingAdapter and their ViewBinders). Fills the top-left half of its bounds as a corner triangle
// and writes text1 across it at 45 degrees. text1 comes from setText1, or at first from the layout's
// android:text.
package com.github.czy1121.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CornerLabelView extends View {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private String mText1;

    public CornerLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mText1 = a.getString(0);
        a.recycle();
        mFillPaint.setColor(0xFFE53935);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
    }

    public void setText1(String text) {
        mText1 = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(w, 0);
        mPath.lineTo(0, h);
        mPath.close();
        canvas.drawPath(mPath, mFillPaint);
        if (mText1 == null) return;
        canvas.save();
        canvas.rotate(-45, w * 0.3f, h * 0.3f);
        canvas.drawText(mText1, w * 0.3f, h * 0.3f - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        canvas.restore();
    }
}
