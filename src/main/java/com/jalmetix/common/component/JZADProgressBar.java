/*
 * A progress bar that paints text and an optional bitmap over the standard bar: a whole-number
 * percent near the right edge, a "current/max" megabyte count near the left, a label, and the
 * image. Colors and text sizes come from attributes read with a null namespace in the two
 * attribute constructors, or from setters. initPaints copies them into Paint objects and must run
 * again whenever any of them changes. setProgress refreshes the two progress strings before the
 * bar updates, and onDraw measures each string to place it.
 */
package com.jalmetix.common.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.jalmetix.ads.ResourceHelper;

import java.math.BigDecimal;

public class JZADProgressBar extends ProgressBar{
	private ResourceHelper adHelper = new ResourceHelper();
	private Paint mPercentPaint;
	private Paint mPercentSizePaint;
	private Paint mlabelPaint;
	private Paint mimagePaint;
	private Bitmap img;
	private String text_percent = "0"; // 下载进度
	private String text_percentSize = "0";// 下载文件大小
	private String text_label = "0";
	/**
	 * fileName, apppackagename and pause are only stored and returned; nothing in this class reads
	 * them while drawing.
	 */
	private String fileName,apppackagename;
	private boolean pause;
	private Context context;
	
	private boolean showPercent = true;
	private boolean showPercentSize = true;
	private boolean showlabel = true;
	private boolean showImg = true;

	/**
	 * Text colors default to white and text sizes to 0 unless an attribute or setter gives another
	 * value.
	 */
	private int percent_text_color = Color.WHITE, percentSize_text_color = Color.WHITE, label_text_color = Color.WHITE;

	private float percent_text_size,percentSize_text_size,label_text_size;
	
	public float getLabel_text_size() {
		return label_text_size;
	}
	
	/**
	 * None of these setters calls invalidate, so a changed paint, string or flag appears on the
	 * next onDraw.
	 */
	public void setLabel_text_size(float label_text_size) {
		this.label_text_size = label_text_size;
		initPaints();
	}
	public int getLabel_text_color() {
		return label_text_color;
	}
	public void setLabel_text_color(int label_text_color) {
		this.label_text_color = label_text_color;
		initPaints();
	}
	public int getPercent_text_color() {
		return percent_text_color;
	}
	public void setPercent_text_color(int percent_text_color) {
		this.percent_text_color = percent_text_color;
		initPaints();
	}
	public int getPercentSize_text_color() {
		return percentSize_text_color;
	}
	public void setPercentSize_text_color(int percentSize_text_color) {
		this.percentSize_text_color = percentSize_text_color;
		initPaints();
	}
	public float getPercent_text_size() {
		return percent_text_size;
	}
	public void setPercentSize_text_size(float percentSize_text_size) {
		this.percentSize_text_size = percentSize_text_size;
		initPaints();
	}
	
	public float getPercentSize_text_size() {
		return percentSize_text_size;
	}
	public void setPercent_text_size(float percent_text_size) {
		this.percent_text_size = percent_text_size;
		initPaints();
	}
	
	public void setImg(Bitmap img) {
		this.img = img;
	}
	public Bitmap getImg() {
		return img;
	}
	public String getText_label() {
		return text_label;
	}
	public void setText_label(String text_label) {
		this.text_label = text_label;
	}

	public String getText_percent() {
		return text_percent;
	}

	public String getText_percentSize() {
		return text_percentSize;
	}

	public boolean isPause() {
		return pause;
	}
	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public void setShowImg(boolean showImg) {
		this.showImg = showImg;
	}

	public void setShowlabel(boolean showlabel) {
		this.showlabel = showlabel;
	}

	public void setText_percent(String text_percent) {
		this.text_percent = text_percent;
	}

	public void setText_percentSize(String text_percentSize) {
		this.text_percentSize = text_percentSize;
	}

	public boolean isShowPercent() {
		return showPercent;
	}

	public void setShowPercent(boolean showPercent) {
		this.showPercent = showPercent;
	}

	public boolean isShowPercentSize() {
		return showPercentSize;
	}

	public void setShowPercentSize(boolean showPercentSize) {
		this.showPercentSize = showPercentSize;
	}

	public boolean isShowImg() {
		return showImg;
	}

	public boolean isShowlabel() {
		return showlabel;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getApppackagename() {
		return apppackagename;
	}

	public void setApppackagename(String apppackagename) {
		this.apppackagename = apppackagename;
	}

	/**
	 * This constructor keeps the default colors and zero text sizes, so text is drawn at size 0
	 * until a size setter runs.
	 */
	public JZADProgressBar(Context context) {
		super(context);
		this.context = context;
		pause = false;
		initPaints();
	}

	/**
	 * Each color attribute is read as a resource id and each size as an int in dp. A value of 0 or
	 * less, which includes an absent attribute, leaves the field's default; for example
	 * labelTextSize="12" reaches dpToPx as 12.
	 */
	public JZADProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		pause = false;
		// label
		int label_text_color_id = attrs.getAttributeResourceValue(
				null, "labelTextColor", 0);
		if(label_text_color_id > 0) {
			label_text_color = context.getResources().getColor(label_text_color_id);
		}
		int label_text_size_id = attrs.getAttributeIntValue(
				null, "labelTextSize", 0);
		if(label_text_size_id > 0) {
			label_text_size = adHelper.dpToPx(context,label_text_size_id);
		}
		// percent
		int percent_text_color_id = attrs.getAttributeResourceValue(
				null, "percentTextColor", 0);
		if(percent_text_color_id > 0) {
			percent_text_color = context.getResources().getColor(percent_text_color_id);
		}
		int percent_text_size_id = attrs.getAttributeIntValue(
				null, "percentTextSize", 0);
		if(percent_text_size_id > 0) {
			percent_text_size = adHelper.dpToPx(context,percent_text_size_id);
		}
		// percentSize
		int percentSize_text_color_id = attrs.getAttributeResourceValue(
				null, "percentSizeTextColor", 0);
		if(percentSize_text_color_id > 0) {
			percentSize_text_color = context.getResources().getColor(percentSize_text_color_id);
		}
		int percentSize_text_size_id = attrs.getAttributeIntValue(
				null, "percentSizeTextSize", 0);
		if(percentSize_text_size_id > 0) {
			percentSize_text_size = adHelper.dpToPx(context,percentSize_text_size_id);
		}
		// Paints copy colors and sizes now; the color and size setters rebuild them later.
		initPaints();
	}

	/**
	 * Reads the same attributes in the same way as the two-argument constructor; defStyle goes
	 * only to the superclass.
	 */
	public JZADProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		pause = false;
		// label
		int label_text_color_id = attrs.getAttributeResourceValue(
				null, "labelTextColor", 0);
		if(label_text_color_id > 0) {
			label_text_color = context.getResources().getColor(label_text_color_id);
		}
		int label_text_size_id = attrs.getAttributeIntValue(
				null, "labelTextSize", 0);
		if(label_text_size_id > 0) {
			label_text_size = adHelper.dpToPx(context,label_text_size_id);
		}
		// percent
		int percent_text_color_id = attrs.getAttributeResourceValue(
				null, "percentTextColor", 0);
		if(percent_text_color_id > 0) {
			percent_text_color = context.getResources().getColor(percent_text_color_id);
		}
		int percent_text_size_id = attrs.getAttributeIntValue(
				null, "percentTextSize", 0);
		if(percent_text_size_id > 0) {
			percent_text_size = adHelper.dpToPx(context,percent_text_size_id);
		}
		// percentSize
		int percentSize_text_color_id = attrs.getAttributeResourceValue(
				null, "percentSizeTextColor", 0);
		if(percentSize_text_color_id > 0) {
			percentSize_text_color = context.getResources().getColor(percentSize_text_color_id);
		}
		int percentSize_text_size_id = attrs.getAttributeIntValue(
				null, "percentSizeTextSize", 0);
		if(percentSize_text_size_id > 0) {
			percentSize_text_size = adHelper.dpToPx(context,percentSize_text_size_id);
		}
		initPaints();
	}
	/**
	 * Each call replaces all four paints with new objects, so the current color and size fields
	 * apply together; the image paint keeps default settings.
	 */
	private void initPaints() {
		// prepare paint
		mPercentPaint = new Paint();
		mPercentPaint.setAntiAlias(true);
		mPercentPaint.setColor(percent_text_color);
		mPercentPaint.setTextSize(percent_text_size);
		
		mPercentSizePaint = new Paint();
		mPercentSizePaint.setAntiAlias(true);
		mPercentSizePaint.setColor(percentSize_text_color);
		mPercentSizePaint.setTextSize(percentSize_text_size);
		
		mlabelPaint = new Paint();
		mlabelPaint.setAntiAlias(true);
		mlabelPaint.setColor(label_text_color);
		mlabelPaint.setTextSize(label_text_size);
		
		mimagePaint = new Paint();
	}

	/**
	 * The strings are updated before super.setProgress, so any redraw that follows already sees
	 * the new text.
	 */
	@Override
	public void setProgress(int progress) {
		updateProgressText(progress);
		super.setProgress(progress);
	}

	private void updateProgressText(int progress) {
		// Example: progress 2500000 and max 10000000 give "25%" and "2.50MB/10.00MB". The percent
		// is truncated, so 99.9% shows as "99%". With max 0 the float division gives NaN for
		// progress 0 (cast to 0) or Infinity otherwise (cast to Integer.MAX_VALUE).
		text_percent = String.valueOf((int) ((1.0f * progress / getMax()) * 100)) + "%";
		float current = 1.0f*progress/1000000;
		// new BigDecimal(float) keeps the float's exact binary value, so half-up rounding to two
		// places works on that value rather than on a decimal.
		BigDecimal curr = new BigDecimal(current);
		curr = curr.setScale(2, BigDecimal.ROUND_HALF_UP);
		float max = 1.0f*getMax()/1000000;
		BigDecimal maxb = new BigDecimal(max);
		maxb = maxb.setScale(2, BigDecimal.ROUND_HALF_UP);
		text_percentSize = curr + "MB" + '/' + maxb + "MB";
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		// text position
		Rect percentRect = new Rect();
		Rect percentSizeRect = new Rect();
		mPercentPaint.getTextBounds(text_percent, 0, text_percent.length(), percentRect);
		mPercentSizePaint.getTextBounds(text_percentSize, 0, text_percentSize.length(), percentSizeRect);
		mlabelPaint.getTextBounds(text_label, 0, text_label.length(), rect);
		// getTextBounds gives a box relative to the baseline, so subtracting twice centerX ends
		// the percent text near width/1.05. Subtracting centerY, usually negative, lowers the
		// baseline so the text sits centered; for example width 420 and a 40-pixel-wide string
		// start it at about 360.
		float percentX = (float) (getWidth()/1.05 - percentRect.centerX() * 2);
		float percentY = (float) (getHeight() / 2 - percentRect.centerY());
		// The size text starts one pixel past its own half-width from the left edge, so its offset
		// grows with the string's width.
		float percentSizeX = (float) (percentSizeRect.centerX() + 1);
		float percentSizeY = (float) (getHeight() / 2 - percentSizeRect.centerY());
		// getWidth() and getHeight() are ints, so /2 and /10 truncate before the float cast; for
		// example width 425 gives labelImgX 42*5=210 and imageX 42*3=126.
		float labelCenterX = (float) (getWidth()/2 - rect.centerX());
		float labelCenterY = (float) (getHeight() / 2 - rect.centerY());
		float labelImgX = (float) (getWidth() / 10 * 5);
		float labelImgY = (float) (getHeight() / 2 - rect.centerY());
		float imageX = (float) (getWidth() / 10 * 3);
		// imageY depends only on the label bounds scaled by dpToPx of 1.5, not on the view height.
		float imageY = rect.centerY() - rect.centerY() * adHelper.dpToPx(context, 1.5f);
		// draw text
		if(showPercent) {
			canvas.drawText(text_percent, percentX, percentY, mPercentPaint);
		}
		if(showPercentSize) {
			canvas.drawText(text_percentSize, percentSizeX, percentSizeY, mPercentSizePaint);
		}
		if(showlabel) {
			// With the image shown, the label starts at half the width, right of the bitmap at
			// three tenths; without it the label is centered.
			if(showImg) {
				canvas.drawText(text_label, labelImgX, labelImgY, mlabelPaint);
			} else {
				canvas.drawText(text_label, labelCenterX, labelCenterY, mlabelPaint);
			}
		}
		// The bitmap is skipped when showImg is true but no image has been set.
		if(showImg && img != null) {
			canvas.drawBitmap(img, imageX, imageY, mimagePaint);
		}
	}
}
