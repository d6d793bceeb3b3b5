/*
 * Shows a full-width dialog at the bottom of the screen with a four-column grid of video container
 * formats, from which the user picks one. The caller can set the current format and a listener,
 * then calls show(). show() styles the window and rebuilds the list from the preset names, adding
 * the current format when it is not one of them. The adapter reads the shared formats list and
 * selectedFormat, highlights the current format, and on a tap reports the name to the listener and
 * closes the dialog. Cancelling by back or an outside tap sends no callback.
 */
package com.ixlavan.mudown.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.mudown.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 视频后处理结果格式选择
 */
public class VideoToolsTargetFormatDialog {

    private Context context;
    private Dialog dialog;
    private RecyclerView recyclerView;
    private VideoFormatAdapter adapter;
    /**
     * Backing list for the adapter. updateFormatList() rebuilds it in place, so the adapter keeps
     * pointing at the same object.
     */
    private ArrayList<String> formats = new ArrayList<String>();
    private String[] presetFormats = {"mp4", "avi", "mkv", "flv", "wmv", "mov", "ts"};
    /**
     * Set by the caller before show(). It decides the order of the list and which cell is
     * highlighted, and it is matched case-sensitively.
     */
    private String selectedFormat;

    private OnFormatSelectedListener listener;

    /**
     * Views are wired once here, so the adapter already exists when show() calls
     * updateFormatList().
     */
    public VideoToolsTargetFormatDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_video_tools_target_format);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);//让用户点击边框外时可以主动关闭Dialog

        //组件初始化
        initViews();
    }

    //刷新格式列表
    private void updateFormatList() {
        formats.clear();
        //首先显示选择的格式
        if (!TextUtils.isEmpty(selectedFormat) && !Arrays.asList(presetFormats).contains(selectedFormat)) {
            // Example: with selectedFormat "webm" the list becomes webm followed by the seven
            // presets, eight cells in all. With "mkv" no extra cell is added, and the preset mkv
            // cell is highlighted instead.
            formats.add(selectedFormat);
        }
        //然后显示预设的
        formats.addAll(Arrays.asList(presetFormats));
        //刷新列表显示
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化界面
     *
     */
    private void initViews() {
        //关闭对话框的按钮
        View closeButton = dialog.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //格式列表
        recyclerView = dialog.findViewById(R.id.video_format_recyclerview);
        // With four columns, the seven presets fill one full row and three cells of a second row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new VideoFormatAdapter();
        recyclerView.setAdapter(adapter);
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

        // Gravity is set through the layout params here. MATCH_PARENT width and zero decor padding
        // make the dialog span the bottom edge.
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
        // The guard makes a call on a hidden dialog do nothing. The item click path calls this
        // after every choice.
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

    /**
     * 设置选择的格式
     *
     */
    public void setSelectedFormat(String format) {
        // Takes effect at the next show(), where the list is rebuilt. A change while the dialog is
        // showing does not refresh the grid.
        this.selectedFormat = format;
    }

    /**
     * 设置格式选择监听
     *
     */
    public void setListener(OnFormatSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 显示对话框
     *
     */
    public void show() {
        // Does nothing when the dialog is already showing, so repeated calls neither rebuild the
        // list nor reconfigure the window.
        if (null != this.dialog && !this.dialog.isShowing()) {
            //设置显示的一些属性
            configureWindow();
            //刷新格式列表
            updateFormatList();
            //显示对象
            this.dialog.show();
        }
    }

    /**
     * 视频格式选择监听
     *
     */
    public interface OnFormatSelectedListener {

        /**
         * Called with the tapped format name, just before the dialog closes.
         */
        void onFormatSelected(String format);
    }

    /**
     * 格式列表适配器
     *
     */
    public class VideoFormatAdapter extends RecyclerView.Adapter<FormatViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull FormatViewHolder holder, final int position) {
            //格式类型
            String format = formats.get(position);
            // The list never holds duplicate names, so at most one cell gets the filled style with
            // white text. No cell is highlighted when selectedFormat is null or empty.
            holder.textView.setText(format);
            //设置UI状态
            if (format.equals(selectedFormat)) {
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
                    //回调格式选择结果
                    if (null != listener) {
                        // Uses the holder's current adapter position rather than the bound
                        // position, so the reported name matches the cell even if the list shifted
                        // since binding. The dialog closes whether or not a listener is set.
                        listener.onFormatSelected(formats.get(holder.getAdapterPosition()));
                    }
                    //关闭对话框
                    dismiss();
                }
            });
        }

        @NonNull
        @Override
        public FormatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_video_target_format_select, parent, false);
            return new FormatViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // The count is zero before the first show(), then 7 or 8 once updateFormatList() has
            // run.
            return formats.size();
        }
    }

    private class FormatViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public FormatViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.video_format_text);
        }
    }
}
