/*
 * Tests the company file screen against the backend store and the upload service. The first test
 * uploads a picked picture under a new name, downloads it after a confirm, opens it, checks the
 * bytes match, then deletes it. The second test starts from a half-written download recorded in
 * the download task file, and checks that pausing keeps the partial bytes and resuming completes
 * them. state() reads the first row's button label, seen here as 下载, 下载中, 下载暂停 and 打开, and tap()
 * presses that row's download area.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.ProfileTest.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.my.FileActivity;
import com.dorlerex.chexunshi.my.FileBigImageActivity;
import com.dorlerex.service.UrlMgr;
import com.net.download.JDownload;
import com.net.download.JDownloadType;
import com.net.download.JDownloadinfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import host.Device;

/** The company's files: upload, download (pause, resume), open, delete. */
public class FileTest extends AppTest {

    @Before
    public void freshDownloads() throws Exception {
        // a new install: no download tasks of an earlier test in this process
        Field f = JDownload.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Nulls JDownload's static instance field so no task list held from an earlier test
        // carries over.
        f.set(null, null);
        allowGallery();
    }

    /** The state shown on the first row's download button; tap() taps it. */
    private String state() {
        return ((TextView) rowView((ListView) view(R.id.listview_listview), 0).findViewById(R.id.adapter_active_btntextview))
                .getText().toString();
    }

    private void tap() {
        tap(shownRow((ListView) view(R.id.listview_listview), 0).findViewById(R.id.adapter_active_downloanlayout));
    }

    private void openFiles() {
        openMyPage(this, "13800000001");
        click(R.id.fragment_my_filerelativelayout);
        await(FileActivity.class);
        device.run(1000);
    }

    @Test
    public void aFileIsUploadedDownloadedOpenedAndDeleted() throws Exception {
        openFiles();
        click(R.id.navigationbar_cartype_addtextview);
        click(R.id.taking_file_tv);
        File png = answerPicker("报价单.png");
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.view_filenamedaialog_edittext);
        // The name dialog offers the picked file's name without its extension.
        assertEquals("报价单", name.getText().toString());
        type(name, " ");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.view_filenamedaialog_sure));
        // A blank name is refused with a toast and the dialog stays open, so the same field is
        // typed into again.
        assertEquals("文件名不能为空", toast());
        type(name, "五月报价");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.view_filenamedaialog_sure));
        // The title count turning to 1 marks the upload as finished; the store then holds the new
        // name with the picture's extension added back.
        device.runUntil(() -> text(R.id.navigationbar_cartype_titletextview).equals("文件(1)"), 10000);
        assertEquals("五月报价.png", Device.backend.store.table("files").get(0).get("FileName").getAsString());
        // downloaded (not on Wi-Fi: asked first), then opened
        assertEquals("下载", state());
        tap();
        confirm();
        device.runUntil(() -> state().equals("打开"), 10000);
        tap();
        FileBigImageActivity big = await(FileBigImageActivity.class);
        // The opened file at the intent's filepath holds the same bytes as the picked picture, so
        // upload then download returned it unchanged.
        assertArrayEquals(Files.readAllBytes(png.toPath()),
                Files.readAllBytes(new File(big.getIntent().getStringExtra("filepath")).toPath()));
        big.finish();
        await(FileActivity.class);
        // deleted
        click(R.id.navigationbar_cartype_editorcompeletextview);
        tapRow(this, (ListView) view(R.id.listview_listview), "五月报价.png");
        click(R.id.navigationbar_cartype_editorcompeletextview);
        confirm();
        device.runUntil(() -> text(R.id.navigationbar_cartype_titletextview).equals("文件(0)"), 5000);
        assertEquals(0, Device.backend.store.table("files").size());
    }

    @Test
    public void anInterruptedDownloadIsResumedPausedAndFinished() throws Exception {
        // a colleague's upload, half of it downloaded here before the app was closed
        byte[] data = new byte[200000];
        // A fixed seed gives the same 200000 bytes on every run.
        new Random(7).nextBytes(data);
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "manual.png");
        Files.write(src.toPath(), data);
        insert("uploadTokens", "UploadToken", "up_earlier");
        boolean[] sent = new boolean[1];
        // The file is put to the upload service with a token the store now holds; the loop waits
        // until the callback gets a response.
        new UploadManager(new Configuration.Builder().build())
                .put(src, "manual.png", "up_earlier", (key, info, res) -> sent[0] = res != null, null);
        device.runUntil(() -> sent[0], 5000);
        // FileSize matches the 200000 bytes written, and FileUrl points at the key just uploaded.
        insert("files", "CompanyId", "1", "FileName", "展厅手册.png", "FileSize", "200000",
                "FileUrl", UrlMgr.Server_upload + "manual.png");
        File part = new File(Environment.getExternalStorageDirectory(), "chexunshi/download/manual.png");
        part.getParentFile().mkdirs();
        // Only the first 100000 bytes (200000 / 2) are on disk, as if the download stopped
        // halfway.
        Files.write(part.toPath(), Arrays.copyOf(data, data.length / 2));
        JDownloadinfo info = new JDownloadinfo();
        info.url = UrlMgr.Server_upload + "manual.png";
        info.name = "manual.png";
        info.filestring = part.getPath();
        info.userId = "1";
        info.type = JDownloadType.LODDING;
        // The task list written to this path is what the download manager reads when the screen
        // opens, which is why the row then shows 下载暂停 rather than 下载.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
                new File(Environment.getExternalStorageDirectory(), "chexunshi/.jdownload_tasks")))) {
            out.writeObject(new ArrayList<>(Arrays.asList(info)));
        }
        // Wi-Fi is made the active network, so this download starts without the confirm the first
        // test needs.
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
                Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        openFiles();
        assertEquals("下载暂停", state());
        // resumed and paused again before the server answers (a slow network)
        synchronized (Device.backend.store) {
            tap();
            device.run(100);
            assertTrue(state().startsWith("下载中"));
            tap();
            device.run(100);
        }
        device.run(1000);
        assertEquals("下载暂停", state());
        // The partial file is still 100000 bytes, so the pause neither cut nor grew it.
        assertEquals(data.length / 2, part.length());
        // resumed from where it stopped
        tap();
        device.runUntil(() -> state().equals("打开"), 10000);
        // The finished file equals the source, so resuming from the partial file gave the whole
        // file.
        assertArrayEquals(data, Files.readAllBytes(part.toPath()));
    }
}
