/*
 * Runs Robolectric scenarios on the message list after logging in through AppDriver. One test
 * checks what the backend returns, that every row starts unread, and that tapping the first row
 * opens the common detail screen and adds a row to the store's "reads" table. The other deletes
 * the first row with a long press and a confirmation dialog, then launches the list again so that
 * it reloads from the backend, which shows the deletion was made on the server and not only on
 * screen.
 */
package com.selsaro.wateraffairs.modules.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.message.ui.MessageCommonDetailActivity;
import com.selsaro.wateraffairs.modules.message.ui.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message list after login: the backend's messages, unread marks, and opening one marks it read. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    @Test
    public void listsTheMessagesUnreadAndOpeningOneMarksItRead() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000001");
            MessageListActivity list = (MessageListActivity) app.launch(MessageListActivity.class);
            app.waitFor("the messages", () -> app.texts().contains("停水通知"));
            RecyclerView rows = list.findViewById(R.id.recyclerView);
            assertEquals(10, list.adapter.items.size()); // the user's own and everybody's, not 13800000002's
            assertTrue(app.texts().contains("缴费提醒"));
            // The read flag is the string "0" or "1" in each item, so it is compared as text.
            assertEquals(10, list.adapter.items.stream().filter(m -> "0".equals(m.getIsRead())).count()); // all unread
            // The row's itemLayout is selected only once its message is read, so an unselected row
            // is an unread one.
            assertFalse(rows.getChildAt(0).findViewById(R.id.itemLayout).isSelected()); // unread

            AppDriver.tap(rows.getChildAt(0).findViewById(R.id.itemLayout));
            assertTrue(app.follow() instanceof MessageCommonDetailActivity);
            assertTrue(app.texts().contains("停水通知"));
            // The read is recorded after the detail screen opens, so the table is polled until it
            // is no longer empty.
            app.waitFor("the message marked read", () -> !app.server.store().table("reads").isEmpty());
            // Row 0 is the message with id 51, so the first read names it.
            assertEquals("51", app.server.store().table("reads").get(0).get("messageId").getAsString());
        });
    }

    @Test
    public void aMessageDeletedByALongPressStaysGoneOnTheNextVisit() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000001");
            MessageListActivity list = (MessageListActivity) app.launch(MessageListActivity.class);
            app.waitFor("the messages", () -> app.texts().contains("停水通知"));
            RecyclerView rows = list.findViewById(R.id.recyclerView);
            rows.getChildAt(0).findViewById(R.id.itemLayout).performLongClick();
            // The positive button exists only once the dialog is shown, so it is waited for before
            // the click.
            app.waitForDialog("the delete confirmation", R.id.dialog_positive_button);
            app.click(R.id.dialog_positive_button);
            app.waitFor("the row gone", () -> !app.texts().contains("停水通知"));
            // The list is finished and launched again so that its contents come fresh from the
            // backend; the absence check below would mean little on the same screen.
            list.finish();
            app.launch(MessageListActivity.class);
            app.waitFor("the list loaded again", () -> app.texts().contains("缴费提醒"));
            assertFalse(app.texts().contains("停水通知"));
        });
    }
}
