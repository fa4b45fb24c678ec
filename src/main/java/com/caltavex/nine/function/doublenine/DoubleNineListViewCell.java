/*
 * Builds one product card: a square image, a one-line title, a red current price with a grey
 * struck-through original price beside it, and a free-shipping badge at the bottom right. The
 * constructor creates the child views once, and setInfo fills them from a ProductInfo, skipping
 * the work when the same product arrives again. A tap is caught either by the click listener or by
 * onTouchEvent's own test of an up event near the down point. Either way it records a statistics
 * event and opens ProductDetailPage with the product serialized to JSON.
 */
package com.caltavex.nine.function.doublenine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.nine.R;
import com.caltavex.nine.info.ProductInfo;
import com.caltavex.nine.support.image.TTSImageLoadInfo;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.support.statistics.StatisticsManager;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSRelativeLayout;

/*
 * @描述			为DoubleNineListViewLine专门设计的Cell
 * 
 */
public class DoubleNineListViewCell extends TTSRelativeLayout 
{
	private TTSImageView mImageView = null;													//商品图片
	private TextView mTitleView = null;														//商品标题
	private TextView mPriceView = null;														//商品价格
	private TextView mPromoPriceView = null;												//商品促销价格
	private TTSImageView mBaoyouImage = null;												//包邮图标
	private ProductInfo mInfo = null;														//商品信息
	/**
	 * Screen coordinates of the last ACTION_DOWN, compared with the ACTION_UP position in
	 * onTouchEvent.
	 */
	private float mRawY = 0;
	private float mRawX = 0;
	/**
	 * Set by any MOVE or CANCEL after a DOWN; while set, the up event does not count as a tap.
	 */
	private boolean mMove = false;
	
	/*
	 * @描述			构造函数
	 * 
	 */
	public DoubleNineListViewCell(Context context) 
	{
		super(context);
		// Order matters: the image gets id 1000 before the title is placed BELOW it.
		createBaseLayout();
		createImageView();
		createTitleView();
		createPriceView();
		createBaoyouView();
		
		//添加点击事件
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				StatisticsManager.getInstance().addStatistics("V1_0_0_9k9_item_click", null, false);
				Bundle parameter = new Bundle();
				// mInfo is the last product passed to setInfo; the detail page receives it as a
				// JSON string under the productInfo key.
				parameter.putString("productInfo", ProductInfo.toJson(mInfo));
				PageManager.getInstance().displayPage("ProductDetailPage", true, parameter);
			}
		});
	}
	
	@Override
	public void setInfo(Object obj)
	{
		if(obj == null)
			return;

		//同一商品不重复加载
		if(mInfo != null)
		{
			// Only reached when a product is already shown. A matching non-null sourceId returns
			// early, so a reused row skips reloading the image; a null sourceId on either side
			// always reloads.
			ProductInfo otherInfo = (ProductInfo)obj;
			if(mInfo.sourceId != null && otherInfo.sourceId != null)
			{
				if(mInfo.sourceId.equals(otherInfo.sourceId))
					return;
			}
		}
		super.setInfo(obj);
		mInfo = (ProductInfo)obj;
		
		TTSImageLoadInfo loadinfo = new TTSImageLoadInfo();	
		loadinfo.setUrlInfo(mInfo.picUrl);
		// Asks for a 300 by 300 scaled version of the picture URL before handing it to the image
		// view.
		loadinfo.setScaleInfo(300, 300, 0);
		loadinfo.createScaledUrl();
		mImageView.setInfo(loadinfo);
		mTitleView.setText(mInfo.title1);
		// Both price views are cleared first so no text from a previously bound product remains,
		// even when price is null.
		mPromoPriceView.setText("");
		mPriceView.setText("");
		
		if(mInfo.price != null)
		{
			if(mInfo.proPrice != null)
			{
				// Both stay 0 when parsing fails, which sends the decision to the string-equality
				// branch below. If only proPrice parses, promoPrice is nonzero but price is still
				// 0, and that also takes the string branch.
				float promoPrice = 0;
				float price = 0;
				try
				{
					promoPrice = Float.parseFloat(mInfo.proPrice);
					price = Float.parseFloat(mInfo.price);
				}
				catch(Exception exception)
				{
					exception.printStackTrace();
				}

				//获取当前的价格，如果折扣价格比原价低，则采用折扣价格
				boolean needDisplayOriginalPrice = true;
				// Example: proPrice 9.9 and price 19.9 keep the flag, so the promo view shows ￥9.9
				// and the struck view ￥19.9. proPrice 25 and price 19.9 clear it, so the promo
				// view is overwritten with ￥19.9 and the struck view stays empty.
				if(promoPrice != 0 && price != 0)
				{
					if(promoPrice < price)
						needDisplayOriginalPrice = true;
					else
						needDisplayOriginalPrice = false;
				}
				else
				{
					// Fallback when either number is 0 or unparsable: identical strings hide the
					// original price, and any other pair keeps it struck through.
					if(mInfo.proPrice.equals(mInfo.price) == true)
						needDisplayOriginalPrice = false;
				}

				//就算折扣价格为0也不需要显示删除线
				if(mInfo.proPrice.equals("0"))
					needDisplayOriginalPrice = false;

				//设置显示的折扣价格或者原价格
				mPromoPriceView.setText("￥" + mInfo.proPrice);
				if(needDisplayOriginalPrice == true)
					mPriceView.setText("￥" + mInfo.price);
				else
					mPromoPriceView.setText("￥" + mInfo.price);
			}
			else
			{
				// With no promo price, the original price goes into the red view and nothing is
				// struck through.
				mPromoPriceView.setText("￥" + mInfo.price);
			}
		}
	}

	/*
	 * @描述			创建基本的布局
	 * @返回			void
	 * 
	 */
	private void createBaseLayout()
	{
		//计算出布局大小并且加入RelativeLayout
		int width = (PxTools.SCREEN_WIDTH - PxTools.px(60)) / 2;
		// Card width is half of the screen width minus px(60). Height keeps a 343:450 ratio in
		// integer maths, e.g. a width of 330 gives 330*450/343 = 432.
		int height = (width * 450 / 343);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		setLayoutParams(params);
		setBackgroundResource(R.drawable.bg_shape);
	}

	/*
	 * @描述			创建产品图片视图
	 * @返回			void
	 * 
	 */
	private void createImageView()
	{
		//布局参数
		int width = (PxTools.SCREEN_WIDTH - PxTools.px(60)) / 2;
		
		//创建图片
		mImageView = new TTSImageView(this.getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
		// One-pixel margins on all sides let the card's bg_shape background show around the image.
		params.leftMargin = 1;
		params.rightMargin = 1;
		params.topMargin = 1;
		params.bottomMargin = 1;
		mImageView.setLayoutParams(params);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Id 1000 is the anchor the title view uses for RelativeLayout.BELOW.
		mImageView.setId(1000);
		addView(mImageView);
	}

	/*
	 * @描述			创建标题视图
	 * @返回			void
	 * 
	 */
	private void createTitleView()
	{
		//创建标题
		mTitleView = new TextView(this.getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.px(104));
		params.leftMargin = 1;
		params.rightMargin = 1;
		params.bottomMargin = 1;
		params.addRule(RelativeLayout.BELOW, 1000);
		mTitleView.setLayoutParams(params);
		mTitleView.setIncludeFontPadding(false);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(24));
		mTitleView.setTextColor(Color.parseColor("#333333"));
		mTitleView.setPadding(PxTools.px(14), PxTools.px(14), PxTools.px(14), 0);
		mTitleView.setEllipsize(TextUtils.TruncateAt.END);
		mTitleView.setGravity(Gravity.TOP | Gravity.LEFT);
		// A single line with an end ellipsis keeps long titles inside the fixed px(104) height.
		mTitleView.setSingleLine(true);
		mTitleView.setBackgroundColor(0xffffffff);
		addView(mTitleView);
	}

	/*
	 * @描述			创建价格视图
	 * @返回			void
	 * 
	 */
	private void createPriceView()
	{
		//创建促销价格
		mPromoPriceView = new TextView(this.getContext());
		RelativeLayout.LayoutParams promoParams = new RelativeLayout.LayoutParams(PxTools.WRAP_CONTENT, PxTools.WRAP_CONTENT);
		promoParams.leftMargin = PxTools.px(14);
		promoParams.bottomMargin = PxTools.px(18);
		promoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mPromoPriceView.setLayoutParams(promoParams);
		mPromoPriceView.setTextColor(Color.parseColor("#ff334d"));
		mPromoPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(30));
		mPromoPriceView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		mPromoPriceView.setIncludeFontPadding(false);
		// Id 1001 lets the struck-through price sit RIGHT_OF this view, with both aligned to the
		// card bottom.
		mPromoPriceView.setId(1001);
		addView(mPromoPriceView);

		//创建原价格，带删除线
		mPriceView = new TextView(this.getContext());
		RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(PxTools.WRAP_CONTENT, PxTools.WRAP_CONTENT);
		priceParams.bottomMargin = PxTools.px(18);
		priceParams.leftMargin = PxTools.px(14);
		priceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		priceParams.addRule(RelativeLayout.RIGHT_OF, 1001);
		mPriceView.setLayoutParams(priceParams);
		mPriceView.setTextColor(Color.parseColor("#999999"));
		mPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(20));
		mPriceView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		// Adds the strike-through flag to the existing paint flags rather than replacing them.
		mPriceView.getPaint().setFlags(mPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		addView(mPriceView);
	}

	/*
	 * @描述			创建包邮视图
	 * @返回			void
	 * 
	 */
	private void createBaoyouView()
	{
		//创建图片
		mBaoyouImage = new TTSImageView(this.getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PxTools.px(56), PxTools.px(32));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.rightMargin = PxTools.px(14);
		params.bottomMargin = PxTools.px(14);
		mBaoyouImage.setLayoutParams(params);
		TTSImageLoadInfo loadInfo = new TTSImageLoadInfo();
		// The badge is loaded once from a drawable resource and setInfo never touches it, so every
		// card shows it.
		loadInfo.setResourceInfo(R.drawable.baoyou, false);
		mBaoyouImage.setInfo(loadInfo);
		addView(mBaoyouImage);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Events default to consumed. Only non-up events and up events that fail the tap test are
		// handed to the superclass.
		boolean result = true;
		final int action = ev.getAction();
		float x = ev.getRawX();
		float y = ev.getRawY();

		if(action == MotionEvent.ACTION_DOWN)
		{
			mRawY = ev.getRawY();
			mRawX = ev.getRawX();
			mMove = false;
		}
		
		if(action == MotionEvent.ACTION_MOVE)
			mMove = true;
		
		if(action == MotionEvent.ACTION_CANCEL)
			mMove = true;

		if(action == MotionEvent.ACTION_UP)
		{
			// A tap needs an up event less than 10 pixels from the down point on both axes, with
			// no MOVE or CANCEL in between. Down at (100,200) and up at (105,206) opens the detail
			// page, but a single MOVE event in between does not.
			if(Math.abs(mRawY - y) < 10 && Math.abs(mRawX - x) < 10 && mMove == false)
			{
				StatisticsManager.getInstance().addStatistics("V1_0_0_9k9_item_click", null, false);
				Bundle parameter = new Bundle();
				parameter.putString("productInfo", ProductInfo.toJson(mInfo));
				PageManager.getInstance().displayPage("ProductDetailPage", true, parameter);
			}
			else
			{
				result = super.onTouchEvent(ev);
			}
		}
		else
		{
			result = super.onTouchEvent(ev);
		}
		
		return result;
	}
}
