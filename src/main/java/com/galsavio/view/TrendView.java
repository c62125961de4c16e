/*
 * Draws a scrollable line chart of MediaInfoBean values on a fixed grid, with one column of
 * itemWidth pixels per item and never fewer than seven columns. The caller supplies the data with
 * setItem and the enclosing HorizontalScrollView with setHsv. On each draw, onDraw rebuilds the
 * paints and draws the grid, a shaded band, the labels, the polyline and its points. It then
 * scrolls the parent to its right end so the last item is in view. Nothing here calls invalidate,
 * so new data appears only on the next redraw.
 */
package com.galsavio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import app.util.BaseUtils;

import com.galsavio.bean.MediaInfoBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class TrendView extends View {
	
	private Paint linePaint;
	private Paint textPaint;
	private Paint gridPaint;
	private Paint fillPaint;
	
	/**
	 * Each item's url is drawn as its column label, and its width is plotted as a value on a 0 to
	 * 100 scale.
	 */
	ArrayList<MediaInfoBean> items = null;
	
	private int itemWidth   = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_40);
	private int smallGap    = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_30);
	private int largeGap    = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_60);
	private int textSize    = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_10);
	private int pointRadius = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_2);
	private int lineWidth   = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_1);
	private int padding     = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_5);
	private int chartHeight = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_75);
	private int labelOffset = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_87);
	private int extraSize   = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_100);
	private HorizontalScrollView scrollView;
	
	public void setHsv(HorizontalScrollView view) {
	    scrollView = view;
    }

	public TrendView(Context context) {
		super(context);		
	}
	
	public TrendView(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}
	
	public void setItem(ArrayList<MediaInfoBean> items) {
		this.items = items;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		 super.onDraw(canvas);
		 this.initPaints();
		 
		 // x and y are the top-left corner of the plot area, inset by padding; the horizontal grid
		 // lines start padding to the left of x, at the view's edge.
		 float x = padding, y = padding;
		 
		 int length = this.items != null ? this.items.size() : 0;
		 // Enforces a minimum of seven columns, so a short or empty list still draws seven empty
		 // columns of grid.
		 length = (length < 7) ? 7 : length;

		 canvas.drawLine(x - padding, y, 
				 					this.itemWidth * length, 
				 					y, 
				 					this.gridPaint);
		 
		 canvas.drawLine(x - padding, y + smallGap, 
				 					this.itemWidth * length, 
				 					y + smallGap, 
				 					this.gridPaint);
		 
		 canvas.drawLine(x - padding, y + largeGap, 
				 					this.itemWidth * length, 
				 					y + largeGap, 
				 					this.gridPaint);
		
		 
		 // Draws one vertical line per column, each chartHeight pixels tall, starting at y.
		 for(int i = 0; i < length; i ++) {
			 
			 canvas.drawLine(x + itemWidth * i, 
			         y, 
			         x + itemWidth * i, 
			         y + this.chartHeight, 
			         this.gridPaint);
		 }

		 canvas.drawRect(x, y,
                 itemWidth * length, 
                 y + this.chartHeight, 
                 this.fillPaint);
		  
		 if (this.items != null) {
			 for(int i = 0; i < this.items.size(); i ++) {
			     canvas.drawText(items.get(i).url, 
			             itemWidth * i + x, 
			             y + labelOffset, 
			             this.textPaint);
			 }
			 
			 // Gives pixels per unit of value: a value v sits (100 - v) * divide below y, so 100
			 // lands on the top line and 0 at the bottom. With a chartHeight of 75 px, a width of
			 // 40 is drawn 45 px down.
			 double divide = chartHeight / 100.0;
			 
			 for(int i = 0; i < this.items.size(); i ++) {
				 
				 float left = (float) ((100 - this.items.get(i).width) * divide);
				 
				 // The last item has no successor to join, so it gets only its point.
				 if(i == this.items.size() - 1) {
					 canvas.drawCircle(itemWidth * i + x, y + left, 
			 				pointRadius, this.linePaint);
					 continue;
				 }	

				 float right = (float) ((100 - this.items.get(i + 1).width) * divide);
				 
				 canvas.drawLine(itemWidth * i + x, y + left, 
						 					itemWidth * (i + 1) + x, y + right, 
						 					this.linePaint);
				 
				 //画点
				 canvas.drawCircle(itemWidth * i + x, y + left, pointRadius, this.linePaint);
				 
			 }  
			 
			 // Requires setHsv to have been called first; on every draw with data, it moves the
			 // scroll position to the far right.
			 scrollView.fullScroll(View.FOCUS_RIGHT);
		 }	 
	}
	
	/**
	 * Called at the start of every onDraw, so all four paints are recreated each frame; fillPaint
	 * uses a fixed translucent color instead of the theme color.
	 */
	private void initPaints() {
		
		linePaint = new Paint();
		linePaint.setColor(getResources().getColor(R.color.theme_color));
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setStyle(Paint.Style.FILL);		
		
		gridPaint = new Paint();
		gridPaint.setColor(getResources().getColor(R.color.theme_color));
		gridPaint.setAntiAlias(true);
		gridPaint.setStrokeWidth(1);
		gridPaint.setStyle(Paint.Style.FILL);
		
		fillPaint = new Paint();
		fillPaint.setColor(0x5500BCD4);
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(getResources().getColor(R.color.theme_color));
		textPaint.setTextSize(textSize);
	}
}
