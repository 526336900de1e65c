/*
 * Shows the gallery's photo assets as a grid of thumbnails. Tapping a photo opens it in a content
 * activity, and a long press offers a context menu to set the photo as wallpaper or share it. Each
 * menu item carries the adapter position as its item id and the action as its group id, and
 * onContextItemSelected reads both back. A wallpaper request first checks write-storage permission
 * and keeps the position in pendingItemId until onRequestPermissionsResult resumes it.
 * setAsWallpaper either streams the asset straight into WallpaperManager or copies it to public
 * Pictures storage and hands a MediaStore URI to a chooser; wallpaperPending links a direct set to
 * the receiver registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev623845.app678862;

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

public class Gallery106583 extends MivorioActivity implements ItemClickListener {
    /**
     * Filled from AppIdHelper in onCreate only while it still holds the -1 sentinel.
     */
    int sourceId = -1;
    /**
     * Both flags are static and shared with PhotoViewHolder, which attaches a context menu only
     * when at least one of them is true. wallpaperEnabled is computed once, when the class loads.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperBlocked();

    // Advertising variables
    private static AdHelper adHelper = new AdHelper();

    private int pendingIndex = -1;
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared by the receiver, so the
     * success toast appears only for a change this screen started.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Set to 2 before a permission request; the rationale dialog uses it as the request code,
     * matching case 2 in onRequestPermissionsResult.
     */
    int permissionRequest;
    /**
     * Adapter position of the photo awaiting a wallpaper action; read again after the permission
     * result arrives.
     */
    private int pendingItemId;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * columnWidth and spanCount are both computed from the display size in onCreate.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    PhotoAdapter adapter;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a single-column list.
     */
    private int layoutType = 1;

    /**
     * Receives ACTION_WALLPAPER_CHANGED. When the flag is false, as for a change made elsewhere,
     * it does nothing.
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
	 * Copies the photo asset into Pictures/Water Wallpaper and returns its file URI, or null when
	 * there is no asset path. With public_access the file is named "wallpaper" and keeps the
	 * asset's extension, or ".jpg" when it has none. The URI is returned even when the copy throws,
	 * so callers check file.exists() before relying on it.
	 */
	private Uri exportAsset(int index, boolean public_access) {
		File exportFile = null;

		String assetPath = getPhotoPath(index);
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String filename = assetUri.getLastPathSegment();
				// Takes everything from the last dot onward, so a last segment of "sea.png" gives
				// ".png". A name with no dot gives ".jpg".
				String extension = filename == null || filename.lastIndexOf(".") < 0 ? ".jpg" : filename.substring(filename.lastIndexOf("."));

				if (public_access) {
					if (filename == null || "".equals(filename)) {
						filename = "wallpaper";
						extension = ".jpg";
					} else {
						// Keeps the asset's own extension before renaming, so "sea.png" is
						// exported as "wallpaper.png", or under a numbered name if that file
						// exists.
						extension = filename.lastIndexOf(".") < 0 ? ".jpg" : filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
				} else {
					if (filename == null || "".equals(filename)) {
						filename = "image";
						extension = ".jpg";
					}
				}

				File exportDir;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Water Wallpaper");
				} else {
					exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Water Wallpaper");
				}
				if (!exportDir.exists()) {
					exportDir.mkdirs();
				}
				String exportPath = exportDir.getAbsolutePath();
				if (exportPath != null) {
					exportPath = uniqueFilePath(exportPath, filename, extension);
				}

				Uri exportUri;
				if (exportPath != null) {
					exportUri = Uri.parse(exportPath);
					if (exportUri != null) {
						exportFile = new File(exportUri.getPath());
					}
				} else {
					exportUri = null;
				}

				if (exportFile != null) {
					try {
						copyAsset(getResources().getAssets().openFd(assetPath), exportFile);
						// Asks the media scanner to index the new file so it can appear in
						// MediaStore queries.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				return exportUri;
			}
		}

		return null;
	}

    private static String uniqueFilePath(String dir, String filename, String extension) {
        File file;
        String outputPath;
        int tag;

        tag = 0;
        file = new File(dir, filename + extension);
        outputPath = filename + extension;
        while (file.exists()) {
            tag++;

            outputPath = filename + tag + extension;
            file = new File(dir, outputPath);
        }
        return "file://" + dir + File.separator + outputPath;
    }

    /**
     * Copies in 8 KB chunks through buffered streams. Both streams are closed in finally, and any
     * IOException is logged and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor assetFile, File copyFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte bytes[] = new byte[8192];

            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(copyFile));

            int count;
            while ((count = in.read(bytes)) != -1) {
                out.write(bytes, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to an asset path under the gallery folder. An empty array entry gives "",
     * which callers treat as no photo, and an out-of-range index throws
     * ArrayIndexOutOfBoundsException. Grid positions come from the photo_index_files array but
     * index photo_files here, so the two arrays must stay the same length and order.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery106583_photo_files);
        if (!"".equals(photoFiles[index])) {
            return "Gallery106583/gallery_678862_623845_106583/" + photoFiles[index];
        } else {
            return "";
        }
    }

    /**
     * Does nothing while wallpaperEnabled is false. Otherwise it takes either the direct path or
     * the chooser path below, depending on device support.
     */
    private void setAsWallpaper(int index) {
        InputStream in;
        String assetPath;

        if (!wallpaperEnabled) {
            return;
        }

        Intent intent;

		// Only on devices below Gingerbread that lack a set-as chooser does the asset go straight
		// to WallpaperManager.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsSetAsChooser()) {
			// Older devices set the wallpaper directly from the asset
			assetPath = getPhotoPath(index);
			if (assetPath != "") {
				try {
					// Raised before setStream because the change broadcast can arrive while the
					// call is still in progress; it is lowered again if the stream fails.
					wallpaperPending = true;
					in = getResources().getAssets().open(assetPath);
					WallpaperManager wm = WallpaperManager.getInstance(this);
					try {
						wm.setStream(in);
					} finally {
						in.close();
					}
					getString(R.string.Gallery106583_activity_title);
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}

		if (wallpaperEnabled) {
			assetPath = getPhotoPath(index);
			if (assetPath != "") {
				// wallpaperEnabled is true at this point, so the copy is made under the public
				// name "wallpaper".
				Uri savePath = exportAsset(index, wallpaperEnabled);
				File file = new File(savePath.getPath());
				String filePath = file.getAbsolutePath();
				// Looks for an existing MediaStore row whose DATA column equals the copied file's
				// path, taking the first match's _ID as the content URI.
				Cursor imageCursor = getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[]{MediaStore.Images.Media._ID},
								MediaStore.Images.Media.DATA + "=? ",
								new String[]{filePath}, null);
				Uri imageUri = null;
				if (imageCursor != null && imageCursor.moveToFirst()) {
					int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
					imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				} else {
					// With no row found, for example before the scanner has indexed the file, a
					// row is inserted, but only if the copy actually produced a file.
					if (file.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);

						imageUri = getContentResolver().insert(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
				}
				if (imageCursor != null) {
					imageCursor.close();
				}

				if (imageUri != null) {
					intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(imageUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// Grants the chosen app access to the content URI so it can open the image.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

					// Added to the chooser intent itself, after wrapping, so the flag applies to
					// the launch.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getString(R.string.Gallery106583_activity_title);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException ignored) {
						if (WallpaperSupport.hasFallback()) {
							WallpaperSupport.showFallback(this);
							return;
						}

						// No chooser available, so set the wallpaper directly
						try {
							if (assetPath != "") {
								try {
									wallpaperPending = true;
									in = getResources().getAssets().open(assetPath);
									WallpaperManager wm = WallpaperManager.getInstance(this);
									try {
										wm.setStream(in);
									} finally {
										in.close();
									}
									getString(R.string.Gallery106583_activity_title);
								} catch (IOException e) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException e) {
							return;
						}
					}
				} else {
					// Nothing to offer, for example when the asset could not be copied out.
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

    /**
     * Resolves the content activity by class name and passes the tapped position as
     * "index_position". CLEAR_TOP reuses an existing instance in the back stack, and a missing
     * class means the tap does nothing.
     */
    @Override
    public final void openPhoto(int position) {
        try {
            Class<?> c = Class.forName("com.mivorio.dev623845.app678862.Gallery106583_Content");

            Intent intent = new Intent(this, c);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ignored) {
        }
    }

    /**
     * Ads are disabled for this screen, and the interstitial check asks the helper about the
     * "none" placement.
     */
    @Override
    protected final boolean isAdEnabled() {
        return false;
    }

    @Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

    @Override
    protected final String getPageTitle() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery106583_activity_title);
    }

    @Override
    protected final boolean isInterstitialReady() {
        return adHelper.isReady(this, "none");
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void initAds() {
        super.initAds();

        LinearLayout banner = findViewById(R.id.contentAdLayout);
        AdBanner.attach(this, banner);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id holds the adapter position and the group id holds the action: 1 is wallpaper, 3
     * is share, and 2 is consumed without doing anything. Other groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent;

        int item_id = item.getItemId();

        // getAdapterPosition gives NO_POSITION for a holder no longer bound. Such items go to the
        // superclass.
        if (item_id == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    permissionRequest = 2;
                    pendingItemId = item_id;

                    // Without permission this returns true at once. The wallpaper is set later
                    // from onRequestPermissionsResult, which uses pendingItemId.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            String message = getString(R.string.file_save_permission_request);

                            // Cancel shares this listener but only BUTTON_POSITIVE acts, so
                            // cancelling sends no request and leaves pendingItemId unused.
                            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery106583.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequest);
                                            break;
                                    }
                                }
                            };

                            AlertDialog dialog = new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, clickListener)
                                    .setNegativeButton(android.R.string.cancel, clickListener)
                                    .create();
                            dialog.show();
                        } else {
                            // Uses the literal 2 rather than permissionRequest; both match case 2
                            // in the result handler.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                        return true;
                    }

                    setAsWallpaper(pendingItemId);
                }
                return true;
            case 3:
				if (shareEnabled) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String assetPath = getPhotoPath(item_id);
					if (assetPath != "") {
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app678862.provider.FileAssetProvider/" + assetPath));
						intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					} else {
						intent = null;
					}

					if (intent != null) {
						startActivity(intent);
					}
				}
                return true;
            case 2:
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register a listener so we know when the wallpaper is changed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperReceiver, filter);

		if (sourceId == -1) {
			sourceId = AppIdHelper.getSourceId(this);
		}

		setupActivity();

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			// Caps a column at a third of the shorter screen side, then rounds the column count
			// up. On 1080×1920 this gives min(360,640)=360 and 3 columns of 360. On 1920×1080 it
			// gives 360, 1920/360=5, 5 < 5.33 so 6 columns, and a width of 1920/6=320.
			columnWidth = Math.min(screenWidth / 3, screenHeight / 3);
			spanCount = screenWidth / columnWidth;
			if (spanCount < (double) screenWidth / columnWidth) {
				spanCount++;
			}
			// Recomputed so the columns exactly divide the screen width, ignoring the remainder of
			// integer division.
			columnWidth = screenWidth / spanCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);

			// The adapter receives the final column width as its square thumbnail size, and this
			// activity as the click listener.
			adapter = new PhotoAdapter(this, columnWidth, this);

			if (layoutType == 1) {
				// Spacing is added only to the grid layout, never to the linear list.
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}

		// Add the banner ad to the main content
        LinearLayout banner = findViewById(R.id.contentAdLayout);
        AdBanner.attach(this, banner);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Request code 2 resumes the wallpaper action for pendingItemId, but only when the first
     * result is a grant. A denial or cancelled request leaves the wallpaper unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted; set the wallpaper
                    setAsWallpaper(pendingItemId);
                }
                break;
            }

            default:
                // Not our request code; let the superclass handle it
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

	/**
	 * Lists the thumbnail files from photo_index_files, one grid cell per entry, loading each cell
	 * through the shared ImageLoader instance.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		int photoArrayId = R.array.Gallery106583_photo_index_files;
		private final LayoutInflater inflater;
		private int thumbnailSize;
		private ItemClickListener clickListener;
		Resources resources;
		String[] photoFiles;
		private ImageLoader imageLoader = null;

		public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);

			imageLoader = ImageLoader.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);

			thumbnailSize = thumbSize;

			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		/**
		 * The view's tag is set to the asset path before loading. A drawable returned at once is
		 * shown and the tag cleared. Otherwise the tag stays and the loadTask handed to the loader
		 * holds this view and path.
		 */
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder myHolder = ((PhotoViewHolder) holder);
			if (myHolder != null && myHolder.thumbnail != null) {
				String assetPath = "Gallery106583/gallery_678862_623845_106583/" + photoFiles[position];
				ImageLoadTask loadTask = new ImageLoadTask(myHolder.thumbnail, assetPath);
				myHolder.thumbnail.setTag(assetPath);
				BitmapDrawable drawable = imageLoader.load(assetPath, loadTask);
				if (drawable != null) {
					myHolder.thumbnail.setImageDrawable(drawable);
					myHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated against the parent without attaching it, which RecyclerView requires
			// because it adds the view itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbnailSize, clickListener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener listener;

			/**
			 * Registers for long press only when wallpaper or share is enabled, and forces the
			 * thumbnail to a square of thumbnailSize on each side.
			 */
			public PhotoViewHolder(View view, int thumbnailSize, ItemClickListener clickListener) {
				super(view);

				listener = clickListener;
				view.setOnClickListener(this);

				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}

				thumbnail = view.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			/**
			 * Reports the holder's current adapter position to the activity's openPhoto.
			 */
			@Override
			public final void onClick(View v) {
				if (listener != null) {
					int position = getAdapterPosition();
					listener.openPhoto(position);
				}
			}

			/**
			 * Each entry's item id is the position and its group id picks the action, matching the
			 * cases in onContextItemSelected. An unbound holder gives NO_POSITION, which that
			 * method sends to the superclass.
			 */
			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();

				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled) {
					contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled) {
					contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
}
