/*
 * Shows a swipeable pager of photos bundled as app assets, with each page a PhotoViewerFragment
 * built from three parallel string arrays: file names, titles and captions. A single
 * captionsVisible flag, kept across recreation through saved state, is pushed into fragments when
 * pages scroll or are selected, and when the captions option toggles it. The adapter keeps weak
 * references to the fragments it has built so the toggle can reach pages that already exist. Share
 * and set-wallpaper actions from both menus resolve the current page to an asset path. Sharing
 * points a content URI at that path, while wallpaper first needs storage write permission, then
 * copies the asset to public Pictures storage, registers it with the media store and offers it
 * through a chooser. A receiver registered in onCreate and unregistered in onDestroy confirms a
 * wallpaper change with a toast only when this activity started it.
 */
package com.mivorio.dev623845.app678862;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity that displays the Gallery106583 photo viewer.
 */
public class Gallery106583_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Prefix joined to each entry of the photo-files array to form an asset path; getItem and
	 * getPhotoPath both rely on the trailing slash.
	 */
	private static final String FILE_ASSET_PATH = "Gallery106583/gallery_678862_623845_106583/";
	/**
	 * Share URIs are this base followed by the asset path, so whatever serves this authority must
	 * accept asset paths.
	 */
	private static final String FILE_ASSET_BASE = "content://com.mivorio.dev623845.app678862.provider.FileAssetProvider/";
	/**
	 * Subfolder under the public Pictures directory where exported wallpaper copies are written.
	 */
	private static final String FILE_IMAGE_TARGET_PATH = "Water Wallpaper";
	/**
	 * uniqueFilePath prepends this so its result parses as a file URI whose getPath gives back the
	 * absolute file path.
	 */
	private static final String FILE_BASE = "file://";
	/**
	 * Bundle key under which captionsVisible is saved and restored.
	 */
	private static final String CAPTIONS_STATE = "CaptionState";
	/**
	 * Intent extra naming the page to open first; if it is absent or -1, the pager stays on page
	 * 0.
	 */
	private static final String INDEX_POSITION = "index_position";

	/**
	 * Support class for controlling advertising in this activity.
	 */
	private static AdHelper adHelper = new AdHelper();

	PhotoPagerAdapter adapter;
	PhotoViewPager pager;

	/**
	 * Set to 2 by checkWallpaperPermission and read by the rationale dialog, matching the code
	 * that onRequestPermissionsResult handles.
	 */
	private int permissionRequestCode;

	int lastPosition = -1;

	// Enable intent index extra in code
	private boolean useIntentIndex = true;

	// Wallpaper enabled in code
	private boolean wallpaperEnabled = !DeviceCheck.isWallpaperBlocked();

	// Share enabled in code
	private boolean shareEnabled = true;

	// Use captions setting
	private boolean captionsEnabled = true;

	/**
	 * Listens for ACTION_WALLPAPER_CHANGED from registration in onCreate until onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set true just before this activity writes a wallpaper stream, so the receiver toasts only
	 * for changes it caused; it is reset by the receiver or when the write throws IOException.
	 */
	private boolean wallpaperPending = false;

	// Current caption display state
	private boolean captionsVisible = captionsEnabled;

	// Image loader passed to the photo fragments
	private ImageLoader imageLoader = null;

	/**
	 * A {@link BroadcastReceiver} that processes messages about the current wallpaper being
	 * changed.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Wallpaper changes made by other apps also arrive here; the pending flag filters them
			// out.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Maps each page index to the fragment last built for it, held weakly so the map does not
		 * keep destroyed fragments alive.
		 */
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final int getCount()
		{
			// Page count is the length of the files array; titles and captions are indexed by the
			// same position, so each needs at least as many entries.
			return Gallery106583_Content.this.getResources().getStringArray(R.array.Gallery106583_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position)
		{
			Resources resources = Gallery106583_Content.this.getResources();
			if (resources != null)
			{
				String[] files = resources.getStringArray(R.array.Gallery106583_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Gallery106583_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Gallery106583_photo_captions);
				if (files != null && photoTitles != null && photoCaptions != null)
				{
					// Passes the current captionsVisible so that a newly built page starts in the
					// current caption state.
					return PhotoViewerFragment.newInstance(Gallery106583_Content.FILE_ASSET_PATH + files[position], photoTitles[position], photoCaptions[position], captionsVisible, imageLoader);
				}
			}
			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// The superclass may hand back an existing fragment instead of creating one; in either
			// case the map entry for this position is replaced.
			Object fragment = super.instantiateItem(container, position);
			if (fragment != null)
			{
				PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
				WeakReference<Fragment> oldFragment = fragments.get(position);
				if (oldFragment != null)
				{
					// clear only drops the weak referent; the old fragment itself is not touched.
					oldFragment.clear();
				}
				fragments.put(position, new WeakReference<Fragment>(photoFragment));
			}
			return fragment;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			// The map keeps the entry with a cleared referent, so the captions toggle sees null
			// for this position and skips it.
			WeakReference<Fragment> oldFragment = fragments.get(position);
			if (oldFragment != null)
			{
				oldFragment.clear();
			}
		}
	}

	@Override
	protected final boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected final String getActivityType()
	{
		return "Photo";
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery106583_activity_title);
	}

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final int getThemeStyle()
	{
		int existingStyle = super.getThemeStyle();
		
		// This detail screen swaps each unpinned theme variant for its pinned counterpart; any
		// other style is returned unchanged.
		if (existingStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (existingStyle == R.style.DetailOverrides_UnpinnedNoImage)
			return R.style.DetailOverrides_PinnedNoImage;
		else
			return existingStyle;
	}

	@Override
	protected final boolean shouldShowAd()
	{
		return adHelper.shouldShowAd(this, "none");
	}

	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();

		// A saved value takes priority over the captionsEnabled default; a bundle without the key
		// yields true.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean(CAPTIONS_STATE, true) : captionsEnabled;

		imageLoader = ImageLoader.getInstance(this);

		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);

		// Converts a 16dp page gap into pixels for the current density; for example, density 2.0
		// gives 32px.
		int marginInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(marginInPixels);

		// The adapter is attached before setCurrentItem runs below, so the requested index has
		// pages to select.
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		if (useIntentIndex)
		{
			Bundle extras = getIntent().getExtras();
			// For example, an extra of 3 opens the fourth photo without a scroll animation.
			int pagerIndex = extras != null ? extras.getInt(INDEX_POSITION, -1) : -1;

			if (pagerIndex != -1)
			{
				pager.setCurrentItem(pagerIndex, false);
			}
		}

		final LinearLayout adBannerLayout = findViewById(R.id.contentAdLayout);
		AdBanner.load(this, adBannerLayout, AdConfig.Position.CONTENT);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// An empty grantResults array, as happens when the request is interrupted, counts
				// as a denial and nothing is done.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// The wallpaper is taken from whichever page is current when the answer
					// arrives, not from the page current when the request was made.
					setWallpaper(pager.getCurrentItem());
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// Only enable the set wallpaper menu item in code if the current device allows it
		if (wallpaperEnabled)
		{
			// Group id 1 marks the wallpaper item and group id 3 the share item;
			// onContextItemSelected dispatches on group id rather than item id.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled)
		{
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean handled = false;

		final int position = pager.getCurrentItem();
		if (position != -1)
		{
			switch (item.getGroupId())
			{
				case 1:
				{
					if (wallpaperEnabled)
					{
						checkWallpaperPermission();
					}
					handled = true;
					break;
				}

				case 2:
				{
					handled = true;
					break;
				}

				case 3:
				{
					if (shareEnabled)
					{
						Intent intent = createShareIntent(position);
						if (intent != null)
						{
							startActivity(intent);
						}
					}
					handled = true;
					break;
				}
			}
		}

		// Groups this method does not handle fall through to the superclass.
		return handled || super.onContextItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null)
		{
			if (!captionsEnabled)
			{
				menu.removeItem(R.id.captions);
			}

			// Only enable the set as wallpaper menu item if the current device allows it
			if (!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled)
		{
			// The share item is added in code rather than from the menu resource, and is always
			// shown in the action bar with a share icon.
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			
			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case R.id.captions:
			{
				// Toggle current captions visbility value
				captionsVisible = !captionsVisible;

				// Update the captions for the current fragment
				int currentFragment = pager.getCurrentItem();
				// Only the visible page animates its change; the loop below updates the other
				// pages without animation.
				setFragmentCaptions(currentFragment, captionsVisible, true);

				// Update the captions for all other fragments
				for (int i=0; i<adapter.getCount(); i++)
				{
					Fragment cachedFragment = null;
					// Pages that were never built, or whose reference was cleared, are skipped;
					// they take captionsVisible from getItem when they are built later.
					WeakReference<Fragment> reference = adapter.fragments.get(i);
					if (reference != null)
					{
						cachedFragment = reference.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;
					if (i != currentFragment && fragment != null)
					{
						fragment.setCaptionsVisible(captionsVisible, false);
					}
				}

				return true;
			}

			case R.id.set_as_wallpaper:
			{
				checkWallpaperPermission();
				return true;
			}

			case R.id.share:
			{
				startActivity(createShareIntent(pager.getCurrentItem()));
				return true;
			}

			default:
			{
				return super.onOptionsItemSelected(item);
			}
		}
	}

	private Intent createShareIntent(int position)
	{
		Intent intent = null;

		if (shareEnabled)
		{
			if (shareEnabled)
			{
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");

				String path = getPhotoPath(position);
				// An empty result from getPhotoPath means there is no photo at this position, so
				// no intent is returned.
				if (path != "")
				{
					// For example, a files entry "a.jpg" gives FILE_ASSET_BASE + FILE_ASSET_PATH +
					// "a.jpg" as the stream URI.
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(FILE_ASSET_BASE + path));
				}
				else
				{
					intent = null;
				}
			}

			if (intent != null)
			{
				// The send intent is wrapped in a chooser titled with the share_using string.
				intent = Intent.createChooser(intent, getString(R.string.share_using));
			}
		}

		return intent;
	}

	private void checkWallpaperPermission()
	{
		permissionRequestCode = 2;

		// Write access is needed because the wallpaper path copies the asset into public external
		// storage.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			// When the platform wants a rationale, a dialog explains it first; OK sends the
			// request and Cancel drops it.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener buttonClick = new DialogInterface.OnClickListener()
				{
					@Override
					public final void onClick(DialogInterface dialog, int id)
					{
						switch (id)
						{
							case DialogInterface.BUTTON_POSITIVE:
							{
								ActivityCompat.requestPermissions(Gallery106583_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								break;
							}

							case DialogInterface.BUTTON_NEGATIVE:
							{
								break;
							}
						}
					}
				};

				android.support.v7.app.AlertDialog.Builder messageBox = new android.support.v7.app.AlertDialog.Builder(this);
				messageBox.setMessage(message).setPositiveButton(android.R.string.ok, buttonClick).setNegativeButton(android.R.string.cancel, buttonClick).create().show();
			}
			else
			{
				// Asks directly with the same code 2, and the answer comes back in
				// onRequestPermissionsResult.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		}
		else
		{
			// Permission is already held, so the current page is applied at once.
			setWallpaper(pager.getCurrentItem());
		}
	}

	private void setWallpaper(int item)
	{
		if (wallpaperEnabled)
		{
			// Set the wallpaper directly on older platforms unless the chooser is supported
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsSetAsChooser())
			{
				// This older path streams the asset straight into WallpaperManager without copying
				// it to storage.
				String path = getPhotoPath(item);
				if (path != "")
				{
					try
					{
						wallpaperPending = true;
						InputStream inputStream = getResources().getAssets().open(path);
						try
						{
							WallpaperManager.getInstance(this).setStream(inputStream);
						}
						finally
						{
							inputStream.close();
						}
						getString(R.string.Gallery106583_activity_title);
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				if (wallpaperEnabled)
				{
					String filename = getPhotoPath(item);
					if (filename != "")
					{
						// Need to get the uri!
						Uri mediaUri = exportPhoto(item, wallpaperEnabled);
						// The file URI returned by exportPhoto has the copy's absolute path as its
						// path component.
						File file = new File(mediaUri.getPath());

						String absolutePath = file.getAbsolutePath();
						ContentResolver cr = getContentResolver();

						String[] projection = {MediaStore.Images.Media._ID};
						String selection = MediaStore.Images.Media.DATA + "=? ";
						String[] selectionArgs = {absolutePath};

						// Looks for an existing media store row whose DATA column equals that
						// absolute path, so re-exporting the same file reuses its row.
						Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
						Uri uri = null;

						if (cursor != null && cursor.moveToFirst())
						{
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						}
						else if (file.exists())
						{
							// When no row exists but the copy is on disk, a new row is inserted to
							// obtain a content URI for the chooser.
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, absolutePath);
							uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null)
						{
							cursor.close();
						}

						if (uri != null)
						{
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(uri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// Lets the app chosen from the chooser read and write the media URI.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							getString(R.string.Gallery106583_activity_title);
							try
							{
								startActivity(intent);
							}
							catch (ActivityNotFoundException e)
							{
								// When no app handles ATTACH_DATA, the WallpaperSupport fallback
								// is shown if one exists; otherwise the asset stream is set
								// directly, as on older platforms.
								if (WallpaperSupport.hasFallback())
								{
									WallpaperSupport.showFallback(this);
								}
								else
								{
									try
									{
										if (filename != "")
										{
											try
											{
												wallpaperPending = true;
												InputStream inputStream = getResources().getAssets().open(filename);
												try
												{
													WallpaperManager.getInstance(this).setStream(inputStream);
												}
												finally
												{
													inputStream.close();
												}
												getString(R.string.Gallery106583_activity_title);
											}
											catch (IOException ex)
											{
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException ex)
									{
									}
								}
							}
						}
						else
						{
							// Nothing to offer, for example when the photo could not be copied out.
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		} // if wallpaperEnabled
	}

	private Uri exportPhoto(int photoPosition, boolean asWallpaper)
	{
		Uri targetUri = null;
		File targetFile = null;

		final String path = getPhotoPath(photoPosition);
		if (path != "")
		{
			final Uri uri = Uri.parse(path);
			if (uri != null)
			{
				String fileBaseName = uri.getLastPathSegment();
				// The extension keeps its dot, e.g. ".jpg"; a name without a dot gets ".jpg".
				String fileExtension = fileBaseName == null || fileBaseName.lastIndexOf(".") < 0 ? ".jpg" : fileBaseName.substring(fileBaseName.lastIndexOf("."));

				if (asWallpaper)
				{
					// For wallpaper the base name always becomes "wallpaper" and keeps the
					// original extension; for example, "a.png" becomes "wallpaper.png".
					if (fileBaseName != null && !"".equals(fileBaseName))
					{
						fileExtension = fileBaseName.lastIndexOf(".") < 0 ? ".jpg" : fileBaseName.substring(fileBaseName.lastIndexOf("."));
						fileBaseName = "wallpaper";
					}
					else
					{
						fileBaseName = "wallpaper";
						fileExtension = ".jpg";
					}
				}
				else if (fileBaseName == null || "".equals(fileBaseName))
				{
					fileBaseName = "image";
					fileExtension = ".jpg";
				}

				File sharedPictures = null;

				// The target is Pictures/Water Wallpaper in public storage; below Froyo that path
				// is built by hand from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					sharedPictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), (File.separator + FILE_IMAGE_TARGET_PATH));
				}
				else
				{
					sharedPictures = new File(Environment.getExternalStorageDirectory() + (File.separator + Environment.DIRECTORY_PICTURES + File.separator + FILE_IMAGE_TARGET_PATH));
				}

				if (!sharedPictures.exists())
				{
					sharedPictures.mkdirs();
				}

				final String picturesPath = sharedPictures.getAbsolutePath();
				String filename = picturesPath != null ? uniqueFilePath(picturesPath, fileBaseName, fileExtension) : null;

				targetUri = filename != null ? Uri.parse(filename) : null;
				targetFile = targetUri != null ? new File(targetUri.getPath()) : null;

				if (targetFile != null)
				{
					AssetFileDescriptor assetFd = null;
					try
					{
						// An IOException here or during the copy is only logged and targetUri is
						// still returned, so setWallpaper checks file.exists() before inserting a
						// media row.
						assetFd = getResources().getAssets().openFd(path);
						copyAsset(assetFd, targetFile);

						// Notify media scanner of new file
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
						// The scan broadcast lets the media store index the new file so the lookup
						// in setWallpaper can find it.
						sendBroadcast(scanIntent);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		return targetUri;
	}

	private static String uniqueFilePath(String basePath, String baseName, String extension)
	{
		String filename = baseName + extension;
		File file = new File(basePath, filename);

		int count = 0;
		while (file.exists())
		{
			filename = baseName + ++count + extension;
			file = new File(basePath, filename);
		}

		return (FILE_BASE + basePath + File.separator + filename);
	}

	private void setFragmentCaptions(int index, boolean visible, boolean animate)
	{
		// Out-of-range indexes are ignored, such as position + 1 on the last page during
		// onPageScrolled.
		if (index >= 0 && index < adapter.getCount())
		{
			// instantiateItem returns the existing fragment or builds one, and in both cases
			// refreshes the adapter's weak map.
			PhotoViewerFragment fragment = ((PhotoViewerFragment) adapter.instantiateItem(pager, index));
			if (fragment != null)
			{
				fragment.setCaptionsVisible(visible, animate);
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Set current and next page captions
		setFragmentCaptions(position, captionsVisible, false);
		// The next page can be partly on screen during a swipe, so it is updated too.
		setFragmentCaptions(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position)
	{
		pager.e = null;
		// Only set current page captions
		setFragmentCaptions(position, captionsVisible, false);
	}

	private String getPhotoPath(int photoPosition)
	{
		String[] filenames = getResources().getStringArray(R.array.Gallery106583_photo_files);
		// Returns "" for an out-of-range position or an empty array entry; otherwise, for example,
		// position 0 gives FILE_ASSET_PATH + files[0].
		return (photoPosition >= 0 && photoPosition < filenames.length && !"".equals(filenames[photoPosition])) ? (FILE_ASSET_PATH + filenames[photoPosition]) : "";
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// The flag is restored before super so that fragments restored by the superclass can
			// read the saved state.
			captionsVisible = savedInstanceState.getBoolean(CAPTIONS_STATE, true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (outState != null)
		{
			outState.putBoolean(CAPTIONS_STATE, captionsVisible);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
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
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public final void reloadAds()
	{
		super.reloadAds();
		final LinearLayout adBannerLayout = findViewById(R.id.contentAdLayout);
		AdBanner.load(this, adBannerLayout, AdConfig.Position.CONTENT);
	}

	private static void copyAsset(AssetFileDescriptor assetFd, File targetFile) throws IOException
	{
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		try
		{
			// Copies in 8 KB chunks until read returns -1, writing only the bytes actually read in
			// each pass.
			byte[] buffer = new byte[8192];
			int bytesRead = 0;
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));
			while (-1 != (bytesRead = in.read(buffer)))
			{
				out.write(buffer, 0, bytesRead);
			}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		finally
		{
			try
			{
				// The input is closed first, then the output; closing the buffered output also
				// flushes its remaining bytes to the file.
				if (in != null) in.close();
				if (out != null) out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}
}
