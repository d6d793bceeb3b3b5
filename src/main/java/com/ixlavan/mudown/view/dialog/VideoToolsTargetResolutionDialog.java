/*
 * Shows a dialog at the bottom of the screen for picking an output resolution for a video. The
 * user either picks from a three-column grid of common sizes or enters a custom width and height.
 * The caller supplies the source size, an optional preset size and a listener before show(), which
 * styles the window and fills the grid with landscape or portrait sizes based on the source's
 * shape. Tapping a grid cell reports that size at once. Save reports either the preset size or, in
 * custom mode, the two edit fields, which text watchers keep parsed into customWidth and
 * customHeight. Custom mode also scales the source size in steps of 10%.
 */
package com.ixlavan.mudown.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 视频后处理分辨率设置
 */
public class VideoToolsTargetResolutionDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private View closeButton;
    private View saveButton;
    private RecyclerView recyclerView;
    private VideoResolutionAdapter adapter;
    /**
     * Source video size, from setSourceSize(). It picks the grid orientation, fills the source
     * label and seeds the custom fields at 100%.
     */
    private int sourceWidth;
    private int sourceHeight;
    private TextView sourceText;
    /**
     * Preset size, from setPresetSize() or the last tapped grid cell. Outside custom mode, save
     * reports this size and the grid highlights the matching cell.
     */
    private int presetWidth;
    private int presetHeight;
    /**
     * Scale for custom mode, kept between 10 and 100 in steps of 10. It is reset to 100 each time
     * custom mode is entered.
     */
    private int percent = 100;//初始设置为百分之百
    /**
     * Grid entries are "WxH" strings. The adapter compares them to presetWidth + "x" +
     * presetHeight, and the click handler splits them on "x".
     */
    private String[] portraitResolutions = {"1080x1920", "720x1280", "480x720", "480x640"};
    private String[] landscapeResolutions = {"1920x1080", "1280x720", "720x480", "640x480"};
    private ArrayList<String> resolutions = new ArrayList<String>();

    private OnResolutionSelectedListener listener;
    private TextView ownButton;
    private TextView smallPercentButton;
    private TextView bigPercentButton;
    /**
     * When true, save reports customWidth and customHeight, the percent buttons respond, and every
     * grid cell is drawn unselected.
     */
    private boolean customMode = false;//自定义模式
    private TextView currentPercentText;
    private EditText widthEdit;
    private EditText heightEdit;
    /**
     * Parsed from the edit fields by the text watchers. The value is 0 when the field is empty or
     * not a valid int.
     */
    private int customWidth;//自定义的宽度
    private int customHeight;//自定义的高度

    public VideoToolsTargetResolutionDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_video_tools_target_resolution);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);//点击边框外时不关闭Dialog

        initViews();
    }

    //刷新视频的分辨率列表
    private void refreshResolutions() {
        // The label is updated only for a positive size, so an unset 0x0 source leaves the
        // layout's text in place.
        if (sourceWidth > 0 && sourceHeight > 0) {
            sourceText.setText(sourceWidth + "x" + sourceHeight);
        }
        resolutions.clear();
        // Square and unset sizes count as landscape: both 1080x1080 and 0x0 get the 1920x1080
        // list.
        if (sourceWidth >= sourceHeight) {//橫屏
            resolutions.addAll(Arrays.asList(landscapeResolutions));
        } else {//竖屏
            resolutions.addAll(Arrays.asList(portraitResolutions));
        }
        adapter.notifyDataSetChanged();
    }

    //初始化对话框界面
    private void initViews() {
        // Field initializers run before the constructor body, so widthWatcher and heightWatcher
        // are already non-null here. Because they are attached once, every later setText on the
        // edit fields, including those in onClick, updates customWidth and customHeight.
        closeButton = dialog.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        saveButton = dialog.findViewById(R.id.dialog_save_btn);
        saveButton.setOnClickListener(this);

        sourceText = dialog.findViewById(R.id.video_resolution_source_text);

        recyclerView = dialog.findViewById(R.id.video_resolution_recyclerview);
        // With three columns, the four sizes fill one row and start a second.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new VideoResolutionAdapter();
        recyclerView.setAdapter(adapter);

        ownButton = dialog.findViewById(R.id.btn_resolution_own);
        ownButton.setOnClickListener(this);
        smallPercentButton = dialog.findViewById(R.id.btn_resolution_percent_small);
        bigPercentButton = dialog.findViewById(R.id.btn_resolution_percent_big);
        smallPercentButton.setOnClickListener(this);
        bigPercentButton.setOnClickListener(this);
        currentPercentText = dialog.findViewById(R.id.resolution_curr_percent_text);
        widthEdit = dialog.findViewById(R.id.resolution_width_edit_text);
        widthEdit.addTextChangedListener(widthWatcher);
        heightEdit = dialog.findViewById(R.id.resolution_height_edit_text);
        heightEdit.addTextChangedListener(heightWatcher);
    }

    /**
     * 对话框显示属性
     *
     */
    private void configureWindow() {
        Window window = dialog.getWindow();

        View decorView = window.getDecorView();
        //置空decorView的padding，使dialog将屏幕填满
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置重力
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        if (null != this.dialog && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * 对话框是否正在显示
     *
     */
    public boolean isShowing() {
        return (null != this.dialog && this.dialog.isShowing());
    }

    @Override
    public void onClick(View v) {
        if (v.equals(closeButton)) {
            dismiss();
        } else if (v.equals(saveButton)) {
            // Custom values are checked only against the 480 minimum on both sides. Example: a
            // 640x360 source entered at 100% fills in 640 and 360, so save refuses until the
            // height is edited to 480 or more.
            if (customMode) {
                if (customWidth < 480 || customHeight < 480) {
                    ToastUtil.showShort(this.context, "自定义参数值不能小于480");
                    return;
                }

                //回调分辨率选择结果
                if (null != listener) {
                    listener.onResolutionSelected(customWidth, customHeight);
                }
                //关闭对话框
                dismiss();
            } else {
                // A 0x0 preset, as when neither setPresetSize() nor a grid tap supplied one, is
                // refused with a toast and the dialog stays open.
                if (presetWidth <= 0 || presetHeight <= 0) {
                    ToastUtil.showShort(this.context, "参数值不能小于零");
                    return;
                }

                //回调分辨率选择结果
                if (null != listener) {
                    listener.onResolutionSelected(presetWidth, presetHeight);
                }
                //关闭对话框
                dismiss();
            }
        } else if (v.equals(ownButton)) {
            // Leaving custom mode clears and disables both fields, and the watchers turn the
            // cleared fields into customWidth = customHeight = 0. Entering custom mode restarts at
            // 100% and fills the fields with the source size, with the cursor placed at the end.
            if (customMode) {
                customMode = false;
                ownButton.setBackgroundResource(R.drawable.shape_rect_color_5da8ed_8);
                ownButton.setTextColor(context.getResources().getColor(R.color.text_gray_333333));
                currentPercentText.setText("");
                widthEdit.setText("");
                heightEdit.setText("");
                widthEdit.setEnabled(false);
                heightEdit.setEnabled(false);
            } else {
                customMode = true;
                ownButton.setBackgroundResource(R.drawable.shape_fill_color_5da8ed_8);
                ownButton.setTextColor(context.getResources().getColor(R.color.white));
                percent = 100;
                currentPercentText.setText(percent + "%");
                widthEdit.setText(sourceWidth + "");
                widthEdit.setSelection((sourceWidth + "").length());
                heightEdit.setText(sourceHeight + "");
                heightEdit.setSelection((sourceHeight + "").length());
                widthEdit.setEnabled(true);
                heightEdit.setEnabled(true);
            }

            // Redraws the grid so the preset highlight disappears in custom mode and comes back
            // after leaving it.
            adapter.notifyDataSetChanged();
        } else if (v.equals(smallPercentButton)) {
            if (customMode) {
                //首先验证是否还能显示缩小后的结果
                if (percent <= 10) {
                    return;
                }
                // The float product is truncated by the int cast. Example: a 1920x1080 source at
                // 50% gives 960x540. A further step to 40% would give a height near 432, which is
                // under 480, so the click is ignored and percent stays at 50.
                int t_percent = percent - 10;
                int t_width = (int) ((float) sourceWidth * ((float) t_percent / 100));
                int t_height = (int) ((float) sourceHeight * ((float) t_percent / 100));
                //清晰度不能小于480
                if (t_width < 480 || t_height < 480) {
                    return;
                }
                percent = t_percent;
                currentPercentText.setText(percent + "%");
                // These setText calls pass through the watchers, so customWidth and customHeight
                // follow the new scaled size. Unlike on entering custom mode, the cursor is not
                // moved here.
                widthEdit.setText(t_width + "");
                heightEdit.setText(t_height + "");
            }
        } else if (v.equals(bigPercentButton)) {
            if (customMode) {
                //首先验证是否还能显示放大后的结果
                if (percent >= 100) {
                    return;
                }
                // Example: a 1920x1080 source at 50% steps up to 60%, giving 1152x648. The steps
                // end at 100%, which gives back the source size.
                int t_percent = percent + 10;
                int t_width = (int) ((float) sourceWidth * ((float) t_percent / 100));
                int t_height = (int) ((float) sourceHeight * ((float) t_percent / 100));
                //清晰度不能大于原始视频
                if (t_width > sourceWidth || t_height > sourceHeight) {
                    return;
                }
                percent = t_percent;
                currentPercentText.setText(percent + "%");
                widthEdit.setText(t_width + "");
                heightEdit.setText(t_height + "");
            }
        }
    }

    /**
     * Keeps customWidth in step with the width field on every edit, after trimming. Empty text, or
     * anything Integer.parseInt rejects such as "12a" or a value beyond int range, gives 0, which
     * save then refuses.
     */
    private TextWatcher widthWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String t_text = s.toString().trim();
            if (!TextUtils.isEmpty(t_text)) {
                try {
                    customWidth = Integer.parseInt(t_text);
                } catch (Exception e) {
                    customWidth = 0;
                }
            } else {
                customWidth = 0;
            }
        }
    };

    /**
     * Same parsing as widthWatcher, feeding customHeight.
     */
    private TextWatcher heightWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String t_text = s.toString().trim();
            if (!TextUtils.isEmpty(t_text)) {
                try {
                    customHeight = Integer.parseInt(t_text);
                } catch (Exception e) {
                    customHeight = 0;
                }
            } else {
                customHeight = 0;
            }
        }
    };

    /**
     * 设置视频的原始宽高
     *
     */
    public void setSourceSize(int width, int height) {
        // Call before show(). refreshResolutions() reads this size to choose the grid and the
        // label, and custom mode later seeds its fields from it.
        this.sourceWidth = width;
        this.sourceHeight = height;
    }

    /**
     * 设置预设置的分辨率
     *
     */
    public void setPresetSize(int width, int height) {
        // Call before show() to preselect a grid cell. A cell is highlighted only when its text
        // equals width + "x" + height exactly; for example, 1280 and 720 match "1280x720".
        this.presetWidth = width;
        this.presetHeight = height;
    }

    /**
     * 设置分辨率选择结果监听
     *
     */
    public void setListener(OnResolutionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 显示对话框
     *
     */
    public void show() {
        // Does nothing while the dialog is showing, so the grid is rebuilt only when the dialog is
        // opened.
        if (null != this.dialog && !this.dialog.isShowing()) {
            //设置显示的一些属性
            configureWindow();
            //刷新分辨率列表
            refreshResolutions();
            //显示对象
            this.dialog.show();
        }
    }

    /**
     * 视频分辨率回调
     *
     */
    public interface OnResolutionSelectedListener {

        /**
         * Called once per accepted choice, from a grid tap or from save, just before the dialog
         * closes.
         */
        void onResolutionSelected(int width, int height);
    }

    //视频分辨率适配器
    public class VideoResolutionAdapter extends RecyclerView.Adapter<ResolutionViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull ResolutionViewHolder holder, final int position) {
            //分辨率
            String resolution = resolutions.get(position);
            // In custom mode no cell is highlighted. Otherwise the cell matching the preset size
            // is filled; after a tap that is the tapped cell, because the click updates the preset
            // fields.
            holder.textView.setText(resolution);
            //设置UI状态
            if (customMode) {
                holder.textView.setBackgroundResource(R.drawable.shape_rect_color_5da8ed_8);
                holder.textView.setTextColor(context.getResources().getColor(R.color.blue_3493e8));
            } else if (resolution.equals(presetWidth + "x" + presetHeight)) {
                holder.textView.setBackgroundResource(R.drawable.shape_fill_color_5da8ed_8);
                holder.textView.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.textView.setBackgroundResource(R.drawable.shape_rect_color_5da8ed_8);
                holder.textView.setTextColor(context.getResources().getColor(R.color.blue_3493e8));
            }
            //选择按钮的监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //回调分辨率选择结果
                        if (null != listener) {
                            // The cell text is split on "x" into width and height and stored as
                            // the new preset before the listener is called. With no listener set,
                            // the preset is not updated. Any parse or index exception is
                            // swallowed, and the dialog closes either way.
                            String[] split = resolutions.get(holder.getAdapterPosition()).split("x");
                            presetWidth = Integer.parseInt(split[0]);
                            presetHeight = Integer.parseInt(split[1]);
                            listener.onResolutionSelected(presetWidth, presetHeight);
                        }
                    } catch (Exception ignored) {

                    }
                    //关闭对话框
                    dismiss();
                }
            });
        }

        @NonNull
        @Override
        public ResolutionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_video_target_resolution_select, parent, false);
            return new ResolutionViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // The count is zero before the first refreshResolutions() and four after it.
            return resolutions.size();
        }
    }

    private class ResolutionViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ResolutionViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.video_resolution_text);
        }
    }
}
