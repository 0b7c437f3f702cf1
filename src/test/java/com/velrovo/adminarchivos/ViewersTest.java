/*
 * Robolectric tests of the viewer screens reached from the main list: the image pager, the video
 * and audio players, and the text viewer in plain and hex mode. Each test writes files into a
 * temporary folder, starts MainActivity on it through TestSupport, and uses open to click a row,
 * take the intent MainActivity started for a result, and build that screen. Results travel back to
 * the list through receiveResult. Touch helpers give every event an explicit time, so the gesture
 * code sees taps, double taps and drags with known spacing.
 */
package com.velrovo.adminarchivos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Clicks the row named name on the main screen and builds the screen it started. */
    static <T extends Activity> T open(MainActivity main, String name, Class<T> screen) {
        // The position is the row's index in the adapter as names lists it, so it follows the
        // order the list was saved with.
        int position = TestSupport.names(main).indexOf(name);
        main.fileList.performItemClick(null, position, position);
        // Taking the next started intent consumes it, so a later open in the same test sees only
        // the screen started by its own click.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Checking the component class shows which screen the list chose for that file type.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void png(File file, int color) throws Exception {
        // A 4 by 4 bitmap filled with one colour is enough for a real PNG file; the tests pass a
        // different colour for each file.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    static void touch(View view, int action, float x, long time) {
        // Events use down time 0 and a fixed y of 100, so only the action, x and event time vary
        // between gestures.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 100, 0));
    }

    @Test
    public void imagesPageRenameAndDeleteWithResult10() throws Exception {
        File root = tmp.newFolder("root");
        png(new File(root, "a.png"), 0xFFFF0000);
        png(new File(root, "b.png"), 0xFF00FF00);
        png(new File(root, "e.png"), 0xFF0000FF);
        TestSupport.write(new File(root, "c.txt"), "x");
        MainActivity main = TestSupport.startMain(root, 0);
        ImagesSwipe images = open(main, "b.png", ImagesSwipe.class);
        ViewPager pager = (ViewPager) images.findViewById(R.id.pager);
        // Three pages for three images show c.txt is left out, and page 1 shows the pager opens on
        // the clicked image, b.png.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("b.png", images.nameLabel.getText().toString());
        pager.setCurrentItem(0);
        // Settling lets the page change reach the name label before it is read.
        TestSupport.settle();
        assertEquals("a.png", images.nameLabel.getText().toString());

        // Renaming a.png to the existing b.png is refused; b.png to d.png is done.
        rename(images, "b.png");
        assertEquals(images.getString(R.string.carpeta_existe), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "a.png").exists());
        // The refused rename leaves changed false, so nothing is marked for the list to reload.
        assertFalse(images.changed);
        pager.setCurrentItem(1);
        rename(images, "d.png");
        assertTrue(new File(root, "d.png").exists());
        assertFalse(new File(root, "b.png").exists());
        assertEquals("d.png", images.nameLabel.getText().toString());

        // The label follows each delete; deleting the only image left goes back with 10.
        delete(images);
        assertFalse(new File(root, "d.png").exists());
        assertEquals("e.png", images.nameLabel.getText().toString());
        delete(images);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("a.png", images.nameLabel.getText().toString());
        delete(images);
        assertEquals(10, shadowOf(images).getResultCode());
        assertTrue(images.isFinishing());

        // Passing code 10 back to the list makes it relist the folder, where only the text file is
        // left.
        shadowOf(main).receiveResult(images.getIntent(), 10, null);
        TestSupport.waitFor(() -> TestSupport.names(main).equals(Arrays.asList("c.txt")));
    }

    static void delete(ImagesSwipe images) throws Exception {
        // The menu item is handed to onOptionsItemSelected directly, and the latest alert dialog's
        // positive button confirms the delete.
        images.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
    }

    static void rename(ImagesSwipe images, String name) throws Exception {
        images.onOptionsItemSelected(new RoboMenuItem(R.id.change_name));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
    }

    /** A tap at x on the video view, down at time and up 10 ms later. */
    static void tap(VideoFile video, float x, long time) {
        touch(video.videoView, MotionEvent.ACTION_DOWN, x, time);
        touch(video.videoView, MotionEvent.ACTION_UP, x, time + 10);
    }

    /** Seeks to from, double-taps at x and returns the position reached. */
    static int doubleTap(VideoFile video, float x, int from) {
        // Seeking first gives each double tap a known starting position.
        video.videoView.seekTo(from);
        long time = SystemClock.uptimeMillis();
        tap(video, x, time);
        // The second tap comes 100 ms after the first, and the following 400 ms idle lets any
        // delayed tap handling run before the position is read.
        tap(video, x, time + 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return video.videoView.getCurrentPosition();
    }

    @Test
    public void videoPlaysAndTapTogglesControls() throws Exception {
        File root = tmp.newFolder("root");
        File clip = TestSupport.write(new File(root, "clip.mp4"), "video");
        MainActivity main = TestSupport.startMain(root, 0);
        VideoFile video = open(main, "clip.mp4", VideoFile.class);
        // The shadow records the path given to the VideoView, which must be the clicked file's
        // absolute path.
        assertEquals(clip.getAbsolutePath(), shadowOf(video.videoView).getVideoPath());
        assertTrue(video.videoView.isPlaying());
        // A real VideoView anchors its controller once its player exists; the shadow has none.
        video.mediaController.setMediaPlayer(video.videoView);
        video.mediaController.setAnchorView((View) video.videoView.getParent());
        // The first single tap shows the controller and the second hides it; each waits 400 ms so
        // a tap is not taken as half of a double tap.
        tap(video, 100, SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(video.mediaController.isShowing());
        tap(video, 100, SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(video.mediaController.isShowing());

        // An error callback with what 1 and extra 0 must show the playback error toast and stop
        // playback.
        shadowOf(video.videoView).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
        assertEquals(video.getString(R.string.video_playback_error), ShadowToast.getTextOfLatestToast());
        assertFalse(video.videoView.isPlaying());
    }

    @Test
    public void videoSeeksWithinBounds() throws Exception {
        File root = tmp.newFolder("root");
        TestSupport.write(new File(root, "clip.mp4"), "video");
        MainActivity main = TestSupport.startMain(root, 0);
        VideoFile video = open(main, "clip.mp4", VideoFile.class);
        // A 60000 ms duration gives the upper bound that forward seeks are clamped to.
        shadowOf(video.videoView).setDuration(60000);
        int width = video.videoView.getWidth();
        // Taps at x 10 and width minus 10 fall on the left and right edges, so the view must be
        // wider than that.
        assertTrue(width > 100);
        // Left double taps go back 5000 ms (20000 to 15000, and 3000 clamped to 0); right ones go
        // forward 5000 ms (20000 to 25000, and 57000 clamped to 60000).
        assertEquals(0, doubleTap(video, 10, 3000));
        assertEquals(15000, doubleTap(video, 10, 20000));
        assertEquals(25000, doubleTap(video, width - 10, 20000));
        assertEquals(60000, doubleTap(video, width - 10, 57000));

        // Drags: 100 ms a pixel, in whole 500 ms steps; a drag right seeks forward.
        video.videoView.seekTo(10000);
        long time = SystemClock.uptimeMillis();
        float[] xs = {120, 123, 125, 95};
        // Each move is measured from the down at x 100 and from 10000: 20 px gives 2000, 23 px
        // gives 2300 cut to 2000, 25 px gives 2500, and -5 px gives -500, hence 9500.
        int[] expected = {12000, 12000, 12500, 9500};
        touch(video.videoView, MotionEvent.ACTION_DOWN, 100, time);
        for (int i = 0; i < xs.length; i++) {
            touch(video.videoView, MotionEvent.ACTION_MOVE, xs[i], time + 10 * (i + 1));
            assertEquals(expected[i], video.videoView.getCurrentPosition());
        }
        // Playback pauses while the drag is in progress and resumes on the up event.
        assertFalse(video.videoView.isPlaying());
        touch(video.videoView, MotionEvent.ACTION_UP, 95, time + 100);
        assertTrue(video.videoView.isPlaying());
        // From 59800, 30 px right adds 3000 and is clamped to 60000; from 300, 30 px left takes
        // 3000 and is clamped to 0.
        assertEquals(60000, drag(video, 59800, 130));
        assertEquals(0, drag(video, 300, 70));
    }

    /** Seeks to from, drags from x 100 to x and returns the position reached. */
    static int drag(VideoFile video, int from, float x) {
        video.videoView.seekTo(from);
        // Starting the events a second after the current clock keeps them later than those of the
        // drag before.
        long time = SystemClock.uptimeMillis() + 1000;
        touch(video.videoView, MotionEvent.ACTION_DOWN, 100, time);
        touch(video.videoView, MotionEvent.ACTION_MOVE, x, time + 10);
        touch(video.videoView, MotionEvent.ACTION_UP, x, time + 20);
        return video.videoView.getCurrentPosition();
    }

    /** AudioFile sets its listeners after prepare(); the prepared event still starts playback. */
    @Test
    public void audioStartsPlaying() throws Exception {
        File root = tmp.newFolder("root");
        File song = TestSupport.write(new File(root, "song.mp3"), "audio");
        // Registering the file with a 60000 ms duration and no preparation delay gives the shadow
        // player media it can prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = TestSupport.startMain(root, 0);
        AudioFile audio = open(main, "song.mp3", AudioFile.class);
        TestSupport.settle();
        assertTrue(audio.player.isPlaying());
        assertTrue(audio.controller.isShowing());
        // Leaving other than by Back (here a rotation) releases the player; the shown controller
        // no longer asks it for the position.
        MediaPlayer player = audio.player;
        audio.recreate();
        // Five seconds of idling lets the still-shown controller's delayed updates run after the
        // player has been released; END is the state a released player is in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void textInChunksAndHexFromOpenWith() throws Exception {
        File root = tmp.newFolder("root");
        StringBuilder text = new StringBuilder();
        // More than three chunks of text makes the viewer load in several steps; numbering each
        // line by the length so far makes every line different.
        while (text.length() < TextFile.CHUNK * 3 + 100) {
            text.append("line ").append(text.length()).append('\n');
        }
        TestSupport.write(new File(root, "notes.txt"), text.toString());
        FileOutputStream out = new FileOutputStream(new File(root, "data.bin"));
        // These four bytes span zero, the highest positive, the lowest negative and all-ones
        // values of a signed byte, and must print as 00 7F 80 FF with a trailing space.
        out.write(new byte[] {0, 0x7F, (byte) 0x80, (byte) 0xFF});
        out.close();
        MainActivity main = TestSupport.startMain(root, 0);
        TextFile textFile = open(main, "notes.txt", TextFile.class);
        View progress = textFile.findViewById(R.id.progressBar1);
        TestSupport.waitFor(() -> textFile.textView.length() > 0);
        // Part of the text is shown while the progress bar is still visible, before the whole file
        // has loaded.
        assertTrue(textFile.textView.length() < text.length());
        assertEquals(View.VISIBLE, progress.getVisibility());
        TestSupport.waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(text.toString(), textFile.textView.getText().toString());

        // An unknown type goes to the open-with choice; its hex result (14) opens TextFile in hex.
        OpenWith_dialog dialog = open(main, "data.bin", OpenWith_dialog.class);
        dialog.findViewById(R.id.buttonHex).performClick();
        // The dialog's result code is handed to the list, which then starts the hex viewer for the
        // same file.
        shadowOf(main).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(), null);
        TextFile hex = Robolectric.buildActivity(TextFile.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        TestSupport.waitFor(() -> hex.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        assertEquals("00 7F 80 FF ", hex.textView.getText().toString());
    }
}
