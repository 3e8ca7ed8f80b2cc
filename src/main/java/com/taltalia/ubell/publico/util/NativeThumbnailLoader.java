/*
 * Loads thumbnail bitmaps for local image or video paths in the background and delivers them
 * through callbacks on the handler's thread. loadNativeImage answers from a shared in-memory LRU
 * cache when it can. Otherwise, or when a refresh is asked for, it wraps the request in a
 * LoadImageTask, pushes it onto a stack and a request queue, and starts a polling worker if none
 * is running. The worker pops tasks newest-first. Each task tries the disk cache, then decodes,
 * adds any device OSD overlay, posts the result through MyHandler and fills both caches. MyHandler
 * drops finished tasks from the request queue and clears isRun once it is empty, which ends the
 * worker loop.
 */
package com.taltalia.ubell.publico.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.collection.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.entity.DeviceOsdInfo;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeThumbnailLoader {
    /**
     * Static, so every instance shares it; keyed by path and bounded in bytes through sizeOf, not
     * by entry count.
     */
    private static LruCache<String, Bitmap> mMemoryCache;
    private Context context;
    private DiskLruCache mDiskCache;
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);
    /**
     * A stack, so the most recently requested thumbnail is decoded first; the worker pops from it.
     */
    private Stack<LoadImageTask> mImageQueue = new Stack<>();
    /**
     * Tasks not yet acknowledged by a MSG_REQUEST message; only its emptiness decides when the
     * worker stops.
     */
    private Queue<LoadImageTask> mRequestQueue = new LinkedList<>();
    private static final int MSG_REQUEST = 0x001;
    private static final int MSG_lOAD_COMPLETED = 0x002;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the loader, so
     * callbacks run on that thread.
     */
    private MyHandler mHander = new MyHandler(this);
    private boolean mRefresh = false;
    private static NativeThumbnailLoader mInstance;

    /**
     * Caps the disk cache at 1024 * 1024 * 10 = 10,485,760 bytes.
     */
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 10; // 10M
    /**
     * The only value slot per entry, matching the value count of 1 passed to DiskLruCache.open.
     */
    private static final int DISK_CACHE_INDEX = 0;
    private static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    private static final int COMPRESS_QUALITY = 98;

    /**
     * Holds the loader weakly so queued messages do not keep it reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<NativeThumbnailLoader> weakReference;

        private MyHandler(NativeThumbnailLoader loader) {
            this.weakReference = new WeakReference<>(loader);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NativeThumbnailLoader loader = weakReference.get();
            if (loader == null) {
                return;
            }
            LoadImageTask task = (LoadImageTask) msg.obj;
            switch (msg.what) {
                // Runs the caller's callback on the handler thread; the bitmap is null when every
                // decode path failed.
                case MSG_lOAD_COMPLETED:
                    task.mCallBack.onImageLoader(task.mBitmap, task.path);
                    break;
                case MSG_REQUEST:
                    // While other requests remain, the same message is posted again so this check
                    // repeats; once the queue is empty the worker loop is told to stop.
                    loader.mRequestQueue.remove(task);
                    if (loader.mRequestQueue.size() > 0) {
                        loader.mHander.sendMessage(loader.mHander.obtainMessage(NativeThumbnailLoader.MSG_REQUEST, task));
                    } else if (loader.mRequestQueue.size() == 0) {
                        loader.isRun = false;
                        loader.mHander.removeMessages(NativeThumbnailLoader.MSG_REQUEST);
                    }
                    break;
            }
        }
    }

    /**
     * Volatile because the handler thread clears it while the worker thread reads it in its loop
     * condition.
     */
    private volatile boolean isRun = false;


    public interface NativeImageCallBack {
        void onImageLoader(Bitmap bitmap, String path);
    }

    @SuppressLint("NewApi")
    private NativeThumbnailLoader(final Context context) {
        this.context = context;
        // One eighth of the heap limit, e.g. a 256 MiB heap gives a 32 MiB cache.
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        final int cacheSize = maxMemory / 8;

        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // 重写此方法来衡量每张图片的大小，默认返回图片数量。
                if (Build.VERSION.SDK_INT >= 19) {
                    // From API 19 the full allocation counts, including any unused capacity of a
                    // reused buffer.
                    return value.getAllocationByteCount();
                }
                return value.getRowBytes() * value.getHeight();
            }
        };
        initDiskCache(context);
    }

    /**
     * Lazy double-checked singleton; only the first caller's context is kept and used for
     * resources and the cache directory.
     */
    public static NativeThumbnailLoader getInstance(Context context) {
        if (mInstance == null) {
            synchronized (NativeThumbnailLoader.class) {
                if (mInstance == null) {
                    mInstance = new NativeThumbnailLoader(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns 1 when neither dimension exceeds the requested width and height. Otherwise it keeps
     * the smaller rounded ratio. For example, a 4000x3000 source with width and height 400 gives
     * ratios 10 and 8 (7.5 rounds up), so scale is 8.
     */
    private int computeScale(BitmapFactory.Options options, int width, int height) {
        int scale = 1;
        // A zero width or height disables down-sampling and keeps scale 1.
        if (width != 0 && height != 0) {
            int mWidth = options.outWidth;
            int mHeight = options.outHeight;
            if (mWidth > width || mHeight > height) {
                // use the smaller of the two rounded ratios
                scale = Math.round((float) mWidth / (float) width);
                int heightScale = Math.round((float) mHeight / (float) height);
                if (scale >= heightScale) {
                    scale = heightScale;
                }
            }
        }
        return scale;
    }

    /**
     * The first pass only reads outWidth and outHeight into options; the second decodes with that
     * sample size in RGB_565, two bytes per pixel. A zero size decodes at full size in the default
     * config.
     */
    private Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight) {
        BitmapFactory.Options options;
        if (viewWidth != 0 && viewHeight != 0) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = this.computeScale(options, viewWidth, viewHeight);
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } else {
            return BitmapFactory.decodeFile(path);
        }
    }

    /**
     * Same two-pass scheme as the file decoder, but it keeps the default pixel config.
     */
    private Bitmap decodeThumbBitmapForResource(int resId, int viewWidth, int viewHeight) {
        BitmapFactory.Options options;
        if (viewWidth != 0 && viewHeight != 0) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(this.context.getResources(), resId, options);
            options.inSampleSize = this.computeScale(options, viewWidth, viewHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(this.context.getResources(), resId, options);
        } else {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
    }

    /**
     * Opens a cache under cache/fileManage whose version is the app version code, so a changed
     * code makes DiskLruCache discard old entries. On IOException mDiskCache stays null and every
     * disk-cache method skips its work.
     */
    public void initDiskCache(Context context) {
        // Set up disk cache
        File diskCacheDir = getDiskCacheDir(context, "fileManage");
        if (diskCacheDir != null) {
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs();
            }
            try {
                mDiskCache = DiskLruCache.open(diskCacheDir,
                        SystemUtil.getAppVersionCode(context),
                        1,
                        DISK_CACHE_SIZE);
            } catch (IOException e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * A null path or bitmap writes to neither cache.
     */
    private void addBitmapToCache(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            addBitmapToMemCache(url, bitmap);
            addBitmapToDiskCache(url, bitmap);
        }
    }

    private Bitmap getBitmapFromMemCache(String url) {
        Bitmap bitmap = mMemoryCache.get(url);
        return bitmap;
    }

    /**
     * Runs synchronously on the worker thread; nothing here is posted elsewhere.
     */
    private void runTask(LoadImageTask task) {
        task.run();
    }

    /**
     * Inner class so it can use the loader's decoders and caches. Type 0 decodes an image file,
     * type 1 takes a video frame. A null point means full-size decoding.
     */
    public class LoadImageTask implements Runnable {
        String path;
        int type;
        Handler handler;
        Point point;
        NativeImageCallBack mCallBack;
        Bitmap mBitmap;
        boolean refresh;


        public LoadImageTask(String path, int type, Handler handler,
                             Point point, NativeImageCallBack mCallBack) {
            super();
            this.path = path;
            this.type = type;
            this.handler = handler;
            this.point = point;
            this.mCallBack = mCallBack;
        }

        @Override
        public void run() {
            // A disk hit skips decoding and the overlay, since run() stores bitmaps only after the
            // overlay is applied.
            Bitmap bitmap = getBitmapFromDiskCache(path);
            if (bitmap == null) {
                // Any other type leaves the bitmap null and sends a null result.
                if (type == 0) {
                    bitmap = decodeThumbBitmapForFile(path,
                            point == null ? 0 : point.x, point == null ? 0
                                    : point.y);
                } else if (type == 1) {
                    bitmap = SystemUtil.getVideoThumbnail(path);
                    // Falls back to a bundled placeholder drawable when no video frame can be
                    // extracted.
                    if (bitmap == null) {
                        bitmap = decodeThumbBitmapForResource(R.drawable.friends_sends_pictures_no,
                                point == null ? 0 : point.x, point == null ? 0 : point.y);
                    }
                }

                // OSD details come from the file name; the overlay is drawn only when both they
                // and a bitmap exist.
                DeviceOsdInfo osdInfo = DeviceHelper.GetDeviceOsdInfoFromFileName(path);
                if (osdInfo != null && bitmap != null) {
                    bitmap = DeviceOsdHelper.AddOsdInfo(bitmap, osdInfo);
                }
            }

            // The callback receives the result before the cache write below happens.
            Message message = handler.obtainMessage();
            mBitmap = bitmap;
            message.obj = this;
            message.what = MSG_lOAD_COMPLETED;
            handler.sendMessage(message);

            // refresh is captured per task, so it reflects the loadNativeImage call that created
            // this task.
            if (!refresh) {
                addBitmapToCache(path, bitmap);
            }
        }
    }

    /**
     * Always a type 0 image file with no target size, so it decodes at full size.
     */
    public Bitmap loadNativeImage(String path, boolean isRefresh,
                                  NativeImageCallBack nativeImageCallBack) {
        return loadNativeImage(0, path, null, isRefresh, nativeImageCallBack);
    }

    /**
     * A memory hit is returned at once and queues nothing. Otherwise it returns null and the
     * callback delivers later. With isRefresh the memory cache is bypassed and the task skips
     * writing both caches, but it still reads the disk cache first.
     */
    public synchronized Bitmap loadNativeImage(int type, String path, Point point,
                                               boolean isRefresh, NativeImageCallBack nativeImageCallBack) {
        mRefresh = isRefresh;
        Bitmap bitmap = getBitmapFromMemCache(path);
        if (mRefresh) {
            bitmap = null;
        }
        if (bitmap == null) {
            LoadImageTask task = new LoadImageTask(path, type, mHander,
                    point, nativeImageCallBack);
            task.refresh = isRefresh;
            mImageQueue.push(task);
            mRequestQueue.add(task);
            // Only one worker is started; later requests just join the queues.
            if (!this.isRun) {
                this.isRun = true;
                startBgThread();
            }
        }
        return bitmap;
    }

    /**
     * The worker runs on the shared ThreadPool executor. It polls the stack, sleeping 50 ms when
     * it is empty, until MyHandler clears isRun.
     */
    public void startBgThread() {
        ThreadPool.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                while (isRun) {
                    LoadImageTask task = null;
                    synchronized (mImageQueue) {
                        if (mImageQueue.size() > 0) {
                            task = mImageQueue.pop();
                        }
                    }
                    // After each task, MSG_REQUEST tells the handler to drop it from the request
                    // queue.
                    if (null != task) {
                        runTask(task);
                        Message message = mHander.obtainMessage(MSG_REQUEST, task);
                        mHander.sendMessage(message);
                    } else {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                }
            }
        });
    }


    public void addBitmapToMemCache(String url, Bitmap bitmap) {
        mMemoryCache.put(url, bitmap);
    }

    public final Bitmap getBitmapFromDiskCache(String url) {
        if (url == null) {
            return null;
        }
        // The key hashes the path joined to itself, e.g. "a.jpg" hashes "a.jpga.jpg";
        // addBitmapToDiskCache must build keys the same way.
        final String md5 = SystemUtil.hashKeyForDisk(url + url);
        DiskLruCache.Snapshot snapshot;
        Bitmap bitmap = null;
        if (mDiskCache != null) {
            FileInputStream fis = null;
            try {
                snapshot = mDiskCache.get(md5);
                if (snapshot != null) {
                    // The bitmap is decoded from the snapshot's file descriptor.
                    fis = (FileInputStream) snapshot.getInputStream(0);
                    FileDescriptor fd = fis.getFD();
                    if (fd != null) {
                        bitmap = BitmapFactory.decodeFileDescriptor(fd);
                    }
                }
            } catch (IOException e) {
                LogUtil.printStackTrace(e);
            } catch (OutOfMemoryError e) {
                // On out-of-memory a GC is requested and null is returned.
                System.gc();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Writes JPEG at quality 98 only when no entry exists; an existing entry is left as is and its
     * snapshot stream is closed.
     */
    public void addBitmapToDiskCache(String url, Bitmap bitmap) {
        if (mDiskCache != null) {
            String md5 = SystemUtil.hashKeyForDisk(url + url);
            OutputStream os = null;
            DiskLruCache.Editor editor;
            try {
                DiskLruCache.Snapshot snapshot = mDiskCache.get(md5);
                if (snapshot == null) {
                    editor = mDiskCache.edit(md5);
                    if (editor != null) {
                        os = editor.newOutputStream(DISK_CACHE_INDEX);
                        bitmap.compress(COMPRESS_FORMAT, COMPRESS_QUALITY, os);
                        editor.commit();
                        os.flush();
                        os.close();
                        // Persists the journal so the committed entry is recorded.
                        flush();
                    }
                } else {
                    snapshot.getInputStream(DISK_CACHE_INDEX).close();
                }
            } catch (IOException e) {
                // Recreates the cache directory if it was removed; this bitmap is not written
                // again.
                LogUtil.printStackTrace(e);
                File diskCacheDir = getDiskCacheDir(context, "fileManage");
                if (diskCacheDir != null && !diskCacheDir.exists()) {
                    diskCacheDir.mkdirs();
                }
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException | IllegalStateException e) {
                    }
                }
            }
        }
    }

    /**
     * Resolves to a subdirectory of the app's internal cache directory.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath = context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }

    public void flush() {
        if (mDiskCache != null) {
            try {
                mDiskCache.flush();
            } catch (IOException e) {
                LogUtil.printStackTrace(e);
            }
        }
    }
}
