/*
 * Exercises the recruiter's profile, company and authentication screens under Robolectric against
 * the shared MfhrServer. Tests set up cases and check saved results by reading and changing the
 * account and company JsonObjects on the server directly. Screens the tests open but do not run,
 * such as pickers and the cropper, are answered by delivering their replies with receiveResult.
 * Pictures are files written to the app's cache directory. Waits use await on server records or on
 * what the screens show, because the screens load and save through the server.
 */
package com.mf.mfhr.ui.activity.hr;

import static com.mf.mfhr.ui.activity.hr.HRAccounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.server.MfhrServer;
import com.mf.mfhr.ui.activity.EditInfoActivity;
import com.mf.mfhr.ui.utils.CameraUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HRProfileTest {

    /**
     * Reads the TextView with the given id as a String, for comparisons inside await conditions
     * and assertions.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** In the picture dialog the screen opened: a picture picked from the album, then cropped. */
    private static void pickFromAlbumAndCrop(Activity screen, String name) throws Exception {
        // The screen must already have opened its picture dialog, because the latest dialog is the
        // one clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_options_album).performClick();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A small file is written so that the album reply points at something that exists.
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // The album reply carries the file's Uri as its data, and handling it starts the crop
        // activity read on the next line.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        // The crop output is put at CameraUtils.destinationFilePath before the crop reply is
        // delivered; the reply carries no data, so that file is all the screen gets. Files.copy
        // without options fails if the path already exists.
        Files.copy(picked.toPath(), new File(CameraUtils.destinationFilePath).toPath());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void renamedRecruiterShowsInTheMeTab() throws Exception {
        MfhrServer server = MfhrServer.shared();
        // logIn returns the account's record on the server, and later checks read that record to
        // see what was saved.
        JsonObject hr = HRAccounts.logIn(server, "43001", true);
        HRUserInfoActivity info = Robolectric.buildActivity(HRUserInfoActivity.class).setup().get();
        // The test waits for the seeded name to load before editing the row.
        await(() -> "王红".equals(text(info, R.id.tv_person_name)));
        info.findViewById(R.id.ll_person_name).performClick();
        // The edit screen's reply carries the new name under the "info" key.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("info", "王小红"));
        info.findViewById(R.id.tv_back).performClick();
        // Waiting after going back shows the rename reaching the server record.
        await(() -> "王小红".equals(hr.get("name").getAsString()));

        HRMainActivity main = Robolectric.buildActivity(HRMainActivity.class).setup().get();
        // Opening the me tab on a fresh main screen checks that the rename is read back, together
        // with the identity state and company name.
        main.findViewById(R.id.ll_main_hr_user).performClick();
        await(() -> "王小红".equals(text(main, R.id.tv_user_name)) && "审核中".equals(text(main, R.id.tv_identity_state)));
        assertEquals("星河科技43001", text(main, R.id.tv_user_companyName));
    }

    @Test
    public void profileWithOnlyTheAvatarIsRefusedAndItsRowsEditedFromEmpty() throws Exception {
        MfhrServer server = MfhrServer.shared();
        JsonObject hr = HRAccounts.logIn(server, "43005", false);
        // Removing these fields from the server record before the screen opens makes it load a
        // profile where only the avatar can be filled in.
        for (String row : new String[]{"name", "position", "companyID"}) {
            hr.remove(row);
        }
        HRPersonInfoActivity info = Robolectric.buildActivity(HRPersonInfoActivity.class).setup().get();
        info.findViewById(R.id.ll_person_avatar).performClick();
        pickFromAlbumAndCrop(info, "face.png");
        // Waits until handling the picture has set the avatar preference.
        await(() -> !"".equals(PreferenceUtils.get("avatar", "")));

        // With name, position and company missing, the next button stays disabled even though an
        // avatar is set.
        assertFalse(info.findViewById(R.id.btn_person_next).isEnabled());
        info.findViewById(R.id.btn_person_next).performClick();
        assertNull(shadowOf(info).getNextStartedActivity());
        info.findViewById(R.id.ll_person_name).performClick();
        // The intent from the name row is run as a real EditInfoActivity, so the test can read its
        // field.
        EditInfoActivity name = Robolectric.buildActivity(EditInfoActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals("", text(name, R.id.et_edit_info_hr));
    }

    /** A company seeded with every field the company screen requires. */
    private static void fullCompany(MfhrServer server, String companyID) {
        // Each pair is a key then a value, written onto the company record that is already on the
        // server; the industry code "1" is later expected to read back as 互联网.
        JsonObject company = server.companies.get(companyID);
        String[][] fields = {{"companyLogo", "http://localhost/logo.png"}, {"companyShortName", "星河"}, {"companyIndustry", "1"},
                {"companyCharact", "2"}, {"companyScale", "3"}, {"companyBenefit", "五险一金"}, {"companyProvince", "110000"},
                {"companyCity", "110100"}, {"companyDistrict", "110101"}, {"companyAddress", "东直门1号"}, {"companyIntro", "做软件"}};
        for (String[] field : fields) {
            company.addProperty(field[0], field[1]);
        }
    }

    private static HREditCompanyInfoActivity companyScreen(String companyID) {
        // Opens the company screen for the given company, with the extras the screen reads about
        // where it was opened from.
        return Robolectric.buildActivity(HREditCompanyInfoActivity.class, new Intent().putExtra("companyId", companyID)
                .putExtra("source", "center").putExtra("class_flag", "HRUserFragment")).setup().get();
    }

    @Test
    public void companyInfoIsSavedAndReadBackAndOnlyItsCreatorMayChangeIt() throws Exception {
        MfhrServer server = MfhrServer.shared();
        HRAccounts.logIn(server, "43002", true);
        fullCompany(server, "c43002");
        HREditCompanyInfoActivity edit = companyScreen("c43002");
        // tv_right is the save action; it becomes visible once the company has loaded and the
        // current user may edit it.
        await(() -> edit.findViewById(R.id.tv_right).getVisibility() == View.VISIBLE);
        edit.findViewById(R.id.ll_company_shorter).performClick();
        // Only the short name changes, and every other field keeps the value fullCompany seeded.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("info", "星河科技"));
        edit.findViewById(R.id.tv_right).performClick();
        await(edit::isFinishing);
        HREditCompanyInfoActivity again = companyScreen("c43002");
        // A fresh screen must show the new short name, which proves the save reached the server.
        await(() -> "星河科技".equals(text(again, R.id.tv_company_shorter)));
        assertEquals("互联网", text(again, R.id.tv_company_industry));

        // A colleague who joined the same company reads it but may not change it.
        JsonObject colleague = HRAccounts.logIn(server, "43003", true);
        // The colleague is attached to the creator's company on the server record directly; from
        // here the screens run as this second account.
        colleague.addProperty("companyID", "c43002");
        HREditCompanyInfoActivity read = companyScreen("c43002");
        await(() -> "星河科技".equals(text(read, R.id.tv_company_shorter)));
        // For anyone other than the creator, the save action is hidden and the rows are disabled.
        assertEquals(View.GONE, read.findViewById(R.id.tv_right).getVisibility());
        assertFalse(read.findViewById(R.id.ll_company_shorter).isEnabled());
    }

    @Test
    public void addressIsTypedWhenTheMapFindsNothingAndAnEmptyOneIsRefused() throws Exception {
        HRCompanyAddressActivity address = Robolectric.buildActivity(HRCompanyAddressActivity.class, new Intent()
                .putExtra("address", "必填").putExtra("city", "北京").putExtra("class_flag", "HREditCompanyInfoActivity")).setup().get();
        assertEquals("公司地址", text(address, R.id.tv_title));
        // Nothing has been typed yet, so saving is refused and the screen stays open.
        address.findViewById(R.id.tv_right).performClick();
        assertFalse(address.isFinishing());
        // Half a second of main-looper time lets the screen's posted work run before the test
        // types.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((EditText) address.findViewById(R.id.etContent)).setText("东直门南大街1号");
        // Idling runs what the text change posted, so the counter shows the new length.
        shadowOf(Looper.getMainLooper()).idle();
        // tvNum2 counts the typed characters: 东直门南大街1号 is eight characters.
        assertEquals("8", text(address, R.id.tvNum2));
        address.findViewById(R.id.tv_right).performClick();
        assertTrue(address.isFinishing());
        // The typed address comes back under the same "address" key the screen was started with.
        assertEquals("东直门南大街1号", shadowOf(address).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void authenticationHandedInThenCancelledOnceNoJobIsOnline() throws Exception {
        MfhrServer server = MfhrServer.shared();
        JsonObject hr = HRAccounts.logIn(server, "43004", false);
        IdentityAuthenticationActivity choose = Robolectric.buildActivity(IdentityAuthenticationActivity.class).setup().get();
        await(() -> choose.findViewById(R.id.rl_identity_select).getVisibility() == View.VISIBLE);
        choose.findViewById(R.id.ll_authentication_workcard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_identity_upload).performClick();
        Intent upload = shadowOf(choose).getNextStartedActivity();
        // DataType 4 comes from the work card option and returns below as certificateType "4".
        assertEquals(4, upload.getIntExtra("DataType", 0));

        // The paper's picture: picked from the album, cropped, uploaded.
        IdentityUploadDataActivity paper = Robolectric.buildActivity(IdentityUploadDataActivity.class, upload).setup().get();
        // Save stays disabled until a picture is in place.
        assertFalse(paper.findViewById(R.id.btn_upload_save).isEnabled());
        paper.findViewById(R.id.iv_upload_camera).performClick();
        pickFromAlbumAndCrop(paper, "card.png");
        await(() -> paper.findViewById(R.id.btn_upload_save).isEnabled());
        paper.findViewById(R.id.btn_upload_save).performClick();
        // Saving writes an hrAuth object onto the server account.
        await(() -> hr.has("hrAuth"));
        JsonObject auth = hr.getAsJsonObject("hrAuth");
        // "0" is the state right after the paper is handed in, before any review.
        assertEquals("0", auth.get("auditStatus").getAsString());
        assertEquals("4", auth.get("certificateType").getAsString());
        // After saving, the upload screen starts the authentication screen; opening it with that
        // intent shows the in-review view.
        Intent review = shadowOf(paper).getNextStartedActivity();
        IdentityAuthenticationActivity inReview = Robolectric.buildActivity(IdentityAuthenticationActivity.class, review).setup().get();
        await(() -> inReview.findViewById(R.id.ll_audit).getVisibility() == View.VISIBLE);

        // Passed by the reviewers; cancelling is refused while a job is online.
        auth.addProperty("auditStatus", "1");
        JsonObject job = new JsonObject();
        job.addProperty("jobID", "943004");
        job.addProperty("userID", "43004");
        // Status "1" is an online job; "-1", set below, is the same offline status the job page
        // writes in HRJobsTest.
        job.addProperty("status", "1");
        server.jobs.put("943004", job);
        IdentityAuthenticationActivity passed = Robolectric.buildActivity(IdentityAuthenticationActivity.class).setup().get();
        // isShown needs the button and all of its parents visible, so this also waits for the
        // passed view to load.
        await(() -> passed.findViewById(R.id.btn_cancel_authentication).isShown());
        passed.findViewById(R.id.btn_cancel_authentication).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // The refusal is an alert whose message contains 下线, shown after the confirm.
        await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && String.valueOf(shadowOf(dialog).getMessage()).contains("下线");
        });
        // A refused cancel leaves the status as passed.
        assertEquals("1", auth.get("auditStatus").getAsString());

        // Once the job's status is changed on the server, the next cancel passes the online-job
        // check.
        job.addProperty("status", "-1");
        passed.findViewById(R.id.btn_cancel_authentication).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_positive).performClick();
        // After cancelling, the screen goes back to the choice of authentication type and the
        // status becomes "-2".
        await(() -> passed.findViewById(R.id.rl_identity_select).getVisibility() == View.VISIBLE);
        assertEquals("-2", auth.get("auditStatus").getAsString());
    }
}
