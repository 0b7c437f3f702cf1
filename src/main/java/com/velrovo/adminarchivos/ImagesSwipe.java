/*
 * Full-screen image viewer that builds a list of image files from the starting Intent and shows
 * them in a ViewPager through ImagePagerAdapter. The options menu offers rename and delete for the
 * current image. animateSwipe slides the neighbouring image in on a second GestureImageView, or
 * nudges the current one at either end of the list, and leaves the follow-up to end-action
 * runnables. position is the shared index into files used by the label, the pager, the animation
 * and the menu actions.
 */
package com.velrovo.adminarchivos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.polites.android.GestureImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagesSwipe extends Activity {
    Context activityContext;
    /**
     * Counts the files onCreate puts into files.
     */
    int addedCount;
    TextView nameLabel;
    GestureImageView adjacentImage;
    GestureImageView currentImage;
    /**
     * When true, onBackPressed sets result 10 before finishing.
     */
    boolean changed;
    /**
     * Set to true when a slide animation to a neighbouring image starts.
     */
    boolean animating;
    Handler handler;
    PointF lastPoint;
    public Runnable hideControlsRunnable;
    int position;
    ImagePagerAdapter pagerAdapter;
    List<File> files;
    /**
     * Raw names from the "Lista" extra; an entry may carry extra text after a tab.
     */
    ArrayList fileNames;
    String parentPath;
    boolean touching;
    Button menuButton;

    /**
     * Creates the Handler and the runnable that hides the controls; position stays 0 until
     * onCreate reads the Intent.
     */
    public ImagesSwipe() {
        this.addedCount = 0;
        this.position = 0;
        this.parentPath = "";
        this.lastPoint = new PointF();
        this.touching = false;
        this.animating = false;
        new SwipeTouchListener(this);
        this.handler = new Handler();
        this.hideControlsRunnable = new HideControlsRunnable(this);
        this.changed = false;
    }

    /**
     * A positive n shows the previous image and a negative n the next one. The adjacent view gets
     * the decoded bitmap and starts one view width off-screen on the incoming side, then both
     * views move for 300 ms while the current one leaves. At the first or last image, the current
     * view is moved 10 px for 150 ms instead. An n of 0 does nothing.
     */
    public void animateSwipe(final int n) {
        if (n > 0 && this.position - 1 >= 0) {
            this.animating = true;
            this.adjacentImage.setImageBitmap(BitmapFactory.decodeFile(this.files.get(this.position - 1).getAbsolutePath()));
            this.adjacentImage.setVisibility(View.VISIBLE);
            this.adjacentImage.setX(-this.adjacentImage.getWidth());
            this.currentImage.animate().x(this.currentImage.getWidth()).setDuration(300L).withEndAction(new PreviousImageTask(this)).setInterpolator(new DecelerateInterpolator()).start();
            this.adjacentImage.animate().x(0.0f).setDuration(300L).start();
        } else if (n < 0 && this.position + 1 < this.files.size()) {
            this.animating = true;
            this.adjacentImage.setImageBitmap(BitmapFactory.decodeFile(this.files.get(this.position + 1).getAbsolutePath()));
            this.adjacentImage.setVisibility(View.VISIBLE);
            this.adjacentImage.setX(this.adjacentImage.getWidth());
            this.currentImage.animate().x(-this.currentImage.getWidth()).setDuration(300L).withEndAction(new NextImageTask(this)).setInterpolator(new DecelerateInterpolator()).start();
            this.adjacentImage.animate().x(0.0f).setDuration(300L).start();
        } else if (n > 0 && this.position == 0) {
            this.currentImage.animate().x(10.0f).setDuration(150L).withEndAction(new ResetPositionTask(this)).setInterpolator(new DecelerateInterpolator()).start();
        } else if (n < 0 && this.position == this.files.size() - 1) {
            this.currentImage.animate().x(-10.0f).setDuration(150L).withEndAction(new SlideInRunnable(this)).setInterpolator(new DecelerateInterpolator()).start();
        }
    }

    public void menuClick(final View view) {
        this.openOptionsMenu();
    }

    public void onBackPressed() {
        if (this.changed) {
            this.setResult(10);
        }
        super.onBackPressed();
    }

    /**
     * Reads the extras "ADDR" (the path to open), "Pos", "Lista" and "Parent". With a list, each
     * name is joined to Parent and cut at the first tab, and an entry whose path equals ADDR sets
     * position, overriding Pos. For example, Parent "/p" with names "a.jpg" and "b.jpg\tx" and
     * ADDR "/p/b.jpg" gives position 1. Without a list, only ADDR is shown, at position 0.
     */
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_image);
        this.activityContext = this;
        final Intent intent = this.getIntent();
        final String stringExtra = intent.getStringExtra("ADDR");
        this.position = intent.getIntExtra("Pos", 0);
        this.fileNames = intent.getStringArrayListExtra("Lista");
        if (this.fileNames != null) {
            this.parentPath = intent.getStringExtra("Parent");
            this.addedCount = 0;
            this.files = new ArrayList();
            for (int i = 0; i < this.fileNames.size(); ++i) {
                String str = this.parentPath + File.separatorChar + (String) this.fileNames.get(i);
                if (str.contains("\t")) {
                    str = str.substring(0, str.indexOf("\t"));
                }
                this.files.add(new File(str));
                ++this.addedCount;
                if (str.compareTo(stringExtra) == 0) {
                    this.position = i;
                }
            }
        } else {
            this.addedCount = 0;
            (this.files = new ArrayList()).add(new File(stringExtra));
            ++this.addedCount;
            this.position = 0;
        }
        // The adapter gets the starting position, and setCurrentItem below opens the pager on it
        // after the name label is filled.
        this.pagerAdapter = new ImagePagerAdapter(this, this.files, this.position);
        ((ViewPager) this.findViewById(R.id.pager)).setAdapter(this.pagerAdapter);
        ((ViewPager) this.findViewById(R.id.pager)).addOnPageChangeListener(new PageChangeListener(this));
        this.menuButton = (Button) this.findViewById(R.id.buttonMenu);
        this.nameLabel = (TextView) this.findViewById(R.id.textView1);
        this.nameLabel.setText(this.files.get(this.position).getName());
        ((ViewPager) this.findViewById(R.id.pager)).setCurrentItem(this.position);
    }

    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.image_files, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        return super.onKeyDown(n, keyEvent);
    }

    /**
     * Rename opens a dialog whose EditText holds the current name, handled by RenameClickListener
     * together with the file. Delete ignores directories, returning true without a dialog;
     * otherwise it asks for confirmation with the singular ask_elimina text before
     * DeleteFileListener runs.
     */
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        if (itemId != R.id.change_name) {
            if (itemId == R.id.delete) {
                if (this.files.get(this.position).isDirectory()) {
                    return true;
                }
                final String quantityString = this.getResources().getQuantityString(R.plurals.ask_elimina, 1);
                final AlertDialog alertDialog = new AlertDialog.Builder(this.activityContext).setMessage(quantityString).setTitle("Eliminar Archivo").setPositiveButton(android.R.string.yes, new DeleteFileListener(this)).setNegativeButton(android.R.string.cancel, new DismissDialogListener(this)).create();
                alertDialog.show();
            }
        } else {
            final File file = this.files.get(this.position);
            if (file != null) {
                final EditText view = new EditText(this.activityContext);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setText(file.getName());
                final AlertDialog alertDialog2 = new AlertDialog.Builder(this.activityContext).setTitle(R.string.title_activity_change_name_dialog).setView(view).setPositiveButton(android.R.string.ok, new RenameClickListener(this, view, file)).setNegativeButton(android.R.string.cancel, new DismissClickListener(this)).create();
                alertDialog2.show();
                return super.onOptionsItemSelected(menuItem);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
