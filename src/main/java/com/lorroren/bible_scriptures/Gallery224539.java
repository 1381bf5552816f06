/*
 * Shows the bundled gallery photos as a grid of square thumbnails. Tapping a photo opens a detail
 * screen, and long-pressing one offers to set it as wallpaper or to share it. onCreate measures
 * the display to choose the cell size and column count, then hands them to PhotoAdapter, whose
 * view holders report taps back through onPhotoClick and build a context menu whose item IDs are
 * adapter positions. onContextItemSelected routes by menu group: a wallpaper request passes a
 * storage permission check, possibly resumed in onRequestPermissionsResult through
 * pendingPosition, and then reaches applyAsWallpaper, which copies the asset into the public
 * Pictures folder and either offers it to an attach-data chooser or sets it directly. The
 * wallpaperPending flag links those direct sets to WallpaperReceiver, which is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.lorroren.bible_scriptures;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery224539 extends AndromoActivity implements PhotoSelectionListener {

    /**
     * Shared by every instance and created once in the static block; isParentReachable delegates
     * to it.
     */
    private static AndromoActivity.ParentReachability parentChecker;
    /**
     * -1 means the colour has not been resolved yet; onCreate resolves it only in that case.
     */
    int themeColor = -1;
    /**
     * Fixed once at class load from FeatureFlags. It is static so the static nested view holder
     * can read it when deciding whether to offer the wallpaper menu item.
     */
    private static boolean canSetWallpaper;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    private int savedIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream call. It is cleared either when
     * that call fails or when WallpaperReceiver has shown its success toast.
     */
    private boolean wallpaperPending = false;

    static {
        // Runs once before any instance exists, so every screen and view holder sees the same
        // wallpaper flag.
        canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
        parentChecker = new AndromoActivity.ParentReachability();
    }
    /**
     * Starts true and gates the share menu item and the share branch of onContextItemSelected.
     */
    private static boolean canShare = true;
    /**
     * An inner class instance, so it can read and clear this activity's wallpaperPending.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Thumbnail side length in pixels and number of grid columns; both are filled in by onCreate
     * from the display size.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * Selects the layout manager in onCreate; any value other than TYPE_IMAGE_GRID falls back to a
     * vertical list.
     */
    private int layoutType = TYPE_IMAGE_GRID;

    // Request code used when asking for storage permission before setting a wallpaper
    private static final int PERMISSION_WALLPAPER_TO_SDCARD = 2;
    /**
     * Set before the permission dialog is shown, because its positive button passes this value to
     * requestPermissions.
     */
    int permissionRequestCode;

//region Photo Indexing
    // Photo-indexing constants
    private static final int TYPE_IMAGE_LIST = 0;
    private static final int TYPE_IMAGE_GRID = 1;
//endregion

//region Toolbar & Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu creation and item handling are left entirely to the base activity.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
//endregion

//region Context Menu & Sharing/Wallpaper
    /*
    Loads an image from the assets, writes it to the file system in the proper Pictures directory,
    and asks the media scanner to add the file so that other apps can use it.
     */
    private Uri copyImageToPictures (int position, boolean isWallpaper) {
        // Get the file name from the array of resource file names
        String assetPath = getPhotoAssetPath(position);

        // An empty path means the array entry was blank; nothing is copied and null is returned.
        if (assetPath != "") {
            final Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String assetLastPathSegment = assetUri.getLastPathSegment();
                int assetPositionOfLastDotInPath = assetLastPathSegment.lastIndexOf(".");
                // The extension keeps its dot, e.g. "psalm.jpg" gives lastIndexOf 5 and ".jpg".
                String assetExtension = assetLastPathSegment.substring(assetPositionOfLastDotInPath);
                String assetFileBaseName = "";
                // Wallpaper copies share the base name "wallpaper" with the asset's extension, so
                // repeated sets produce wallpaper.jpg, wallpaper1.jpg, and so on.
                if (isWallpaper) {
                    if (assetLastPathSegment != null && !"".equals(assetLastPathSegment)) {
                        assetPositionOfLastDotInPath = assetLastPathSegment.lastIndexOf(".");
                        assetExtension = assetLastPathSegment.substring(assetPositionOfLastDotInPath);
                        assetFileBaseName = "wallpaper";
                    } else {
                        assetFileBaseName = "wallpaper";
                        assetExtension = ".jpg";
                    }
                } else {
                    if (assetLastPathSegment != null && !"".equals(assetLastPathSegment)) {
                        assetFileBaseName = assetLastPathSegment;
                    } else {
                        assetFileBaseName = "image";
                        assetExtension = ".jpg";
                    }
                }

                File photoDirectory = null;
                // getExternalStoragePublicDirectory exists only from API 8; older releases build
                // the same Pictures subfolder path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    photoDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bible Scriptures");
                } else {
                    photoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bible Scriptures");
                }
                // mkdirs also creates missing parent folders. Its result is not checked, so a
                // failure only shows up later when the copy throws.
                if (!photoDirectory.exists()) {
                    photoDirectory.mkdirs();
                }
                String photoDirectoryPath = photoDirectory.getAbsolutePath();

                String destUrl = null;
                if (photoDirectoryPath != null) {
                    // Picks a name that does not collide with an earlier copy in the folder.
                    destUrl = buildUniqueFileUrl(photoDirectoryPath, assetFileBaseName, assetExtension);
                }
                Uri destUri = null;
                File destFile = null;
                if (destUrl != null) {
                    destUri = Uri.parse(destUrl);
                    if (destUri != null) {
                        destFile = new File(destUri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws IOException, which lands in the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), destFile);
                        // Asks the media scanner to index the new file so it shows up in
                        // MediaStore, which applyAsWallpaper queries next. The scan runs
                        // asynchronously.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // Removes a partly written file so a failed copy does not leave a broken
                        // image that also bumps the next duplicate number.
                        destFile.delete();
                    }
                }

                // The planned URI is returned whether or not the copy succeeded; null comes back
                // only when no destination could be built.
                return destUri;
            }
        }

        return null;
    }

    private static String buildUniqueFileUrl(String path, String baseName, String suffix) {
        int dupNumber = 0;
        String filename = baseName + suffix;
        File destFile = new File(path, filename);

        while (destFile.exists()) {
            dupNumber++;
            filename = baseName + dupNumber + suffix;
            destFile = new File(path, filename);
        }

        return "file://" + path + File.separator + filename;
    }

    /**
     * Streams the asset into destFile in 8 KB chunks and closes both streams in finally. Any
     * IOException is printed and rethrown so the caller can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor srcFD, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(srcFD.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            // read returns -1 at end of stream; only len bytes are written because the last chunk
            // is usually shorter than the buffer.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException ie) {
            ie.printStackTrace();
            throw ie;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
                throw closeException;
            }
        }
    }

    /**
     * Maps an adapter position to a path under the gallery's asset folder. A blank array entry
     * gives "". The position must lie within the array or indexing throws.
     */
    private String getPhotoAssetPath(int position) {
        String assetPath = "";
        // Thumbnails come from Gallery224539_photo_index_files while full images come from this
        // array, so the two arrays are expected to line up index by index.
        String[] photoFileArray = getResources().getStringArray(R.array.Gallery224539_photo_files);
        String assetFileName = photoFileArray[position];
        if (!"".equals(assetFileName)) {
            assetPath = "Gallery224539/gallery_891723_500217_224539/" + assetFileName;
        }

        return assetPath;
    }

    /**
     * Sets a photo from the gallery as the system wallpaper.
     * Called by a context menu item click method.
     * @param position The position of the item in the list view.
     */
    private void applyAsWallpaper(final int position) {
        if (canSetWallpaper) {
            // On older systems the wallpaper is set directly from the asset
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast it triggers
                        // finds the flag already true and shows the success toast.
                        wallpaperPending = true;
                        InputStream imageStream = getResources().getAssets().open(assetPath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(imageStream);
                        imageStream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returning here keeps these devices out of the copy and chooser path below.
                return;
            }

                // Get the file name from the array of resource file names
                String assetPath = getPhotoAssetPath(position);

                if (assetPath != "") {
                    // canSetWallpaper is true on this path, so the copy gets the "wallpaper" file
                    // naming.
                    Uri destUri = copyImageToPictures(position, canSetWallpaper);
                    File destFile = new File(destUri.getPath());
                    String imageFilePath = destFile.getAbsolutePath();

                    Uri wallpaperUri = null;
                    // Looks up the copied file's MediaStore row by its path in the DATA column, to
                    // get a content URI that other apps can open.
                    Cursor photoCursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{
                                    MediaStore.Images.ImageColumns._ID
                            },
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[]{
                                    imageFilePath
                            },
                            null
                    );

                    // Found rows give a URI of the form EXTERNAL_CONTENT_URI/<id>.
                    if (photoCursor != null && photoCursor.moveToFirst()) {
                        int imageId = photoCursor.getInt(photoCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));

                    } else if (destFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.DATA, imageFilePath);
                        wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (photoCursor != null) {
                        photoCursor.close();
                    }

                    if (wallpaperUri != null) {
                        // ATTACH_DATA lets the user pick an app that applies the image, for
                        // example as wallpaper. The "mimeType" extra repeats the type for
                        // receivers that read it from extras.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(wallpaperUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Grants the chosen app access to the content URI, since it cannot read
                        // this app's MediaStore entry otherwise.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();

                        try {
                            // A successful launch returns immediately; the fallbacks below run
                            // only when no activity can handle the chooser.
                            startActivity(chooser);
                            return;
                        } catch (ActivityNotFoundException anfe) {
                            // Fall back to the options below
                        }

                        // The first fallback is the helper's own wallpaper screen. Otherwise the
                        // asset is set directly, as on older devices.
                        if (WallpaperHelper.hasWallpaperFallback()) {
                            WallpaperHelper.openWallpaperFallback(this);
                        } else {
                            try {
                                wallpaperPending = true;
                                InputStream imageStream = getResources().getAssets().open(assetPath);
                                WallpaperManager manager = WallpaperManager.getInstance(this);
                                manager.setStream(imageStream);
                                imageStream.close();
                                getActivityTitleForAnalytics();
                            } catch (IOException ioe) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException npe) {
                                // Do nothing

                            }
                        }
                    }
                }
        }
    }

    /**
     * Receives ACTION_WALLPAPER_CHANGED while the activity exists. A toast is shown only when a
     * direct set from this screen is pending, and the flag is cleared so each set produces at most
     * one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    /**
     * Keeps the long-pressed position across the asynchronous permission request so
     * onRequestPermissionsResult can finish the job.
     */
    private int pendingPosition;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // These IDs should match a photo's adapter position, so they can be converted
        // to indexes into the photo file array.

        int position = item.getItemId();
        // NO_POSITION (-1) appears when the holder had no adapter position as the menu was built;
        // such items go to the base class.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Group IDs match onCreateContextMenu: 1 is wallpaper and 3 is share. No group-2 item is
        // created there, but this case still consumes it.
        switch (item.getGroupId()) {

            case 1:
                if (canSetWallpaper) {

                    // The code and position are stored before branching because both the dialog
                    // and the permission callback read them later.
                    permissionRequestCode = PERMISSION_WALLPAPER_TO_SDCARD;
                    pendingPosition = position;
                    // With the permission already granted, the wallpaper is applied at once.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        applyAsWallpaper(pendingPosition);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        // Explains why the permission is needed. Only the OK button triggers a
                        // request; Cancel closes the dialog and nothing else happens.
                        final String message = getString(R.string.file_save_permission_request);

                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery224539.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                        }
                                    }
                                };

                        new AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, clickListener)
                                .setNegativeButton(android.R.string.cancel, clickListener)
                                .create()
                                .show();
                    } else {
                        // No explanation is needed, so the request is made directly; the answer
                        // arrives in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WALLPAPER_TO_SDCARD);
                    }
                }
                break;


            case 2:
                break;


            case 3:
                // Share the photo through the asset provider
                if (canShare) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");

                    // Get the file name from the array of resource file names
                    String assetPath = getPhotoAssetPath(position);

                    if (assetPath != "") {
                        Uri photoAssetUri = Uri.parse("content://com.lorroren.bible_scriptures.provider.FileAssetProvider/" + assetPath);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoAssetUri);
                        // Wraps the send intent in a chooser so the user picks the target app each
                        // time.
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }

                }
                break;


            default:
                return super.onContextItemSelected(item);
        }

        // Returning true marks the wallpaper and share items as handled.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A denial or cancellation leaves the wallpaper unset without any message; a grant
            // resumes with the position saved from the context menu.
            case PERMISSION_WALLPAPER_TO_SDCARD:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyAsWallpaper(pendingPosition);
                }
                return;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
//endregion

//region Activity Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //--- Initialize
        // Set up a listener to catch when the system wallpaper changes
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the success toast can still appear
        // after the user returns from another app.
        registerReceiver(wallpaperReceiver, intentFilter);

        if (themeColor == -1) {
            this.themeColor = ColorResolver.resolve(this);
        }
        setToolbarTitle(R.string.Gallery224539_activity_title);

        //--- Add adapter
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            int desiredColumns = 3;
            // The cell side starts as a third of the shorter display side. For example, 1080x1920
            // gives min(360, 640) = 360, so span = 3 and itemSize = 360.
            int possibleItemSize = Math.min(display.getWidth() / desiredColumns, display.getHeight() / desiredColumns);
            int possibleSpanCount = display.getWidth() / possibleItemSize;
            // Rounds the column count up when the width is not an exact multiple. For example,
            // 1920x1080 gives 1920/360 = 5.33, so span becomes 6 and itemSize is 1920/6 = 320, and
            // the cells fill the width without a gap.
            if (possibleSpanCount < (double) display.getWidth() / possibleItemSize) {
                possibleSpanCount += 1;
            }

            itemSize = display.getWidth() / possibleSpanCount;
            spanCount = possibleSpanCount;

            // The hint is valid because item changes never resize the RecyclerView itself.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case TYPE_IMAGE_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case TYPE_IMAGE_GRID:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // itemSize becomes each thumbnail's width and height, and this activity receives the
            // taps.
            adapter = new PhotoAdapter(this, itemSize, this);

            if (layoutType == TYPE_IMAGE_GRID) {
                // Adds spacing between grid cells; the list layout gets none.
                RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(itemDecoration);
            }

            recyclerView.setAdapter(adapter);
        }

        // Loads the banner into the layout's ad container; onDelayedAdLoad repeats this later.
        AdBannerLoader.load(this, this.findViewById(R.id.contentAdLayout));
    }
//endregion

    /*
    Adapter that shows the gallery's photo thumbnails in a grid.
    */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Comes from ImageCache.getInstance, so the cached thumbnails can outlive a single
         * adapter.
         */
        private ImageCache bitmapCache = null;
        /**
         * The thumbnail file-name array; its length defines the number of grid cells.
         */
        int photoFileArrayId = R.array.Gallery224539_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private PhotoSelectionListener clickListener;

        @Override
        public int getItemCount() {
            return this.photoFiles.length;
        }

        public PhotoAdapter(Context context, int itemSize, PhotoSelectionListener listener) {
            inflater = LayoutInflater.from(context);
            bitmapCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFileArrayId);
            this.thumbnailSize = itemSize;
            this.clickListener = listener;
        }


        /*
        Creates the photo entry views and assigns each one a custom click listener
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell's thumbnail side comes from thumbnailSize, and taps go to the activity's
            // listener.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
        }

        /*
        Custom ViewHolder that keeps references to each entry's thumbnail in a recycler viewer
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoSelectionListener itemClickListener;

            public PhotoViewHolder(View itemView, int thumbSize, PhotoSelectionListener photoClickListener) {
                super(itemView);
                itemClickListener = photoClickListener;

                itemView.setOnClickListener(this);
                // A long-press menu is attached only if at least one action is available, so an
                // empty menu is never built.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Cells are square, with thumbSize used for both width and height.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // This may be NO_POSITION (-1) while the list is being laid out; the value is
                    // passed on unchanged.
                    final int position = getAdapterPosition();
                    itemClickListener.onPhotoClick(position);
                }
            }

            /*
            Called when an entry in the grid is long-clicked.
            Builds the context menu for setting the image as wallpaper or sharing it.
             */
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item ID, which onContextItemSelected reads
                // back as the photo position.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }


        /*
        Binds each entry's view by requesting its thumbnail.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Uses the same asset folder as getPhotoAssetPath, but with the index array's file
                // name.
                String assetPath = "Gallery224539/gallery_891723_500217_224539/" + this.photoFiles[position];

                /*
               Looks the thumbnail up in the cache; the callback is used when it has to be loaded.
                */
                ThumbnailLoadCallback thumbnailLoadCallback = new ThumbnailLoadCallback(viewHolder.thumbnail, assetPath);
                // The tag records which asset the view is waiting for; it is cleared below when a
                // cached drawable is set directly.
                viewHolder.thumbnail.setTag(assetPath);
                BitmapDrawable thumbnailDrawable = bitmapCache.loadDrawable(assetPath, thumbnailLoadCallback);

                // If a thumbnail is retrieved, assign it to the view by setting its Drawable.
                // If it's not cached, then the callback will set the Drawable once it's loaded.
                if (thumbnailDrawable != null) {
                    viewHolder.thumbnail.setImageDrawable(thumbnailDrawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*
    Called when an entry in the grid is clicked.
    This method launches the photo view with the clicked position passed along as "index_position".
     */
    @Override
    public void onPhotoClick(int position) {
        try {
            // The detail activity is looked up by name; if it is absent, the tap does nothing.
            Class photoActivityClass = Class.forName("com.lorroren.bible_scriptures.Gallery224539_Content");

            Intent launchIntent = new Intent(this, photoActivityClass);
            // If the detail screen is already in the task, the activities above it are closed
            // instead of a second copy being stacked.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The clicked adapter position is passed under the key "index_position".
            launchIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, launchIntent);
        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The names of parent activities come from a string resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery224539_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
            return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver lives exactly as long as the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void setContentView() {
        // This layout must provide R.id.recycler and R.id.contentAdLayout, which onCreate looks
        // up.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Retries the banner once the base class signals a delayed ad load.
        AdBannerLoader.load(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability is delegated to the shared checker with the "material" argument.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
