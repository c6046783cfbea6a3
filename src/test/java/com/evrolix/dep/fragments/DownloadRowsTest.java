/*
 * Checks where DownloadInsertThread puts a record in DownloadsFragment.downloads. Rows are seeded
 * straight into the list in descending id, and run() is called on the test thread so the result
 * can be checked right away. ids() writes each row as its id followed by its name.
 */
package com.evrolix.dep.fragments;

import static org.junit.Assert.assertEquals;

import com.evrolix.DownloadEverythingProo.App;
import com.evrolix.normaldownloader.DownloadRecord;
import com.evrolix.normaldownloader.InitialDownloadDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a broadcast record finds its row on the Downloads page. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRowsTest {

    static DownloadRecord record(long id, String name) {
        DownloadRecord record = new DownloadRecord();
        record.downloadId = id;
        record.initialDetail = new InitialDownloadDetail();
        record.initialDetail.fileName = name;
        return record;
    }

    static String ids(DownloadsFragment page) {
        String ids = "";
        for (DownloadRecord record : page.downloads)
            ids += record.downloadId + record.initialDetail.fileName + " ";
        return ids.trim();
    }

    @Test
    public void newRowsKeepDescendingIdsAndARowIsFoundByIdOrName() {
        DownloadsFragment page = App.start().getDownloadsFragment();
        // Lets the page finish its start-up work before the test seeds rows by hand.
        App.idle(3);
        page.downloads.add(record(9, "a"));
        page.downloads.add(record(7, "b"));
        page.downloads.add(record(4, "c"));
        // Id 5 goes between 7 and 4. A second id 7 replaces row "b" with "e". Id 8 named "c"
        // matches the existing row by name, so row 4c is removed and the new record goes to the
        // top, ahead of 9, instead of by id.
        new DownloadInsertThread(page, record(5, "d")).run();
        assertEquals("9a 7b 5d 4c", ids(page));
        new DownloadInsertThread(page, record(7, "e")).run();
        assertEquals("9a 7e 5d 4c", ids(page));
        new DownloadInsertThread(page, record(8, "c")).run();
        assertEquals("8c 9a 7e 5d", ids(page));
    }
}
