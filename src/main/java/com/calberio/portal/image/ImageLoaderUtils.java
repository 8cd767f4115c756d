/*
 * Wraps the Universal Image Loader singleton. init configures it, and each display method picks a
 * DisplayImageOptions set, passes url and view to ImageLoader.displayImage, and prints any
 * exception instead of throwing. Shared option sets are static fields built lazily: initOptions
 * fills most of them and is called at the start of the methods that rely on them, while
 * teacherOptions, sizedOptions and timeoutOptions are each built on first use by their own method
 * and then kept. roundBitmap stands apart and clips a bitmap to rounded corners with Canvas
 * drawing.
 */
package com.calberio.portal.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.calberio.portal.R;
import com.model.StorageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.utils.Logger;

/**
 * 图片框架管理类
 */
public class ImageLoaderUtils
{
	/**
	 * Type codes for displayImageByType; each picks one shared option set.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_NOBG = 1;
	public static final int TYPE_HEAD = 2;
	public static final int TYPE_TEACHER = 3;
	public static final int TYPE_FIXED = 4;
	public static final int TYPE_CUSTOM = 5;
	/** 常用配置 */
	private static DisplayImageOptions defaultOptions = null;
	/**
	 * Built once by displayWithPlaceholder from its first call's arguments. Later calls reuse it,
	 * whatever placeholders or radius they pass.
	 */
	private static DisplayImageOptions sizedOptions = null;
	/**
	 * Built once by displayWithTimeout from its first call's placeholders; later arguments are
	 * ignored.
	 */
	private static DisplayImageOptions timeoutOptions = null;

    private static DisplayImageOptions noBgOptions = null;
    private static DisplayImageOptions headOptions = null;
    private static DisplayImageOptions roundOptions = null;
    /**
     * Set only by displayAvatar, using the radius of its first call. TYPE_FIXED uses it once it
     * exists.
     */
    private static DisplayImageOptions teacherOptions = null;
    private static DisplayImageOptions teacherTimeoutOptions = null;
    private static DisplayImageOptions noCacheOptions = null;
	
	
	/**
	 * 图片加载框架初始化
	 */
	public static void init(Context context)
	{

		// Five loader threads and a LIFO queue, so the newest requests load first. Disk cache has
		// no size limit, lives in StorageUtils' image directory and uses MD5 file names; memory
		// cache holds weak references and one size per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPoolSize(5)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(StorageUtils.getImageDir(context)))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new WeakMemoryCache())
                .writeDebugLogs()
                .build();//开始构建
		// Option sets are built before the loader is initialised, so the display methods can use
		// them right away.
		initOptions();
		ImageLoader.getInstance().init(config);
		Logger.debug("tobin", "tobinurl:=" + StorageUtils.getImageDir(context).getPath());
	}

    /**
     * 刷新指定图片
     * @param imageUrl 图片url
     * @param  imageView 对应的控件
     */
    public static void refreshImage(String imageUrl, ImageView imageView){
        initOptions();
        // The url is dropped from both caches so displayImage fetches it again instead of showing
        // the cached copy.
        DiskCacheUtils.removeFromCache(imageUrl, ImageLoader.getInstance().getDiskCache());
        MemoryCacheUtils.removeFromCache(imageUrl, ImageLoader.getInstance().getMemoryCache());
        try {
            ImageLoader.getInstance().displayImage(imageUrl,imageView, defaultOptions);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void displayAvatar(String url, ImageView imageView, int radius)
    {
        // Only the first call builds these options. For example, radius 10 and then 20 both
        // display with radius 10.
        if(teacherOptions==null){
            teacherOptions = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(radius))
                    .showImageOnLoading(R.drawable.avatardef_teacher_r)
                    .showImageForEmptyUri(R.drawable.avatardef_teacher_r)
                    .showImageOnFail(R.drawable.avatardef_teacher_r)
                    .considerExifParams(true)
                    .cacheInMemory(true).cacheOnDisk(true).build();
        }
        try
        {
            ImageLoader.getInstance().displayImage(url, imageView, teacherOptions);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * 获取url对应的缓存图片的文件path
     */
    public static String getCachedFilePath(String url){
        // The disk cache returns null for a url it has not stored, so this line throws unless the
        // image is already on disk.
        return ImageLoader.getInstance().getDiskCache().get(url).getPath();
    }
	
	/**
	 * 显示图片
	 */
	public static void displayImage(String url, ImageView imageView) {
		initOptions();
		try
        {
            ImageLoader.getInstance().displayImage(url, imageView, defaultOptions);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}

	public static void displayImageWithListener(String url, ImageView imageView, ImageLoadingListener listener) {
        initOptions();
		try
        {
            ImageLoader.getInstance().displayImage(url, imageView, defaultOptions, listener);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}

    /**
     * 加载圆角图片
     */
    public static void displayRoundedImage(String url, ImageView imageView,int r,int placeDrawable,int failDrawable)
    {
        // New options on every call, so each call's radius and drawables apply. Images are
        // stretched to the view and decoded as RGB_565.
        DisplayImageOptions ForumPostOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeDrawable)
                .showImageForEmptyUri(failDrawable)
                .showImageOnFail(failDrawable)
                .considerExifParams(true)
                .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(r))
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();
        try
        {
            ImageLoader.getInstance().displayImage(url, imageView, ForumPostOptions);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	public static void displayImageWithOptionsAndListener(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
		// A null options argument is replaced by options that cache in memory and on disk, with no
		// placeholder images.
		if (options == null)
        {
            try{
                options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true)
                        .build();
                ImageLoader.getInstance().displayImage(url, imageView, options, listener);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
		else
        {
            try{
                ImageLoader.getInstance().displayImage(url, imageView, options,listener);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
	}
	
	/**
	 * 图片加载类型
	 */
	public static void displayImageByType(String url, ImageView imageView, int type) {
		// TYPE_DEFAULT and unknown codes fall back to defaultOptions; TYPE_TEACHER uses
		// teacherTimeoutOptions.
		initOptions();
		DisplayImageOptions options = null;
		switch (type) {
		case ImageLoaderUtils.TYPE_NOBG:
			options = noBgOptions;
			break;
		case ImageLoaderUtils.TYPE_HEAD:
			options = headOptions;
			break;

		case ImageLoaderUtils.TYPE_TEACHER:
            options = teacherTimeoutOptions;
            break;
        case ImageLoaderUtils.TYPE_FIXED:
            // Uses teacherOptions only after displayAvatar has built it; until then it falls back
            // to teacherTimeoutOptions.
            options = teacherOptions != null ? teacherOptions : teacherTimeoutOptions;
            break;
        case ImageLoaderUtils.TYPE_CUSTOM:
            options = roundOptions;
            break;
		default:
			options = defaultOptions;
		}
		try
        {
            ImageLoader.getInstance().displayImage(url, imageView, options);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}

	/**
	 * 圆角图片{corner:圆角度}
	 */
	public static void displayWithCorner(String url, ImageView imageView, int corner, int loadFail) {
        DisplayImageOptions ForumPostOptions=null;
        // Options are built per call. Corner 0 uses the bg_default placeholder and any other value
        // uses bg_default_rounds5; both show loadFail for empty or failed loads.
        if(corner == 0)
            ForumPostOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.bg_default)
                    .showImageForEmptyUri(loadFail).showImageOnFail(loadFail)
                    .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(corner))
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        else
            ForumPostOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.bg_default_rounds5)
                    .showImageForEmptyUri(loadFail).showImageOnFail(loadFail)
                    .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(corner))
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        try
        {
            ImageLoader.getInstance().displayImage(url, imageView, ForumPostOptions);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}

	/**
	 * 显示图片
	 */
	public static void displayWithPlaceholder(String url, ImageView imageView, int loadPlaceholder, int loadFail, int intValue) {
		if(sizedOptions==null){
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			// A rounding displayer is added only for a positive intValue, and only on the first
			// call.
			if (intValue > 0) {
				builder.displayer(new RoundedBitmapDisplayer(intValue));
			}
	
			builder.showImageOnLoading(loadPlaceholder).showImageForEmptyUri(loadFail).showImageOnFail(loadFail)
					.considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).build();
			sizedOptions = builder.build();
		}
		try
		{
		    ImageLoader.getInstance().displayImage(url, imageView, sizedOptions);
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
	}

	/**
	 * 显示图片
	 */
	public static void displayWithTimeout(String url, ImageView imageView, int loadPlaceholder, int loadFail) {
		if(timeoutOptions==null){
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.displayer(new RoundedBitmapDisplayer(15000));
			builder.showImageOnLoading(loadPlaceholder).showImageForEmptyUri(loadFail).showImageOnFail(loadFail)
					.considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).build();
			timeoutOptions = builder.build();
		}
		try
		{
		    ImageLoader.getInstance().displayImage(url, imageView, timeoutOptions);
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
	}
	
	/** 初始化常规配置 */
	private static void initOptions() {
		// Each set is built only while its field is null, so repeated calls cost nothing after the
		// first. defaultOptions decodes as RGB_565, which stores no alpha and uses 2 bytes per
		// pixel.
		if (defaultOptions == null)
        {
            defaultOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.bg_default)
                    .showImageForEmptyUri(R.drawable.bg_default)
                    .showImageOnFail(R.drawable.bg_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
		if (noBgOptions == null)
        {
            noBgOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.nobg)
                    .showImageForEmptyUri(R.drawable.nobg)
                    .showImageOnFail(R.drawable.nobg)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
		
		if (headOptions == null)
		{
		    headOptions = new DisplayImageOptions.Builder()
		    	    .showImageOnLoading(R.drawable.bg_head_default)
		    	    .showImageForEmptyUri(R.drawable.bg_head_default)
		    	    .showImageOnFail(R.drawable.bg_head_default)
		    	    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(15000))
		    	    .cacheInMemory(true)
		    	    .cacheOnDisk(true)
		    	    .build();	
		}
        if (roundOptions == null)
        {
            roundOptions = new DisplayImageOptions.Builder()
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(150))
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }

        if(teacherTimeoutOptions==null){
            teacherTimeoutOptions = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(15000))
                    .showImageOnLoading(R.drawable.avatardef_teacher_r)
                    .showImageForEmptyUri(R.drawable.avatardef_teacher_r)
                    .showImageOnFail(R.drawable.avatardef_teacher_r)
                    .considerExifParams(true)
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .cacheOnDisk(true)
                    .build();
        }
        if(noCacheOptions == null){
            noCacheOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.bg_default)
                    .showImageForEmptyUri(R.drawable.bg_default)
                    .showImageOnFail(R.drawable.bg_default)
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .build();
        }
	}
    /**
     * 自定义Bitmap转换圆角
     */
    public static Bitmap roundBitmap(Bitmap bitmap, int roundPixels)
    {
        Bitmap result;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The output is a new ARGB_8888 bitmap of the same size, so the cut-off corners can be
        // transparent.
        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(),
            bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = (float) roundPixels;
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Draws an opaque rounded rectangle as a mask. Under SRC_IN only its alpha matters, so the
        // grey colour does not show.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the mask is drawn. For example, a 100x100 bitmap
        // with roundPixels 10 keeps everything except 10-pixel rounded corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return result;
    }
}
