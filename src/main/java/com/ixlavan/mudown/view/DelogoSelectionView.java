/*
 * Lets the user draw, move and resize one rectangle over a video frame and reports it in the
 * video's own pixels. setVideoFrame stores the bitmap and resolution and clears any selection.
 * fitVideoRect letterboxes the frame into videoRect, and onSizeChanged recomputes videoRect and
 * rescales the selection to match. Touches edit selectionRect in view coordinates, with dragMode
 * chosen on each down. Each move reports through notifySelectionChanged, where 0,0,0,0 means no
 * selection.
 */
package com.ixlavan.mudown.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 框选视频水印区域的 View。
 * <p>
 * 用法：
 * <ol>
 *   <li>调用 {@link #setVideoFrame(Bitmap, int, int)} 传入抽帧画面及真实视频分辨率；</li>
 *   <li>在本 View 上拖动屏幕绘制矩形，矩形可移动、缩放四角；</li>
 *   <li>回调会收到「视频坐标系」下的 (x, y, w, h)。</li>
 * </ol>
 */
public class DelogoSelectionView extends View {

    /** 监听器：在水印选区变化时回调，坐标为视频真实分辨率。 */
    public interface OnSelectionChangeListener {
        /**
         * 水印选区发生变化（或被清除）时回调。
         * @param x 左上角 X（视频像素）
         * @param y 左上角 Y（视频像素）
         * @param w 宽（视频像素）
         * @param h 高（视频像素）
         */
        void onSelectionChanged(int x, int y, int w, int h);
    }

    // 触点区域与视频截帧的实际显示区域（留白居中 fit-inside）
    private final RectF videoRect = new RectF();       // 视频在 View 中实际显示的区域

    // —— 抽帧数据 ——
    private @Nullable Bitmap bitmap;
    /**
     * 用户框选的矩形。初始化后为空，显示提示文案；
     * <p>拖拽一个矩形时生产 selectionRect，用户可以通过拖拽角来调整。
     */
    private final RectF selectionRect = new RectF();

    // —— 选区状态 ——
    private boolean hasSelection = false;

    // —— 监听器 ——
    @Nullable private OnSelectionChangeListener selectionListener;
    /** 无拖动。 */
    private static final int MODE_NONE = 0;
    /** 新建选区。 */
    private static final int MODE_CREATE = 1;
    /** 整体移动选区。 */
    private static final int MODE_MOVE = 2;
    /** 调整左上角。 */
    private static final int MODE_TOP_LEFT = 3;
    /** 调整右上角。 */
    private static final int MODE_TOP_RIGHT = 4;
    /** 调整左下角。 */
    private static final int MODE_BOTTOM_LEFT = 5;
    /** 调整右下角。 */
    private static final int MODE_BOTTOM_RIGHT = 6;
    /** 当前拖拽模式 */
    private int dragMode = MODE_NONE;
    /** 按下时的屏幕坐标 */
    private float downX, downY;
    /** 上一次事件的屏幕坐标 */
    private float lastX, lastY;
    /** 拖动开始时 selectionRect 的快照 */
    private final RectF startRect = new RectF();

    // —— 视频帧的真实分辨率 ——
    private int videoWidth, videoHeight;

    // 动态尺寸（基于 density）
    private float handleRadius;      // 角点显示半径
    /**
     * The touch radius of 28 dp is much larger than the 5 dp dot, and isWithinHandle compares it
     * squared.
     */
    private float handleTouchRadius; // 角点可触半径（放大触摸区域）

    // —— 画笔 ——
    private final Paint maskPaint = new Paint();          // 选区外半透明遮罩
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 选区虚线框
    private final Paint handleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hintTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DelogoSelectionView(Context context) {
        super(context);
        init(context);
    }

    public DelogoSelectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DelogoSelectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化控件。
     */
    private void init(Context context) {
        // Sizes are given in dp and multiplied by density, so 28 dp becomes 84 px at density 3.
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 5f * density;
        handleTouchRadius = 28f * density;

        maskPaint.setColor(0xAA000000 & 0xFFFFFFFF | 0xAA000000); // 半透明黑
        maskPaint.setStyle(Paint.Style.FILL);

        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f * density);
        // Dashes are 8 dp long with 4 dp gaps.
        borderPaint.setPathEffect(new DashPathEffect(
                new float[]{8f * density, 4f * density}, 0));

        handleFillPaint.setColor(0xFF4FC3F7); // 蓝色圆点
        handleFillPaint.setStyle(Paint.Style.FILL);

        handleStrokePaint.setColor(0xFFFFFFFF);
        handleStrokePaint.setStyle(Paint.Style.STROKE);
        handleStrokePaint.setStrokeWidth(2f * density);

        labelPaint.setColor(0xFFFFFFFF);
        labelPaint.setTextSize(11f * density);
        labelPaint.setTextAlign(Paint.Align.LEFT);

        overlayPaint.setColor(0xCC000000);          // 遮罩背景（半透明黑）
        overlayPaint.setStyle(Paint.Style.FILL);

        hintTextPaint.setColor(0xCCFFFFFF);         // 提示文字颜色（半透明白）
        hintTextPaint.setTextSize(13f * density);
        hintTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    // =================================================================
    //   公开 API
    // =================================================================
    /**
     * 功能描述 : 设置抽帧图片和视频分辨率。
     *
     * @param frame       抽帧画面
     * @param videoWidth  视频真实宽度（像素）
     * @param videoHeight 视频真实高度（像素）
     */
    public void setVideoFrame(@Nullable Bitmap frame, int videoWidth, int videoHeight) {
        this.bitmap = frame;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        // A new frame discards the old selection, whose view coordinates belong to the previous
        // frame's placement.
        this.hasSelection = false;
        this.selectionRect.setEmpty();
        // Before the first layout the view has zero size, so this returns early and onSizeChanged
        // places the frame later.
        fitVideoRect();
        invalidate();
        // 通知初始无选区
        if (selectionListener != null) selectionListener.onSelectionChanged(0, 0, 0, 0);
    }

    /**
     * 按宽高比计算视频帧在 View 中居中显示的区域。
     */
    private void fitVideoRect() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float viewW = getWidth();
        float viewH = getHeight();
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        // Example: a 1000×800 view and a 1920×1080 frame give scale min(0.521, 0.741) = 0.521. The
        // frame is drawn 1000×562.5, from top 118.75 to bottom 681.25, with bars above and below.
        float scale = Math.min(viewW / bw, viewH / bh);
        float dstW = bw * scale;
        float dstH = bh * scale;
        float left = (viewW - dstW) / 2f;
        float top = (viewH - dstH) / 2f;
        videoRect.set(left, top, (viewW + dstW) / 2f, (viewH + dstH) / 2f);
    }

    // =================================================================
    //   绘制
    // =================================================================

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This fill is what shows in the letterbox bars around videoRect.
        canvas.drawColor(0xFF1A1A1A); // 背景

        // Without a frame nothing else is drawn, and onTouchEvent also ignores touches.
        if (bitmap == null) return;

        // 1. 画视频帧
        canvas.drawBitmap(bitmap, null, videoRect, null);

        // 2. 画选区遮罩 & 框
        if (hasSelection) {
            // 四边遮罩：上下左右四条，不含选区本身
            int saveCount = canvas.save();
            canvas.clipRect(videoRect); // 遮罩不要超出视频本身

            // 选区上方
            canvas.drawRect(videoRect.left, videoRect.top, videoRect.right, selectionRect.top, maskPaint);
            // 选区下方
            canvas.drawRect(videoRect.left, selectionRect.bottom, videoRect.right, videoRect.bottom, maskPaint);
            // 选区左侧
            canvas.drawRect(videoRect.left, selectionRect.top, selectionRect.left, selectionRect.bottom, maskPaint);
            // 选区右侧
            canvas.drawRect(selectionRect.right, selectionRect.top, videoRect.right, selectionRect.bottom, maskPaint);

            // Restoring before drawing the border and handles lets the circles spill past the
            // frame edge when the selection touches it.
            canvas.restoreToCount(saveCount);

            // 选区边框
            canvas.drawRect(selectionRect, borderPaint);

            // 四个角点拖动手柄
            drawHandle(canvas, selectionRect.left, selectionRect.top);
            drawHandle(canvas, selectionRect.right, selectionRect.top);
            drawHandle(canvas, selectionRect.left, selectionRect.bottom);
            drawHandle(canvas, selectionRect.right, selectionRect.bottom);
        } else {
            // 无选区，显示提示文字
            canvas.drawText("拖动框选水印区域", getWidth() / 2f, getHeight() / 2f, hintTextPaint);
        }
    }

    private void drawHandle(Canvas canvas, float cx, float cy) {
        // Each handle is a filled circle with a stroked outline of the same radius.
        canvas.drawCircle(cx, cy, handleRadius, handleFillPaint);
        canvas.drawCircle(cx, cy, handleRadius, handleStrokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Copied first because fitVideoRect overwrites videoRect in place.
        RectF oldRect = new RectF(videoRect);
        fitVideoRect();
        // Skipped when either rect is empty, which also avoids dividing by a zero width.
        if (!selectionRect.isEmpty() && !oldRect.isEmpty() && !videoRect.isEmpty()) {
            float sx = videoRect.width() / oldRect.width();
            float sy = videoRect.height() / oldRect.height();
            // Each edge keeps its offset from the frame's top-left, scaled by the growth. If the
            // frame widens from 500 to 1000 px, a left edge 50 px in moves to 100 px in.
            selectionRect.set(videoRect.left + (selectionRect.left - oldRect.left) * sx,
                    videoRect.top + (selectionRect.top - oldRect.top) * sy,
                    videoRect.left + (selectionRect.right - oldRect.left) * sx,
                    videoRect.top + (selectionRect.bottom - oldRect.top) * sy);
        }
    }

    // =================================================================
    //   触摸交互
    // =================================================================

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false declines the whole gesture.
        if (bitmap == null) return false;

        // 只允许在视频区域内拖动
        float mx = clampToVideo(ev.getX(), true);
        float my = clampToVideo(ev.getY(), false);

        // The clamped mx and my drive every mode, so edges stay inside videoRect; the hit test on
        // a down uses the raw point instead.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = mx;
                downY = my;
                lastX = mx;
                lastY = my;
                if (hasSelection) {
                    // 如果已有选区，则命中测试：角点缩放、内部移动、外部重新圈定
                    dragMode = hitTestHandle(ev.getX(), ev.getY());
                } else {
                    // 无选区时直接按住拖动就是画新选区
                    dragMode = MODE_CREATE;
                }
                // The snapshot is the base for MODE_MOVE, which adds the total finger offset since
                // the down rather than summing per-event deltas.
                startRect.set(selectionRect);
                // Returning true on the down is what makes the view receive the following move and
                // up events.
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                switch (dragMode) {
                    case MODE_CREATE: {
                        // Taking min and max lets the drag go in any direction from the down
                        // point. The rect only counts as a selection, drawn and reported, once
                        // both sides exceed 8 px.
                        selectionRect.set(Math.min(downX, mx), Math.min(downY, my),
                                Math.max(downX, mx), Math.max(downY, my));
                        // 最小尺寸限制
                        hasSelection = selectionRect.width() > 8 && selectionRect.height() > 8;
                        break;
                    }
                    case MODE_MOVE: {
                        // Example: a selection starting at left 100 and dragged 30 px right gets
                        // newLeft 130, unless that would push its right edge past videoRect.
                        float dx = mx - downX;
                        float dy = my - downY;
                        float newLeft = startRect.left + dx;
                        float newTop = startRect.top + dy;
                        // 不允许拖出视频边界
                        newLeft = Math.max(videoRect.left, Math.min(newLeft, videoRect.right - selectionRect.width()));
                        newTop = Math.max(videoRect.top, Math.min(newTop, videoRect.bottom - selectionRect.height()));
                        // offsetTo keeps width and height, so moving never resizes.
                        selectionRect.offsetTo(newLeft, newTop);
                        break;
                    }
                    case MODE_TOP_LEFT:
                        // Each corner follows the finger but stops 20 px short of the opposite
                        // edge, so the rect cannot invert or drop below 20 px per side.
                        selectionRect.left = Math.min(mx, selectionRect.right - 20);
                        selectionRect.top = Math.min(my, selectionRect.bottom - 20);
                        break;
                    case MODE_TOP_RIGHT:
                        selectionRect.right = Math.max(mx, selectionRect.left + 20);
                        selectionRect.top = Math.min(my, selectionRect.bottom - 20);
                        break;
                    case MODE_BOTTOM_LEFT:
                        selectionRect.left = Math.min(mx, selectionRect.right - 20);
                        selectionRect.bottom = Math.max(my, selectionRect.top + 20);
                        break;
                    case MODE_BOTTOM_RIGHT:
                        selectionRect.right = Math.max(mx, selectionRect.left + 20);
                        selectionRect.bottom = Math.max(my, selectionRect.top + 20);
                        break;
                }
                lastX = mx;
                lastY = my;
                // Every move notifies the listener. Creation moves still at 8 px or less report
                // 0,0,0,0.
                notifySelectionChanged();
                invalidate();
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A newly drawn rect under 20 px on either side is discarded on release, so sides
                // between 8 and 20 px show during the drag but do not persist. Moves and corner
                // drags are kept.
                if (dragMode == MODE_CREATE && (selectionRect.width() < 20 || selectionRect.height() < 20)) {
                    hasSelection = false;
                    selectionRect.setEmpty();
                    notifySelectionChanged();
                    invalidate();
                }
                dragMode = MODE_NONE;
                return true;
            }
        }
        // Other actions, such as a second pointer going down, are not consumed.
        return false;
    }

    /** 判断触点命中哪个角点，其次是否在选区内部 */
    private int hitTestHandle(float sx, float sy) {
        // Corners are tested before the interior, so a touch near a corner resizes even when it is
        // also inside the rect. When touch circles overlap on a small rect, the top-left corner
        // wins.
        if (isWithinHandle(sx, sy, selectionRect.left, selectionRect.top))
            return MODE_TOP_LEFT;
        if (isWithinHandle(sx, sy, selectionRect.right, selectionRect.top))
            return MODE_TOP_RIGHT;
        if (isWithinHandle(sx, sy, selectionRect.left, selectionRect.bottom))
            return MODE_BOTTOM_LEFT;
        if (isWithinHandle(sx, sy, selectionRect.right, selectionRect.bottom))
            return MODE_BOTTOM_RIGHT;
        // 选区内部整体拖动
        if (selectionRect.contains(sx, sy))
            return MODE_MOVE;
        // 选区外区域直接创建：允许用户随时拖出新选区
        return MODE_CREATE;
    }

    private boolean isWithinHandle(float sx, float sy, float cx, float cy) {
        float dx = sx - cx, dy = sy - cy;
        // Compares squared distances, so no square root is needed.
        return dx * dx + dy * dy <= handleTouchRadius * handleTouchRadius;
    }

    /** 把屏幕坐标夹到视频区域内，让选区不会画到「黑边」上 */
    private float clampToVideo(float v, boolean isX) {
        // 压到视频区域内
        if (isX) return Math.max(videoRect.left, Math.min(v, videoRect.right));
        // Before the frame is placed, videoRect is all zeros and every coordinate clamps to 0.
        return Math.max(videoRect.top, Math.min(v, videoRect.bottom));
    }

    // =================================================================
    //   工具方法
    // =================================================================

    /** 通知监听器当前选区（视频坐标系）。 */
    private void notifySelectionChanged() {
        if (selectionListener == null) return;
        int[] rect = getSelectionInVideoCoords();
        if (rect != null) {
            selectionListener.onSelectionChanged(rect[0], rect[1], rect[2], rect[3]);
        } else {
            // A null result, meaning no valid selection, is reported as all zeros.
            selectionListener.onSelectionChanged(0, 0, 0, 0);
        }
    }

    /**
     * 返回选区在视频分辨率坐标系中的信息。
     *
     * @return 目前返回 {x, y, w, h}（视频像素）；无有效选区则返回 null。
     */
    public @Nullable int[] getSelectionInVideoCoords() {
        // Gives null without a selection or before the frame has been placed.
        if (!hasSelection || videoRect.isEmpty()) return null;

        // Maps view pixels to video pixels. A 1920-pixel video shown 1000 px wide gives 1.92, so a
        // selection 100 px from the frame's left and 200 px wide becomes x 192 and w 384.
        float scaleX = videoWidth / videoRect.width();
        float scaleY = videoHeight / videoRect.height();

        // Offsets are truncated by the cast and floored at 0.
        int x = Math.max(0, (int) ((selectionRect.left - videoRect.left) * scaleX));
        int y = Math.max(0, (int) ((selectionRect.top - videoRect.top) * scaleY));
        int w = (int) (selectionRect.width() * scaleX);
        int h = (int) (selectionRect.height() * scaleY);

        // 保证不超出视频边界
        w = Math.min(w, videoWidth - x);
        // Like the width above, the height is trimmed so y + h never exceeds videoHeight.
        h = Math.min(h, videoHeight - y);

        // A selection that truncates to zero video pixels gives null, as does a zero resolution.
        if (w <= 0 || h <= 0) return null;
        return new int[]{x, y, w, h};
    }

    /** 是否已存在水印选区 */
    public boolean isSelectionActive() {
        // True only while a created rect exceeds 8 px per side; setVideoFrame or a too-small
        // release clears it.
        return hasSelection;
    }

    /**
     * 设置选区监听器。选区变化时回调提供视频坐标系下的 (x,y,w,h)。
     * 调用时可能值均为 0，表示选区被清除或尚未设置。
     */
    public void setOnSelectionChangeListener(@Nullable OnSelectionChangeListener listener) {
        // Setting the listener does not report the current selection; the next change or
        // setVideoFrame call does.
        this.selectionListener = listener;
    }
}
