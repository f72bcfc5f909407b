/*
 * Shows a list of tasks in a RecyclerView. Each row has the requirement name, creation date, crop,
 * field name, field area and an optional field photo. onCreateViewHolder passes the parent width
 * minus 40dp to each holder, which sizes a horizontal ShowImgAdapter over that holder's own image
 * list; onBind refills that list from the bound task. Tapping a row opens task detail with the
 * task's id, its code and this adapter's state string. Tapping the end-task button reports the row
 * position to whatever listener was set through setTaskManagerItemClickListener.
 */
package com.galronix.app.crm.task.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galronix.app.crm.LocalUtil;
import com.galronix.app.crm.R;
import com.galronix.app.crm.adapter.ShowImgAdapter;
import com.galronix.app.crm.task.TaskDetailActivity;
import com.galronix.app.lib.common.bean.Img;
import com.galronix.app.lib.common.bean.Task;
import com.galronix.app.lib.common.utils.DateUtils;
import com.galronix.app.lib.common.utils.DensityUtil;
import com.galronix.app.crm.MobileUtil;
import com.galronix.app.lib.common.utils.UnitUtil;
import com.galronix.app.lib.ui.recyclerview.BaseRecycleViewAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskManagerAdapter extends BaseRecycleViewAdapter<Task> {

    private TaskManagerItemClickListener taskManagerItemClickListener;
    private Context mContext;
    /**
     * Passed unchanged to the detail screen on every row tap.
     */
    private String state;

    public TaskManagerAdapter(Context context, List<Task> taskList, String state) {
        super(context, taskList);
        this.mContext = context;
        this.state = state;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's current pixel width. For example, if 40dp is 120px on the device, a
        // 1080px wide parent gives 960.
        int screenWidth = parent.getWidth() - DensityUtil.dip2px(parent.getContext(), 40);
        return new TaskManagerViewHolder(screenWidth, resIdToView(parent, R.layout.item_task_manager));
    }


    public void setTaskManagerItemClickListener(TaskManagerItemClickListener taskManagerItemClickListener) {
        this.taskManagerItemClickListener = taskManagerItemClickListener;
    }


    public class TaskManagerViewHolder extends BaseViewHolder<LinearLayout> {

        @BindView(R.id.tvRequirementName)
        TextView tvRequirementName;

        @BindView(R.id.tvCreateAt)
        TextView tvCreateAt;

        @BindView(R.id.tvCropName)
        TextView tvCropName;

        @BindView(R.id.tvFieldName)
        TextView tvFieldName;

        @BindView(R.id.tvFieldArea)
        TextView tvFieldArea;

        @BindView(R.id.showimg)
        RecyclerView showimg;


        @BindView(R.id.tv_end_task)
        TextView tvEndTask;

        @BindView(R.id.tvShowImgTitle)
        TextView tvShowImgTitle;


        /**
         * One list per holder, handed to its ShowImgAdapter; onBind refills it in place and
         * notifies the adapter instead of replacing the list.
         */
        List<Img> imgList = new ArrayList<>();


        ShowImgAdapter showImgAdapter;


        public TaskManagerViewHolder(int screenWidth, View view) {
            super(view);

            // showimg is used straight after super(view), so it must already be bound to its view
            // by then.
            showimg.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            showimg.setHasFixedSize(true);
            showImgAdapter = new ShowImgAdapter(showimg, view.getContext(), imgList, screenWidth);

            showimg.setAdapter(showImgAdapter);

            //点击条目打开任务详情
            setOnItemClickListener((parent, itemView, position, id) -> TaskDetailActivity.launchTaskDetail(c,
                    String.valueOf(mList.get(position).getTask_id()), mList.get(position).getTask_code(), state));
        }

        @Override
        public void onBind() {


            //有地块图片时显示图片
            if (TextUtils.isEmpty(bean.getField_pic())) {
                // With no photo, both the image strip and its title are hidden; imgList keeps its
                // old contents but is not shown.
                showimg.setVisibility(View.GONE);
                tvShowImgTitle.setVisibility(View.GONE);

            } else {

                // Holders are reused for other rows, so the list is cleared first and holds at
                // most one image.
                imgList.clear();
                imgList.add(new Img(bean.getField_pic()));

                showimg.setVisibility(View.VISIBLE);
                tvShowImgTitle.setVisibility(View.VISIBLE);

                showImgAdapter.notifyDataSetChanged();

            }


            // A missing crop type or field name shows as "-"; a crop type is turned into its
            // preset display name through LocalUtil.
            String cropname = ((bean.getCrop_type() == null) ? "-" : LocalUtil.INSTANCE.getPresetCrop(mContext, bean.getCrop_type()));
            String fieldname = (bean.getField_name() == null) ? "-" : bean.getField_name();
            // A missing area shows as 0.
            Float f_area = (bean.getField_area() == null) ? 0 : Float.valueOf(bean.getField_area());
            tvRequirementName.setText(bean.getrequirements_name());
            // create_at is read as epoch milliseconds and shown as year, month and day separated
            // by dots.
            tvCreateAt.setText(DateUtils.getDateFormat("yyyy.MM.dd").format(new Date(bean.getCreate_at())));
            tvCropName.setText(String.format(c.getResources().getString(R.string.task_manager_cropname), cropname));
            tvFieldName.setText(String.format(c.getResources().getString(R.string.task_manager_filedname), fieldname));


                // Chinese-language devices show the area value as stored; every other language
                // shows it converted with UnitUtil.mu2Hectare.
                if (MobileUtil.INSTANCE.isChinese()) {
                    tvFieldArea.setText(String.format(c.getResources().getString(R.string.task_manager_filedArea), f_area.toString()));
                } else {
                    tvFieldArea.setText(String.format(c.getResources().getString(R.string.task_manager_filedArea), String.valueOf(UnitUtil.INSTANCE.mu2Hectare(f_area))));
                }


        }


        @OnClick(R.id.tv_end_task)
        public void onViewClicked(View view) {
            // Only the end-task id is handled; any other view id does nothing.
            switch (view.getId()) {
                case R.id.tv_end_task:
                    // If no listener has been set, the tap is ignored.
                    if (taskManagerItemClickListener != null) {
                        taskManagerItemClickListener.onFinishTaskClick(position);
                    }
                    break;
            }
        }
    }


    /**
     * Lets the owning screen handle finishing the task at the reported adapter position.
     */
    public interface TaskManagerItemClickListener {
        void onFinishTaskClick(int position);
    }
}
