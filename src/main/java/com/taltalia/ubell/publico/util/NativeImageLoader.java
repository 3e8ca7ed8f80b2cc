/*
 * Loads thumbnails for local image and video files off the caller's thread, using an in-memory LRU
 * cache and a disk LRU cache. loadNativeImage returns a memory-cached bitmap at once when it has
 * one. Otherwise it returns null, pushes a LoadImageTask and starts a background loop. That loop
 * pops tasks newest-first and runs each one: first the disk cache, then a decode, then an OSD
 * overlay. It posts the result to MyHandler, which calls the request's callback on the handler's
 * thread and stops the loop once every request has been acknowledged. mRefresh holds the reload
 * flag of the latest call and is read by every task when it runs.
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
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeImageLoader {

    private static NativeImageLoader mInstance = null;
    /**
     * Static memory cache with its size counted in bytes, so the limit set in the constructor is a
     * byte budget.
     */
    private static LruCache<String, Bitmap> mMemoryCache;

    private ExecutorService mImageThreadPool = null;
    /**
     * LIFO stack, so the most recently requested thumbnail is loaded first.
     */
    private Stack<LoadImageTask> mImageQueue;
    /**
     * Holds tasks that have not yet been acknowledged by the handler. When it empties, the handler
     * clears isRun and the worker loop ends.
     */
    private Queue<LoadImageTask> mRequestQueue;

    @SuppressLint("HandlerLeak")
    private MyHandler mHander;
    private Context context;

    private DiskLruCache mDiskCache;

    /**
     * Overwritten by each loadNativeImage call and read later by tasks on the worker thread, so a
     * reload request also changes how earlier queued tasks behave.
     */
    private boolean mRefresh = false;

    /**
     * Volatile because it is set on the calling and handler threads but polled by the worker loop.
     */
    private volatile boolean isRun = false;

    private static final int MSG_REQUEST = 1;
    private static final int MSG_lOAD_COMPLETED = 2;

    /**
     * 10 MiB, which is 10,485,760 bytes of compressed JPEG data on disk.
     */
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 10;
    /**
     * The disk cache is opened with one value per entry, so every read and write uses value index
     * 0.
     */
    private static final int DISK_CACHE_INDEX = 0;
    private static final int COMPRESS_QUALITY = 98;
    private static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    /**
     * 加载缩略图的任务
     *
     */
    public class LoadImageTask implements Runnable {
        String path;
        int type;
        Point point;
        Handler handler;
        NativeImageCallBack mCallBack;
        Bitmap mBitmap;

        public LoadImageTask(String p, int t, Handler h, Point point, NativeImageCallBack back) {
            this.path = p;
            this.type = t;
            this.handler = h;
            this.point = point;
            this.mCallBack = back;
        }

        @Override
        public void run() {
            Bitmap result = null;

            // On reload the stale disk entry is deleted so the file is decoded again. Otherwise
            // the disk cache is tried before any decode.
            if (mRefresh) {
                removeBitmapFromDiskCache(path);
            } else {
                result = getBitmapFromDiskCache(path);
            }
            if (result == null) {
                // Type 0 decodes an image file, and type 1 takes a video frame with a placeholder
                // drawable as fallback. Any other type leaves the result null. A null point gives
                // 0x0, which means a full-size decode.
                if (type == 0) {
                    result = decodeThumbBitmapForFile(path, (null == point) ? 0 : point.x, (null == point) ? 0 : point.y);
                } else if (type == 1) {
                    result = SystemUtil.getVideoThumbnail(path);
                    if (result == null) {
                        result = decodeThumbBitmapForResource(R.drawable.friends_sends_pictures_no, (null == point) ? 0 : point.x, (null == point) ? 0 : point.y);
                    }
                }

                // The overlay is applied only to freshly decoded bitmaps. Disk-cached bitmaps were
                // stored after their overlay was added, so it is not drawn twice.
                DeviceOsdInfo osdInfo = DeviceHelper.GetDeviceOsdInfoFromFileName(path);
                if (result != null && osdInfo != null){
                    result = DeviceOsdHelper.AddOsdInfo(result, osdInfo);
                }
            }

            // The message carries the task itself, and mBitmap is set before sending so the
            // handler can read both the bitmap and the path from it.
            Message msg = handler.obtainMessage();
            mBitmap = result;
            msg.obj = this;
            msg.what = MSG_lOAD_COMPLETED;
            handler.sendMessage(msg);

            // Refreshed results are kept out of both caches, so the next normal load decodes the
            // file again.
            if (!mRefresh) {
                addBitmapToCache(path, result);
            }
        }
    }

    @SuppressLint("NewApi")
    private NativeImageLoader(Context context) {
        this.context = context;
        mImageQueue = new Stack<>();
        mRequestQueue = new LinkedList<>();
        mHander = new MyHandler(this);
        mImageThreadPool = Executors.newFixedThreadPool(1);

        // 使用最大可用内存值的1/8作为缓存的大小。
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // For example, a 256 MiB heap limit gives a 32 MiB cache. sizeOf reports bytes, so the
        // units agree.
        int cacheSize = maxMemory / 8;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // 在每次存入Bitmap对象的时候将其大小返回，以便于对其大小进行控制

                if (Build.VERSION.SDK_INT >= 19) {
                    // getAllocationByteCount needs API 19. Older devices use row bytes times
                    // height instead.
                    return bitmap.getAllocationByteCount();
                }

                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };

        // The disk cache is opened synchronously on the thread that first creates the instance.
        initDiskCache(context);
    }

    /**
     * 获取实例对象
     *
     * @param context 上下文
     * @return NativeImageLoader
     */
    public static NativeImageLoader getInstance(Context context) {
        // Double-checked lock so the instance is built only once. The context from the first call
        // is the one kept; contexts passed later are ignored.
        if (mInstance == null) {
            synchronized (NativeImageLoader.class) {
                if (mInstance == null) {
                    mInstance = new NativeImageLoader(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取缓存
     *
     * @param key     键
     * @return Bitmap
     */
    private Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    private void runTask(LoadImageTask task) {
        // Runs synchronously on the worker loop's thread, not on mImageThreadPool.
        task.run();
    }

    /**
     * 处理加载消息的Handler
     */
    private static class MyHandler extends Handler {

        /**
         * Weak reference, so pending messages do not keep the loader reachable.
         */
        private final WeakReference<NativeImageLoader> weakReference;

        //建议使用弱引用的静态Handler来处理消息
        private MyHandler(NativeImageLoader loader) {
            weakReference = new WeakReference<>(loader);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NativeImageLoader loader = weakReference.get();
            if(loader == null){
                return;
            }

            LoadImageTask task = (LoadImageTask) msg.obj;
            switch (msg.what) {
                // Sent by the worker after each task. When the request queue is empty, isRun is
                // cleared, which ends the worker loop after its current pass, and queued request
                // messages are discarded.
                case MSG_REQUEST:
                    loader.mRequestQueue.remove(task);
                    if (loader.mRequestQueue.size() > 0) {
                        loader.mHander.sendMessage(loader.mHander.obtainMessage(MSG_REQUEST, task));
                    } else if (loader.mRequestQueue.size() == 0) {
                        loader.isRun = false;
                        loader.mHander.removeMessages(MSG_REQUEST);
                    }
                    break;
                // Delivers the result on the handler's thread. The bitmap can be null if decoding
                // failed.
                case MSG_lOAD_COMPLETED:
                    task.mCallBack.onImageLoader(task.mBitmap, task.path);
                    break;
            }
        }
    }

    /**
     * Polls the stack on the shared ThreadPool executor and sleeps 50 ms while it is empty. It
     * exits once isRun turns false.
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
                    if (null != task) {
                        runTask(task);
                        Message msg = mHander.obtainMessage(MSG_REQUEST, task);
                        mHander.sendMessage(msg);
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

    /**
     * 异步加载图片(从内存或者本地)
     *
     * @param path      图片路径
     * @param callback  回调接口
     * @param bReload   是否强制重新加载(true-重新加载 false-从缓存加载)
     */
    public Bitmap loadNativeImage(String path, boolean bReload, NativeImageCallBack callback) {
        // Treats the path as an image file (type 0) with no target size, so the bitmap is decoded
        // at full resolution.
        return loadNativeImage(0, path, null, bReload, callback);
    }

    /**
     * 获取文件缩略图
     *
     * @param type 文件类型
     * @param path 文件路径
     * @param def  文件尺寸
     * @return Bitmap
     */
    public synchronized Bitmap loadNativeImage(int type, String path, Point def, boolean bReload, final NativeImageCallBack callback) {
        LoadImageTask task = null;
        mRefresh = bReload;

        // 从缓存中获取
        Bitmap bitmap = getBitmapFromMemCache(path);
        // A reload ignores a memory hit, so the bitmap is fetched again.
        if (mRefresh) {
            bitmap = null;
        }

        // Every call for an uncached path queues a new task, even if a task for the same path is
        // still pending.
        if (bitmap == null) {
            task = new LoadImageTask(path, type, mHander, def, callback);
            mImageQueue.push(task);
            mRequestQueue.add(task);
            // Starts the loop only when it is not already running, so at most one loop is started
            // by this method at a time.
            if (!isRun) {
                isRun = true;
                startBgThread();
            }
        }

        return bitmap;
    }

    /**
     * 解码本地图片缩略图
     *
     * @param filePath 文件路径
     * @return bitmap
     */
    private Bitmap decodeThumbBitmapForFile(String filePath, int viewWidth, int viewHeight) {
        // If either dimension is 0, the full image is decoded. Otherwise a bounds-only pass reads
        // the size first, so the sample size can be chosen before any pixels are allocated.
        if ((0 == viewHeight) || (0 == viewWidth)) {
            return BitmapFactory.decodeFile(filePath);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            options.inSampleSize = computeScale(options, viewWidth, viewHeight);
            // RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, halving thumbnail
            // memory.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(filePath, options);
        }
    }

    /**
     * 解码资源图片缩略图
     */
    private Bitmap decodeThumbBitmapForResource(int resId, int viewWidth,
                                                int viewHeight) {
        if ((0 == viewHeight) || (0 == viewWidth)) {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        } else {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeResource(context.getResources(), resId, options);
            options.inSampleSize = computeScale(options, viewWidth, viewHeight);
            options.inJustDecodeBounds = false;

            return BitmapFactory.decodeResource(context.getResources(), resId,
                    options);
        }
    }

    /**
     * 缩放图片
     *
     * @param options BitmapFactory.Options
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @return int
     */
    private int computeScale(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        // Example: a 4000x3000 image with a 1000x1000 target gives scales 4.0 and 3.0, so
        // inSampleSize is round(min) = 3. BitmapFactory uses powers of two, so the effective value
        // is 2.
        int inSampleSize = 1;
        // A zero width means no target size, so sampling stays at 1.
        if (targetWidth == 0) {
            return inSampleSize;
        }
        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;
        // Images no larger than the target in either dimension keep a sample size of 1. Using the
        // smaller ratio keeps the less-reduced dimension near or above its target.
        if (bitmapWidth > targetWidth || bitmapHeight > targetHeight) {
            float widthScale = (float) bitmapWidth / targetWidth;
            float heightScale = (float) bitmapHeight / targetHeight;
            inSampleSize = Math.round(Math.min(widthScale, heightScale));
        }
        return inSampleSize;
    }

    /**
     * 异步任务后回调接口
     *
     * @param bitmap Bitmap
     * @param path String
     */
    public interface NativeImageCallBack {
        /**
         * Called on the handler's thread for every queued request, with a null bitmap when nothing
         * could be loaded.
         */
        void onImageLoader(Bitmap bitmap, String path);
    }

    /**
     * 得到缓存的目录
     * @param context 上下文
     * @param uniqueName 唯一的名字，当作目录
     * @return file
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath = context.getCacheDir().getPath();
        // Resolves to a subdirectory of the app's internal cache directory, for example
        // <cacheDir>/fileManage.
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 初始化diskLruCache缓存
     */
    public void initDiskCache(Context context){
        File diskCacheDir = getDiskCacheDir(context, "fileManage");
        if (diskCacheDir != null){
            if (!diskCacheDir.exists()){
                diskCacheDir.mkdirs();
            }
            try {
                // The app version code is passed as the cache version, so DiskLruCache clears its
                // entries when the version changes. If opening fails, mDiskCache stays null and
                // every disk method does nothing.
                mDiskCache = DiskLruCache.open(diskCacheDir, SystemUtil.getAppVersionCode(context), 1, DISK_CACHE_SIZE);
            } catch (IOException e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * 把图片加入缓存
     * @param key 对应的key
     * @param bitmap 图片
     */
    private void addBitmapToCache(String key, Bitmap bitmap){
        // Null bitmaps are not cached, so a failed load is retried on the next request.
        if (key != null && bitmap != null){
            // 添加到内存缓存
            addBitmapToMemCache(key, bitmap);
            // 添加到硬盘缓存
            addBitmapToDiskCache(key, bitmap);
        }
    }

    /**
     * 增加到内存缓存
     *
     * @param key String
     * @param bitmap Bitmap
     */
    public void addBitmapToMemCache(String key, Bitmap bitmap) {
        mMemoryCache.put(key, bitmap);
    }

    /**
     * 增加到硬盘缓存.
     * @param key 唯一的key
     * @param bitmap 图片
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void addBitmapToDiskCache(String key, Bitmap bitmap) {
        if (mDiskCache != null) {
            DiskLruCache.Snapshot snapshot = null;
            DiskLruCache.Editor editor;
            OutputStream outputStream = null;
            try {
                // The same hash is used by the get, remove and write paths, so entries for one
                // file path always match.
                String diskKey = SystemUtil.hashKeyForDisk(key);
                // 查看key在文件系统中是否存在缓存
                snapshot = mDiskCache.get(diskKey);
                // An existing entry is never overwritten. Fresh content only reaches the disk
                // after a reload has removed the old entry.
                if (snapshot == null) {
                    // 如果没有对应的缓存，则进行缓存
                    editor = mDiskCache.edit(diskKey);
                    // edit returns null while another edit on the same key is open, in which case
                    // the write is skipped.
                    if (editor != null) {
                        outputStream = editor.newOutputStream(DISK_CACHE_INDEX);
                        bitmap.compress(COMPRESS_FORMAT, COMPRESS_QUALITY, outputStream);
                        editor.commit();
                        outputStream.flush();
                        outputStream.close();
                        // Flushing makes DiskLruCache write its journal, so the new entry survives
                        // a process restart.
                        flush();
                    }
                } else {
                    // 已经缓存则记录一次读取历史记录
                    InputStream inputStream = snapshot.getInputStream(0);
                    inputStream.close();
                }
            } catch (IOException e){
                LogUtil.printStackTrace(e);
                // Recreates the cache directory in case it was deleted out from under the cache,
                // which can cause write failures.
                File diskCacheDir = getDiskCacheDir(context, "fileManage");
                if (diskCacheDir != null){
                    if (!diskCacheDir.exists()){
                        diskCacheDir.mkdirs();
                    }
                }
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException | IllegalStateException ignored) {}
                }
            }
        }
    }

    /**
     * Silently does nothing when there is no disk cache or no key.
     */
    private void removeBitmapFromDiskCache(String key) {
        if (mDiskCache != null && key != null) {
            try {
                mDiskCache.remove(SystemUtil.hashKeyForDisk(key));
            } catch (IOException e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    public void flush(){
        if (mDiskCache != null){
            try {
                mDiskCache.flush();
            } catch (IOException e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * 从硬盘缓存中读取Bitmap.
     * @param filePath 文件地址
     * @return 缓存的Bitmap图片，如果没有则返回null
     */
    public final Bitmap getBitmapFromDiskCache(String filePath) {
        // A null path returns null, and the task then falls back to decoding.
        if (filePath == null){
            return null;
        }

        String key = SystemUtil.hashKeyForDisk(filePath);
        Bitmap bitmap = null;
        if (mDiskCache != null) {
            DiskLruCache.Snapshot snapshot = null;
            FileInputStream fileInputStream = null;
            FileDescriptor fileDescriptor;
            try {
                snapshot = mDiskCache.get(key);
                if (snapshot == null) {
                    return null;
                }
                // Snapshot streams are file streams, so the bitmap can be decoded straight from
                // the file descriptor.
                fileInputStream = (FileInputStream) snapshot.getInputStream(DISK_CACHE_INDEX);
                fileDescriptor = fileInputStream.getFD();
                if (fileDescriptor != null) {
                    bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    if (bitmap != null) {
                        return bitmap;
                    } else {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                }
            } catch (IOException e) {
                LogUtil.printStackTrace(e);
            } catch (OutOfMemoryError e){
                System.gc();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            }
        }
        return bitmap;
    }
}
