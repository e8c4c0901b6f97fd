/*
 * Shows a grid of photo thumbnails from bundled assets and lets the user open a photo, set it as
 * wallpaper or share it. PhotoAdapter reads thumbnail names from one string array, and
 * getPhotoPath reads full-size names from a second array at the same position. Clicks go from
 * PhotoViewHolder to onItemClick, and context menu choices go to onContextItemSelected. The
 * wallpaper path runs through a permission check, then applyWallpaper, which may copy the asset
 * into public Pictures storage with copyToPictures before handing it to another app.
 * selectedPosition and wallpaperPending carry state between these steps and the permission and
 * broadcast callbacks.
 */
package com.mivorio.dev703525.app770281;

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

/**
 * Activity behind the photo index screen; it is its own adapter's click listener, so grid taps
 * come back to onItemClick.
 */
public class Gallery137947 extends MivorioActivity implements ItemClickListener {

	PhotoAdapter adapter;
	
	/**
	 * Read once when the class loads, so the wallpaper menu entry and wallpaper handling stay
	 * fixed for the life of the process.
	 */
	private static boolean wallpaperSupported = ! DeviceUtils.isWallpaperBlocked();
	/**
	 * Never changed in this class, so the share entry is always offered and the share branch
	 * always runs.
	 */
	private static boolean shareEnabled = true;
	private static AdHelper adHelper = new AdHelper();
				
	protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    
    /**
     * Starts at -1 so onCreate looks the id up only when this instance has none yet.
     */
    int galleryId = -1;
    
    /**
     * Request code handed to the rationale dialog's listener; onContextItemSelected sets it to
     * PHOTO_SAVE_WALLPAPER_REQUEST before the dialog can be shown.
     */
    int permissionRequestCode;

    /**
     * Binds one grid cell per entry of the thumbnail name array; thumbSize is the square edge in
     * pixels that onCreate computes from the screen.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

		private ImageLoader imageLoader = null;

		/**
		 * Thumbnail names; position N here must match position N in the full-size array that
		 * getPhotoPath reads, because both are addressed by the same index.
		 */
		int photoIndexArrayId = R.array.Gallery137947_photo_index_files;
		private final LayoutInflater inflater;
		
		private int thumbSize;
		
		Resources resources;
		String[] photoNames;

        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoNames = resources.getStringArray(photoIndexArrayId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
			// The item count comes from the thumbnail array only, so a shorter full-size array
			// would fail in getPhotoPath for the tail positions.
			return photoNames.length;
        }

        /**
         * Shows the cached thumbnail or starts loading it.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        	PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        	if (viewHolder != null && viewHolder.thumbnail != null) {
        		// The asset path is the gallery's asset folder joined with the thumbnail file name
        		// at this position.
        		String photoPath = "Gallery137947/gallery_770281_703525_137947/" + photoNames[position];
				ImageLoadTask loadTask = new ImageLoadTask(viewHolder.thumbnail, photoPath);
				// The tag holds the path while a load may still be running. It is cleared below
				// when the loader returns a drawable straight away, so only views still waiting
				// keep a tag.
				viewHolder.thumbnail.setTag(photoPath);
				BitmapDrawable bd = imageLoader.loadDrawable(photoPath, loadTask);
				if (bd != null) {
					viewHolder.thumbnail.setImageDrawable(bd);
					viewHolder.thumbnail.setTag(null);
				}
        	}
        }

        /**
         * Create a new grid entry.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, thumbSize, clickListener);
        }

        /**
         * Holds one grid cell. It forwards taps to the listener and builds the long-press menu,
         * whose item ids carry the adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        	ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
		        // The long-press menu is attached only when it would have at least one entry.
		        if (wallpaperSupported || shareEnabled) {
		            itemView.setOnCreateContextMenuListener(this);
		        }
		        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
		        if (thumbnail != null) {
		        	// Forces a square thumbnail with the column width as its side, so every grid
		        	// cell has the same size.
		        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize,thumbSize);
		        	thumbnail.setLayoutParams(params);
		        }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                	// getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is
                	// not bound to a current position; that value is passed on unchanged.
                	int position = getAdapterPosition();
               		clickListener.onItemClick(position);
               	}
            }
            
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id of each entry, and onContextItemSelected treats
                // -1 as not belonging to this menu.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperSupported) {
                	// Group 1 means wallpaper and group 3 means share; onContextItemSelected
                	// switches on these group ids.
                	menu.add(1,position,0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                	menu.add(3,position,0, R.string.photo_context_menu_share);
                }
            }

        }
    }
    
    private int columnWidth = 0;
    private int columnCount = 0;
    private int layoutMode = 1;


  	/**
  	 * Not read or written anywhere in this class.
  	 */
  	private int lastIndex = -1;
    @Override
    public final void onItemClick(int index) {
    	try {
    		// The detail activity is looked up by name at run time; if the class cannot be found,
    		// the tap does nothing.
    		Class contentClass = Class.forName("com.mivorio.dev703525.app770281.Gallery137947_Content");
    		Intent intent = new Intent(this, contentClass);
    		// CLEAR_TOP reuses an existing detail activity in the task instead of stacking
    		// another, and index_position tells it which photo to show.
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		intent.putExtra("index_position", index);
    		ActivityStarter.start(this, intent);
    	} catch (ClassNotFoundException ex) {
    	}
    }

	@Override   
    protected final boolean getParentActivity()   
    {
        return false;
    }

    @Override
    public final String[] getActivityClasses()
    {
		// Class names come from a resource array rather than code, so the list can change without
		// touching this activity.
		Resources res = getResources();
		return res.getStringArray(R.array.activity_000_classes);
    }
   
    @Override
    protected final String getActivityType()
    {
        return "Photo Index";
    }
    
    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery137947_activity_title);
    }
    
    @Override
    protected final boolean isAdEnabled()
    {
    	// Ads are decided by AdHelper for this activity with the key "none".
    	return adHelper.isEnabled(this, "none");
    }
    
    @Override
    protected final void setContentLayout()
    {
		setContentView(R.layout.photo_index_main);
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
    
	@Override
	public boolean onContextItemSelected(MenuItem item) {
        // Returns true for the groups handled here; other groups and a missing position go to the
        // superclass.
        boolean result = true;
        int index = item.getItemId();
        if (index != -1) {
	        switch (item.getGroupId()) {
	        case 1:
	        	if (wallpaperSupported) {
	        		// The position is stored in a field because the permission result arrives
	        		// later in onRequestPermissionsResult, which has no other way to know the
	        		// chosen photo.
	        		permissionRequestCode = PHOTO_SAVE_WALLPAPER_REQUEST;
			        selectedPosition = index;
	        		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) 
						  != PackageManager.PERMISSION_GRANTED) {
		        		// If the user refused before, an explanation dialog comes first; otherwise
		        		// the permission is requested at once. Only when it is already granted
		        		// does the wallpaper get applied here.
		        		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
		        		{                
				            // Only the positive button leads to a permission request; any other
				            // button just closes the dialog with nothing requested.
				            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			                    @Override
			                    public void onClick(DialogInterface dialog, int which) {                           
			                        switch (which) {
			                        case DialogInterface.BUTTON_POSITIVE:
							            ActivityCompat.requestPermissions(Gallery137947.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);			       
			                            break;
			                        default:
			                            break;
			                        }                               
			                    }                           
				            };                              
				            String message = getString(R.string.file_save_permission_request);
				            AlertDialog.Builder builder = new AlertDialog.Builder(this)
				            	.b(message)
				            	.a(dialogClickListener)
				            	.b(dialogClickListener);                                
				            builder.a().show();                             
		        		} else {
				            // No explanation needed, we can request the permission.
				            ActivityCompat.requestPermissions(this, new String[] {
				            		Manifest.permission.WRITE_EXTERNAL_STORAGE}, PHOTO_SAVE_WALLPAPER_REQUEST);				            	
				        }
	        		} else {
	        			applyWallpaper(selectedPosition);	        					
	        		}
	        	}                           
	        	break;
	        case 2:
	        	// Group 2 is never added to the menu in this class, so this case does nothing.
	        	break;
	        case 3:
	            if (shareEnabled)
	            {
			        Intent chooser = null;
					if (shareEnabled) {					
			            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			            sharingIntent.setType("image/jpeg");
			            String photoFile = getPhotoPath(index);
			            // Sharing needs a non-empty full-size entry; when there is none, chooser
			            // stays null and nothing starts.
			            if (photoFile != "") {
							// The stream is a content URI under the app's FileAssetProvider
							// authority followed by the asset path, so the receiving app reads the
							// photo through that provider.
							sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev703525.app770281.provider.FileAssetProvider/" +photoFile));
							chooser = Intent.createChooser(sharingIntent, getString(R.string.share_using));
		            	}
					}
			        if (chooser != null) {
				        startActivity(chooser);
			        }
	            }
	        	break;
	        default:   
	        	result = super.onContextItemSelected(item);
	            break;
	        }
        } else {
            result = super.onContextItemSelected(item);
        }
	    return result;  
	}
	
	private int selectedPosition;
	
	/**
	 * Shared by the request calls and onRequestPermissionsResult; a different code would make the
	 * grant fall through to the superclass.
	 */
	private static final int PHOTO_SAVE_WALLPAPER_REQUEST = 2;

	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
	    switch (requestCode) {
	    case PHOTO_SAVE_WALLPAPER_REQUEST: {
	        // If request is cancelled, the result arrays are empty.
	        if (grantResults.length > 0
	            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
 				// Applies the photo stored by onContextItemSelected. If the request is denied or
 				// cancelled (empty result arrays), nothing happens and no message is shown.
 				applyWallpaper(selectedPosition);	        		
	        }
	        return;
	    }
	    default: {
	        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        break;
	    }
	    }
	}	

	/**
	 * Set just before the wallpaper is written directly, so the success toast shows only for
	 * changes made by this screen.
	 */
	private boolean wallpaperPending = false;
    
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_WALLPAPER_CHANGED can also come from other apps; the flag filters those out,
            // and clearing it means one toast per change made here.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
		        
                wallpaperPending = false;
            }
        }
    }
	
	@Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered in onCreate and unregistered in onDestroy, so it stays live for the whole
        // activity lifetime, including while stopped.
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        
        if (galleryId == -1) {
        	galleryId = GalleryIdHelper.getId(this);                        
        }
        
        // Must run before findViewById, since the superclass setup is expected to install the
        // content layout.
        setupActivity();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
	    	final WindowManager w = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
	    	final Display d = w.getDefaultDisplay();
	    	// The column width is a third of the shorter screen side. For 1280x720: min(426, 240)
	    	// = 240, so 1280/240 = 5.33 gives 5 columns; that is below 5.33, so it becomes 6, and
	    	// the width is 1280/6 = 213. For 720x1280 the result is 3 columns of 240.
	    	columnWidth = Math.min(d.getWidth()/3, d.getHeight()/3);
	    	double columnCountD = (double) d.getWidth()/columnWidth;
	    	columnCount = d.getWidth()/columnWidth;
	    	if (columnCount < columnCountD) {
	    		columnCount += 1;
	    	}
	    	// The width is recomputed from the final column count, so the columns fill the screen
	    	// width with integer division.
	    	columnWidth = d.getWidth()/columnCount;
		    recyclerView.setHasFixedSize(true);
            // layoutMode is fixed at 1, so a grid with columnCount spans is used; the other
            // branches fall back to a single-column list.
            switch (layoutMode) {
            case 0:
                layoutManager = new LinearLayoutManager(this);
            	break;
            case 1:
                layoutManager = new GridLayoutManager(this, columnCount);
            	break;
            default:
                layoutManager = new LinearLayoutManager(this);
            	break;
            }
            recyclerView.setLayoutManager(layoutManager);
		    adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutMode == 1) {
				// The 4.0F spacing decoration is added only for the grid layout.
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));		    	
            }
		    recyclerView.setAdapter(adapter);
        }

		// The banner goes into contentAdLayout from the layout set in setupActivity.
		AdBannerHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        
    }
    
	/**
	 * Sets the photo at photoIndex as wallpaper. Old platforms without attach-data support stream
	 * the asset straight into WallpaperManager. Everywhere else the photo is copied to public
	 * storage and offered to a "set as" chooser.
	 */
	private void applyWallpaper(int photoIndex) {            	
    			Uri uri = null;
            if (wallpaperSupported)
            {
              	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtils.supportsAttachData()) {
		  			String photoFile = getPhotoPath(photoIndex);
		  			if (photoFile != "") {
	              		try	{
		            		// The flag is raised before setStream so the broadcast that follows a
		            		// successful write triggers the toast; on IOException it is lowered
		            		// again and a failure toast is shown.
		            		this.wallpaperPending = true;
		            		InputStream photoStream = getResources().getAssets().open(photoFile);
		            		try {
		            			WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		            			wallpaperManager.setStream(photoStream);
		            		} finally {
		            			photoStream.close();
		            		}
		            	} catch (IOException e) {
		            		wallpaperPending = false;
	 						Toast.makeText(this, R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
		            	}
	            	} 
              	} else if (wallpaperSupported) {
                		String photoFile = getPhotoPath(photoIndex);
                		if (photoFile != "") {
                			// The asset is copied out because other apps cannot read files inside
                			// this app's assets; the copy gets a file URI in the public Pictures
                			// folder.
                			Uri savedUri = copyToPictures(photoIndex, wallpaperSupported);
                			File mediaFile = new File(savedUri.getPath());
                			String wallpaperPath = mediaFile.getAbsolutePath();
                			// Looks for an existing MediaStore row with this exact file path. If
                			// there is none and the file exists, a row is inserted so a content
                			// URI can be handed to other apps.
                			Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                	                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                	                new String[] { wallpaperPath }, null);
                			if (cursor != null && cursor.moveToFirst()) {
                			    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                			    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                			} else if (mediaFile.exists()) {
                			    ContentValues values = new ContentValues();
                			    values.put(MediaStore.Images.Media.DATA, wallpaperPath);
                			    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                			}
                			// The cursor is closed whether or not a row was found.
                			if (cursor != null) {
                			    cursor.close();
                			}
                			if (uri != null) {
                			    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                			    intent.setDataAndType(uri, "image/*");
                			    intent.putExtra("mimeType", "image/*");
                			    // Grants URI permission to the receiving application.
                			    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                				Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                			    // NEW_TASK lets the chooser start outside this activity's task.
                			    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            			try{
		            	            startActivity(chooserIntent);	                        					
		            			} catch (ActivityNotFoundException ex) {
		 		        			// When no app accepts ACTION_ATTACH_DATA, the system wallpaper
		 		        			// picker is tried first. Without one, the asset is written
		 		        			// directly, as in the old-platform branch.
		 		        			if (WallpaperUtils.hasWallpaperPicker()) {
		 		        				WallpaperUtils.openWallpaperPicker(this);
		 		        			} else {
		 		        				try {
						            		if (photoFile != "") {
							            		try	{
								            		this.wallpaperPending = true;
								            		InputStream photoStream = getResources().getAssets().open(photoFile);
								            		try {
								            			WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
								            			wallpaperManager.setStream(photoStream);
								            		} finally {
								            			photoStream.close();
								            		}
								            	} catch (IOException e) {
						        		        	wallpaperPending = false;
						        					Toast.makeText(this, R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
								            	}
							            	} 
		 		        				} catch (NullPointerException npe) {
		 		        				}
		        			        }
        			            }
                			}
                		}
		        }
            }
    }

    /**
     * Copies the full-size asset at photoIndex into a Pictures subfolder and returns its file URI.
     * The name is "wallpaper" when forWallpaper is true, otherwise the asset's own name, with a
     * numeric suffix if the name is taken.
     */
    private Uri copyToPictures(int photoIndex, boolean forWallpaper) {
        File pictures = null;
        Uri fileUri = null;
        File imageFile = null;
        	Uri originalUri = null;
        	String photoFile = getPhotoPath(photoIndex);
    		if (photoFile != "") {
    			originalUri = Uri.parse(photoFile);
    		}
        	if (originalUri != null) {
        		String originalPath = originalUri.getLastPathSegment();
        		String fileType = null;
        		String fileName = null;
        		
        		// The extension is everything from the last dot, for example ".jpg" for "p1.jpg".
        		fileType = originalPath.substring(originalPath.lastIndexOf("."));
        		if (forWallpaper) {
        			if (originalPath == null || "".equals(originalPath)) {
                		fileType = ".jpg";
                		fileName = "wallpaper";
        			} else {
                		fileType = originalPath.substring(originalPath.lastIndexOf("."));
                		fileName = "wallpaper";
        			}
        		} else {
        			if (originalPath == null || "".equals(originalPath)) {
                		fileType = ".jpg";
                		fileName = "image";
        			} else {
        				// Outside wallpaper use, fileName already contains the extension, and
        				// fileType is added to it again by uniqueFileUrl.
        				fileName = originalPath;
        			}
        		}
	        	// From API level 8 the public Pictures directory is available directly; older
	        	// versions build the same path under external storage.
	        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		            pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Avengers Infinity Wars");
	        	} else {
	        		pictures = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Avengers Infinity Wars");
	        	}
	        	if (!pictures.exists()) {
	        		// Creates any missing parent folders; the result is not checked, so a failure
	        		// shows up later as an IOException in the copy.
	        		pictures.mkdirs();
	        	}
	        	String path = pictures.getAbsolutePath();
	        	if (path != null) {
	 	        	path = uniqueFileUrl(path, fileName, fileType);
	        	}
	        	if (path != null) {
	        		// fileUri is assigned before the copy, so it is returned even when the copy
	        		// fails. The exists check in applyWallpaper guards the MediaStore insert in
	        		// that case.
	        		fileUri = Uri.parse(path);
	        		if (fileUri != null) {
	        			imageFile = new File(fileUri.getPath());
	        		}
	        	}
	        	if (imageFile != null) {
					try {
						copyAsset(getResources().getAssets().openFd(photoFile), imageFile);
			        	// Asks the media scanner to index the new file so it appears in galleries
			        	// and MediaStore.
			        	Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);	            
			        	sendBroadcast(scanFileIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is deleted so a broken file is not left in Pictures.
						imageFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
					}
	        	}
        	}
        return fileUri;
    }

    private static String uniqueFileUrl(String path, String imageFileName, String imageFileType) {
    	String fileName = imageFileName +  imageFileType;
    	File tstFile = new File(path, fileName);
    	int fileCount = 0;
    	while (tstFile.exists()) {
    		fileCount++;
    		fileName = imageFileName + fileCount +  imageFileType;
    		tstFile = new File(path, fileName);
    	}
        return "file://" + path + File.separator + fileName;
    }

    private static void copyAsset(AssetFileDescriptor source, File destination) throws IOException {
    	BufferedInputStream inStream = null;
    	BufferedOutputStream outStream = null;
    	try {
    		// Streams the asset in 8192-byte chunks until read returns -1. Both streams are closed
    		// in finally, and any IOException is printed and rethrown to copyToPictures.
    		byte[] buffer = new byte[8192];
    		inStream = new BufferedInputStream(source.createInputStream());
    		outStream = new BufferedOutputStream(new FileOutputStream(destination));
    		int read;
    		while ((read = inStream.read(buffer)) != -1) {
    			outStream.write(buffer, 0, read);
    		}
    	} catch (IOException e) {
    		e.printStackTrace();
    		throw e;
    	} finally {
    		try {
    			// The input is closed before the output; if closing the input throws, the output
    			// is not closed.
    			if (inStream != null) {
    				inStream.close();
    			}
    			if (outStream != null) {
    				outStream.close();
    			}
    		} catch (IOException e) {
    			e.printStackTrace();
    			throw e;
    		}
    	}
    }

	/**
	 * Maps a grid position to its full-size asset path, or returns "" when that array entry is
	 * empty. A position outside the array throws ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int photoIndex) {
		String[] fileNames = getResources().getStringArray(R.array.Gallery137947_photo_files);
		return !"".equals(fileNames[photoIndex]) ? "Gallery137947/gallery_770281_703525_137947/" + fileNames[photoIndex] : "";
	}
	 
	@Override
	protected void onStart()
	{
	    super.onStart();
	}
	
	@Override
	protected void onStop()
	{
	    super.onStop();
	}

	@Override
	public void onDestroy()
	{
	    super.onDestroy();

		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(wallpaperReceiver);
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
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		return super.onOptionsItemSelected(item);
	}
}
