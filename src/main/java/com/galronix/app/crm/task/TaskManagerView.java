/*
 * Callbacks that the task presenter uses to pass list results, list failures and completed-task
 * positions back to the view.
 */
package com.galronix.app.crm.task;

import com.galronix.app.lib.common.base.BaseView;
import com.galronix.app.lib.common.bean.Task;

import java.util.List;

public interface TaskManagerView extends BaseView {
    void listTaskSuccess(List<Task> taskList);

    void listTaskFailed();

    void completeTaskSuccess(int position);
}
