/*
 * Drives the service contract form as a sales user would. Rows are tapped in the RecyclerView,
 * their editor screens or pickers are run, and the results are handed back to the form by hand
 * through Robolectric's shadows. Commit outcomes are read from the latest toast and from the stub
 * server's contract records; drafts are read from SharedPreferenceHelper. For the rule checks,
 * filled() and commitDraft() skip the row editors: a contract object is saved as the draft, and
 * the form reopens with it restored before commit is tapped.
 */
package com.galronix.app.crm.servicecontract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galronix.app.crm.CrmTestRunner;
import com.galronix.app.crm.Screens;
import com.galronix.app.crm.contract.examine.ContractExamineActivity;
import com.galronix.app.crm.contract.ContractListFrag;
import com.galronix.app.crm.task.Rows;
import com.galronix.app.crm.servicecontract.bean.ServiceContract;
import com.galronix.app.crm.servicecontract.binder.ContractItem;
import com.galronix.app.crm.servicecontract.enums.ContractType;
import com.galronix.app.crm.servicecontract.ui.OptionalActivity;
import com.galronix.app.crm.servicecontract.ui.ServiceContractActivity;
import com.galronix.app.crm.servicecontract.upload.UploadPaperContractActivity;
import com.galronix.app.lib.common.preference.SharedPreferenceHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Service contract: create (every row editor, photos, upload, commit), draft, and the checks; edit and resubmit: ContractTest. */
@RunWith(CrmTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ServiceContractTest {
    /**
     * Every test starts logged in as the sales account.
     */
    @Before
    public void session() {
        Screens.login("sales", "sales123");
    }

    @Test
    public void createFillsEveryRowUploadsThePhotoAndCommits() throws Exception {
        ServiceContractActivity a = open(null);
        edit(a, ContractType.CONTRACT_NUM, "SCT-0001");
        // The company row starts the customer picker by action. Its result is fed back as if a
        // customer with id 2, phone 13800000002 and an empty contact name had been chosen.
        tap(a, ContractType.COMPANY_NAME);
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.galronix.app.crm.CUSTOMERMANAGER", picker.intent.getAction());
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("customerId", 2)
                .putExtra("customerName", "Apple Valley Farm").putExtra("contactName", "").putExtra("contactTel", "13800000002"));
        // The contact number typed after the picker replaces the picker's 13800000002, as the
        // stored contact_tel below shows.
        edit(a, ContractType.LINKNUM, "13900001111");
        edit(a, ContractType.CARDINFO, "330102199001011234");
        // Start and end dates are both the same day one year ahead, which is accepted; signing is
        // today.
        assertTrue(pickDate(a, ContractType.START_TIME, 1));
        assertTrue(pickDate(a, ContractType.END_TIME, 1));
        assertTrue(pickDate(a, ContractType.SIGN_TIME, 0));
        edit(a, ContractType.WORK_ADDRESS, "Field road 8");
        edit(a, ContractType.WORK_COUNT, "3");
        edit(a, ContractType.CONTRACT_MONEY, "5000");
        edit(a, ContractType.WORK_AREA, "12.5");
        edit(a, ContractType.PRE_PAY_MONEY, "1000");
        edit(a, ContractType.REMARK, "Spray twice");
        // 5000 is shown as ¥5000.00, and the title reads total price because editor() chose the
        // second price type. The server then receives price_type 2.
        assertEquals("¥5000.00", row(a, ContractType.CONTRACT_MONEY).getMItemDes());
        assertEquals(R.string.total_price, row(a, ContractType.CONTRACT_MONEY).getMItemTitle());
        addPhoto(a);

        commit(a);
        // Up to ten seconds are allowed for the photo upload and the commit to finish the form.
        assertTrue(Screens.waitFor(a::isFinishing, 10000));
        assertEquals("合同提交成功!", ShadowToast.getTextOfLatestToast());
        JsonObject k = contract("SCT-0001");
        // Amounts and area come back with two decimals: 12.5 becomes 12.50 and 1000 becomes
        // 1000.00. Empty or null fields read as empty through str().
        assertEquals("1", str(k, "contract_state"));
        assertEquals("Apple Valley Farm", str(k, "customer_name"));
        assertEquals("", str(k, "contact_name"));
        assertEquals("13900001111", str(k, "contact_tel"));
        assertEquals("330102199001011234", str(k, "customer_id_no"));
        assertEquals("2", str(k, "customer_id"));
        assertEquals("2", str(k, "price_type"));
        assertEquals("3", str(k, "work_times"));
        assertEquals("5000.00", str(k, "total_price"));
        assertEquals("12.50", str(k, "contract_area"));
        assertEquals("1000.00", str(k, "pre_price"));
        assertEquals("Field road 8", str(k, "work_address"));
        assertEquals("Spray twice", str(k, "remark"));
        assertEquals(date(1), new SimpleDateFormat("yyyy-MM-dd").format(k.get("begin_date").getAsLong()));
        assertEquals(date(0), new SimpleDateFormat("yyyy-MM-dd").format(k.get("sign_date").getAsLong()));
        String img = str(k, "contract_paper_imgs");
        // The uploaded paper image is stored under pictures/crm/ in the server's files with
        // non-empty bytes, and a successful commit clears the draft.
        assertTrue(img, img.startsWith("pictures/crm/") && CrmTestRunner.server.store().files.get(img).length > 0);
        assertNull(SharedPreferenceHelper.getContract());
        // An admin must then find SCT-0001 in the review list fragment.
        Screens.login("admin", "admin123");
        ContractExamineActivity review = Screens.start(new Intent(Screens.app(), ContractExamineActivity.class));
        Fragment list = review.getSupportFragmentManager().findFragmentByTag(ContractListFrag.class.getName());
        Rows.row(list.getView().findViewById(R.id.recyclerview), "SCT-0001");
    }

    @Test
    public void backKeepsOrDropsTheDraftAndReopeningRestoresIt() {
        ServiceContractActivity a = open(null);
        edit(a, ContractType.CONTRACT_NUM, "DRAFT-1");
        // Confirming on leave keeps the draft and cancelling drops it. The second open shows the
        // kept contract number restored into its row.
        a.onBackPressed();
        dialogButton(com.galronix.app.lib.ui.R.id.btn_confirm);
        assertTrue(a.isFinishing());
        assertEquals("DRAFT-1", ((ServiceContract) SharedPreferenceHelper.getContract()).getContractCode());

        a = open(null);
        assertEquals("DRAFT-1", row(a, ContractType.CONTRACT_NUM).getMItemDes());
        a.onBackPressed();
        dialogButton(com.galronix.app.lib.ui.R.id.btn_cancel);
        assertTrue(a.isFinishing());
        assertNull(SharedPreferenceHelper.getContract());
    }

    @Test
    public void commitChecksStopAtTheFirstProblem() {
        ServiceContractActivity a = open(null);
        // An empty form fails on the first check, the contract number.
        commit(a);
        assertEquals(a.getString(R.string.contract_num_hint), ShadowToast.getTextOfLatestToast());

        ServiceContract c = filled();
        // With total pricing, a pre-pay of 5000.01 exceeds the total of 5000 by one cent.
        c.setPriceType(Constant.INSTANCE.getTYPE_TOTAL());
        c.setPrePay("5000.01");
        assertEquals(a.getString(R.string.budget_exceeds_total_price), commitDraft(c));
        // With TYPE_SIGNLE the limit is price times area, 100 × 3 = 300. Pre-pay 350 is refused,
        // while 300 passes and reaches the next check, the missing photo.
        c.setPriceType(Constant.INSTANCE.getTYPE_SIGNLE());
        c.setContractTotalPrice("100");
        c.setWorkArea("3");
        c.setPrePay("350");
        assertEquals(a.getString(R.string.budget_exceeds_total_price), commitDraft(c));
        c.setPrePay("300");
        assertEquals(a.getString(R.string.please_upload_contract_photo), commitDraft(c));
        // With a photo path present, only the bad phone 12345 remains to be refused.
        c.setShowContractPaperImgs("/sdcard/a.jpg,");
        c.setContactTel("12345");
        assertEquals(a.getString(R.string.input_contract_invalid), commitDraft(c));
    }

    @Test
    public void dateAndEditorRulesRefuseBadValues() {
        ServiceContractActivity a = open(null);
        // An end date this year, after a start date next year, is refused: the row stays empty and
        // pickDate returns false.
        assertTrue(pickDate(a, ContractType.START_TIME, 1));
        assertTrue(!pickDate(a, ContractType.END_TIME, 0));
        assertEquals(a.getString(R.string.illegal_end_time), ShadowToast.getTextOfLatestToast());
        assertEquals("", row(a, ContractType.END_TIME).getMItemDes());

        // Invalid values keep the editor open and show a toast, both for area 0.00 and for amount
        // 0.
        Activity e = editor(a, ContractType.WORK_AREA, "0.00");
        assertTrue(!e.isFinishing());
        assertEquals(a.getString(R.string.area_illegal), ShadowToast.getTextOfLatestToast());
        e = editor(a, ContractType.CONTRACT_MONEY, "0");
        assertTrue(!e.isFinishing());
        assertEquals(a.getString(R.string.contract_amount_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionalRowKeepsTheCursorAndRefreshesOncePerKeystroke() {
        // The editor is opened directly for the money row, with an empty starting value.
        OptionalActivity o = Screens.start(new Intent(Screens.app(), OptionalActivity.class)
                .putExtra(Constant.INSTANCE.getEditType(), ContractType.CONTRACT_MONEY).putExtra(Constant.INSTANCE.getEDITRESULT(), ""));
        RecyclerView rv = o.findViewById(R.id.recyclerview);
        int[] refreshes = {0};
        // Counts full adapter refreshes, each of which ends in onChanged.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        // Lays the list out at 400×400 so that position 0 has a view holder to type into.
        Runnable layout = () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 400, 400);
        };
        layout.run();
        for (String key : new String[]{"1", "2", "3"}) {
            // The field is looked up again each round, since a refresh may bind the row to a
            // different view.
            EditText field = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content);
            refreshes[0] = 0;
            // Each key is typed at the cursor. If a refresh moved the cursor back to the start,
            // the keys would come out as 321 instead of 123.
            field.getText().insert(field.getSelectionEnd(), key);
            assertEquals(1, refreshes[0]);
            layout.run();
        }
        assertEquals("123", ((EditText) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void closingTheFormStopsItsUpload() throws Exception {
        // A draft built to get past the commit checks, using total pricing with pre-pay 100 and a
        // real PNG as the paper photo.
        ServiceContract c = filled();
        c.setContractCode("CLOSED-1");
        c.setPriceType(Constant.INSTANCE.getTYPE_TOTAL());
        c.setPrePay("100");
        File png = new File(Screens.app().getCacheDir(), "closed.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        c.setShowContractPaperImgs(png.getAbsolutePath());
        SharedPreferenceHelper.saveContract(c);
        ActivityController<ServiceContractActivity> form = Robolectric.buildActivity(ServiceContractActivity.class,
                new Intent(Screens.app(), ServiceContractActivity.class)).setup();
        tapCommit(form.get());
        // The form is torn down right after the tap, and no CLOSED-1 contract may reach the server
        // within three seconds.
        form.pause().stop().destroy();
        assertTrue(!Screens.waitFor(() -> contract("CLOSED-1") != null, 3000));
    }

    // ---- the user's steps ----

    private static ServiceContractActivity open(ServiceContract c) {
        Intent i = new Intent(Screens.app(), ServiceContractActivity.class);
        if (c != null) i.putExtra("contract", c);
        // setup() runs the activity through create, start and resume, so the form and its rows
        // exist on return. A null contract opens a new form, which restores any saved draft.
        return Robolectric.buildActivity(ServiceContractActivity.class, i).setup().get();
    }

    private static ContractItem row(ServiceContractActivity a, ContractType t) {
        // Finds the row by its contract type in the form's item list. An AssertionError naming the
        // type means the form has no such row.
        for (Object o : a.getMList()) if (o instanceof ContractItem && ((ContractItem) o).getMContractType() == t) return (ContractItem) o;
        throw new AssertionError(t);
    }

    private static void tapRow(ServiceContractActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recycleView_contract);
        // Scrolls first, since only laid-out rows have a view holder to click, and allows up to a
        // second for the holder to appear.
        rv.scrollToPosition(position);
        Screens.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null, 1000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void tap(ServiceContractActivity a, ContractType t) {
        tapRow(a, a.getMList().indexOf(row(a, t)));
    }

    /** Taps the row, types the text in the editor screen it opens (total price for the amount), and presses back. */
    private static Activity editor(ServiceContractActivity a, ContractType t, String text) {
        tap(a, t);
        // Takes the request the form just made and starts that screen here, because Robolectric
        // does not launch started activities by itself.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        Activity e = Screens.start(req.intent);
        if (t == ContractType.CONTRACT_MONEY) {
            // The money editor needs its price type chosen first. The type dialog's list is
            // measured and laid out by hand so that position 1, the total price type, has a view
            // to click.
            e.findViewById(R.id.typeLayout).performClick();
            RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
            types.measure(0, 0);
            types.layout(0, 0, 400, 400);
            types.findViewHolderForAdapterPosition(1).itemView.performClick();
        }
        // Editors differ in the id of their text field, et_content or content.
        EditText field = e.findViewById(R.id.et_content) != null ? e.findViewById(R.id.et_content) : e.findViewById(R.id.content);
        field.setText(text);
        e.onBackPressed();
        // Only a finished editor hands its result code and intent back to the form. An editor that
        // refused its value stays open, and the form is left unchanged.
        if (e.isFinishing()) shadowOf(a).receiveResult(req.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        return e;
    }

    public static void edit(ServiceContractActivity a, ContractType t, String text) {
        // Meant for values that must be accepted; callers use editor() alone when a value should
        // be refused.
        assertTrue(t + " editor stayed open", editor(a, t, text).isFinishing());
    }

    /** Opens the date picker of the row, sets the year wheel (0 = this year, 1 = next) and confirms; true once the row took it. */
    private static boolean pickDate(ServiceContractActivity a, ContractType t, int year) {
        tap(a, t);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((com.galronix.app.wheelview.WheelView) picker.findViewById(com.galronix.app.wheelview.R.id.wv_year)).setCurrentItem(year);
        picker.findViewById(com.galronix.app.wheelview.R.id.btn_picker_submit).performClick();
        // The result is ignored: with a false condition and zero timeout, the call is made only
        // for what waitFor does while polling, before the row and dialog are read.
        Screens.waitFor(() -> false, 0);
        // A refused date fails on either side: the row keeps its old text, or the picker stays
        // open.
        return date(year).equals(row(a, t).getMItemDes()) && !picker.isShowing();
    }

    private static String date(int yearsAhead) {
        Calendar c = Calendar.getInstance();
        // Uses the same pattern as the rows display and as the stored begin_date and sign_date are
        // formatted with.
        c.add(Calendar.YEAR, yearsAhead);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Photos row → upload screen → add → album → a picture → Luban → crop → back with the list, shown across the form. */
    private static void addPhoto(ServiceContractActivity a) throws Exception {
        shadowOf(Screens.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The photos row is the last item of the form.
        tapRow(a, a.getMList().size() - 1);
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        UploadPaperContractActivity u = Screens.start(req.intent);
        RecyclerView rv = u.findViewById(R.id.rv);
        // The first cell's icon opens the source dialog, and the album choice must start an
        // ACTION_PICK request.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_albums).performClick();
        Screens.waitFor(() -> false, 0);
        ShadowActivity.IntentForResult pick = shadowOf(u).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 64×48 PNG is written to the cache dir and returned as the picked file's Uri.
        File png = new File(u.getCacheDir(), "paper.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(u).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        // The crop request does not follow at once, so it is polled for. It must carry a content
        // Uri with read permission granted.
        assertTrue(Screens.waitFor(() -> (crop[0] = shadowOf(u).getNextStartedActivityForResult()) != null));
        assertEquals("com.android.camera.action.CROP", crop[0].intent.getAction());
        assertEquals("the crop reads a content Uri (Android 7 refuses file Uris)", "content", crop[0].intent.getData().getScheme());
        assertTrue((crop[0].intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The crop result carries no data. Back then returns the photo list, which is passed to
        // the form by hand.
        shadowOf(u).receiveResult(crop[0].intent, Activity.RESULT_OK, new Intent());
        Screens.waitFor(() -> false, 0);
        u.onBackPressed();
        shadowOf(a).receiveResult(req.intent, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
        // One icon URL shows that the form took the list.
        assertEquals(1, a.getIconUrls().size());
        RecyclerView form = a.findViewById(R.id.recycleView_contract);
        int last = a.getMList().size() - 1;
        form.scrollToPosition(last);
        assertTrue(Screens.waitFor(() -> form.findViewHolderForAdapterPosition(last) != null, 1000));
        assertEquals("the photos row spans the form", form.getWidth(), form.findViewHolderForAdapterPosition(last).itemView.getWidth());
    }

    public static void commit(ServiceContractActivity a) {
        tapCommit(a);
        Screens.waitFor(() -> false, 0);
    }

    /**
     * Finds the commit action by its text among the toolbar's TextView children and clicks it.
     */
    private static void tapCommit(ServiceContractActivity a) {
        Toolbar bar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof TextView && a.getString(R.string.commit).equals(((TextView) bar.getChildAt(i)).getText().toString()))
                bar.getChildAt(i).performClick();
    }

    private static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Screens.waitFor(() -> false, 0);
    }

    /**
     * Fills the fields the commit checks read, with a valid phone and ID number, but leaves price
     * type, pre-pay and photos for each test to set.
     */
    private static ServiceContract filled() {
        ServiceContract c = new ServiceContract();
        c.setContractCode("RULES-1");
        c.setCustomerName("Apple Valley Farm");
        c.setContactTel("13800000002");
        c.setCustomerIdNo("330102199001011234");
        c.setBeginTime(date(1));
        c.setEndTime(date(1));
        c.setSignTime(date(0));
        c.setWorkAddress("Road 1");
        c.setWorkTimes("2");
        c.setContractTotalPrice("5000");
        c.setWorkArea("10");
        return c;
    }

    /** Keeps c as the draft, reopens the screen (which restores it), commits, and returns the toast. */
    private static String commitDraft(ServiceContract c) {
        SharedPreferenceHelper.saveContract(c);
        // Resets the toast record so that a toast from an earlier step cannot be returned; if the
        // commit shows no toast, the result is null.
        ShadowToast.reset();
        commit(open(null));
        return ShadowToast.getTextOfLatestToast();
    }

    private static JsonObject contract(String code) {
        synchronized (CrmTestRunner.server.store()) {
            // Returns the first contract with that code, or null. It reads under the store lock,
            // as the other store reads here do.
            return CrmTestRunner.server.store().contracts.stream().filter(k -> code.equals(str(k, "contract_code"))).findFirst().orElse(null);
        }
    }

    private static String str(JsonObject o, String f) {
        // Absent and JSON-null fields both read as empty, so the check for an empty contact_name
        // holds either way.
        return o.get(f) == null || o.get(f).isJsonNull() ? "" : o.get(f).getAsString();
    }
}
