/*
 * Robolectric tests that drive MainActivity through its list, options menu, selection mode and
 * dialogs over real files in a temporary folder. They then check the rows shown, the files on
 * disk, toasts, started intents, and the media-store statements recorded by the shadow content
 * resolver. TestSupport starts the activity on a folder with a saved sort order, reads row names
 * and waits on conditions. The static helpers here click rows, menu items, action-mode items and
 * dialog buttons. Listing runs in a background task, so most checks after a change wait with
 * waitFor rather than asserting at once.
 */
package com.velrovo.adminarchivos;

import static com.velrovo.adminarchivos.TestSupport.names;
import static com.velrovo.adminarchivos.TestSupport.startMain;
import static com.velrovo.adminarchivos.TestSupport.waitFor;
import static com.velrovo.adminarchivos.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each test gets a fresh folder, deleted after it ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Looks up the row by its shown name and clicks it with no view, using the index as both
     * position and id; callers only pass names already listed.
     */
    static void clickRow(MainActivity activity, String name) {
        int row = names(activity).indexOf(name);
        activity.fileList.performItemClick(null, row, row);
    }

    static void clickMenu(final MainActivity activity, int id) throws Exception {
        // optionsMenu is filled only once the menu has been created after startup, so the click
        // waits for it.
        waitFor(() -> activity.optionsMenu != null);
        activity.onOptionsItemSelected(activity.optionsMenu.findItem(id));
    }

    /** Checks the named rows as a long press does, which opens the selection mode. */
    static ActionMode select(MainActivity activity, String... rows) throws Exception {
        for (String name : rows) {
            activity.fileList.setItemChecked(names(activity).indexOf(name), true);
        }
        // AbsListView keeps its selection-mode ActionMode in this private field and has no public
        // getter. It is null when no mode is open, which lets select(activity) with no rows check
        // that the mode has ended.
        Field field = AbsListView.class.getDeclaredField("mChoiceActionMode");
        field.setAccessible(true);
        return (ActionMode) field.get(activity.fileList);
    }

    static void clickAction(ActionMode mode, int id) {
        mode.getMenu().performIdentifierAction(id, 0);
    }

    /** The paths whose media store rows were deleted, in order. */
    static java.util.List<String> mediaDeleted() {
        java.util.List<String> paths = new java.util.ArrayList<String>();
        // Each delete statement's first selection argument is the file path it targeted, taken in
        // the order the deletes happened.
        for (ShadowContentResolver.DeleteStatement delete : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getDeleteStatements()) {
            paths.add(delete.getSelectionArgs()[0]);
        }
        return paths;
    }

    /** Whether this process still holds the file open, as Linux lists it under /proc/self/fd. */
    static boolean isOpen(File file) throws Exception {
        // Each entry under /proc/self/fd is a link to a file this process has open. A descriptor
        // that closes between listing and reading throws IOException and is skipped.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (java.nio.file.Files.readSymbolicLink(fd.toPath()).toString().equals(file.getCanonicalPath())) {
                    return true;
                }
            } catch (java.io.IOException closed) {
            }
        }
        return false;
    }

    static void clickDialog(int button) {
        // Idling the main looper runs whatever the button click posted, such as list reloads or
        // toasts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherListsTheSavedFolderInTheSavedOrder() throws Exception {
        File root = tmp.newFolder("root");
        write(new File(root, "b.txt"), "1");
        write(new File(root, "a.txt"), "12345");
        write(new File(root, " ..."), "");
        new File(root, "zdir").mkdir();
        final MainActivity activity = startMain(root, 3);
        assertEquals(Arrays.asList("zdir", "a.txt", "b.txt", " ..."), names(activity));
        // The title is the listed folder's own name.
        assertEquals("root", activity.getTitle().toString());
        // The " ..." row hides its icon; its view recycled for a file shows the icon again.
        View row = activity.adapter.getView(1, activity.adapter.getView(3, null, activity.fileList), activity.fileList);
        assertEquals(View.VISIBLE, row.findViewById(R.id.simboloButton).getVisibility());
        // Two refreshes asked for while an earlier task still runs both list every entry once.
        java.util.concurrent.CountDownLatch running = new java.util.concurrent.CountDownLatch(1);
        // SERIAL_EXECUTOR runs one AsyncTask at a time, so this blocker holds back both
        // refreshList's task and second. Both run only after countDown, and the list must still
        // show each entry once.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                running.await();
            } catch (InterruptedException e) {
            }
        });
        LoadFilesTask second = new LoadFilesTask(activity);
        activity.refreshList();
        second.execute();
        running.countDown();
        waitFor(() -> second.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertEquals(Arrays.asList("zdir", "a.txt", "b.txt", " ..."), names(activity));
    }

    @Test
    public void openingEntriesEntersFoldersAndStartsTheViewerOfTheType() throws Exception {
        File root = tmp.newFolder("root");
        write(new File(root, "sub/inner.txt"), "x");
        // One file per viewer type; x.zzq has an extension no viewer takes.
        for (String name : new String[]{"a.png", "m.mp3", "t.txt", "v.mp4", "x.zzq"}) {
            write(new File(root, name), "x");
        }
        final MainActivity activity = startMain(root, 0);
        Class[] viewers = {ImagesSwipe.class, AudioFile.class, TextFile.class, VideoFile.class, OpenWith_dialog.class};
        String[] rows = {"a.png", "m.mp3", "t.txt", "v.mp4", "x.zzq"};
        Intent started = null;
        for (int i = 0; i < rows.length; i++) {
            clickRow(activity, rows[i]);
            started = shadowOf(activity).getNextStartedActivity();
            assertEquals(viewers[i].getName(), started.getComponent().getClassName());
            // The first four viewers get the path as "ADDR"; for x.zzq the check is that
            // currentPath holds the file's path instead.
            assertEquals(new File(root, rows[i]).getAbsolutePath(), i < 4 ? started.getStringExtra("ADDR") : activity.currentPath);
            if (i == 0) {
                // The image viewer gets the folder's images as "Lista"; here that is only a.png.
                assertEquals(Collections.singletonList("a.png"), started.getStringArrayListExtra("Lista"));
            }
        }
        // Open-with's "hex" choice comes back as result 14 and opens the text viewer in hex.
        shadowOf(activity).receiveResult(started, 14, null);
        Intent hex = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextFile.class.getName(), hex.getComponent().getClassName());
        assertTrue(hex.getBooleanExtra("Hex", false));
        assertEquals(new File(root, "x.zzq").getAbsolutePath(), hex.getStringExtra("ADDR"));

        clickRow(activity, "sub");
        // Entering a folder reloads in the background, so the test waits for the new rows.
        waitFor(() -> names(activity).equals(Collections.singletonList("inner.txt")));
        assertEquals("sub", activity.getTitle().toString());
        // The back button is labelled with the parent folder's name.
        assertEquals("root", ((android.widget.Button) activity.findViewById(R.id.back_btn)).getText().toString());
    }

    @Test
    public void backAndForwardMoveBetweenFolders() throws Exception {
        File root = tmp.newFolder("root");
        write(new File(root, "sub/inner.txt"), "x");
        // Starting inside sub gives back a parent to go to.
        final MainActivity activity = startMain(new File(root, "sub"), 0);
        activity.findViewById(R.id.back_btn).performClick();
        waitFor(() -> names(activity).equals(Collections.singletonList("sub")));
        assertEquals("root", activity.getTitle().toString());
        View forward = activity.findViewById(R.id.forward_btn);
        // Forward shows only while there is a folder to return to, and it is gone again once the
        // test moves forward into it.
        assertEquals(View.VISIBLE, forward.getVisibility());
        forward.performClick();
        waitFor(() -> names(activity).equals(Collections.singletonList("inner.txt")));
        assertEquals("sub", activity.getTitle().toString());
        assertEquals(View.GONE, forward.getVisibility());
    }

    @Test
    public void newFolderIsCreatedAndListed() throws Exception {
        final MainActivity activity = startMain(tmp.newFolder("root"), 0);
        clickMenu(activity, R.id.new_folder);
        // inputField is the text field of the new-name dialog.
        activity.inputField.setText("nueva");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> names(activity).equals(Collections.singletonList("nueva")));
        // currentFolder is static on MainActivity and still points at root.
        assertTrue(new File(MainActivity.currentFolder, "nueva").isDirectory());
    }

    @Test
    public void newFolderRefusesAnEmptyOrExistingName() throws Exception {
        File root = tmp.newFolder("root");
        write(new File(root, "taken"), "x");
        MainActivity activity = startMain(root, 0);
        clickMenu(activity, R.id.new_folder);
        activity.inputField.setText("");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // An empty name is dropped silently: no toast and no folder.
        assertNull(ShadowToast.getTextOfLatestToast());
        clickMenu(activity, R.id.new_folder);
        activity.inputField.setText("taken");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.carpeta_existe), ShadowToast.getTextOfLatestToast());
        // The clash leaves the plain file "taken" as it was and creates no folder.
        assertEquals(Collections.singletonList("taken"), Arrays.asList(root.list()));
        assertTrue(new File(root, "taken").isFile());
    }

    @Test
    public void searchViewFiltersTheListByName() throws Exception {
        File root = tmp.newFolder("root");
        for (String name : new String[]{"apple.txt", "banana.txt", "cherry.txt"}) {
            write(new File(root, name), "x");
        }
        final MainActivity activity = startMain(root, 0);
        waitFor(() -> activity.searchView != null);
        MenuItem filter = activity.optionsMenu.findItem(R.id.filtro);
        filter.expandActionView();
        // Expanding the filter must leave the search field open and focused, ready for typing.
        assertFalse("opens ready to type", activity.searchView.isIconified());
        assertTrue(activity.searchView.hasFocus());
        // "AN" matches only banana.txt, so the filter ignores case; apple.txt and cherry.txt
        // contain no "an".
        activity.searchView.setQuery("AN", false);
        waitFor(() -> names(activity).equals(Collections.singletonList("banana.txt")));
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(activity.searchView, 0);
        filter.collapseActionView();
        // Collapsing the filter clears it, so all three rows return and the keyboard hides.
        waitFor(() -> names(activity).size() == 3);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // Copying rebuilds the menu, which detaches an open filter: the keyboard hides with it.
        filter.expandActionView();
        keyboard.showSoftInput(activity.searchView, 0);
        clickAction(select(activity, "apple.txt"), R.id.copy_file);
        TestSupport.settle();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void sortOrderChosenInTheDialogIsAppliedAndSaved() throws Exception {
        File root = tmp.newFolder("root");
        write(new File(root, "a.txt"), "1");
        write(new File(root, "b.txt"), "1234567");
        final MainActivity activity = startMain(root, 0);
        assertEquals(Arrays.asList("a.txt", "b.txt"), names(activity));
        clickMenu(activity, R.id.ordenar);
        // Item 3 orders by size, largest first: b.txt (7 bytes) then a.txt (1 byte); the index is
        // saved as "Orden".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        waitFor(() -> names(activity).equals(Arrays.asList("b.txt", "a.txt")));
        assertEquals(3, activity.getSharedPreferences("adminArch.CurrentFolder", Context.MODE_PRIVATE).getInt("Orden", 0));
    }

    @Test
    public void hiddenFilesToggleLeavesOutDotNames() throws Exception {
        File root = tmp.newFolder("root");
        write(new File(root, ".hidden"), "x");
        write(new File(root, "shown.txt"), "x");
        final MainActivity activity = startMain(root, 0);
        // Dot-names are listed by default; the menu toggle hides them and a second toggle shows
        // them again.
        assertEquals(Arrays.asList(".hidden", "shown.txt"), names(activity));
        clickMenu(activity, R.id.ocultos);
        waitFor(() -> names(activity).equals(Collections.singletonList("shown.txt")));
        clickMenu(activity, R.id.ocultos);
        waitFor(() -> names(activity).size() == 2);
    }

    @Test
    public void selectionModeDeletesTheCheckedFilesWithProgress() throws Exception {
        File root = tmp.newFolder("root");
        for (String name : new String[]{"a.txt", "b.txt", "c.txt"}) {
            write(new File(root, name), "x");
        }
        final MainActivity activity = startMain(root, 0);
        // a.txt and c.txt are checked, and the action-mode delete is confirmed with the positive
        // button.
        clickAction(select(activity, "a.txt", "c.txt"), R.id.delete_name);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> names(activity).equals(Collections.singletonList("b.txt")));
        assertEquals(Collections.singletonList("b.txt"), Arrays.asList(root.list()));
        assertEquals(activity.getString(R.string.archivos_eliminados), ShadowToast.getTextOfLatestToast());
        // Progress shown after the loop has moved on still removes each file's own media entry.
        String[] paths = {new File(root, "b.txt").getPath(), new File(root, "d.txt").getPath()};
        // Called directly rather than through execute, so the loop runs on this thread. d.txt
        // never existed, yet its path still gets its own delete statement.
        new DeleteTask(activity).doInBackground(paths);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        java.util.List<String> deleted = mediaDeleted();
        // The last two delete statements must match the two paths, in order.
        assertEquals(Arrays.asList(paths), deleted.subList(deleted.size() - 2, deleted.size()));
    }

    @Test
    public void selectionModeRenamesTheCheckedFile() throws Exception {
        File root = tmp.newFolder("root");
        write(new File(root, "a.mp4"), "x");
        write(new File(root, "ocupado.md"), "kept");
        final MainActivity activity = startMain(root, 0);
        clickAction(select(activity, "a.mp4"), R.id.change_name);
        // Only the name changes; the extension is kept.
        activity.inputField.setText("z.mp4");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(root, "z.mp4").exists() && !new File(root, "a.mp4").exists());
        assertEquals(Arrays.asList("z.mp4", "ocupado.md"), names(activity));
        // The video's row in the media store's video collection gets the new path.
        ShadowContentResolver.UpdateStatement update = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, update.getUri());
        // The update selects the media row by the file's old path.
        assertEquals(new File(root, "a.mp4").getPath(), update.getSelectionArgs()[0]);
        // An existing name is refused and nothing changes.
        clickAction(select(activity, "z.mp4"), R.id.change_name);
        activity.inputField.setText("ocupado.md");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.carpeta_existe), ShadowToast.getTextOfLatestToast());
        // The existing file keeps its content, so nothing was overwritten.
        assertEquals("kept", new String(java.nio.file.Files.readAllBytes(new File(root, "ocupado.md").toPath())));
        assertTrue(new File(root, "z.mp4").exists());
        assertEquals(Arrays.asList("z.mp4", "ocupado.md"), names(activity));
    }

    @Test
    public void copyThenPasteFromTheOptionsMenu() throws Exception {
        File root = tmp.newFolder("root");
        write(new File(root, "f.txt"), "data");
        write(new File(root, "v.mp4"), "video");
        new File(root, "dst").mkdir();
        final MainActivity activity = startMain(root, 0);
        // f.txt and v.mp4 go to the clipboard, then the test enters dst, where paste becomes
        // visible.
        clickAction(select(activity, "f.txt", "v.mp4"), R.id.copy_file);
        clickRow(activity, "dst");
        waitFor(() -> names(activity).isEmpty() && MainActivity.currentFolder.getName().equals("dst"));
        assertTrue(activity.optionsMenu.findItem(R.id.paste_file).isVisible());
        clickMenu(activity, R.id.paste_file);
        waitFor(() -> names(activity).equals(Arrays.asList("f.txt", "v.mp4")));
        assertEquals("data", new String(java.nio.file.Files.readAllBytes(new File(root, "dst/f.txt").toPath())));
        // The copied video is added to the media store's video collection.
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(1);
        assertEquals(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(new File(root, "dst/v.mp4").getPath(), insert.getContentValues().getAsString("_data"));
        assertTrue(new File(root, "f.txt").exists());
        // A paste empties the clipboard, and once the menu is rebuilt paste is hidden again.
        assertTrue(MainActivity.clipboardFiles.isEmpty());
        activity.invalidateOptionsMenu();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(activity.optionsMenu.findItem(R.id.paste_file).isVisible());
    }

    @Test
    public void cutPasteMovesButNeverOverwritesAnExistingFile() throws Exception {
        File root = tmp.newFolder("root");
        write(new File(root, "f.txt"), "new");
        write(new File(root, "g.txt"), "moved");
        write(new File(root, "dst/f.txt"), "old");
        write(new File(root, "album/x.txt"), "new");
        write(new File(root, "album/y.txt"), "y");
        write(new File(root, "dst/album/x.txt"), "old");
        final MainActivity activity = startMain(root, 0);
        // dst already holds f.txt and album/x.txt, so two of the three cut entries clash.
        clickAction(select(activity, "album", "f.txt", "g.txt"), R.id.cut_file);
        clickRow(activity, "dst");
        waitFor(() -> names(activity).equals(Arrays.asList("album", "f.txt")));
        clickMenu(activity, R.id.paste_file);
        // g.txt leaving its source shows the paste has run.
        waitFor(() -> !new File(root, "g.txt").exists());
        // The list is reloaded even though one name clashed.
        waitFor(() -> names(activity).equals(Arrays.asList("album", "f.txt", "g.txt")));
        // A folder with a clashing file inside is merged and kept at its source.
        assertTrue(new File(root, "dst/album/y.txt").exists());
        // x.txt clashed in dst/album, so it stays at its source with its new content.
        assertEquals("new", new String(java.nio.file.Files.readAllBytes(new File(root, "album/x.txt").toPath())));
        // The clashing file in dst keeps its old content.
        assertEquals("old", new String(java.nio.file.Files.readAllBytes(new File(root, "dst/f.txt").toPath())));
        assertTrue("a failed copy keeps its source", new File(root, "f.txt").exists());
        assertTrue(new File(root, "dst/g.txt").exists());
        assertFalse("a good copy is moved", new File(root, "g.txt").exists());
    }

    @Test
    public void pasteFromTheSelectionModeGoesThroughPasteDialog() throws Exception {
        File root = tmp.newFolder("root");
        write(new File(root, "album/a.txt"), "a");
        write(new File(root, "album/sub/b.txt"), "b");
        write(new File(root, "f.txt"), "new");
        write(new File(root, "v.mp4"), "video");
        write(new File(root, "dst/f.txt"), "old");
        final MainActivity activity = startMain(root, 0);
        clickAction(select(activity, "album", "f.txt", "v.mp4"), R.id.cut_file);
        clickRow(activity, "dst");
        waitFor(() -> names(activity).equals(Collections.singletonList("f.txt")));
        // Paste from the selection mode goes to Paste_dialog, which this test then runs itself.
        clickAction(select(activity, "f.txt"), R.id.paste_file);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Paste_dialog.class.getName(), intent.getComponent().getClassName());
        // setup takes Paste_dialog through create, start and resume, which starts the paste; the
        // test waits until it finishes with result 10.
        final Paste_dialog paste = Robolectric.buildActivity(Paste_dialog.class, intent).setup().get();
        waitFor(() -> paste.isFinishing());
        assertEquals(10, shadowOf(paste).getResultCode());
        // The folder arrives whole under its own name and its source goes; the clashing name
        // leaves both files untouched.
        assertEquals("b", new String(java.nio.file.Files.readAllBytes(new File(root, "dst/album/sub/b.txt").toPath())));
        assertTrue(new File(root, "dst/album/a.txt").exists());
        assertFalse(new File(root, "album").exists());
        // After the move, neither copied file is still held open by the process.
        assertFalse(isOpen(new File(root, "dst/album/a.txt")) || isOpen(new File(root, "dst/album/sub/b.txt")));
        assertEquals("new", new String(java.nio.file.Files.readAllBytes(new File(root, "f.txt").toPath())));
        assertEquals("old", new String(java.nio.file.Files.readAllBytes(new File(root, "dst/f.txt").toPath())));
        // The moved video is added to the media store's video collection.
        ShadowContentResolver.InsertStatement insert = shadowOf(paste.getContentResolver()).getInsertStatements().get(2);
        assertEquals(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(new File(root, "dst/v.mp4").getPath(), insert.getContentValues().getAsString("_data"));
        // Feeding result 10 back to the activity makes it reload dst.
        shadowOf(activity).receiveResult(intent, 10, null);
        waitFor(() -> names(activity).equals(Arrays.asList("album", "f.txt", "v.mp4")));
    }

    @Test
    public void selectionModeSelectsAllSharesShowsDetailsOpensWithAndSends() throws Exception {
        File root = tmp.newFolder("root");
        write(new File(root, "a.txt"), "12");
        write(new File(root, "b.txt"), "345");
        MainActivity activity = startMain(root, 0);
        ActionMode mode = select(activity, "a.txt");
        // Select all goes from one checked row to both, and the list and the adapter agree on the
        // count.
        clickAction(mode, R.id.select_all);
        assertEquals(2, activity.fileList.getCheckedItemCount());
        assertEquals(2, activity.adapter.getCheckedItems().size());
        clickAction(mode, R.id.details);
        String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The details show the count "2 " and the total size 2 + 3 = 5 bytes, printed as "5.0
        // Bytes".
        assertTrue(details, details.startsWith("2 ") && details.contains("5.0 Bytes"));
        mode.finish();

        clickAction(select(activity, "b.txt"), R.id.share);
        // Share starts a chooser, and the ACTION_SEND intent rides inside it as EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        clickAction(select(activity, "b.txt"), R.id.send_to);
        // Send-to starts the LAN screen for a result, with the file's path as "Archivo".
        Intent send = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TCPIP_Activity.class.getName(), send.getComponent().getClassName());
        assertEquals(new File(root, "b.txt").getAbsolutePath(), send.getStringExtra("Archivo"));

        // No installed app views text/plain, so the direct choice also shows the open-with view.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        clickAction(select(activity, "b.txt"), R.id.abre_como);
        // Item 0 of the open-as list is the choice that looks for an app; with none found, the
        // open-with dialog appears and its text button starts TextFile.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        choices.findViewById(R.id.buttonTexto).performClick();
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextFile.class.getName(), text.getComponent().getClassName());
        assertEquals(new File(root, "b.txt").getAbsolutePath(), text.getStringExtra("ADDR"));
    }

    @Test
    public void deleteCheckedFromTheOptionsMenuRemovesThemByName() throws Exception {
        File root = tmp.newFolder("root");
        for (String name : new String[]{"a.txt", "b.txt", "c.txt"}) {
            write(new File(root, name), "x");
        }
        final MainActivity activity = startMain(root, 0);
        // Checking rows starts the selection mode, but the delete here comes from the options
        // menu.
        select(activity, "a.txt", "b.txt");
        clickMenu(activity, R.id.delete_name);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> names(activity).equals(Collections.singletonList("c.txt")));
        assertEquals(Collections.singletonList("c.txt"), Arrays.asList(root.list()));
        // No stale check is left, and the selection mode has ended.
        assertEquals(0, activity.fileList.getCheckedItemCount());
        assertEquals(0, activity.adapter.getCheckedItems().size());
        assertNull(select(activity));
    }

    @Test
    public void comparatorsPutFoldersFirstThenOrderByNameDateOrSize() throws Exception {
        File root = tmp.newFolder("root");
        File zdir = new File(root, "Zdir");
        File adir = new File(root, "adir");
        zdir.mkdir();
        adir.mkdir();
        File b = write(new File(root, "b.txt"), "1234567890");
        File a = write(new File(root, "A.log"), "1");
        File c = write(new File(root, "c.dat"), "12345");
        // Some timestamps are above Integer.MAX_VALUE (2147483647 ms), so the date order depends
        // on comparing the full long values.
        zdir.setLastModified(5000L);
        adir.setLastModified(3000000000L);
        b.setLastModified(1000L);
        a.setLastModified(3000001000L);
        c.setLastModified(2000L);
        java.util.List<File> files = Arrays.asList(b, c, zdir, a, adir);
        Collections.sort(files, com.velrovo.adminarchivos.files.FileUtils.nameComparator);
        // Folders come first; names compare without case, so adir comes before Zdir and A.log
        // before b.txt.
        assertEquals(Arrays.asList(adir, zdir, a, b, c), files);
        Collections.sort(files, com.velrovo.adminarchivos.files.FileUtils.extensionNameComparator);
        // By extension: dat, log, txt gives c, A, b.
        assertEquals(Arrays.asList(adir, zdir, c, a, b), files);
        Collections.sort(files, com.velrovo.adminarchivos.files.FileUtils.dateComparator);
        // Newest first: A.log (3000001000) before c.dat (2000) before b.txt (1000), and adir
        // (3000000000) before Zdir (5000).
        assertEquals(Arrays.asList(adir, zdir, a, c, b), files);
        Collections.sort(files, com.velrovo.adminarchivos.files.FileUtils.sizeComparator);
        // Largest first: b.txt (10 bytes), c.dat (5), A.log (1).
        assertEquals(Arrays.asList(adir, zdir, b, c, a), files);
    }

    @Test
    public void sizesAreShownWithOneDecimalAndTheirUnit() throws Exception {
        MainActivity activity = startMain(tmp.newFolder("root"), 0);
        // 1024 stays in bytes, so a unit changes only above 1024. 1536 / 1024 = 1.5 KB, 5000000 /
        // 1048576 ≈ 4.77, printed as 4.8 MB, and 2^31 / 2^30 = 2.0 GB, a value beyond int range.
        assertEquals("1024.0 Bytes", activity.adapter.formatSize(1024));
        assertEquals("1.5 KB", activity.adapter.formatSize(1536));
        assertEquals("4.8 MB", activity.adapter.formatSize(5000000));
        assertEquals("2.0 GB", activity.adapter.formatSize(2147483648L));
    }
}
