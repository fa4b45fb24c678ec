/*
 * Builds a dismissible, semi-transparent strip 88 PxTools units tall, pinned to the bottom of its
 * parent, holding an icon, one line of white text and a close icon. The constructor builds the
 * three children in order, setPrice fills in the text afterwards, and tapping the close icon hides
 * the strip.
 */
package com.caltavex.nine.function.product;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.nine.R;
import com.caltavex.nine.support.image.TTSImageLoadInfo;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSRelativeLayout;

/**
 * 商品详情页底部的价格提示浮层
 */
public class NotifyView extends TTSRelativeLayout
{
    private TTSImageView mLeftIcon = null;
    private TextView mTextView = null;
    private TTSImageView mCloseButton = null;

    public NotifyView( Context context )
    {
        super(context);

        // The 88 height set here is also the box that each child below is centred against.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( PxTools.MATCH_PARENT, PxTools.px(88) );
        lp.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
        setLayoutParams(lp);

        // Alpha 180 of 255 gives black at about 70% opacity, so the page behind stays faintly
        // visible.
        setBackgroundColor( Color.argb(180, 0, 0 ,0) );

        createLeftIcon();
        createTextView();
        createCloseButton();
    }

    public void setPrice( String price )
    {
        // The text reads: ignore the original price, after ordering it automatically becomes the
        // given price in yuan; the price string is inserted as passed, with no formatting.
        mTextView.setText( "请忽略原价，拍下后自动变为" + price + "元" );
    }

    private void createLeftIcon()
    {
        mLeftIcon = new TTSImageView( getContext() );
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( PxTools.px(30), PxTools.px(30) );
        // Top margin 29 plus icon height 30 plus 29 spare equals the strip height 88, so the icon
        // sits vertically centred.
        lp.topMargin = PxTools.px(29);
        lp.leftMargin = PxTools.px(26);
        mLeftIcon.setLayoutParams(lp);
        addView(mLeftIcon);

        TTSImageLoadInfo info = new TTSImageLoadInfo();
        info.setResourceInfo( R.drawable.product_detail_notify_left_icon, false );
        mLeftIcon.setInfo(info);

        mLeftIcon.display();
    }

    private void createTextView()
    {
        mTextView = new TextView( getContext() );
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( PxTools.WRAP_CONTENT, PxTools.MATCH_PARENT );
        // Left margin 70 clears the icon, which ends at 26 + 30 = 56, leaving a 14 gap before the
        // text.
        lp.leftMargin = PxTools.px(70);
        mTextView.setLayoutParams(lp);
        addView(mTextView);

        mTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX, PxTools.px(30) );
        mTextView.setIncludeFontPadding(false);
        // Because the view spans the full strip height, vertical-centre gravity centres the line
        // without needing a computed margin.
        mTextView.setGravity( Gravity.CENTER_VERTICAL | Gravity.LEFT );
        mTextView.setTextColor(Color.WHITE);
    }

    private void createCloseButton()
    {
        mCloseButton = new TTSImageView( getContext() );
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( PxTools.px(82), PxTools.px(88) );
        lp.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
        mCloseButton.setLayoutParams(lp);
        // The 82x88 box minus padding 26+26 and 29+29 leaves a 30x30 drawing area that matches the
        // left icon, while the whole box stays tappable.
        mCloseButton.setPadding( PxTools.px(26), PxTools.px(29), PxTools.px(26), PxTools.px(29) );
        addView(mCloseButton);

        TTSImageLoadInfo info = new TTSImageLoadInfo();
        info.setResourceInfo( R.drawable.product_detail_notify_close_icon, false );
        mCloseButton.setInfo( info );

        mCloseButton.display();

        mCloseButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE hides the strip without removing it from the parent; nothing here makes it
                // visible again.
                setVisibility(GONE);
            }
        } );
    }
}
