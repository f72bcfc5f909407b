/*
 * Drives the customer screens end to end under CrmTestRunner. Each test seeds or reads JSON rows
 * in the server's Store, logs in through Screens, and starts the list, detail, form or input
 * activity. It then checks views, results or the Store. The list helper waits until loading has
 * settled, so tests can look at rows right away. tapRow and type act on the form the way a user
 * does: they open the input screen and hand its result back to the form with receiveResult.
 */
package com.galronix.app.crm.customer;

import static com.galronix.app.crm.task.Rows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galronix.app.crm.CrmTestRunner;
import com.galronix.app.crm.R;
import com.galronix.app.crm.Screens;
import com.galronix.app.crm.input.InputMsgRouterActivity;
import com.galronix.app.lib.common.bean.CustomerBean;
import com.galronix.app.wheelview.WheelView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Store;

@RunWith(CrmTestRunner.class)
public class CustomerTest {
    /**
     * Shortcut to the Store of the static CrmTestRunner.server; loginEmpty locks on the object
     * this returns.
     */
    static Store store() {
        return CrmTestRunner.server.store();
    }

    /** Logs in as a user of a service station that has no records (added to the stand-in once). */
    public static void loginEmpty() {
        // The lookup and both inserts run under one lock on the store, and the lookup by account
        // "empty" makes later calls skip the inserts.
        synchronized (store()) {
            if (store().users.stream().noneMatch(u -> u.get("account").getAsString().equals("empty"))) {
                add(store().servs, "servs_id", "{servs_name:'Empty station'}");
                // Reads the id from the last station in the list, taking it as the station just
                // added.
                long servs = store().servs.get(store().servs.size() - 1).get("servs_id").getAsLong();
                // Its servs_id ties the user to the new station, which no seeded customer names,
                // so this user's customer list has nothing to show.
                add(store().users, "id", "{account:'empty',password:'empty123',real_name:'Empty',phone:'13900000099',avatar:'',role_id:'3',role_name:'x',servs_id:"
                        + servs + ",can_divide_task:false,menus:['/customerManagement','/contractReview','/contractManagement']}");
            }
        }
        // Login runs on every call, whether or not the user was just created.
        Screens.login("empty", "empty123");
    }

    /**
     * Returns only once loading has settled one way: customerBeanList holds at least one customer,
     * or loadHelperView is shown; if neither happens within Screens.waitFor's limit, the assert
     * fails the test.
     */
    CustomerManagerActivity list(Intent intent) {
        CustomerManagerActivity a = Screens.start(intent);
        assertTrue(Screens.waitFor(() -> !a.customerBeanList.isEmpty() || a.loadHelperView.isShown()));
        return a;
    }

    /**
     * Logs in as admin first, so the list is loaded for that account.
     */
    CustomerManagerActivity list() {
        Screens.login("admin", "admin123");
        return list(new Intent(Screens.app(), CustomerManagerActivity.class));
    }

    /** Taps a row of the customer form once its list has been laid out again. */
    static void tapRow(CustomerInfoActivity form, int row) {
        // Advances the main looper 100 ms of virtual time so the RecyclerView finishes laying out
        // again before getChildAt picks the row by child position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(((RecyclerView) form.findViewById(R.id.recyclerview)).getChildAt(row));
    }

    /** Fills a text row of the customer form through the input screen, as the user does. */
    static InputMsgRouterActivity type(CustomerInfoActivity form, int row, String text) {
        tapRow(form, row);
        // The tap only records the intent on the shadow application; the test starts that intent
        // itself to get a live input screen.
        Intent asked = shadowOf(Screens.app()).getNextStartedActivity();
        InputMsgRouterActivity input = Screens.start(asked);
        Screens.type(input.findViewById(R.id.til_input), text);
        click(input.findViewById(R.id.tv_right));
        // The result is fed back only when the input screen accepted the text and finished; a
        // rejected entry leaves the input open and the form untouched, which
        // fieldEditorRefusesBadPhone relies on.
        if (input.isFinishing()) shadowOf(form).receiveResult(asked, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        return input;
    }

    @Test
    public void listsCustomersByLetterWithSideBar() {
        // Twelve extra A-named customers push later letters off the first screen, so reaching
        // Zhang Family Farm needs the side bar jump.
        for (int i = 0; i < 12; i++)
            add(store().customers, "customer_id", "{customer_name:'Aaron Farm " + i + "',customer_type:'1',customer_value:'2',contact_name:'A',contact_tel:'13800000010',sales_id:1,servs_id:1}");
        CustomerManagerActivity a = list();
        List<String> names = a.customerBeanList.stream().map(CustomerBean::getCustomer_name).collect(Collectors.toList());
        // Latin and Chinese names are expected in this one order, sorted together by letter; the
        // next check files a Chinese name under H.
        String[] seeded = {"Apple Valley Farm", "北方粮食种植基地", "杭州绿野农业合作社", "阳光果园", "Zhang Family Farm"};
        assertTrue(names.toString(), names.containsAll(Arrays.asList(seeded)));
        for (int i = 1; i < seeded.length; i++) assertTrue(names.toString(), names.indexOf(seeded[i - 1]) < names.indexOf(seeded[i]));
        assertEquals("H", a.customerBeanList.get(names.indexOf("杭州绿野农业合作社")).getSortLetters());
        RecyclerView rows = a.findViewById(R.id.recyclerview);
        View first = rows.getChildAt(0);
        // Only the first row of a letter group shows its header: row 0 shows A, and row 1, also an
        // A name, hides its header.
        assertEquals("A", ((android.widget.TextView) first.findViewById(R.id.tv_letter)).getText().toString());
        assertFalse(rows.getChildAt(1).findViewById(R.id.tv_letter).isShown());
        assertFalse(Screens.texts(rows).contains("Zhang Family Farm"));
        View bar = a.findViewById(R.id.sidebar);
        long t = SystemClock.uptimeMillis();
        // The touch lands at 25.5/27 of the bar height, the middle of the 26th of 27 equal slots
        // (at height 540 that is y = 510), which the test expects to be Z.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 27, 0));
        assertTrue(Screens.waitFor(() -> Screens.texts(rows).contains("Zhang Family Farm")));
        // The indector view shows the letter that was touched.
        assertTrue(shows(a.findViewById(R.id.indector), "Z"));
    }

    @Test
    public void emptyListShowsEmptyView() {
        // Uses the user whose station has no customers, so list returns through the empty-view
        // branch.
        loginEmpty();
        CustomerManagerActivity a = list(new Intent(Screens.app(), CustomerManagerActivity.class));
        assertTrue(a.loadHelperView.isShown());
        assertFalse(a.recyclerview.isShown());
    }

    @Test
    public void pickerReturnsTheTappedCustomer() {
        Screens.login("admin", "admin123");
        // Started by action with url GETCUSTOMER, the list acts as a picker: a tap finishes it
        // with RESULT_OK and the customer's id, name, contact name and phone as extras.
        CustomerManagerActivity a = list(new Intent("com.galronix.app.crm.CUSTOMERMANAGER").putExtra("url", "GETCUSTOMER"));
        click(row(a.findViewById(R.id.recyclerview), "Apple Valley Farm"));
        assertTrue(a.isFinishing());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(2, r.getIntExtra("customerId", 0));
        assertEquals("Apple Valley Farm", r.getStringExtra("customerName"));
        assertEquals("John Smith", r.getStringExtra("contactName"));
        assertEquals("13800000002", r.getStringExtra("contactTel"));
    }

    @Test
    public void detailShowsCustomerAndOpensContract() {
        CustomerManagerActivity a = list();
        click(row(a.findViewById(R.id.recyclerview), "Apple Valley Farm"));
        CustomerDetailActivity d = Screens.startNext(2000);
        RecyclerView rows = d.findViewById(R.id.recyclerview);
        View head = row(rows, "John Smith");
        // The head row shows the customer name with its type label Company and value label
        // Low-value customer.
        assertTrue(shows(head, "Apple Valley Farm") && shows(head, "Company") && shows(head, "Low-value customer"));
        click(head.findViewById(R.id.contractWay));
        // The contact icon starts a dial intent for the contact phone.
        assertEquals("tel:13800000002", shadowOf(Screens.app()).getNextStartedActivity().getDataString());
        click(row(rows, "HT2024002"));
        Intent open = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals("com.galronix.app.crm.ContractDetail", open.getAction());
        // A contract row opens ContractDetail with status 2 and role 1 as extras.
        assertEquals(2, open.getIntExtra("CONTRACTSTATUS", 0));
        assertEquals(1, open.getIntExtra("CONTRACTROLE", 0));
    }

    @Test
    public void addsCustomerAndKeepsDraft() {
        CustomerManagerActivity a = list();
        click(a.findViewById(R.id.tv_right));
        CustomerInfoActivity form = Screens.startNext(2000);
        // nanoTime mod 100000 gives a name such as New12345, so it is unlikely to clash with
        // customers that other tests add to the same store.
        String name = "New" + System.nanoTime() % 100000;
        type(form, 0, name);
        // Backing out with unsaved input asks for confirmation; after confirming, the form closes,
        // and the next open shows the name again, so the draft is kept.
        form.onBackPressed();
        confirm();
        assertTrue(form.isFinishing());
        click(a.findViewById(R.id.tv_right));
        form = Screens.startNext(2000);
        RecyclerView rows = form.findViewById(R.id.recyclerview);
        assertTrue(shows(rows.getChildAt(0), name));
        click(form.findViewById(R.id.tv_right));
        // Saving with required rows still empty shows the input_content_not_full toast and keeps
        // the form open.
        assertEquals(form.getString(R.string.input_content_not_full), toast());
        tapRow(form, 1);
        // Row 1 opens a dialog whose content is a list; its first item is saved as customer_type
        // "1" and shown as Company.
        click(((RecyclerView) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0));
        tapRow(form, 2);
        Dialog wheel = dialog();
        ((WheelView) wheel.findViewById(R.id.wheelview)).setCurrentItem(0);
        wheel.dismiss();
        type(form, 4, "13811112222");
        assertTrue(shows(rows, "Company") && shows(rows, "Important customer"));
        click(form.findViewById(R.id.tv_right));
        assertTrue(Screens.waitFor(form::isFinishing));
        JsonObject saved = store().customers.stream().filter(c -> c.get("customer_name").getAsString().equals(name)).findFirst().get();
        assertEquals("1", str(saved, "customer_type"));
        assertEquals("4", str(saved, "customer_value"));
        assertEquals("13811112222", str(saved, "contact_tel"));
        // Row 3 (contact name) was never filled in, yet saving went through and stored an empty
        // string.
        assertEquals("", str(saved, "contact_name"));
        // The new customer is on the list without a manual reload and opens to its detail screen.
        click(row(a.findViewById(R.id.recyclerview), name));
        CustomerDetailActivity d = Screens.startNext(2000);
        assertTrue(shows(row(d.findViewById(R.id.recyclerview), name), "Company"));
    }

    @Test
    public void fieldEditorRefusesBadPhone() {
        CustomerManagerActivity a = list();
        click(a.findViewById(R.id.tv_right));
        CustomerInfoActivity form = Screens.startNext(2000);
        // type returns the input screen; because "12345" is rejected, the screen stays open with
        // its error set on til_input.
        InputMsgRouterActivity input = type(form, 4, "12345");
        assertFalse(input.isFinishing());
        assertEquals(input.getString(R.string.input_contract_invalid), ((TextInputLayout) input.findViewById(R.id.til_input)).getError().toString());
    }

    @Test
    public void editsCustomer() {
        // The form writes through to this same JsonObject in the store, which is why str(c, ...)
        // later sees the edit.
        JsonObject c = add(store().customers, "customer_id", "{customer_name:'Edit" + System.nanoTime() % 100000
                + "',customer_type:'2',customer_value:'3',contact_name:'Old',contact_tel:'13800000011',sales_id:1,servs_id:1}");
        CustomerManagerActivity a = list();
        click(row(a.findViewById(R.id.recyclerview), str(c, "customer_name")));
        CustomerDetailActivity d = Screens.startNext(2000);
        RecyclerView rows = d.findViewById(R.id.recyclerview);
        // The detail list must show the old contact name before editing.
        row(rows, "Old");
        click(d.findViewById(R.id.tv_right));
        CustomerInfoActivity form = Screens.startNext(2000);
        // Row 3 of the form is the contact name, as the stored contact_name afterwards shows.
        type(form, 3, "Newname");
        click(form.findViewById(R.id.tv_right));
        assertTrue(Screens.waitFor(form::isFinishing));
        assertEquals("Newname", str(c, "contact_name"));
        // After the form closes, the still-open detail screen shows the new name, so it reloads on
        // return.
        row(rows, "Newname");
    }
}
