/*
 * Tests the notice list reached from the home screen's bell. open() goes home as the user, taps
 * the bell and takes the MessageActivity started next. Notices and contracts are seeded through
 * MainTest's helpers for a fresh user, so the list holds only this test's rows.
 */
package com.galronix.app.crm.message;

import static com.galronix.app.crm.Screens.texts;
import static com.galronix.app.crm.Screens.waitFor;
import static com.galronix.app.crm.main.MainTest.*;
import static com.galronix.app.crm.task.Rows.click;
import static com.galronix.app.crm.task.Rows.str;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.galronix.app.crm.CrmTestRunner;
import com.galronix.app.crm.R;
import com.galronix.app.crm.Screens;
import com.galronix.app.crm.main.MainActivity;
import com.galronix.app.crm.taskdispatch.ui.TaskDispatchActivity;
import com.galronix.app.lib.common.utils.RxBus;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

@RunWith(CrmTestRunner.class)
public class MessageTest {
    MessageActivity open(JsonObject user) {
        MainActivity home = home(user);
        click(home.findViewById(R.id.notice));
        return Screens.startNext(1000);
    }

    @Test
    public void bellListsNoticesAndOpensTheirScreens() {
        JsonObject u = ownUser("'/customerManagement'");
        JsonObject k = contract(u, "4");
        notice(u, 3, "您有新的任务请查看", 0);
        // The review notice carries the contract's id. Tapping its row is expected to open the
        // contract detail with the contract's state 4 as CONTRACTSTATUS.
        notice(u, 1, "您的合同" + str(k, "contract_code") + "审核已经通过", k.get("contract_id").getAsLong());
        MessageActivity m = open(u);
        RecyclerView list = m.findViewById(R.id.msgList);
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        // The notice added last is expected in the first row, with its content shown as English
        // text that includes the contract code.
        assertEquals(Arrays.asList("Review notice", "Your contract" + str(k, "contract_code") + "has passed review", "Details"), texts(list.getChildAt(0)));
        assertEquals("Task dispatch", texts(list.getChildAt(1)).get(0));
        click(list.getChildAt(0));
        Intent detail = Screens.nextStarted(1000);
        assertEquals("com.galronix.app.crm.ContractDetail", detail.getAction());
        assertEquals(4, detail.getIntExtra("CONTRACTSTATUS", 0));
        click(list.getChildAt(1));
        assertEquals(TaskDispatchActivity.class.getName(), Screens.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void emptyListThenPagesBy20AndReloadsOnContractFinish() {
        JsonObject u = ownUser("'/customerManagement'");
        MessageActivity m = open(u);
        RecyclerView list = m.findViewById(R.id.msgList);
        assertTrue(waitFor(() -> texts(m.findViewById(R.id.refreshLayout)).contains("No messages")));
        // 21 notices is one more than a page. The CONTRACTFINISH event reloads the first 20, and
        // scrolling to the twentieth row fetches the twenty-first.
        for (int i = 0; i < 21; i++) notice(u, 3, "您有新的任务请查看", 0);
        RxBus.getIntance().post("CONTRACTFINISH");
        assertTrue(waitFor(() -> list.isShown() && list.getAdapter().getItemCount() == 20));
        list.scrollToPosition(19);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 21));
        // The last page came short: no more loading at the end, even when newer notices would fill a third page.
        for (int i = 0; i < 20; i++) notice(u, 3, "您有新的任务请查看", 0);
        list.scrollToPosition(0);
        list.scrollToPosition(20);
        // Here a second passing without growth is the expected outcome, so assertFalse turns
        // waitFor's timeout into a pass.
        assertFalse(waitFor(() -> list.getAdapter().getItemCount() > 21, 1000));
    }
}
