/*
 * Shows the bundled asset photos as square thumbnails and lets the user open one, share it or set
 * it as wallpaper. onCreate sizes the thumbnails from the display and builds GalleryAdapter. Its
 * view holders send taps to onPhotoClick and build a context menu in which the group id picks the
 * action and the item id carries the adapter position. For wallpaper, onContextItemSelected checks
 * the storage write permission and keeps the position in pendingPosition until setAsWallpaper can
 * run, either at once or from onRequestPermissionsResult. setAsWallpaper either streams the asset
 * to WallpaperManager or copies it into a Pictures folder and offers an attach-data chooser, and
 * the settingWallpaper flag tells WallpaperReceiver when to confirm the change.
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

/*
* Activity listing the gallery's photos as thumbnails, with context menu
* actions to set a photo as wallpaper or to share it.
*/
public class Gallery184801 extends AndromoActivity implements PhotoSelectionListener {

	/**
	 * Static because the static nested ThumbnailViewHolder reads both flags to decide whether to
	 * register a context menu and which entries to add.
	 */
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

	private static ParentReachability parentNavigator = new ParentReachability();
	
	int themeColor = -1;
	private int selectedIndex = -1;
	
	/** RecyclerView used to display the list of photos */
	protected RecyclerView recyclerView;
	
	/** Layout manager used with the RecyclerView */
	protected RecyclerView.LayoutManager layoutManager;
	
	/** Adapter used to display photos in the RecyclerView */
	GalleryAdapter adapter;

	/**
	 * Request code used by the rationale dialog's permission request; it is set to 2 just before
	 * asking, so case 2 of onRequestPermissionsResult handles the answer.
	 */
	int permissionRequestCode;

	/** 
	 * True if the app is waiting for asynchronous operation to complete that is setting a user's wallpaper.
	 */
	private boolean settingWallpaper = false;
	
	/** 
	 * Broadcast receiver that is told when the device's wallpaper has changed,
	 * so a confirmation can be shown after setting it.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	/** The square size of thumbnails */
	private int thumbSize = 0;

	/** The number of grid columns */
	private int spanCount = 0;

	/** The type of layout to use; 0 = list, 1 = grid */
	private int layoutType = 1;
	
	/**
	 * Adapter position of the photo waiting for the storage permission. It is kept here because
	 * the answer arrives later in onRequestPermissionsResult, which then passes it to
	 * setAsWallpaper.
	 */
	private int pendingPosition;

	/**
	 * Adapter whose item count is the length of the photo index string array; each entry's file
	 * name is joined to a fixed asset folder to form the path handed to ImageCache.
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter {
	
		private final LayoutInflater inflater;
		private ImageCache imageLoader = null;
		Resources resources;

		int arrayResId = R.array.Gallery184801_photo_index_files;
		String[] photoFiles;
		private PhotoSelectionListener listener;
		/** The square size of thumbnails */
		private int thumbSize = 0;

		/**
		 * Reads the file name array once, so the list stays fixed for the life of this adapter;
		 * thumbSize is handed to every new view holder to make its thumbnail square.
		 */
		public GalleryAdapter(Context context, int thumbSize, PhotoSelectionListener listener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(arrayResId);
			this.thumbSize = thumbSize;
			this.listener = listener;
		}
	
		
	    @Override
	    public final int getItemCount() {
	        return photoFiles.length;
	    }

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
			if (viewHolder != null && viewHolder.thumbnail != null) {
				// When loadDrawable returns a drawable, it is shown at once and the tag is
				// cleared. Otherwise the path stays as the view's tag while the callback built for
				// this view and path handles the later result.
				String path = "Gallery184801/gallery_891723_500217_184801/" + photoFiles[position];
		        ThumbnailLoadCallback callback = new ThumbnailLoadCallback(viewHolder.thumbnail, path);
		        viewHolder.thumbnail.setTag(path);
		        BitmapDrawable cachedImage = imageLoader.loadDrawable(path, callback);
		        if (cachedImage != null) {
		            viewHolder.thumbnail.setImageDrawable(cachedImage);
		            viewHolder.thumbnail.setTag(null);
		        }
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflates against the parent for layout params without attaching, because
			// RecyclerView attaches item views itself.
			View entryView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);
			return new ThumbnailViewHolder(entryView, thumbSize, listener);
		}

	    /**
	     * Holds one thumbnail cell and turns taps and long-press menus into adapter positions, so
	     * the activity never has to look up views itself.
	     */
	    public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
	    {
	        ImageView thumbnail = null;

	    	private PhotoSelectionListener listener;

	        public ThumbnailViewHolder(View view, int thumbSize, PhotoSelectionListener listener) {
	            super(view);
	            this.listener = listener;
	            view.setOnClickListener(this);
	            // The context menu is registered only when at least one of its actions is enabled,
	            // so with neither enabled a long press shows nothing.
	            if (wallpaperEnabled || shareEnabled) {
	            	view.setOnCreateContextMenuListener(this);
	            }
	            thumbnail = view.findViewById(R.id.thumbnail);	
	            if (thumbnail != null) {
	                // Forces the thumbnail into a thumbSize square, for example 320 x 320 px in
	                // the six-column, 1920 px wide case worked out in onCreate.
	                thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
	            }
	        }

	        @Override
	        public final void onClick(View v) {
	            if (listener != null) {
	            	// getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the holder is not
	            	// bound at that moment; the index is passed on unchanged.
	            	int itemIndex = this.getAdapterPosition();
	            	listener.onPhotoClick(itemIndex);
	            }
	        }

	        @Override
	        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	        	// The adapter position becomes each item's id and the group id names the action (1
	        	// wallpaper, 3 share). This is how onContextItemSelected tells them apart without
	        	// extra state.
	        	int position = this.getAdapterPosition();
	        	menu.setHeaderTitle(R.string.photo_context_menu_title);	
	        	if (wallpaperEnabled) {
	        		menu.add(1, position, Menu.NONE, 
		                	R.string.photo_context_menu_wallpaper);
	        	}
	        	if (shareEnabled) {
		        	menu.add(3, position, Menu.NONE, 
		                	R.string.photo_context_menu_share);
	        	}
	        }

	    }
	}

	@Override
	public final void onPhotoClick(int position) {
		try {
			// The detail activity is looked up by name at run time, so if the class is missing a
			// tap simply does nothing.
			Class detailClass = Class.forName("com.lorroren.bible_scriptures.Gallery184801_Content");
			Intent intent = new Intent(this, detailClass);
			// If the detail activity is already in this task, the activities above it are closed
			// rather than a new copy being stacked; index_position tells it which photo to show.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
			// Detail activity is not available; nothing to open
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
	    return getString(R.string.Gallery184801_activity_title);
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
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
	    return Gallery184801.parentNavigator.isReachable(this, "material");
	}	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item){

		// The item id is the adapter position set in onCreateContextMenu. NO_POSITION means the
		// holder had no position, so the item is left to the base class.
		final int index = item.getItemId();
		if (index != RecyclerView.NO_POSITION) {
			Intent shareChooser = null;
			boolean handled = false;
			
			switch (item.getGroupId())
			{
				// Photo context menu entries
				case 1:
					handled=true;
			        if (wallpaperEnabled) { 
			        	// The code and position are stored first because the permission request,
			        	// and any rationale dialog, complete asynchronously.
			        	permissionRequestCode = 2;
			        	pendingPosition = index;
			        	int hasWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			        	if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
			            	// When Android asks for a rationale, the dialog explains the need and
			            	// only its OK button starts the request. Cancel just closes it, and
			            	// the wallpaper is not set.
			            	if (ActivityCompat.shouldShowRequestPermissionRationale(this,
			                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			                	String permissionMessage = getString(R.string.file_save_permission_request);
			                	DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int button) {
										switch (button) {
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery184801.this,
								                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								                    permissionRequestCode);
											break;
										}
									}
			                		};
										
			            		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			                	builder.setMessage(permissionMessage)
			                		.setPositiveButton(android.R.string.ok, clickListener)
			                		.setNegativeButton(android.R.string.cancel, clickListener)
			                		.create().show();
			                } else {
			            		// Uses the literal 2, equal to permissionRequestCode above, so the
			            		// result is routed to case 2 of onRequestPermissionsResult.
			            		ActivityCompat.requestPermissions(this,
			                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
			                           	2);
			            	}
			            } else {
			            	// The permission is already held, so the wallpaper is set straight
			            	// away.
			            	setAsWallpaper(pendingPosition);			            	
			            }
			        }
			        break;
				// Group 2 is accepted and consumed but does nothing; onCreateContextMenu adds no
				// entries in this group.
				case 2:
					handled=true;
					break;
				case 3:
					handled=true;
					if (shareEnabled) {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						
						// Shares only when the photo has a non-empty asset path. The content URI
						// is the provider authority followed by that path, sent as EXTRA_STREAM
						// with a JPEG MIME type inside a chooser.
						String path = getAssetPath(index);
						if (path != ""){
							Uri fileUri = Uri.parse("content://com.lorroren.bible_scriptures.provider.FileAssetProvider/"+path);
							shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
							shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}
						if (shareChooser != null) {
							startActivity(shareChooser);
						}
					}
					break;
				}
			// Returning true keeps the base class from handling an item this method has already
			// consumed.
			return handled || super.onContextItemSelected(item);
		} else {
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver hears wallpaper changes
		// for the whole life of the activity, including changes made by an app picked from the
		// chooser.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		this.registerReceiver(wallpaperReceiver, filter);
		
		// The theme colour is resolved only once per instance, while it still holds the -1
		// sentinel.
		if (themeColor == -1) {
	        themeColor = ColorResolver.resolve(this);
		}

	    this.setToolbarTitle(R.string.Gallery184801_activity_title);
			
	    this.recyclerView = this.findViewById(R.id.recycler);
	    if (recyclerView != null) {
	        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				        .getDefaultDisplay();
	        // The thumbnail side starts at a third of the shorter display side. On a 1080 x 1920
	        // portrait screen that is min(360, 640) = 360, giving exactly 1080 / 360 = 3 columns,
	        // so no rounding happens and thumbSize stays 360.
	        thumbSize = Math.min(display.getWidth()/3, display.getHeight() / 3);
	        spanCount = display.getWidth() / thumbSize;
	        // Rounds the column count up when the width does not divide evenly (5 < 5.33 becomes
	        // 6). The next line then shrinks each cell to 1920/6 = 320 px, so the columns fill the
	        // whole width with no leftover gap.
	        if (spanCount < (double) display.getWidth() / thumbSize) spanCount = spanCount + 1;
	        thumbSize = display.getWidth() / spanCount;
	        recyclerView.setHasFixedSize(true);
	        // Any layoutType other than 1 falls back to a single-column LinearLayoutManager; only
	        // grid mode gets the spacing decoration.
	        switch (layoutType) {
			case 0:
			default:
		        layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
		        layoutManager = new GridLayoutManager(this, spanCount);
				break;
			}
	        this.recyclerView.setLayoutManager(layoutManager);
	        // The activity is passed as the PhotoSelectionListener, so taps come back to
	        // onPhotoClick.
	        this.adapter = new GalleryAdapter(this, thumbSize, this);
	        if (layoutType == 1)
	        	this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
	        this.recyclerView.setAdapter(adapter);
	    }
	    
		// The banner is loaded here and again in onDelayedAdLoad, into the same container.
		AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		this.unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        switch (requestCode) {
	        // Code 2 is the storage permission asked for wallpaper. An empty result array, as on a
	        // cancelled request, is treated like a denial and nothing is set.
	        case 2:
	        	if (grantResults.length > 0
	                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		        	setAsWallpaper(pendingPosition);
	            } 
	            break;
	        default:
        		// Codes this activity did not issue are passed to the base class.
        		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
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

	protected void setContentView() {
		// The layout must contain R.id.recycler; otherwise onCreate skips all grid setup and the
		// adapter stays null.
		setContentView(R.layout.photo_index_main);
	}

    /**
     * Shows a confirmation once the wallpaper has been changed by this activity.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
    	@Override
        public final void onReceive(Context context, Intent intent)
        {
        	// The flag limits the toast to changes started by this activity. It is cleared after
        	// one toast, so later changes from elsewhere show nothing.
        	if (settingWallpaper) {
	            Toast.makeText(context, R.string.wallpaper_set_successfully, 
	            		Toast.LENGTH_LONG)
	            	.show();
	            settingWallpaper = false;
        	}
        }
    }

    private Uri copyToPictures(int position, boolean preferOriginalExtension) {
	    Uri fileUri = null;
	    String assetPath = getAssetPath(position);
	    if (assetPath != "") {
		    Uri assetUri = Uri.parse(assetPath);
		    if (assetUri != null) {
			    String validFileName = "";
			    String assetFile = assetUri.getLastPathSegment();
			    String assetExt = assetFile.substring(assetFile.lastIndexOf("."));
			    if (preferOriginalExtension) {
		            if (assetFile != null && !"".equals(assetFile)) {
		                validFileName = "wallpaper";
		                assetExt = assetFile.substring(assetFile.lastIndexOf("."));
		            } else {
		                validFileName = "wallpaper";
		                assetExt = ".jpg";
		            }
			    } else {
		            if (assetFile == null || "".equals(assetFile)) {
		                validFileName = "image";
		                assetExt = ".jpg";
		            } else {
		                validFileName = assetFile;
		            }
			    }
		        File pictures = null;
		        // Before Froyo there is no public-directory API, so the Pictures path is built by
		        // hand under the external storage root.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		        	pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bible Scriptures");
		        } else {
		        	pictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bible Scriptures");
		        }
		        if (!pictures.exists()) { 
		        	// mkdirs also creates any missing parent folders; its result is not checked.
		        	pictures.mkdirs();
		        }
	            
		        String picturesDir = pictures.getAbsolutePath();
			    if (picturesDir != null) {
		        	// uniqueFileName picks a name that does not exist yet, so earlier copies are
		        	// never overwritten.
		        	String uniqueFileName = uniqueFileName(picturesDir, validFileName, assetExt); 
				    if (uniqueFileName != null) {
					    fileUri = Uri.parse(uniqueFileName);
				    }
			    }
		        File outputFile = null;
		        if (fileUri != null) {
					outputFile = new File(fileUri.getPath());
				}
		        if (outputFile != null) {
					try {
						// openFd gives a descriptor for the asset's bytes. After the copy, the
						// media-scanner broadcast asks the system to index the new file so it can
						// show up in the media store.
						copyAsset(
								getResources().getAssets().openFd(
										assetPath
								), 
								outputFile
						);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					} catch (IOException e) {
						e.printStackTrace();
						// When the copy fails, the partly written file is deleted.
						outputFile.delete();
					}
		        }
		    }
	    }
	    
	    return fileUri;
	}
	
    private static String uniqueFileName(String rootPath, String preferredFileName, String intendedExtension) {
        String newName = preferredFileName + intendedExtension;
        int n = 0;
        File file = new File(rootPath, newName);
        while (file.exists()) {
            n++;
            newName = preferredFileName + n + intendedExtension;
            file = new File(rootPath, newName);
        }

        return "file://" + rootPath + File.separator + newName;
    }
	
    /**
     * Copy an asset file descriptor to an output file
     * 
     * @param fd the asset file descriptor to be copied.
     * @param outputFile the output file to which to copy the asset.
     * @throws IOException if an error occurs.
     */
    private static void copyAsset(AssetFileDescriptor fd, File outputFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(fd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outputFile));
            // Copies in 8 KB chunks; read returns -1 only at the end of the stream, and only the c
            // bytes actually read are written.
            byte[] buffer = new byte[8192];
            int c;
            while ((c=is.read(buffer)) != -1) {
                os.write(buffer, 0, c);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
	
	/**
	 * Looks the photo up by index in the photo_files array and returns an empty string when that
	 * entry is empty; an index outside the array throws ArrayIndexOutOfBoundsException. Callers
	 * check for the empty result before using the path.
	 */
	private String getAssetPath(int index){
		String assetPath = "";
		String[] srcArray = getResources().getStringArray(R.array.Gallery184801_photo_files);
		if (!"".equals(srcArray[index])) {
			assetPath = "Gallery184801/gallery_891723_500217_184801/" + srcArray[index];
		}

		return assetPath;
	}
	
	private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            boolean setDirectly = false;
	        // The direct WallpaperManager route is taken only below Gingerbread and when
	        // WallpaperHelper does not prefer a chooser; otherwise the photo goes through the
	        // copied file and the attach-data chooser.
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
	            setDirectly = true;
	        }
        
	        if (setDirectly) {
	        	String path = getAssetPath(position);
	        	if (path != "") {
	        		try  {
		                // Set before setStream so that WallpaperReceiver recognises the
		                // wallpaper-changed broadcast that follows; it is reset in the catch if
		                // the asset cannot be read.
		                settingWallpaper = true;
		                InputStream is = getResources().getAssets().open(path);
		                WallpaperManager.getInstance(this).setStream(is);
		                is.close();
		                this.getActivityTitleForAnalytics();
	        		} catch (IOException e) {
	                    settingWallpaper = false;
	                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
	                            .show();
	        		}
	        	}
	        } else if (wallpaperEnabled) {
	        	String path = getAssetPath(position);
	        	if (path != "") {
		            // The copy gives the chooser a real file, which is then looked up in the media
		            // store by its absolute path.
		            Uri shareUri = copyToPictures(position, wallpaperEnabled);
		            Uri uri = null;
		            File generatedFile = new File(shareUri.getPath());
		            String picturePath = generatedFile.getAbsolutePath();
		            String[] projection = new String[] {
		                    MediaStore.Images.ImageColumns._ID,
		            };
		            String selection = MediaStore.Images.Media.DATA + "=? ";
		            String[] selectionArgs = new String[] { picturePath };
		
		            // Finds the media-store row whose DATA column equals the copied file's path.
		            // If there is none yet but the file exists, a row is inserted so that a
		            // content URI is still available.
		            Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
		                    selection, selectionArgs, null);
		            if (query != null && query.moveToFirst()) {
		                int columnIndex = query.getColumnIndex(projection[0]);
		                int imageId = query.getInt(columnIndex);
		                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
		            } else if (generatedFile.exists()) {
		                ContentValues values = new ContentValues();
		                values.put(MediaStore.Images.Media.DATA, picturePath);
		                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		            }
		            if (query != null) {
		                query.close();
		            }
		           
		            if (uri != null) {
			            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			            final String mimeType = "image/*";
			            
					    intent.setDataAndType(uri, mimeType);
					    intent.putExtra("mimeType", mimeType);
					    // Grants the chosen app read and write access to the media URI; NEW_TASK
					    // makes the chooser start in a new task.
					    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
					    		Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    
		                this.getActivityTitleForAnalytics();
		                
		                try {
			            	this.startActivity(chooser);
		                } catch (ActivityNotFoundException exc) {
		                	// If no app handles ATTACH_DATA, WallpaperHelper's fallback is used
		                	// when it is available. Otherwise the asset is streamed straight to
		                	// WallpaperManager, as in the direct route.
		                	if (WallpaperHelper.hasWallpaperFallback()) {
		                		WallpaperHelper.openWallpaperFallback(this);
		                		return;
		                	}
		                	try {
				        		if (path != "") {
			                        try  {
						                settingWallpaper = true;
						                InputStream is = getResources().getAssets().open(path);
						                WallpaperManager.getInstance(this).setStream(is);
						                is.close();
						                this.getActivityTitleForAnalytics();
						            } catch (IOException e) {
				                          settingWallpaper = false;
				                          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
				                                  .show();
						            }
				        		}
		                	} catch (NullPointerException npe) {
		                		// Wallpaper could not be set; nothing more to do
		                	}
		                }
		            }
	        	}
	        }
        }
	}
}
