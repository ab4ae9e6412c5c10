/*
 * An ImageView that shows a placeholder bitmap and then a picture fetched through
 * ImageLoaderManager. setImageUrl stores the placeholder id and BitmapParam, shows the
 * placeholder, and asks the manager for the url. A bitmap returned at once is shown right away;
 * one delivered later arrives through callBack, which posts the update to the UI thread.
 * showBitmap applies the scale type and may reshape the bitmap with BitmapUtil according to
 * bitmapShowType, and the LoadComplement listener is told when a bitmap arrives.
 */
package com.albetor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.albetor.cache.BitmapCallback;
import com.albetor.cache.ImageLoaderManager;
import com.albetor.model.BitmapParam;
import com.albetor.utils.BitmapUtil;

/**
 * 对需要异步加载的imageview进行封装，方便调用
 */
public class AsyncImageView extends ImageView {
	// 图片下载时使用的默认图片
	private Integer mDefaultImage;

	private ScaleType imgType;
	private Context mContext;

	public static final int FLAG_SHOWANIMI = 0;
	public static final int FLAG_NOSHOWANIMI = 1;

	private int anmiFlag;
	private String mUrl;

	public Bitmap defaultBp;

	private BitmapParam param;

	/**
	 * Selects the reshaping done in showBitmap. DEFAULT_BITMAP shows the bitmap unchanged, while
	 * ROUNT_BITMAP and WANE_BITMAP pass it through different BitmapUtil calls.
	 */
	private int bitmapShowType = DEFAULT_BITMAP;
	public static final int DEFAULT_BITMAP = 0;
	public static final int ROUNT_BITMAP = 1;
	public static final int WANE_BITMAP = 2;

	private LoadComplement complementListen;

	public AsyncImageView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		anmiFlag = FLAG_SHOWANIMI;
	}

	public void setLoadComplement(LoadComplement complementListen) {
		this.complementListen = complementListen;
	}

	public void setBitmapShowType(int bitmapShowType) {
		this.bitmapShowType = bitmapShowType;
	}

	public void setDefaultImage(Integer defaultImage) {
		this.mDefaultImage = defaultImage;
	}

	/**
	 * 设置默认的图片，也即在AsyncImageLoader没有将图片下载完毕时默认加载的图片。
	 */
	private void loadDefaultImage() {
		// The decoded placeholder is cached under its resource id written as a decimal string, so
		// later views with the same placeholder reuse it. It is decoded with the current param,
		// which setImageUrl assigns before calling here.
		if (mDefaultImage != null) {
			Bitmap bp = ImageLoaderManager.getInstance(getContext())
					.getCacheBitmap("" + mDefaultImage);
			if (bp == null) {
				defaultBp = BitmapUtil.getSampleBitmap(mContext, mDefaultImage,
						param);
				ImageLoaderManager.getInstance(getContext()).putCacheBitmap(
						"" + mDefaultImage, defaultBp);
			} else {
				defaultBp = bp;
			}
			this.setImageBitmap(defaultBp);
		}
	}
	
	@Override
	public void setImageResource(int resId){
		super.setImageResource(resId);
		// Recording the id here makes a resource set directly become the placeholder for the next
		// loadDefaultImage.
		this.mDefaultImage = resId;
	}

	/**
	 * 返回异步下载的图片地址
	 * 
	 */
	public String getmUrl() {
		return mUrl;
	}

	/**
	 * 设置异步下载的图片地址。
	 * 
	 */
	public void setmUrl(String mUrl) {
		// setImageUrl neither reads nor updates this value.
		this.mUrl = mUrl;
	}

	/**
	 * 异步加载远程图片
	 * 
	 * @param defaultICon
	 *            默认图片,传空则不使用默认图片
	 * @param url
	 * @param param
	 */
	public void setImageUrl(Integer defaultICon, String url, BitmapParam param) {
		this.mDefaultImage = defaultICon;
		this.param = param;
		loadDefaultImage();
		Bitmap mapBitmap = ImageLoaderManager.getInstance(mContext).getBitmap(
				url, callBack, param);
		// A null result leaves the placeholder on screen, because showBitmap does nothing for
		// null.
		if (mapBitmap != null && complementListen != null) {
			complementListen.complement();
		}
		showBitmap(mapBitmap, false, null);
	}

	public int getAnmiFlag() {
		return anmiFlag;
	}

	public void setAnmiFlag(int anmiFlag) {
		this.anmiFlag = anmiFlag;
	}

	public ScaleType getImgType() {
		return imgType;
	}

	public void setImgType(ScaleType imgType) {
		this.imgType = imgType;
	}

	private BitmapCallback callBack = new BitmapCallback() {

		@Override
		public void onReady(final String imgUrl, final Bitmap mbp) {

			// post queues the update on the view's UI thread, where views must be changed.
			post(new Runnable() {

				@Override
				public void run() {
					if (complementListen != null) {
						complementListen.complement();
					}
					boolean aflag = true;
					if (anmiFlag == FLAG_NOSHOWANIMI) {
						aflag = false;
					}
					showBitmap(mbp, aflag, imgUrl);
				}
			});
		}
	};

	private void showBitmap(Bitmap bitmap, boolean anmiFlag, String url) {
		if (bitmap != null) {
			// With no scale type set, FIT_XY stretches the bitmap to fill the view.
			if (getImgType() != null) {
				setScaleType(getImgType());
			}else{
				setScaleType(ScaleType.FIT_XY);
			}
			if (bitmapShowType == ROUNT_BITMAP) {
				// Reshaping needs param for the destination width and height; without it the
				// bitmap is shown as it is.
				if (param != null) {
					bitmap = BitmapUtil.zoomDrawable(bitmap,
							param.getDesWidth(), param.getDesHeight(), 1);
				}
			}
			if (bitmapShowType == WANE_BITMAP) {
				if (param != null) {
					bitmap = BitmapUtil.zoomDrawableRoundCocer(bitmap,param.getDesWidth(), param.getDesHeight(), 20);
				}
			}
			setImageBitmap(bitmap);
		}
	}

	public interface LoadComplement {
		public void complement();
	}

}
