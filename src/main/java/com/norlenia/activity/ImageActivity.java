/*
 * Activity that downloads an image from the URL in the "url_to_load" extra and shows it in a
 * zoomable view above a bottom bar with close and save buttons. onCreate builds the layout;
 * onStart reads the URL and starts a background thread running an ImageLoaderRunnable paired with
 * an ImageDisplayRunnable, both constructed with this activity. The static accessors expose the
 * bitmap, image view and URL to such helpers. Saving goes through showSaveDialog, whose
 * SaveImageListener writes the bitmap as a PNG under a free numbered name and reports the result
 * in a second dialog.
 */
package com.norlenia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.BitmapLoader;
import unnamed.BitmapLoader.ButtonIcon;
import unnamed.DeviceUtils;
import unnamed.DialogDismissListener;
import unnamed.DialogEditorActionListener;
import unnamed.ImageCloseListener;
import unnamed.ImageDisplayRunnable;
import unnamed.ImageLoaderRunnable;
import unnamed.ImageSaveListener;
import unnamed.ZoomImageView;

/**
 * Activity to perform image display
 * 
 */
public final class ImageActivity extends Activity
{
    // Displayed image
    private Bitmap         bitmap;
    // Activity view
    private ZoomImageView  imageView;
    // Url for image display
    private String         url;

    // Get for image variable
    public static Bitmap getBitmap(ImageActivity activity)
    {
        return activity.bitmap;
    }

    // Set for image variable
    public static Bitmap setBitmap(ImageActivity activity, Bitmap bitmap)
    {
        // Returns the bitmap it stores so a caller can set and use it in one expression; the image
        // view is not updated here.
        activity.bitmap = bitmap;
        return bitmap;
    }

    // Get for displayed image view
    public static ZoomImageView getImageView(ImageActivity activity)
    {
        return activity.imageView;
    }

    // Get for the URL of the displayed image
    public static String getUrl(ImageActivity activity)
    {
        return activity.url;
    }

    // Creates button showing the given icon
    private ImageButton createButton(ButtonIcon resourceId)
    {
        ImageButton button = new ImageButton(this);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setImageBitmap(BitmapLoader.getButtonBitmap(this, resourceId));
        // Both buttons have full width and weight 1, so the bar's width is split evenly between
        // close and save.
        LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        parameters.weight = 1.0f;
        button.setLayoutParams(parameters);
        return button;
    }

    /**
     * Saving image, shows dialog for saving
     * 
     * @param activity the activity
     */
    public static void showSaveDialog(ImageActivity activity)
    {
        // While no bitmap has been set the call does nothing, so no dialog appears.
        if (activity.bitmap != null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            EditText input = new EditText(activity);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // The listener captures the bitmap now, so a later setBitmap does not change what this
            // dialog saves.
            SaveImageListener listener = activity.new SaveImageListener(input, activity.bitmap);
            Dialog dialog = builder.setTitle("Save image").setMessage("Enter name of file").setPositiveButton("Ok", listener)
                    .setNegativeButton("Cancel", null).setView(input).create();

            // The same listener and dialog are also handed to the text field's Done action
            // handler, not only the Ok button.
            input.setOnEditorActionListener(new DialogEditorActionListener(activity, listener, dialog));

            dialog.show();
        }
    }

    /**
     * Ok-button handler that holds the name field and the bitmap to write, and records the outcome
     * in status.
     */
    public final class SaveImageListener implements DialogInterface.OnClickListener
    {
        public final ImageActivity activity = ImageActivity.this;
        private final EditText    editText;
        // Save result: -1 not saved yet, 0 saved, 2 failed
        public int                status = -1;
        private final Bitmap      bitmap;

        public SaveImageListener(EditText input, Bitmap image)
        {
            editText = input;
            bitmap = image;
        }

        /**
         * Only called on devices below API 8, to name the fallback folder.
         */
        private String getAppName()
        {
            final PackageManager pm = getApplicationContext().getPackageManager();
            ApplicationInfo ai;
            try
            {
                ai = pm.getApplicationInfo(getPackageName(), 0);
            }
            catch (final PackageManager.NameNotFoundException e)
            {
                ai = null;
            }
            // Falls back to "(unknown)" when the package lookup throws NameNotFoundException.
            return (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
        }

        @Override
        public final void onClick(DialogInterface dialog, int which)
        {
            String filename = editText.getText().toString();

            File directoryFile;

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            {
                // This requires special treatment, because is a new function for
                // API version 8
                directoryFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            }
            else
            {
                // Before API 8 the path is built by hand: it creates the storage root, a Pictures
                // folder in it, and a folder named after the app label, and the file is placed in
                // the app-label folder.
                File sdPath = Environment.getExternalStorageDirectory();
                sdPath.mkdir();
                File picturesDir = new File(sdPath, "Pictures/");
                picturesDir.mkdir();
                directoryFile = new File(sdPath, getAppName() + "/");
                directoryFile.mkdir();
            }
            // Example: entering "cat" gives cat.png in the chosen directory; the typed text is
            // used as is.
            File file = new File(directoryFile, filename + ".png");

            // Try to save file
            try
            {
                // Missing write permission or unmounted storage sets status 2 without creating any
                // directory or file.
                if (!isStorageAvailableToWrite())
                {
                    status = 2;
                }
                else
                {
                    // Creates the target directory and any missing parents; on the older path it
                    // already exists from above.
                    directoryFile.mkdirs();
                    if (file.exists())
                    {
                        // Numbers are tried from 1 upward until a name is free: if cat.png and
                        // "cat (1).png" exist, the loop ends on "cat (2).png".
                        int i = 1;
                        do
                        {
                            String number = " (" + i + ")";
                            file = new File(directoryFile, filename + number + ".png");
                            i++;
                        }
                        while (file.exists());
                    }
                    // After the loop the file does not exist, so createNewFile runs; a false
                    // result sets status 2 and nothing is written.
                    if (!file.exists() && !file.createNewFile())
                    {
                        status = 2;
                    }
                    else
                    {
                        FileOutputStream fOut = new FileOutputStream(file);
                        // PNG is lossless, so the quality value 90 does not change the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                        fOut.close();
                        status = 0;
                    }
                }
            }
            catch (IOException e)
            {
                status = 2;
            }
            try
            {
                // Try to graphical reflect of file save
                File sdCard = Environment.getExternalStorageDirectory();

                // Broadcasting MEDIA_MOUNTED for the storage root asks for a media rescan so the
                // image can show up in gallery apps; it is sent whatever the status, and any
                // exception is swallowed so the result dialog still appears.
                Intent i = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + sdCard));
                sendBroadcast(i);
            }
            catch (Exception e)
            {
                // Ignored
            }

            // Prepare result message and show the dialog
            String message = "File sucessfully stored!";
            // Any status other than 0 shows the failure message.
            if (status != 0)
            {
                message = "Failed to save file...";
            }
            new AlertDialog.Builder(ImageActivity.this).setMessage(message).setPositiveButton("Ok", new DialogDismissListener(this)).show();
        }
    }

    public final boolean isStorageAvailableToWrite()
    {
        // True only when the app holds WRITE_EXTERNAL_STORAGE and the storage state is exactly
        // MEDIA_MOUNTED; a read-only mount fails the second check.
        if (!DeviceUtils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
        {
            return false;
        }

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            return true;
        }
        return false;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Synchronize cookies
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        // Root layout
        RelativeLayout layout = new RelativeLayout(this);
        // Button bar height
        float density = DeviceUtils.getDensity(this);
        // Bar height is 40 density-independent pixels turned into pixels: with density 1.5 that is
        // (int) 60.0 = 60 px, and fractions are truncated.
        float dimension = 40.0f;
        int height = (int) (dimension * density);

        // Initialize buttons
        LinearLayout buttonLayout = new LinearLayout(this);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setBackgroundColor(Color.TRANSPARENT);
        // Id 23652 must match the image view's ABOVE rule below so the image ends at the top of
        // the bar.
        buttonLayout.setId(23652);
        Bitmap bMap = BitmapLoader.getButtonBitmap(this, ButtonIcon.BACKGROUND);
        buttonLayout.setBackgroundDrawable(new BitmapDrawable(bMap));
        RelativeLayout.LayoutParams buttonsLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
        buttonsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonLayout.setLayoutParams(buttonsLayoutParams);

        // Create button and add to layout
        ImageButton button = createButton(ButtonIcon.CLOSE_VIEW);
        // Close comes first, then save with the OK icon, left to right.
        button.setOnClickListener(new ImageCloseListener(this));
        buttonLayout.addView(button);
        button = createButton(ButtonIcon.OK);
        button.setOnClickListener(new ImageSaveListener(this));
        buttonLayout.addView(button);
        layout.addView(buttonLayout);

        // Prepare displaying image
        RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        imageLayout.addRule(RelativeLayout.ABOVE, 23652);
        ZoomImageView imageView = new ZoomImageView(this);
        imageView.setLayoutParams(imageLayout);
        this.imageView = imageView;
        layout.addView(imageView);
        setContentView(layout);
    }

    /**
     * Stop cookie synchronization
     */
    @Override
    protected final void onPause()
    {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    /**
     * Resume cookie synchronization
     */
    @Override
    protected final void onResume()
    {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }

    /**
     * Starts loading the image to display
     */
    @Override
    protected final void onStart()
    {
        super.onStart();
        Bundle extras = getIntent().getExtras();
        // Re-read on every start; the launching Intent must carry extras, and a missing
        // "url_to_load" key leaves url null.
        url = extras.getString("url_to_load");

        // Start downloading image
        ImageDisplayRunnable displayRunnable = new ImageDisplayRunnable(this);
        // onStart runs again each time the activity comes back from being stopped, so each restart
        // begins a fresh download on a new thread.
        ImageLoaderRunnable imageLoaderRunnable = new ImageLoaderRunnable(this, displayRunnable);
        new Thread(imageLoaderRunnable, "NORLENIA image load thread").start();
    }
}
