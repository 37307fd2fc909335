/*
 * Draws a square lottery board: a rounded ring of blinking yellow and blue dots around a 3×3 grid
 * of picture cards, and animates a spin that lights the outer cards one ring position at a time.
 * Each onDraw paints the background, dots, inner area and cards, then tick advances the blink
 * counter and updateSpin advances spinStep. Both keep the animation running by reposting the
 * shared nextFrame runnable, every 800 ms when idle and every 100 ms while spinning. startSpin
 * sets a target step; once it is reached, a ResultRunnable resets the spin, posts the landed
 * position on RxBus and shows a toast.
 */
package cc.garneren.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cc.garneren.tv.R;
import cc.garneren.tv.rxbus.RxBus;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * 抽奖九宫格
 */
public class LotteryView extends View {

    private Context context;
    private int screenWidth;
    private int screenHeight;
    /**
     * Read by readAttributes for this view only; 0.85 when its layout sets none.
     */
    private float scale = 0.85f;
    private int viewSize;
    private String[] cardTexts;
    private float textSize;
    private int circleWidth;
    private Paint paint;
    private int innerCircleColor;
    private Paint outerPaint;
    private int outerCircleColor;
    private int blueColor;
    private Paint dotPaint;
    /**
     * 外圈小圆点半径
     */
    private int smallCircleRadius;
    /**
     * 砖块之间间隙
     */
    private int cardGap;
    private int yellowColor;
    /**
     * 砖块大小
     */
    private int cardSize;
    /**
     * 中间砖块颜色
     */
    private int centerColor;
    private float bigTextSize;

    private boolean laidOut = false;       //是否已经布局

    private ArrayList<Pair<Pair<Integer, Integer>, Pair<Integer, Integer>>> cardRects;

    private Rect textBounds = new Rect();

    private int textColor;
    private int cardColor;
    private int[] cardDrawables;
    private int[] cardHighlightDrawables;
    /**
     * 控制闪烁
     */
    private int tickCount;
    private boolean ready = false;


    public LotteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LotteryView(Context context) {
        this(context, null);
    }

    public LotteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read first so that the colour defaults below can tell "not set" (0) apart
     * from a colour given in the layout.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        readAttributes(context, attrs);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The board is a square on the screen's smaller side times scale, fixed at construction;
        // for example, 1080×1920 with scale 0.85 gives 918 px.
        viewSize = screenWidth < screenHeight ? ((int) (screenWidth * scale)) : (int) (screenHeight * scale);
        textSize = context.getResources().getDimension(R.dimen.lotteryview_inner_card_text_size);
        bigTextSize = context.getResources().getDimension(R.dimen.lotteryview_inner_card_big_text_size);
        circleWidth = (int) context.getResources().getDimension(R.dimen.lotteryview_outer_circle_width);
        cardGap = (int) context.getResources().getDimension(R.dimen.lotteryview_inner_card_blank);
        // Three cards must fit between the ring's two widths and four gaps (two outer, two between
        // cards). For example, 918 px, a 30 px ring, 10 px gaps and no padding give (918-60-40)/3
        // = 272 px, the remainder being dropped by integer division.
        cardSize = (viewSize - getPaddingLeft() - getPaddingRight() - circleWidth * 2 - cardGap * 4) / 3;
        smallCircleRadius = (int) context.getResources().getDimension(R.dimen.lotteryview_outer_small_circle_radius);
        textColor = context.getResources().getColor(R.color.inner_card_text_color);
        centerColor = context.getResources().getColor(R.color.center_card_bg_color);
        outerCircleColor = context.getResources().getColor(R.color.outer_circle_bg_color);
        outerPaint = new Paint();
        outerPaint.setColor(outerCircleColor);
        outerPaint.setAntiAlias(true);
        outerPaint.setStrokeWidth(circleWidth);
        outerPaint.setStyle(Paint.Style.FILL);
        // A colour of 0 from readAttributes means the layout set none, so the resource colour is
        // used; a layout that asks for fully transparent black (also 0) gets the default too.
        blueColor = blueColor != 0 ? blueColor : context.getResources().getColor(R.color.small_circle_color_blue);
        yellowColor = yellowColor != 0 ? yellowColor : context.getResources().getColor(R.color.small_circle_color_yellow);
        dotPaint = new Paint();
        dotPaint.setColor(blueColor);
        dotPaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.FILL);
        innerCircleColor = context.getResources().getColor(R.color.inner_circle_bg_color);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(innerCircleColor);
        paint.setStyle(Paint.Style.FILL);
        cardRects = new ArrayList<>();
        initDrawables();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LotteryView);
        blueColor = ta.getColor(R.styleable.LotteryView_lottery_blue_color, 0);
        yellowColor = ta.getColor(R.styleable.LotteryView_lottery_yellow_color, 0);
        targetStep = ta.getInt(R.styleable.LotteryView_lottery_target_step, 0);
        scale = ta.getFloat(R.styleable.LotteryView_lottery_scale, scale);
        cardColor = ta.getColor(R.styleable.LotteryView_lottery_card_color, Color.parseColor("#ffffff"));
        ta.recycle();
    }

    private void initDrawables() {
        // Both arrays are indexed by card position, 0–8 row by row from the top left; slot 4 is
        // the centre card and uses the same drawable in both arrays, so it never changes look when
        // lit.
        cardDrawables = new int[]{R.drawable.lottery_1, R.drawable.lottery_10, R.drawable.lottery_50, R.drawable.lottery_5, R.drawable.lottery_chou, R.drawable.lottery_10, R.drawable.lottery_50, R.drawable.lottery_5, R.drawable.lottery_0};
        cardHighlightDrawables = new int[]{R.drawable.lottery_1_on, R.drawable.lottery_10_on, R.drawable.lottery_50_on, R.drawable.lottery_5_on, R.drawable.lottery_chou, R.drawable.lottery_10_on, R.drawable.lottery_50_on, R.drawable.lottery_5_on, R.drawable.lottery_0_on};
        cardTexts = context.getResources().getStringArray(R.array.jifeng_array_info);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the view always asks for viewSize × viewSize, whatever
        // its parent offers.
        setMeasuredDimension(viewSize, viewSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawDots(canvas);
        drawCenter(canvas);
        drawCards(canvas);
        // tick and updateSpin run after painting, so the dots and cards shown in this frame use
        // the state from the previous pass.
        tick();
        updateSpin(canvas);
    }

    private void drawBackground(Canvas canvas) {
        // drawCard leaves its own colours on the shared paint.
        paint.setColor(innerCircleColor);
        canvas.save();
        //圆弧宽度
        canvas.clipRect(circleWidth + getPaddingLeft(), circleWidth + getPaddingTop(), viewSize - circleWidth - getPaddingRight(), viewSize - circleWidth - getPaddingBottom(), Region.Op.DIFFERENCE);
        RectF rect = new RectF(getPaddingLeft(), getPaddingTop(), viewSize - getPaddingRight(), viewSize - getPaddingBottom());
        // The paint keeps innerCircleColor after this call, and drawCenter relies on that to fill
        // the inner square in the same colour; moving drawCenter ahead of this method would fill
        // it with whatever colour drawCard left behind.
        canvas.drawRoundRect(rect, 18, 18, paint);
        canvas.restore();
    }

    private void drawDots(Canvas canvas) {
        // Even tickCount lights even-numbered dots yellow and odd ones blue; each tick swaps them,
        // which makes the ring blink.
        int result = tickCount % 2;
        int sideSize = viewSize - circleWidth * 2 - getPaddingLeft() - getPaddingRight();
        // top
        for (int i = 0; i < 10; i++) {
            dotPaint.setColor(i % 2 == result ? yellowColor : blueColor);
            // Dots sit at equal steps of the gap plus one diameter. For example, a 540 px side
            // with radius 6 gives a gap of (540-108)/9 = 48 and a step of 60, so dot 9 lands 540
            // px after dot 0, at the far inner edge.
            int cx = circleWidth + ((sideSize - smallCircleRadius * 2 * 9) / 9) * i + smallCircleRadius * 2 * i + getPaddingLeft();
            // This centres the dot within the ring's width, which works out to about circleWidth/2
            // from the top.
            int cy = (circleWidth - smallCircleRadius * 2) / 2 + smallCircleRadius + getPaddingTop();
            canvas.drawCircle(cx, cy, smallCircleRadius, dotPaint);
        }
        //bottom
        for (int i = 0; i < 10; i++) {
            dotPaint.setColor(i % 2 == result ? yellowColor : blueColor);
            int cx = circleWidth + ((sideSize - smallCircleRadius * 2 * 9) / 9) * i + smallCircleRadius * 2 * i + getPaddingLeft();
            int cy = viewSize - circleWidth + (circleWidth - smallCircleRadius * 2) / 2 + smallCircleRadius - getPaddingBottom();
            canvas.drawCircle(cx, cy, smallCircleRadius, dotPaint);
        }
        //left
        for (int i = 0; i < 9; i++) {
            // The left column uses the opposite parity from the other three sides.
            dotPaint.setColor(i % 2 == (result == 0 ? 1 : 0) ? yellowColor : blueColor);
            int cx = circleWidth / 2 + getPaddingLeft();
            // The side columns start at circleWidth*2 and use only nine dots, staying clear of the
            // corner dots that the top and bottom rows already draw.
            int cy = circleWidth * 2 + ((sideSize - smallCircleRadius * 2 * 9) / 9) * i + smallCircleRadius * 2 * i + getPaddingTop();
            canvas.drawCircle(cx, cy, smallCircleRadius, dotPaint);
        }
        //right
        for (int i = 0; i < 9; i++) {
            dotPaint.setColor(i % 2 == result ? yellowColor : blueColor);
            int cx = viewSize - circleWidth / 2 - getPaddingRight();
            int cy = circleWidth * 2 + ((sideSize - smallCircleRadius * 2 * 9) / 9) * i + smallCircleRadius * 2 * i + getPaddingTop();
            canvas.drawCircle(cx, cy, smallCircleRadius, dotPaint);
        }
    }

    private void drawCenter(Canvas canvas) {
        canvas.drawRect(circleWidth + getPaddingLeft(), circleWidth + getPaddingTop(), viewSize - circleWidth - getPaddingRight(), viewSize - circleWidth - getPaddingBottom(), paint);
    }

    private void drawCards(Canvas canvas) {
        for (int i = 0; i < 9; i++) {
            // Column i%3 is preceded by one more gap than its index; row i/3 is handled the same
            // way vertically. For example, card 5 (row 1, column 2) with the numbers above has
            // left = 30+544+30 = 604 and top = 30+272+20 = 322.
            int spaceNum = i % 3 + 1;
            int left = circleWidth + cardSize * (i % 3) + cardGap * (spaceNum) + getPaddingLeft();
            int top = circleWidth + cardSize * (i / 3) + cardGap * (i / 3 + 1) + getPaddingTop();
            int right = left + cardSize;
            int bottom = top + cardSize;
            // Card bounds are stored only on the first draw, as ((left, right), (top, bottom)) in
            // card order; later draws reuse the same geometry and do not append again.
            if (!laidOut) {
                cardRects.add(new Pair<>(new Pair<Integer, Integer>(left, right), new Pair<Integer, Integer>(top, bottom)));
            }
            drawCard(canvas, left, top, right, bottom, i);
        }
        laidOut = true;
    }

    private void drawCard(Canvas canvas, int left, int top, int right, int bottom, int index) {
        boolean need = isWinningIndex(index);
        //画背景
        paint.setColor(cardColor);
        // The centre card always gets a fixed light-blue background in place of cardColor.
        if (index == 4) {
            paint.setColor(Color.parseColor("#73D7F8"));
        }
        RectF rect = new RectF(left, top, right, bottom);
        int radius = 12;
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (index == 4) {
            paint.setColor(centerColor);
            int space = cardSize / 9;
            RectF centerRect = new RectF(left + space, top + space, right - space, bottom - space);
        }
        //绘制图片
        if (cardDrawables != null) {
            if (cardDrawables[index] != 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), cardDrawables[index]);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int startX = cardSize - bitmap.getWidth() + left - 15;
                int startY = top + 10;
                int down = cardSize / 9;
                Rect mSrcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                // The whole bitmap is stretched to fill the card, whatever its own size.
                Rect mDestRect = new Rect(left, top, right, bottom);
                // The lit drawable is shown only while a spin is running and the current step maps
                // to this card; the source rectangle still comes from the unlit bitmap.
                if (spinning && need) {
                    bitmap = BitmapFactory.decodeResource(getResources(), cardHighlightDrawables[index]);
                }
                canvas.drawBitmap(bitmap, mSrcRect, mDestRect, paint);
            }
        }
        // Non-empty entries in the string array must have at least two characters, or substring(0,
        // 2) throws.
        if (cardTexts != null && !TextUtils.isEmpty(cardTexts[index])) {
            paint.setColor(index == 4 ? Color.parseColor("#ffffff") : textColor);
            // highlightIndex holds a ring position (targetStep % 9) and is compared here directly
            // with a card index.
            if (highlightIndex == index) {
                paint.setColor(Color.parseColor("#ffffff"));
            }
            paint.setTextSize(bigTextSize);
            int startX = left + (cardSize - measureTextWidth(cardTexts[index].substring(0, 2), paint)) / 2;
            int startY = cardSize / 4 + measureTextHeight(cardTexts[index].substring(0, 2), paint) + top - 8;
            int secondHeight = cardSize / 4 + measureTextHeight(cardTexts[index].substring(0, 2), paint) * 2 + cardSize / 10 + top - 8;
            if ("谢谢参与".equals(cardTexts[index])) {
                paint.setTextSize(context.getResources().getDimension(R.dimen.lotteryview_inner_card_big_text_size2));
            }
            if ("抽金币".equals(cardTexts[index])) {
            }
        }

    }


    private int measureTextWidth(String str, Paint paint) {
        // Both measure helpers write into the one shared textBounds, so each call overwrites the
        // previous result.
        paint.getTextBounds(str, 0, str.length(), textBounds);
        return textBounds.width();
    }

    private int measureTextHeight(String str, Paint paint) {
        paint.getTextBounds(str, 0, str.length(), textBounds);
        return textBounds.height();
    }

    /**
     * 当前转动位置是否落在该index上
     */
    private boolean isWinningIndex(int index) {
        // Spin steps walk clockwise around the outer ring: results 0–7 map to cards 0, 1, 2, 5, 8,
        // 7, 6, 3, and the centre card 4 is never matched.
        int result = spinStep % 9;
        if ((result == 0 && index == 0) ||
                (result == 1 && index == 1) ||
                (result == 2 && index == 2) ||
                (result == 6 && index == 6) ||
                (result == 3 && index == 5) ||
                (result == 4 && index == 8) ||
                (result == 5 && index == 7) ||
                (result == 7 && index == 3)) {
            return true;
        }
        return false;
    }

    private void tick() {
        if (spinning) {
            // While spinning, the dots swap colours once every 8 steps, that is about every 800 ms
            // at 100 ms per step; no frame is posted here, because updateSpin drives those
            // redraws.
            if (spinStep % 8 == 0) {
                ++tickCount;
            }
        } else {
            ++tickCount;
            // Cancelling first keeps at most one pending frame, so an extra invalidate from
            // elsewhere does not start a second 800 ms chain.
            removeCallbacks(nextFrame);
            postDelayed(nextFrame, 800);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private int highlightIndex = -1;
    private int targetStep;
    private int spinStep;
    private boolean spinning = false;
    private boolean finishing = false;
    /**
     * The one pending frame: a blink or a spin step posted later replaces it, so an extra draw
     * starts no second chain.
     */
    private Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    private void updateSpin(Canvas canvas) {
        if (spinning && !finishing) {
            // On reaching the target, no next frame is posted, so the view stays still until the
            // ResultRunnable 300 ms later clears spinning and redraws, which restarts the idle
            // blinking.
            if (spinStep == targetStep) {
                highlightIndex = targetStep % 9;
                finishing = true;
                postInvalidate();
                LogUtils.i("timeer", targetStep);
                postDelayed(new ResultRunnable(targetStep), 300);
            } else {
                ++spinStep;
                removeCallbacks(nextFrame);
                // Each spin step costs one 100 ms frame. For example, a target of 29 lights 30
                // positions over about 3 s.
                postDelayed(nextFrame, 100);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        switch (action) {
            default:
                return true;
        }
    }

    /**
     * currentIndex is expected in 0–8, so that targetStep % 9 equals it. spinStep is not reset
     * here; it relies on a finished spin or a detach having set it back to 0.
     */
    public void startSpin(int currentIndex) {
        highlightIndex = -1;
        // Adds 1–9 full laps of 9 steps. For example, laps 3 with currentIndex 2 gives targetStep
        // 29, and 29 % 9 = 2.
        int laps = new Random().nextInt(9) + 1;
        targetStep = laps * 9 + currentIndex;
        spinning = true;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops all spin and blink state, so a reattached view starts idle from step 0.
        spinning = false;
        tickCount = 0;
        spinStep = 0;
        ready = false;
    }

    /**
     * Carries the target step of the spin it ends, then clears the spin flags and reports the
     * prize.
     */
    private class ResultRunnable implements Runnable {

        int times;

        public ResultRunnable(int times) {
            this.times = times;
        }

        @Override
        public void run() {
            spinStep = 0;
            finishing = false;
            spinning = false;
            invalidate();
            // Ring positions 3, 4, 5 and 7 are translated to cards 5, 8, 7 and 3, the same
            // clockwise order as isWinningIndex, so the text names the card that was lit.
            int index = times % 9;
            String info = cardTexts[index];
            if (index == 3) {
                info = cardTexts[5];
            }
            if (index == 4) {
                info = cardTexts[8];
            }
            if (index == 5) {
                info = cardTexts[7];
            }
            if (index == 7) {
                info = cardTexts[3];
            }
            // Event 10006 carries the ring position, not the translated card index.
            RxBus.getInstance().post(10006, String.valueOf(index));
            showResult(context, info);
        }
    }

    private void showResult(Context context, String info) {
        // The exact text "谢谢参与" selects the no-prize message; any other text is shown as a won
        // prize.
        if (!info.equals("谢谢参与")) {
            ToastUtils.showLong("恭喜您抽中" + info);
        } else {
            ToastUtils.showLong("谢谢参与~");
        }
    }

}
