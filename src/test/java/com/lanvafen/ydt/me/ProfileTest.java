/*
 * Drives the profile screens against the stub server and checks what they show and save. The first
 * test checks that the Me screen shows the shop name, the full name and the avatar URL. It then
 * empties the stored full name and expects a newly built screen to show the login phone instead.
 * The second test walks the edit flow: the avatar click, the name dialog, the sex dialog and the
 * job-title picker. Each child activity's result is handed back by hand with receiveResult, and
 * the stored profile is checked at the end. Server replies arrive asynchronously, so each step
 * waits with await before asserting.
 */
package com.lanvafen.ydt.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.account.PersonInfoActivity;
import com.lanvafen.ydt.activity.Mine_ZhiChengActivity;
import com.lanvafen.ydt.activity.ModifyPersonInfoActivity;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.ease.db.DictDatasModel;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.CircleImageView;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.MeApi;
import server.StubServer;

public class ProfileTest extends AppTest {

    @Test
    public void meTabShowsThePharmacyAndTheNameOrElseThePhone() {
        // The logged-in user's phone, PHONE, is also the key of the stored profile edited below.
        login();
        PersonInfoActivity me = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // The views fill only after the server answers, so wait for a non-empty shop name before
        // asserting.
        await(() -> !text(me, R.id.tv_shop_name).isEmpty());
        assertEquals("康宁大药房", text(me, R.id.tv_shop_name));
        assertEquals("王静", text(me, R.id.tv_tip));
        assertEquals("http://api.example/img/placeholder.png", ((CircleImageView) me.findViewById(R.id.iv_avator)).getImageURL());

        // This changes the stub's stored profile in place, so the next fetch returns an empty
        // fullName.
        StubServer.api(MeApi.class).data.getAsJsonObject("profiles").getAsJsonObject(PHONE).addProperty("fullName", "");
        // A new activity is built because the first one has already loaded its data; only a fresh
        // fetch sees the change.
        PersonInfoActivity again = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        await(() -> !text(again, R.id.tv_tip).isEmpty());
        assertEquals(PHONE, text(again, R.id.tv_tip));
    }

    @Test
    public void editNameSexAndJobTitleThenTheMeTabShowsTheChange() {
        login();
        fillJobTitles();
        PersonInfoActivity me = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        await(() -> !text(me, R.id.tv_tip).isEmpty());
        // The avatar click starts the edit screen for a result. The captured intent builds that
        // screen and later routes its result back to me.
        me.findViewById(R.id.iv_avator).performClick();
        IntentForResult edit = shadowOf(me).getNextStartedActivityForResult();
        ModifyPersonInfoActivity modify = Robolectric.buildActivity(ModifyPersonInfoActivity.class, edit.intent).setup().get();
        assertEquals("王静", text(modify, R.id.tv_name));
        assertEquals("女", text(modify, R.id.tv_sex));
        assertEquals("主管药师", text(modify, R.id.tv_job));

        // A name of only spaces must be refused with a toast and leave the shown name as it was.
        enterName(modify, "  ");
        await(() -> "姓名不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("王静", text(modify, R.id.tv_name));
        enterName(modify, "李明");
        await(() -> text(modify, R.id.tv_name).equals("李明"));
        // A saved name sets RESULT_OK, which is passed back to the Me screen at the end.
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());

        modify.findViewById(R.id.rl_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_nan).performClick();
        await(() -> text(modify, R.id.tv_sex).equals("男"));

        modify.findViewById(R.id.rl_job).performClick();
        IntentForResult pick = shadowOf(modify).getNextStartedActivityForResult();
        Mine_ZhiChengActivity jobs = Robolectric.buildActivity(Mine_ZhiChengActivity.class, pick.intent).setup().get();
        ListView list = jobs.findViewById(R.id.mine_zhicheng_lv);
        // Seven entries are expected, matching the type 5 dictionary that fillJobTitles stored.
        assertEquals(7, list.getAdapter().getCount());
        // Picking item 0 is what later shows up as jobId 1 in the stored profile.
        shadowOf(list).performItemClick(0);
        await(jobs::isFinishing);
        // Robolectric does not link separately built activities, so the picker's result code and
        // intent are delivered by hand.
        shadowOf(modify).receiveResult(pick.intent, shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
        assertEquals("主任药师", text(modify, R.id.tv_job));

        // Only the result code is passed, with null data, and the Me screen is expected to reload
        // and show the new name.
        shadowOf(me).receiveResult(edit.intent, shadowOf(modify).getResultCode(), null);
        await(() -> text(me, R.id.tv_tip).equals("李明"));
        JsonObject saved = StubServer.api(MeApi.class).data.getAsJsonObject("profiles").getAsJsonObject(PHONE);
        // sex 1 follows from the ll_nan choice and jobId 1 from the first list item.
        assertEquals(1, saved.get("sex").getAsInt());
        assertEquals(1, saved.get("jobId").getAsInt());
    }

    /**
     * Opens the name dialog, types the text and submits it. The dialog is taken as the latest one
     * shown, so no other dialog may open in between.
     */
    private static void enterName(Activity modify, String name) {
        modify.findViewById(R.id.rl_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.btn_sumbit).performClick();
    }

    /** The job titles (dictionary type 5) as SplashActivity.getDictData stores them from "00015". */
    static void fillJobTitles() {
        // A one-slot array lets the listener hand the reply back, because a lambda or inner class
        // may only capture effectively final locals.
        DictDatasModel[] dict = new DictDatasModel[1];
        VolleyUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).doGsonObjRequestGet(
                PublicUrls.UrlBean.getItem("00015").url, DictDatasModel.class, Collections.singletonMap("codeId", "5"),
                new IVolleyListener<DictDatasModel>() {
                    public void onResponse(DictDatasModel r) {
                        dict[0] = r;
                    }

                    // Throwing from the callback makes any network error fail the test.
                    public void onErrorResponse(VolleyError e) {
                        throw new AssertionError(e);
                    }
                });
        // Block until the reply is stored, then write its data to the local table the same way the
        // app does.
        await(() -> dict[0] != null);
        DictDatasModel.saveUpdateDataToDB(dict[0].getData());
    }
}
