/*
 * Represents one cached image that keeps only a thumbnail in memory and keeps the full image and
 * thumbnail as PNG files beside the persisted file. loadFromLocalStore reuses a thumbnail file or
 * derives one from the stored full image. loadFromProvider fetches a bitmap, writes it and its
 * thumbnail, and records its size. Full bitmaps are recycled right after use, so getImage decodes
 * the file again on each call. onRemove frees the thumbnail and, when purging, deletes its file.
 */
package com.cyvotia.app483468.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.cache.Result;
import com.cyvotia.app483468.cache.remote.RemoteCachePersistable;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.image.provider.ImageProviderResult;
import com.cyvotia.app483468.systems.LogSystem;
import com.cyvotia.app483468.ui.SafeBitmapDrawable;
import com.cyvotia.app483468.util.ImageUtils;
import com.cyvotia.app483468.util.Vector2D;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {

    private ImageCache cache;
    private int thumbnailWidth = 100;
    private int thumbnailHeight = 100;
    private Bitmap thumbnail;
    private Vector2D originalDimensions;
    private SafeBitmapDrawable thumbnailDrawable;


    public ImageCacheRef() {

    }

    /**
     * Loads the original image from disk
     */
    public final SafeBitmapDrawable getImage(Context context) {
        // Returns null when the full-size file is missing or cannot be decoded.
        SafeBitmapDrawable d = null;
        Bitmap bmp = loadImage(context);
        if (bmp != null) {
            d = new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), bmp);
        }
        return d;
    }

	public final SafeBitmapDrawable getThumbnail() {
        // Built once and reused until onRemove clears it.
        if (thumbnailDrawable == null) {
            if (thumbnail != null) {
                thumbnailDrawable = new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), thumbnail);
            }
        }
		return thumbnailDrawable;
	}

	private final Bitmap loadImage(Context context) {
		Bitmap bmp = null;
        File file = getFile(context);
		if (file.exists()) {
			try {
				LogSystem.getLogger().info("Loading image from disk");
				bmp = ImageUtils.load(file);
				// Each full decode refreshes the recorded original dimensions.
				setOriginalDimensions(bmp);
			} catch (IOException e) {
				ErrorHandler.handleException(e);
			} catch (OutOfMemoryError e) {
				ErrorHandler.handleException(e);
			}
		}
		return bmp;
	}


	@Override
    public synchronized boolean save(Context context) throws Exception{
        // Only the thumbnail is persisted here. The full image is written during loadFromProvider.
        return saveThumbnail(context);
    }
    public File getThumbnailFile(Context context) {
		// The thumbnail lives beside the main file with the suffix "_thumb".
		return new File(getFile(context).getAbsolutePath() + "_thumb");
	}

    private boolean saveThumbnail(Context context) throws IOException {
        if (thumbnail!=null) {
            File thumbfile = getThumbnailFile(context);
            // An existing thumbnail file is never overwritten and counts as success.
            if (!thumbfile.exists()) {
                OutputStream out = null;
                try {
                    if (thumbnail!=null) {
                        out = new FileOutputStream(thumbfile);
                        thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
                    } else {
                        // we should never get HERE
                        LogSystem.getLogger().error("Thumbnail is null, but CANNOT BE!");
                        return false;
                    }
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            } else {
                return true;
            }
        } else {
           return false;
        }

        return true;
    }
	
	private boolean saveImage(Context context, Bitmap image) throws IOException {
		boolean success = false;
        File file = getFile(context);
		// An existing file is kept as is and reported as saved.
		if (!file.exists()) {
			if (image != null) {
				OutputStream out = null;
				try {
					out = new FileOutputStream(file);
					image.compress(Bitmap.CompressFormat.PNG, 90, out);
					success = true;
				} finally {
					if (out != null) {
						out.close();
					}
				}
			}
		} else {
			success = true;
		}
		return success;
	}


    @Override
    public boolean isDataLoaded(Context ctx) {
        // A recycled bitmap counts as not loaded, so entries cleared by onRemove report false.
        return thumbnail != null && !thumbnail.isRecycled();
    }

    @Override
	public synchronized boolean onRemove(Context context, boolean purge) {
		if (thumbnail!=null) {
			thumbnail.recycle();
			thumbnail = null;
		}
        thumbnailDrawable = null;
        if (purge) {
            File thumb = getThumbnailFile(context);
            if (thumb.exists()) {
                // Only the thumbnail file is deleted here. The main file is left to the
                // superclass.
                thumb.delete();
            }
        }
		return super.onRemove(context, purge);
	}
	
	@Override
	protected <T> int loadFromLocalStore(Context context,
			ICallback<T> callback) {
        int retval = Result.RESULT_SUCCESS_FILE;
		Bitmap image = null;
        File thumbnailfile = getThumbnailFile(context);
		try {
            image = loadImage(context);
            try {
                // now, determine if we need to create the Thumbnailfile
                if (thumbnailfile.exists()) {
                    // just load it.
                    thumbnail = ImageUtils.load(thumbnailfile);
                } else if (image==null) {
                    // leave it be
                    retval = Result.RESULT_FAIL_NOT_FOUND;
                } else {
                    // Need to create the thumbnail
                    thumbnail = ImageUtils.getAsThumbnail(image, getThumbnailWidth(),
                            getThumbnailHeight());
                    saveThumbnail(context);
                }

            } finally {
                if (image != null) {
                    // The full bitmap is freed whatever the branch, leaving only the thumbnail in
                    // memory.
                    image.recycle();
                }
            }
		} catch (IOException e) {
			retval = Result.RESULT_FAIL_IO_ERROR;
			ErrorHandler.handleException(e);
		} catch (OutOfMemoryError e) {
			retval = Result.RESULT_FAIL_OUT_OF_MEMORY;
			ErrorHandler.handleException(e);
		} 
		return retval;
	}

	@Override
	protected <T> int loadFromProvider(Context context,
			ICallback<T> callback) {
		int retVal;
        // The provider comes through the cache set by ImageCache.put or the factory.
        if (cache.getImageProvider() != null) {
			LogSystem.getLogger().info("Loading image from provider");
			ImageProviderResult result = cache.getImageProvider().getData(context,
					this, callback);
			// The provider's code is kept unless writing a file throws, which turns it into an IO
			// error.
			retVal = result.getResult();
			if (result.getData() != null) {
				Bitmap image = null;
				try {
					image = result.getData();
					if (image != null) {
						setOriginalDimensions(image);
						try {
							// first, save the image...
							saveImage(context, image);
							// now make thumbnail, and save that
							thumbnail = ImageUtils.getAsThumbnail(image, getThumbnailWidth(),
									getThumbnailHeight());
							saveThumbnail(context);
						} catch (IOException e) {
							retVal = Result.RESULT_FAIL_IO_ERROR;
							ErrorHandler.handleException(e);
						}
					}
				} finally {
					if (image != null) {
						image.recycle();
					}
				}
			} 
		} else {
			// no image provider configured
			retVal = Result.RESULT_FAIL_NO_PROVIDER;
		}
		return retVal;
	}

    public final ImageCache getCache() {
        return cache;
    }

    protected final void setCache(ImageCache cache) {
        this.cache = cache;
    }

	public int getThumbnailWidth() {
		return thumbnailWidth;
	}

	public void setThumbnailWidth(int thumbnailWidth) {
		this.thumbnailWidth = thumbnailWidth;
	}

	public int getThumbnailHeight() {
		return thumbnailHeight;
	}

	public void setThumbnailHeight(int thumbnailHeight) {
		this.thumbnailHeight = thumbnailHeight;
	}

    public final Vector2D getOriginalDimensions() {
        // Before any image is decoded, this returns a new Vector2D that no decode has filled.
        if (originalDimensions==null) {
            originalDimensions = new Vector2D();
        }
        return originalDimensions;
    }

    private final void setOriginalDimensions(Bitmap image) {
        if (image != null) {
            if (originalDimensions==null) {
                originalDimensions = new Vector2D();
            }
            originalDimensions.x = image.getWidth();
            originalDimensions.y = image.getHeight();
        }
    }


}
