/*
 * Shows a set of bundled asset photos as a scrolling grid of square thumbnails and lets the user
 * open, share or set each one as wallpaper. The activity sizes the thumbnails from the screen and
 * builds a GalleryAdapter whose ThumbnailHolder rows send taps to onPhotoClick and long-presses to
 * a context menu. The menu's item id carries the adapter position, which onContextItemSelected
 * turns into a share intent or a wallpaper request. A wallpaper request may first ask for storage
 * permission, keeping the position in pendingPosition until onRequestPermissionsResult.
 * setPictureAs then copies the asset to the public pictures folder, registers it in the media
 * store and offers a "set as" chooser, with a direct WallpaperManager stream as a fallback.
 * wallpaperPending links a direct stream to the broadcast receiver that shows the success toast.
 */
package com.Telsalor.happynewyears;

import android.Manifest;
import android.app.AlertDialog;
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

public class Gallery75931 
	extends AndromoActivity
		implements	com.Telsalor.happynewyears.OnPhotoClickListener
{
	/**
	 * -1 means no colour has been chosen yet, so onCreate asks ValueResolver for one.
	 */
	int customWindowColor = -1;
	private int selectedPosition = -1;
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared by
	 * WallpaperChangeReceiver once it has shown the success toast, or by the IOException handler.
	 */
	private boolean wallpaperPending = false;
	/**
	 * These flags are static because the static nested ThumbnailHolder reads them to decide which
	 * context-menu entries to offer.
	 */
	private static boolean wallpaperEnabled = !(BuildFlags.isWallpaperDisabled());
	private static boolean shareEnabled = true;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired on
	 * the same instance.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
	/**
	 * Computed in onCreate from the display size and passed to the adapter, which uses it as the
	 * width and height of each thumbnail.
	 */
	private int thumbnailSize = 0;
	private int spanCount = 0;
	/**
	 * 1 selects a GridLayoutManager with spanCount columns plus item spacing; 0 or any other value
	 * selects a single-column LinearLayoutManager.
	 */
	private int layoutMode = 1;
	GalleryAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}
	
	protected String getActivityTitleForAnalytics()
	{
		return getString(com.Telsalor.happynewyears.R.string.Gallery75931_activity_title);
	}
	
	@Override
	protected void setContentView()
	{
		setContentView(com.Telsalor.happynewyears.R.layout.photo_index_main);
	}
	
	public void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		
		// Listens for the system wallpaper-changed broadcast so a direct setStream call can be
		// confirmed to the user.
		IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED); 
		registerReceiver(wallpaperReceiver, wallpaperChangeFilter); 
		
		if(customWindowColor == -1) {
			customWindowColor = com.Telsalor.happynewyears.ValueResolver.getWindowColor(this);
		}
		
		setToolbarTitle(R.string.Gallery75931_activity_title);
		
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// The starting size is a third of the shorter screen side. For a 1080x1920 portrait
			// screen that is min(360, 640) = 360.
			int thumbnailHeight = display.getHeight() / 3;
			int thumbnailWidth = display.getWidth() / 3;
			thumbnailSize = Math.min(thumbnailWidth, thumbnailHeight);
			
			// Integer division gives the number of whole thumbnails per row, and the
			// floating-point comparison rounds it up when a partial one is left over. For
			// 1920x1080 landscape: 1920/360 = 5, but 1920/360.0 = 5.33, so spanCount becomes 6.
			spanCount = display.getWidth() / thumbnailSize;
			if (spanCount < (double)display.getWidth() / thumbnailSize) {
				++spanCount;
			}
			
			// The size is then shrunk so the columns fill the width exactly. In the landscape
			// example it becomes 1920/6 = 320; in portrait it stays 1080/3 = 360.
			thumbnailSize = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);	
			layoutManager = null;
			
			switch(layoutMode)
			{
			case 0:
			default:
				layoutManager = new android.support.v7.widget.LinearLayoutManager(this);
				break;
				
			case 1:
				layoutManager = new android.support.v7.widget.GridLayoutManager(this, spanCount);
				break;
			}
			
			recyclerView.setLayoutManager(layoutManager);
			// The activity itself is passed as the click listener, so taps on thumbnails come back
			// to onPhotoClick.
			adapter = new GalleryAdapter(this, thumbnailSize, this);
			if (layoutMode == 1) {
				// Spacing is added only in grid mode; the list layout gets no decoration.
				ItemSpacingDecoration decoration = new ItemSpacingDecoration(this, 4F);
				recyclerView.addItemDecoration(decoration);
			}
			
			recyclerView.setAdapter(adapter);
		}
		
		AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	protected boolean isDetailActivity()
	{
		return false;
	}
	
	protected boolean isToolbarEnabled()
	{
		return true;
	}
	
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isParentReachable()
	{
		// The package name string is handed as-is to the shared navigation helper, which decides
		// whether the parent screen can be reached.
		String parentPackageName = "material";
		return navigationHelper.isParentReachable(this, parentPackageName);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
	}
	
	/**
	 * Loads the ad into the same container that onCreate uses, for the case where ad loading was
	 * put off.
	 */
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		
		AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public void onDestroy() 
	{	
		super.onDestroy();
		// Balances the registerReceiver in onCreate; without it the receiver would still be
		// registered after the activity is gone.
		unregisterReceiver(wallpaperReceiver);
	}
	
	final class WallpaperChangeReceiver extends BroadcastReceiver 
	{
	    @Override
	    public void onReceive(Context context, Intent intent) 
	    {
	    	// Broadcasts that arrive when no direct wallpaper set is pending are ignored, so
	    	// wallpaper changes made elsewhere show no toast.
	    	if(wallpaperPending == true)
	    	{
		    	Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
		    	wallpaperPending = false;
	    	}
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		// The item id holds the adapter position that ThumbnailHolder.onCreateContextMenu put
		// there. This local variable hides the selectedPosition field.
		int selectedPosition = item.getItemId();
		
		// A holder that is no longer bound reports NO_POSITION (-1), so the item is passed to the
		// superclass rather than used as an index.
		if(selectedPosition == RecyclerView.NO_POSITION)
		{
			return super.onContextItemSelected(item);
		}
			
		boolean processed = false;

		String photoName = "";
		// Group ids match those added in ThumbnailHolder.onCreateContextMenu: 1 is "set as
		// wallpaper" and 3 is "share". Group 2 is only consumed, with no action.
		switch(item.getGroupId())
		{
		case 1:
			if(wallpaperEnabled == true)
			{
		        // The request code and position are stored before any permission prompt, because
		        // onRequestPermissionsResult needs the position once the user answers.
		        pendingRequestCode = MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_FROM_SET_AS_WALLPAPER;
		        pendingPosition = selectedPosition;
		        
		        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
		        		!= PackageManager.PERMISSION_GRANTED)
		        {
		            // If the user has declined before, an explanation dialog is shown first, and
		            // the permission is only requested from its OK button.
		            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
		            {
		                String message = getString(R.string.file_save_permission_request);
		                DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener()
		                {
		                	@Override
		                	public void onClick(DialogInterface dialog, int which)
		                	{
		                		// The same listener is passed twice, and only the positive button
		                		// requests the permission; any other choice leaves it unrequested.
		                		if(which == DialogInterface.BUTTON_POSITIVE)
		                		{
		                            ActivityCompat.requestPermissions(Gallery75931.this,
		                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                                    pendingRequestCode);
		                		}
		                	}
		                };

		                AlertDialog alert = new AlertDialog.Builder(this)
		                		.setMessage(message)
		                		.setPositiveButton(android.R.string.ok, dialogOnClickListener)
		                		.setNegativeButton(android.R.string.cancel, dialogOnClickListener)
		                		.create();
		                alert.show();
		            }
		            else
		            {
		                ActivityCompat.requestPermissions(this, 
		                		new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_FROM_SET_AS_WALLPAPER);
		            }
		        }
		        else
		        {
		        	// With the permission already granted, the wallpaper is set right away using
		        	// the position just stored.
		        	setAsWallpaper(pendingPosition);
		        }
			}
			processed = true;
			break;
			
		case 2:
			processed = true;
			break;
			
		case 3:
			if(shareEnabled == true)
			{
				photoName = "";
				Intent sendIntent = null;
				if(shareEnabled == true)
				{
					sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.setType("image/jpeg");
		
					// Share uses the full-size asset path from the photo_files array, not the
					// thumbnail name shown in the grid.
					photoName = getPhotoPath(selectedPosition);
					if(photoName != "")
					{ 
						String providerAuthority = "com.Telsalor.happynewyears.provider";
						String contentProviderName = "/FileAssetProvider";
						String photoUriPath = "content://" + providerAuthority + contentProviderName + "/" + photoName;
						sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(photoUriPath));
						sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
					}
					else
					{
						sendIntent = null;
					}
				}
				
				if(sendIntent != null)
				{
					startActivity(sendIntent);
				}		
			}
			processed = true;
			break;
		}

		// Handled groups report true; any other group falls through to the superclass menu
		// handling.
		return (processed == true) ? true : super.onContextItemSelected(item);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{	
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Request code used both for the direct request and for the one made from the rationale
	 * dialog, so both answers reach the same case below.
	 */
	private static final int MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_FROM_SET_AS_WALLPAPER = 2;
	int pendingRequestCode;
	private int pendingPosition;
	
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode) 
        {
        case MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_FROM_SET_AS_WALLPAPER:
            // An empty grantResults array (an interrupted request) counts as not granted, and in
            // that case nothing is done.
            if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
    	        setAsWallpaper(pendingPosition);
            }             
            break; 
            
        default:
        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        	break;
        }
    }


	@Override
	public void onPhotoClick(int photoIndex)
	{
		String targetActivitySimpleName = "Gallery75931_Content";
		// The detail activity is found by name in this class's package, so it must keep the simple
		// name used here.
		String targetActivityClassName = this.getClass().getPackage().getName() + "." + targetActivitySimpleName;
		try 
		{
			// If that class cannot be loaded, the ClassNotFoundException is swallowed and the tap
			// does nothing.
			Class targetActivityClass = Class.forName(targetActivityClassName);
			Intent startContentIntent = new Intent(this, targetActivityClass);
			startContentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen receives the tapped position under the "index_position" key.
			startContentIntent.putExtra("index_position", photoIndex);
			com.Telsalor.happynewyears.ActivityLauncher.launch(this, startContentIntent);
		} 
		catch (ClassNotFoundException e)
		{
		}			
	}
	
	private Uri exportPhoto(int photoIndex, boolean makeDefaultMediaFile)
	{
		Uri returnValue = null;
		String photoPath = getPhotoPath(photoIndex);
		
		if(photoPath != "")
		{
			Uri photoUri = Uri.parse(photoPath);
			if(photoUri != null)
			{
				String photoFilenameFromParse = photoUri.getLastPathSegment();
				String photoName = photoFilenameFromParse;
				String photoExtension = photoFilenameFromParse.substring(photoFilenameFromParse.lastIndexOf("."));

				// When makeDefaultMediaFile is true, the saved file is always named "wallpaper"
				// with the source extension, for example "wallpaper.jpg".
				if(makeDefaultMediaFile == true)
				{
					if(photoFilenameFromParse == null || "".equals(photoFilenameFromParse))
					{
						photoName = "wallpaper";
						photoExtension = ".jpg";
					}
					else
					{
						photoName = "wallpaper";
						photoExtension = photoFilenameFromParse.substring(photoFilenameFromParse.lastIndexOf("."));
					}
				}
				else
				{
					if(photoFilenameFromParse == null || "".equals(photoFilenameFromParse))
					{
						photoName = "image";
						photoExtension = ".jpg";
					}
				}
				
				File sharedPicturesDir = null;
				// From API level 8 the system's public Pictures directory is used; before that the
				// path is built by hand under external storage.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					sharedPicturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), java.io.File.separator + "Christmas Wallpapers");
				}
				else
				{
					sharedPicturesDir = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + "Pictures" + java.io.File.separator + "Christmas Wallpapers");
				}

				if(sharedPicturesDir.exists() == false)
				{
					sharedPicturesDir.mkdirs();
				}
				
				// copy the asset to a free file name in the public "Pictures" folder
				{
					String sharedPicturesPath = sharedPicturesDir.getAbsolutePath();
					
					if(sharedPicturesPath != null)
					{
						sharedPicturesPath = nextAvailableName(sharedPicturesPath, photoName, photoExtension);
					}
					
					Uri destinationUri = null;
					
					if(sharedPicturesPath != null)
					{
						destinationUri = Uri.parse(sharedPicturesPath);
					}
					
					File out = null;					
					if(destinationUri != null)
					{
						out = new File(destinationUri.getPath());
					}
					
					if(out != null)
					{				
						try 
						{
							// openFd works only on assets stored uncompressed in the package; a
							// compressed asset makes it throw IOException, which is caught below.
							copyAssetToFile(getResources().getAssets().openFd(photoPath), out);
							
							Intent mediaStorageScanIntent = new Intent();
							mediaStorageScanIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							// Asks the media scanner to index the new file so gallery apps can see
							// it.
							mediaStorageScanIntent.setData(destinationUri);
							sendBroadcast(mediaStorageScanIntent);
						} 
						catch (IOException e) 
						{
							e.printStackTrace();
						}
					}
					
					returnValue = destinationUri;
				}
			}
		}
		return returnValue;
	}
	
	/**
	 * Finds the MediaStore content URI for a file by matching its absolute path in the DATA
	 * column. When no row exists but the file does, a new row is inserted. Returns null when
	 * neither works, and the cursor is closed on every path.
	 */
	private static Uri getMediaStoreUri(Context context, File file)
	{
		Uri returnUri = null;
		String filePath = file.getAbsolutePath();
		Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {filePath}, null);
		if (c != null && c.moveToFirst()) 
		{
			int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
			// The content URI is built by appending the row's _ID to the external images URI.
			returnUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
		} 
		else if (file.exists()) 
		{
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.ImageColumns.DATA, filePath);
			returnUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		
		if (c != null)
		{
			c.close();
		}
		return returnUri;
	}
	
	private static String nextAvailableName(String directory, String basePart, String ext)
	{
		File checkingPath = new File(directory, basePart + ext);
		int fileIndex = 0;
		while (checkingPath.exists()) 
		{			
			checkingPath = new File(directory, basePart + (++fileIndex) + ext);
		}

		return "file://" + directory + File.separator + checkingPath.getName();
	}
	
	/**
	 * Streams the asset into outputFile in 8 KiB chunks, overwriting any existing content. Errors
	 * are printed and rethrown, and both streams are closed in the finally block.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File outputFile) throws IOException
	{
		InputStream is = null;
		OutputStream os = null;
		try 
		{
			byte[] buf = new byte[8 * 1024];
			int len;
		
			is = new BufferedInputStream(assetFileDescriptor.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(outputFile)); 
			
			while ((len = is.read(buf)) != -1)
			{
				os.write(buf, 0, len);
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try 
			{
				if (is != null)
				{
					is.close();
				}
				
				if (os != null) 
				{
					os.close();
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Maps a position to the full-size asset path by looking it up in the photo_files array and
	 * adding the gallery folder prefix. Callers compare the result with "" before using it. The
	 * index must be inside the array, or the lookup throws.
	 */
	private String getPhotoPath(int photoIndex)
	{
		String returnValue = "";
		String[] photoFilenameArray = getResources().getStringArray(R.array.Gallery75931_photo_files);
		String imageDirectory = "Gallery75931/gallery_0/"; 
		if(photoFilenameArray[photoIndex] != "")
		{
			returnValue = imageDirectory + photoFilenameArray[photoIndex];
		}
		
		return returnValue;
	}
	
	private void setAsWallpaper(int photoIndex)
	{
		if(wallpaperEnabled == true)
		{
			// The chooser route is used from API level 9, or earlier if WallpaperUtils asks for
			// it; otherwise the asset is streamed directly into WallpaperManager.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtils.useChooser())
			{
				setPictureAs(photoIndex);
			}
			else
			{
				String photoPath = getPhotoPath(photoIndex);
				if(photoPath != "")
				{
					try
					{
				    	// The flag is set before setStream so the wallpaper-changed broadcast that
				    	// follows shows the success toast.
				    	wallpaperPending = true;
				    	InputStream ims = getResources().getAssets().open(photoPath);
		
						try
						{
							WallpaperManager.getInstance(this).setStream(ims);
						}
						finally
						{
							ims.close();
						}
						getActivityTitleForAnalytics();
						Analytics.logEvent("Photo", "Set as wallpaper", photoPath);
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	/**
	 * Offers the photo to any app that accepts ACTION_ATTACH_DATA, such as a wallpaper setter,
	 * through a media-store content URI. If no app can take it, falls back to WallpaperUtils or to
	 * setting the wallpaper directly.
	 */
	private void setPictureAs(int photoIndex)
	{
		if(wallpaperEnabled == true)
		{
			String photoPath = getPhotoPath(photoIndex);
			
			if(photoPath != "")
			{
				// Copy the photo to a public file that the media store can refer to
				File outputFile = null;
				
				// The export comes first because the chooser needs a real public file that the
				// media store can index.
				Uri outputFileUri = exportPhoto(photoIndex, true);
				if(outputFileUri != null)
				{
					outputFile = new File(outputFileUri.getPath());
				}
				
				if(outputFile != null)
				{
					Uri outputFileContentUri = getMediaStoreUri(this, outputFile);
					
					if(outputFileContentUri != null)
					{				
						Intent setPictureIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						setPictureIntent.setDataAndType(outputFileContentUri, "image/*");
						setPictureIntent.putExtra("mimeType", "image/*");
						setPictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						
						Intent chooserIntent = Intent.createChooser(setPictureIntent, getString(R.string.set_as_chooser_title));
						
						// NEW_TASK is added to the chooser intent, so the chooser starts as a new
						// task rather than on top of this activity's task.
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						getActivityTitleForAnalytics();
						Analytics.logEvent("Photo", "Set picture as", photoPath);

						try 
					    {
						    startActivity(chooserIntent);
					    }
					    catch (ActivityNotFoundException e)
					    {
							// Reached only when no activity can handle the chooser. A fallback
							// from WallpaperUtils is preferred over the direct setStream path
							// below.
							if(WallpaperUtils.hasFallback())
							{
								WallpaperUtils.runFallback(this);
							}
							else
							{
								try
								{
									photoPath = getPhotoPath(photoIndex);
									if(photoPath != "")
									{
										try
										{
									    	wallpaperPending = true;
									    	InputStream ims = getResources().getAssets().open(photoPath);
							
											try
											{
												WallpaperManager.getInstance(this).setStream(ims);
											}
											finally
											{
												ims.close();
											}
											getActivityTitleForAnalytics();
											Analytics.logEvent("Photo", "Set as wallpaper", photoPath);
										}
										catch (IOException ioe)
										{
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch(NullPointerException npe)
								{
								}
							}
					    }
					}
				}
			}
		}
	}

	/**
	 * Binds one thumbnail per entry of the photo_index_files array. Position i there must match
	 * entry i of photo_files, which getPhotoPath uses, so that open, share and wallpaper act on
	 * the photo that was shown.
	 */
	public static final class GalleryAdapter 
				extends RecyclerView.Adapter<GalleryAdapter.ThumbnailHolder>
	{
		private static final int photoIndexRes = R.array.Gallery75931_photo_index_files;
    	private final LayoutInflater inflater;
    	
    	@Override
    	public final void onBindViewHolder(ThumbnailHolder thumbnailHolder, int position) 
    	{
    	    if(thumbnailHolder != null && thumbnailHolder.thumbnail != null)
    	    {
		    	String imageDirectory = "Gallery75931/gallery_0/";
		    	
	    	    // Thumbnails are read from the same asset folder as the full-size photos, but with
	    	    // names taken from the index array.
	    	    String photoPath = imageDirectory + photoNames[position];
	    	    
				ImageLoadTask loadTask = new ImageLoadTask(thumbnailHolder.thumbnail, photoPath);
				// The tag records which path this view is waiting for, and the load task is given
				// the same path. It is cleared when a cached drawable is applied at once.
				thumbnailHolder.thumbnail.setTag(photoPath);
				
				BitmapDrawable photoFromCache = imageLoader.loadDrawable(photoPath, loadTask);
				if(photoFromCache != null) // found in the cache, no need to wait for the task
				{
					thumbnailHolder.thumbnail.setImageDrawable(photoFromCache);
					thumbnailHolder.thumbnail.setTag(null); // no need to check for pending anymore
				}
    	    }        	    
    	}

    	@Override
    	public final ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType)
    	{
    		View rootView = LayoutInflater.from(parent.getContext()).inflate(com.Telsalor.happynewyears.R.layout.index_grid_entry, parent, false);
            // Every holder gets the adapter's square size and the activity as its listener.
            return new ThumbnailHolder(rootView, thumbnailSize, clickListener);
    	}
    	
    	@Override
    	public final int getItemCount()
    	{
    		return photoNames.length;
    	}

        /**
         * Owns one grid cell. It sends taps to the listener with the current adapter position and
         * builds the long-press menu that onContextItemSelected handles.
         */
        public static final class ThumbnailHolder
        							extends RecyclerView.ViewHolder
        								implements 	View.OnClickListener,
        											View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private	com.Telsalor.happynewyears.OnPhotoClickListener listener = null;
            
            public ThumbnailHolder(View itemView, int imageSize, com.Telsalor.happynewyears.OnPhotoClickListener clickListener) 
            {
                super(itemView);
                listener = clickListener;
                itemView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of wallpaper or share is
                // enabled, so a cell with neither has no menu.
                if(wallpaperEnabled == true || shareEnabled== true)
                {
                	itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null)
                {
                	// Forces the image into a square of imageSize pixels; the layout params assume
                	// the thumbnail's parent is a LinearLayout.
                	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
                }
            }
    	    
    	    @Override
    	    public final void onClick(View view) 
    	    {
    	    	if (listener != null) 
    	    	{
    	    		// This can be NO_POSITION (-1) if the item is being removed while the tap is
    	    		// handled; it is passed on as-is.
    	    		int position = getAdapterPosition();
    	    		listener.onPhotoClick(position);
    	    	}
    	    }
    	    
    	    @Override
    	    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    	    {
    	    	int position = getAdapterPosition();
    	        // Set the title of the context menu
    	        menu.setHeaderTitle(R.string.photo_context_menu_title);
    	        if(wallpaperEnabled == true)
    	        {
    	        	// Group 1 and group 3 are the ids that onContextItemSelected switches on, and
    	        	// the item id carries the adapter position.
    	        	menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
    	        }
    	        if(shareEnabled == true)
    	        {
        	        menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
    	        }
    	    }
        }
        
        private int thumbnailSize = 0;
        private OnPhotoClickListener clickListener = null;		
		private ImageLoader imageLoader = null;
		
		/**
		 * Reads the thumbnail name list once at construction, so getItemCount is fixed for this
		 * adapter's lifetime.
		 */
		public GalleryAdapter(Context context, int thumbSize, OnPhotoClickListener listener)
		{
	        inflater = LayoutInflater.from(context);
	        
	        imageLoader = ImageLoader.getInstance(context);
	        
        	resources = context.getResources();
        	photoNames = resources.getStringArray(photoIndexRes);
        	
        	thumbnailSize = thumbSize;
        	clickListener = listener;
		}

    	Resources resources;
    	
    	String[] photoNames;
	}
}
