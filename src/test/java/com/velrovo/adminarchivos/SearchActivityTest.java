/*
 * Robolectric tests of the search screen, reached the way a user reaches it: a MainActivity is
 * started on a temporary folder, its R.id.buscar menu item is clicked, and the intent it started
 * builds a SearchActivity. Searches run on the activity's worker thread and post their results to
 * the main looper. So every step that starts a search is followed by awaitSearch, which joins that
 * thread and drains the looper before any row is read. Rows come straight from the list adapter,
 * with folders marked by a leading slash. Dialog results are passed back by hand with
 * receiveResult.
 */
package com.velrovo.adminarchivos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * A fresh folder for each test, deleted afterwards, so listings never carry over from one test
     * to the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The search screen as the launcher's R.id.buscar item opens it, once its first search ended. */
    static SearchActivity openSearch(File folder, int order) throws Exception {
        return openSearch(TestSupport.startMain(folder, order));
    }

    /**
     * Clicks the real menu item instead of building the intent by hand, so the screen gets exactly
     * the extras MainActivity puts on it.
     */
    static SearchActivity openSearch(MainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.buscar);
        // getNextStartedActivityForResult takes the intent off the shadow's queue, so a later call
        // returns the next one started.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // setup() takes the activity through create, start and resume, so its first search is
        // already under way when awaitSearch is reached.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        awaitSearch(search);
        return search;
    }

    /**
     * Waits in two steps: the worker thread ends its walk, then the main looper runs what the
     * worker posted. join gives up after ten seconds without throwing, so the indicator check is
     * what turns a stuck search into a failure.
     */
    static void awaitSearch(SearchActivity search) throws Exception {
        search.worker.join(10000);
        // Without this idle, results posted by the worker would still sit in the paused main
        // looper, and the adapter would still show the previous list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, search.findViewById(R.id.cargando).getVisibility());
    }

    /**
     * Folders get a leading '/', so assertions can tell a folder from a file and show where
     * folders land in the sort order.
     */
    static List<String> rows(SearchActivity search) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < search.listView.getAdapter().getCount(); i++) {
            File file = (File) search.listView.getAdapter().getItem(i);
            rows.add((file.isDirectory() ? "/" : "") + file.getName());
        }
        return rows;
    }

    static void check(SearchActivity search, int row) {
        // Calls the long-click listener directly with a null view, and the row index doubles as
        // the id, so the listener must not need its view argument.
        search.listView.getOnItemLongClickListener().onItemLongClick(search.listView, null, row, row);
    }

    /**
     * Acts on whichever dialog was shown last, so it must be called right after the action that
     * opens the dialog to be confirmed.
     */
    static void clickPositive() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the button's handler posted, such as a reload of the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchListsMatchesOpensFoldersAndMovesUpAndForward() throws Exception {
        File root = tmp.newFolder("root");
        // root holds one matching file, one non-matching file and a folder whose own name matches;
        // the folder's contents are only seen after it is opened.
        TestSupport.write(new File(root, "qzx.txt"), "match");
        TestSupport.write(new File(root, "a.jpg"), "other");
        File folder = new File(root, "qzxdir");
        TestSupport.write(new File(folder, "qzx_in.txt"), "in");
        TestSupport.write(new File(folder, "qzx.qqq"), "??");
        TestSupport.write(new File(folder, "plain.txt"), "no");
        // Before any text is typed, every direct entry of root is listed, folder first, and
        // nothing from inside qzxdir.
        SearchActivity search = openSearch(root, 0);
        assertEquals(Arrays.asList("/qzxdir", "a.jpg", "qzx.txt"), rows(search));
        // Rows show as the main list's entries, and a checked row shows checked.
        check(search, 2);
        shadowOf(Looper.getMainLooper()).idle();
        View row = search.listView.getChildAt(2);
        assertEquals("qzx.txt", ((TextView) row.findViewById(R.id.buttonParam1)).getText().toString());
        // The size is the byte count of "match", 5, shown with one decimal.
        assertEquals("5.0 Bytes", ((TextView) row.findViewById(R.id.textPeso1)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.textFecha1)).getText().toString().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        // Row 0 is the folder, and its date field is hidden.
        assertEquals(View.GONE, search.listView.getChildAt(0).findViewById(R.id.textFecha1).getVisibility());
        assertEquals(Color.LTGRAY, ((ColorDrawable) row.getBackground()).getColor());
        check(search, 2);

        EditText field = (EditText) search.findViewById(R.id.texto_busqueda);
        // Upper-case text still finds the lower-case names, so matching ignores case; a.jpg drops
        // out.
        field.setText("QZX");
        // The keyboard's done action alone starts the search; no button is clicked.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitSearch(search);
        assertEquals(Arrays.asList("/qzxdir", "qzx.txt"), rows(search));

        // Opening the folder row keeps the query applied, so plain.txt is not listed.
        search.listView.performItemClick(null, 0, 0);
        awaitSearch(search);
        assertEquals("qzxdir", search.getTitle().toString());
        // The name is matched, not the folder's path.
        assertEquals(Arrays.asList("qzx.qqq", "qzx_in.txt"), rows(search));
        // After sorting, row 1 is qzx_in.txt. A .txt file goes straight to the TextFile viewer,
        // with its absolute path in ADDR.
        search.listView.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(TextFile.class.getName(), viewer.getComponent().getClassName());
        assertEquals(new File(folder, "qzx_in.txt").getAbsolutePath(), viewer.getStringExtra("ADDR"));
        // An unknown type goes through the open-with choice; 14 opens it as hex.
        search.listView.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult openWith = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(OpenWith_dialog.class.getName(), openWith.intent.getComponent().getClassName());
        // The open-with choice comes back as the result code, with no data intent.
        shadowOf(search).receiveResult(openWith.intent, 14, null);
        viewer = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(new File(folder, "qzx.qqq").getAbsolutePath(), viewer.getStringExtra("ADDR"));
        assertTrue(viewer.getBooleanExtra("Hex", false));

        // Back returns to root and searches again with the same text, which brings back the
        // filtered listing and enables the forward button.
        search.findViewById(R.id.back_btn).performClick();
        awaitSearch(search);
        assertEquals("root", search.getTitle().toString());
        assertEquals(Arrays.asList("/qzxdir", "qzx.txt"), rows(search));
        View forward = search.findViewById(R.id.forward_btn);
        assertEquals(View.VISIBLE, forward.getVisibility());

        // Forward reaches qzxdir, the last folder visited, so there is no further step and the
        // button hides.
        forward.performClick();
        awaitSearch(search);
        assertEquals("qzxdir", search.getTitle().toString());
        assertEquals(View.GONE, forward.getVisibility());

        // Going up while a search runs stops it: the parent lists only its own rows.
        for (int i = 0; i < 20000; i++) {
            new File(folder, "qzx" + i).createNewFile();
        }
        search.buttonSearch(null);
        // Kept aside because back starts another search, and awaitSearch then waits only on
        // search.worker.
        Thread running = search.worker;
        search.findViewById(R.id.back_btn).performClick();
        running.join(10000);
        awaitSearch(search);
        // None of the 20000 qzxN names, which live in qzxdir, reached root's list.
        assertEquals(Arrays.asList("/qzxdir", "qzx.txt"), rows(search));
    }

    @Test
    public void deletingTwoCheckedRowsRemovesBothFiles() throws Exception {
        File root = tmp.newFolder("root");
        File one = TestSupport.write(new File(root, "a.txt"), "1");
        // getParentFile makes two the folder b, so the delete has to remove a folder that is not
        // empty.
        File two = TestSupport.write(new File(root, "b/c.txt"), "2").getParentFile();
        File kept = TestSupport.write(new File(root, "d.txt"), "3");
        final MainActivity main = TestSupport.startMain(root, 0);
        SearchActivity search = openSearch(main);
        // Rows 0 and 1, the folder and a.txt, get checked; d.txt must survive.
        assertEquals(Arrays.asList("/b", "a.txt", "d.txt"), rows(search));
        check(search, 0);
        check(search, 1);
        shadowOf(search).clickMenuItem(R.id.delete_name);
        // Confirming starts Paste_dialog for a result, and the delete runs there rather than in
        // the search screen.
        clickPositive();

        ShadowActivity.IntentForResult started = shadowOf(search).getNextStartedActivityForResult();
        // Building the started intent here plays the part of the system starting the dialog;
        // isFinishing turns true once its delete is over.
        final Paste_dialog dialog = Robolectric.buildActivity(Paste_dialog.class, started.intent).setup().get();
        TestSupport.waitFor(() -> dialog.isFinishing());
        assertFalse(one.exists());
        assertFalse(two.exists());
        assertTrue(kept.exists());
        // Progress shown after the loop has moved on still removes each path's own media record.
        String[] paths = {one.getPath(), two.getPath()};
        // Running doInBackground on the test thread and idling the looper only afterwards queues
        // every progress update before any of them runs.
        new DeleteDialogTask(dialog).doInBackground(paths);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> deleted = MainActivityTest.mediaDeleted();
        // Only the last two records are compared, because the real delete above already added its
        // own.
        assertEquals(Arrays.asList(paths), deleted.subList(deleted.size() - 2, deleted.size()));

        // The dialog's result code goes back to the search screen, which then reloads without the
        // deleted rows.
        shadowOf(search).receiveResult(started.intent, shadowOf(dialog).getResultCode(), null);
        awaitSearch(search);
        assertEquals(Arrays.asList("d.txt"), rows(search));
        // Back on the main screen, its list is reloaded.
        search.finish();
        // The search screen's own result is delivered to MainActivity together with the intent
        // that started it.
        shadowOf(main).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), null);
        TestSupport.waitFor(() -> TestSupport.names(main).equals(Arrays.asList("d.txt")));
    }

    @Test
    public void newFolderAndPasteOfTheClipboardPaths() throws Exception {
        File root = tmp.newFolder("root");
        File source = tmp.newFolder("source");
        TestSupport.write(new File(source, "x.txt"), "xx");
        TestSupport.write(new File(source, "y/z.txt"), "zz");
        // The clipboard holds one absolute path per item: a file first, then a folder with a file
        // inside.
        ClipData clip = ClipData.newPlainText("files", new File(source, "x.txt").getAbsolutePath());
        clip.addItem(new ClipData.Item(new File(source, "y").getAbsolutePath()));
        SearchActivity search = openSearch(root, 0);
        shadowOf(search).clickMenuItem(R.id.new_folder);
        // nameInput is the text field of the new-folder dialog that the menu item opened.
        search.nameInput.setText("nueva");
        clickPositive();
        awaitSearch(search);
        assertTrue(new File(root, "nueva").isDirectory());
        ((ClipboardManager) search.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);
        shadowOf(search).clickMenuItem(R.id.paste_file);
        // The paste's progress dialog closing marks the copy as done.
        TestSupport.waitFor(() -> !search.dialog.isShowing());
        awaitSearch(search);

        // Both copies hold their 2 bytes, so the folder y was copied together with its content.
        assertEquals(2, new File(root, "x.txt").length());
        assertEquals(2, new File(root, "y/z.txt").length());
        // The source file is still there, so a clipboard paste copies rather than moves.
        assertTrue(new File(source, "x.txt").exists());
        assertEquals(Arrays.asList("/nueva", "/y", "x.txt"), rows(search));
        assertFalse(search.optionsMenu.findItem(R.id.paste_file).isVisible());

        // Cut on the main screen and pasted into the same folder: nothing is copied, nothing lost.
        MainActivity main = TestSupport.startMain(root, 0);
        // x.txt and y are selected and cut on the main list, and the search screen opened from
        // that same activity then offers the paste.
        MainActivityTest.clickAction(MainActivityTest.select(main, "x.txt", "y"), R.id.cut_file);
        final SearchActivity cut = openSearch(main);
        shadowOf(cut).clickMenuItem(R.id.paste_file);
        TestSupport.waitFor(() -> !cut.dialog.isShowing());
        awaitSearch(cut);
        // The listing keeps the same three rows, and z.txt keeps its 2 bytes.
        assertEquals(Arrays.asList("/nueva", "/y", "x.txt"), rows(cut));
        assertEquals(2, new File(root, "y/z.txt").length());
    }

    @Test
    public void renameTakesChangeNameDialogsResult() throws Exception {
        File root = tmp.newFolder("root");
        TestSupport.write(new File(root, "old.txt"), "1");
        TestSupport.write(new File(root, "taken.txt"), "2");
        SearchActivity search = openSearch(root, 0);
        // Row 0 is old.txt; change_name takes the checked row as the file to rename.
        check(search, 0);
        shadowOf(search).clickMenuItem(R.id.change_name);
        ShadowActivity.IntentForResult started = shadowOf(search).getNextStartedActivityForResult();
        // The current name goes out as CurrentFile, and the dialog returns the new name under the
        // same key.
        assertEquals("old.txt", started.intent.getStringExtra("CurrentFile"));

        ChangeName_dialog dialog = Robolectric.buildActivity(ChangeName_dialog.class, started.intent).setup().get();
        ((EditText) dialog.findViewById(R.id.editText1)).setText("new.txt");
        // Ok_Click sets the dialog's result, which the test then hands back as the system would.
        dialog.Ok_Click(dialog.findViewById(R.id.editText1));
        shadowOf(search).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        awaitSearch(search);
        assertEquals(Arrays.asList("new.txt", "taken.txt"), rows(search));

        // An existing name is refused.
        check(search, 0);
        shadowOf(search).clickMenuItem(R.id.change_name);
        started = shadowOf(search).getNextStartedActivityForResult();
        // A hand-made result names taken.txt, the other file already in the folder.
        shadowOf(search).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("CurrentFile", "taken.txt"));
        awaitSearch(search);
        assertEquals(Arrays.asList("new.txt", "taken.txt"), rows(search));
        // Both names remain, so old.txt's new name was not written over taken.txt.
        assertTrue(new File(root, "new.txt").exists());
    }

    @Test
    public void sortOrdersChosenInTheDialog() throws Exception {
        File root = tmp.newFolder("root");
        // Each String of NUL characters is written as that many bytes, giving the sizes 1200, 95
        // and 500 that order 3 compares.
        File a = TestSupport.write(new File(root, "a.txt"), new String(new char[1200]));
        File b = TestSupport.write(new File(root, "b.jpg"), new String(new char[95]));
        File c = TestSupport.write(new File(root, "c.png"), new String(new char[500]));
        File dir = new File(root, "zdir");
        dir.mkdir();
        // Modification times run from newest to oldest as c.png, zdir, a.txt, b.jpg; only their
        // order matters.
        c.setLastModified(1400000000000L);
        dir.setLastModified(1300000000000L);
        a.setLastModified(1200000000000L);
        b.setLastModified(1100000000000L);
        SearchActivity search = openSearch(root, 0);
        // Order 0: whole rows, so folders ("/") first.
        assertEquals(Arrays.asList("/zdir", "a.txt", "b.jpg", "c.png"), rows(search));
        String[][] expected = {
                {"c.png", "/zdir", "a.txt", "b.jpg"},   // 1: newest first
                {"/zdir", "b.jpg", "c.png", "a.txt"},   // 2: extension, then name
                {"/zdir", "a.txt", "c.png", "b.jpg"}};  // 3: folders, then largest (1200 > 500 > 95)
        for (int order = 1; order <= 3; order++) {
            shadowOf(search).clickMenuItem(R.id.ordenar);
            // The dialog's item index is the order number itself, so item 0 would be the starting
            // order.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(order);
            awaitSearch(search);
            assertEquals(Arrays.asList(expected[order - 1]), rows(search));
        }
        // Only the last choice is kept, under Orden in the adminArch.CurrentFolder preferences.
        assertEquals(3, search.getSharedPreferences("adminArch.CurrentFolder", Context.MODE_PRIVATE).getInt("Orden", 0));
    }

    @Test
    public void stoppedSearchHidesTheIndicatorAndLeavesTheScreenUsable() throws Exception {
        File root = tmp.newFolder("root");
        TestSupport.write(new File(root, "qzx.txt"), "1");
        TestSupport.write(new File(root, "a.jpg"), "2");
        SearchActivity search = openSearch(root, 0);
        ((EditText) search.findViewById(R.id.texto_busqueda)).setText("qzx");
        // The indicator is shown and searchActive is cleared, then the task runs on the test
        // thread, as if the search had been stopped before it began.
        search.findViewById(R.id.cargando).setVisibility(View.VISIBLE);
        search.searchActive = false;
        new FileSearchTask(search).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, search.findViewById(R.id.cargando).getVisibility());
        // The stopped task leaves the unfiltered list, even though the field holds qzx.
        assertEquals(Arrays.asList("a.jpg", "qzx.txt"), rows(search));

        // A normal search afterwards still runs and filters.
        search.buttonSearch(null);
        awaitSearch(search);
        assertEquals(Arrays.asList("qzx.txt"), rows(search));

        // A folder that can no longer be listed ends the search with no results.
        search.currentDir = new File(root, "gone");
        search.buttonSearch(null);
        awaitSearch(search);
        assertEquals(new ArrayList<String>(), rows(search));
    }
}
