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

import c.h.a.a.b.a.h;

import com.calberio.portal.R;
import com.model.StorageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.a.i;
import com.nostra13.universalimageloader.core.a.k;
import com.utils.Logger;

/**
 * 图片框架管理类
 */
public class ImageLoaderUtils
{
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_NOBG = 1;
	public static final int TYPE_HEAD = 2;
	public static final int TYPE_TEACHER = 3;
	public static final int TYPE_FIXED = 4;
	public static final int TYPE_CUSTOM = 5;
	/** 常用配置 */
	private static DisplayImageOptions defaultOptions = null;
	private static DisplayImageOptions sizedOptions = null;
	private static DisplayImageOptions timeoutOptions = null;

    private static DisplayImageOptions noBgOptions = null;
    private static DisplayImageOptions headOptions = null;
    private static DisplayImageOptions roundOptions = null;
    private static DisplayImageOptions teacherOptions = null;
    private static DisplayImageOptions teacherTimeoutOptions = null;
    private static DisplayImageOptions noCacheOptions = null;
	
	
	/**
	 * 图片加载框架初始化
	 */
	public static void init(Context context)
	{

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .f(5)
                .b()
                .a(new c.h.a.a.a.a.d_2(StorageUtils.getImageDir(context)))
                .a(new c.h.a.a.a.b.c_2())
                .a(k.LIFO)
                .a(new h())
                .c()
                .a();//开始构建
		initOptions();
		ImageLoader.e().a(config);
		Logger.debug("tobin", "tobinurl:=" + StorageUtils.getImageDir(context).getPath());
	}

    /**
     * 刷新指定图片
     * @param imageUrl 图片url
     * @param  imageView 对应的控件
     */
    public static void refreshImage(String imageUrl, ImageView imageView){
        initOptions();
        com.nostra13.universalimageloader.core.a.a_2.b(imageUrl, ImageLoader.e().d());
        i.c(imageUrl, ImageLoader.e().f());
        try {
            ImageLoader.e().a(imageUrl,imageView, defaultOptions);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void displayAvatar(String url, ImageView imageView, int radius)
    {
        if(teacherOptions==null){
            teacherOptions = new DisplayImageOptions.Builder()
                    .a(new com.nostra13.universalimageloader.core.c.d_2(radius))
                    .d(R.drawable.avatardef_teacher_r)
                    .b(R.drawable.avatardef_teacher_r)
                    .c(R.drawable.avatardef_teacher_r)
                    .d(true)
                    .a(true).b(true).a();
        }
        try
        {
            ImageLoader.e().a(url, imageView, teacherOptions);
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
        return ImageLoader.e().d().get(url).getPath();
    }
	
	/**
	 * 显示图片
	 */
	public static void displayImage(String url, ImageView imageView) {
		initOptions();
		try
        {
            ImageLoader.e().a(url, imageView, defaultOptions);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}

	public static void displayImageWithListener(String url, ImageView imageView, com.nostra13.universalimageloader.core.a.d_2 listener) {
        initOptions();
		try
        {
            ImageLoader.e().a(url, imageView, defaultOptions, listener);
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
        DisplayImageOptions ForumPostOptions = new DisplayImageOptions.Builder()
                .d(placeDrawable)
                .b(failDrawable)
                .c(failDrawable)
                .d(true)
                .a(true).b(true).a(new com.nostra13.universalimageloader.core.c.d_2(r))
                .a(com.nostra13.universalimageloader.core.a.e_2.EXACTLY_STRETCHED).a(Bitmap.Config.RGB_565).a();
        try
        {
            ImageLoader.e().a(url, imageView, ForumPostOptions);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	public static void displayImageWithOptionsAndListener(String url, ImageView imageView, DisplayImageOptions options, com.nostra13.universalimageloader.core.a.d_2 listener) {
		if (options == null)
        {
            try{
                options = new DisplayImageOptions.Builder()
                        .a(true).b(true)
                        .a();
                ImageLoader.e().a(url, imageView, options, listener);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
		else
        {
            try{
                ImageLoader.e().a(url, imageView, options,listener);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
	}
	
	/**
	 * 图片加载类型
	 */
	public static void displayImageByType(String url, ImageView imageView, int type) {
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
            options = teacherOptions;
            break;
        case ImageLoaderUtils.TYPE_CUSTOM:
            options = roundOptions;
            break;
		default:
			options = defaultOptions;
		}
		try
        {
            ImageLoader.e().a(url, imageView, options);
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
        if(corner == 0)
            ForumPostOptions = new DisplayImageOptions.Builder()
                    .d(R.drawable.bg_default)
                    .b(loadFail).c(loadFail)
                    .d(true).a(true).b(true)
                    .a(new com.nostra13.universalimageloader.core.c.d_2(corner))
                    .a(com.nostra13.universalimageloader.core.a.e_2.EXACTLY_STRETCHED).a(Bitmap.Config.RGB_565)
                    .a();
        else
            ForumPostOptions = new DisplayImageOptions.Builder()
                    .d(R.drawable.bg_default_rounds5)
                    .b(loadFail).c(loadFail)
                    .d(true).a(true).b(true)
                    .a(new com.nostra13.universalimageloader.core.c.d_2(corner))
                    .a(com.nostra13.universalimageloader.core.a.e_2.EXACTLY_STRETCHED).a(Bitmap.Config.RGB_565)
                    .a();
        try
        {
            ImageLoader.e().a(url, imageView, ForumPostOptions);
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
			if (intValue > 0) {
				builder.a(new com.nostra13.universalimageloader.core.c.d_2(intValue));
			}
	
			builder.d(loadPlaceholder).b(loadFail).c(loadFail)
					.d(true).a(true).b(true).a();
			sizedOptions = builder.a();
		}
		try
		{
		    ImageLoader.e().a(url, imageView, sizedOptions);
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
			builder.a(new com.nostra13.universalimageloader.core.c.d_2(15000));
			builder.d(loadPlaceholder).b(loadFail).c(loadFail)
					.d(true).a(true).b(true).a();
			timeoutOptions = builder.a();
		}
		try
		{
		    ImageLoader.e().a(url, imageView, timeoutOptions);
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
	}
	
	/** 初始化常规配置 */
	private static void initOptions() {
		if (defaultOptions == null)
        {
            defaultOptions = new DisplayImageOptions.Builder()
                    .d(R.drawable.bg_default)
                    .b(R.drawable.bg_default)
                    .c(R.drawable.bg_default)
                    .a(true)
                    .b(true)
                    .a(Bitmap.Config.RGB_565)
                    .a();
        }
		if (noBgOptions == null)
        {
            noBgOptions = new DisplayImageOptions.Builder()
                    .d(R.drawable.nobg)
                    .b(R.drawable.nobg)
                    .c(R.drawable.nobg)
                    .a(true)
                    .b(true)
                    .a();
        }
		
		if (headOptions == null)
		{
		    headOptions = new DisplayImageOptions.Builder()
		    	    .d(R.drawable.bg_head_default)
		    	    .b(R.drawable.bg_head_default)
		    	    .c(R.drawable.bg_head_default)
		    	    .d(true)
                    .a(new com.nostra13.universalimageloader.core.c.d_2(15000))
		    	    .a(true)
		    	    .b(true)
		    	    .a();	
		}
        if (roundOptions == null)
        {
            roundOptions = new DisplayImageOptions.Builder()
                    .d(true)
                    .a(new com.nostra13.universalimageloader.core.c.d_2(150))
                    .a(true)
                    .b(true)
                    .a();
        }

        if(teacherTimeoutOptions==null){
            teacherTimeoutOptions = new DisplayImageOptions.Builder()
                    .a(new com.nostra13.universalimageloader.core.c.d_2(15000))
                    .d(R.drawable.avatardef_teacher_r)
                    .b(R.drawable.avatardef_teacher_r)
                    .c(R.drawable.avatardef_teacher_r)
                    .d(true)
                    .a(true)
                    .a(Bitmap.Config.ARGB_8888)
                    .b(true)
                    .a();
        }
        if(noCacheOptions == null){
            noCacheOptions = new DisplayImageOptions.Builder()
                    .d(R.drawable.bg_default)
                    .b(R.drawable.bg_default)
                    .c(R.drawable.bg_default)
                    .a(false)
                    .b(false)
                    .a();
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
        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(),
            bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = (float) roundPixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return result;
    }
}
