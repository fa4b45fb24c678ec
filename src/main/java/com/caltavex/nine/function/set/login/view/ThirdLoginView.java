/*
 * Draws a white strip of three tappable logos, Sina, WeChat and QQ, each in its own third of
 * PxTools.SCREEN_WIDTH. A horizontal line runs above and below the strip, and vertical lines
 * separate the thirds. All layout happens once in the constructor through RelativeLayout rules and
 * left margins: the logos sit below the top line, while the vertical lines are centered in the
 * strip. onClick routes taps on the logos to the three calls of a ThirdLoginListener registered
 * through setThirdLoginListener.
 */
package com.caltavex.nine.function.set.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caltavex.nine.R;
import com.caltavex.nine.support.image.TTSImageLoadInfo;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSRelativeLayout;

public class ThirdLoginView extends TTSRelativeLayout implements OnClickListener {
    private TTSImageView mSinaLogoView = null;
    private TTSImageView mWeiXinLogoView = null;
    private TTSImageView mQQLogoView = null;
    private ThirdLoginListener listener = null;
    public ThirdLoginView(Context context) {
        super(context);
        // Local id counter: each ++mViewID before setId gives 1001 to the top line, 1002 to Sina,
        // 1003 to WeChat, 1004 to QQ and 1005 to the bottom line. The top line needs an id because
        // the logos' BELOW rules point at it.
        int mViewID = 1000;
        setBackgroundColor(Color.parseColor("#ffffff"));

        View thirdLoginTopSecondLine = new View(context);
        // Height 1 is raw pixels, not passed through PxTools.px, so the line stays one pixel
        // thick.
        LayoutParams  topLineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        thirdLoginTopSecondLine.setLayoutParams(topLineLayoutParams);
        thirdLoginTopSecondLine.setBackgroundColor(Color.parseColor("#cccccc"));
        thirdLoginTopSecondLine.setId(++mViewID);
        addView(thirdLoginTopSecondLine);

        // Width of one column, by integer division: a SCREEN_WIDTH of 1080 gives 360, putting the
        // dividers at 360 and 720 and the logo left edges at px(80), 360 + px(80) and 720 +
        // px(80).
        int containWidth = PxTools.SCREEN_WIDTH / 3;

        mSinaLogoView = new TTSImageView(context);
        LayoutParams sinaLogParams = new LayoutParams(PxTools.px(90), PxTools.px(90));
        sinaLogParams.leftMargin = PxTools.px(80);
        sinaLogParams.topMargin = PxTools.px(20);
        sinaLogParams.addRule(RelativeLayout.BELOW ,thirdLoginTopSecondLine.getId());
        mSinaLogoView.setLayoutParams(sinaLogParams);
        mSinaLogoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The px(10) padding on each side is taken out of the px(90) box, so the drawn logo is
        // smaller than its tap area.
        mSinaLogoView.setPadding(PxTools.px(10), PxTools.px(10), PxTools.px(10), PxTools.px(10));
        TTSImageLoadInfo sinaImageInfo0 = new TTSImageLoadInfo();
        sinaImageInfo0.setResourceInfo(R.drawable.login_sina_log_img, false);
        mSinaLogoView.setInfo(sinaImageInfo0);
        mSinaLogoView.setId(++mViewID);
        mSinaLogoView.setOnClickListener(this);
        addView(mSinaLogoView);

        View mFirstDivideredView = new View(context);
        // The divider is 1 pixel wide and px(76) tall. It is centered vertically in the strip
        // rather than placed below the top line, and only its left margin positions it; it has no
        // id because nothing refers to it.
        LayoutParams mFirstDivideLine = new LayoutParams( 1 ,PxTools.px(76));
        mFirstDivideLine.leftMargin = containWidth;
        mFirstDivideLine.addRule(RelativeLayout.CENTER_VERTICAL);
        mFirstDivideredView.setLayoutParams(mFirstDivideLine);
        mFirstDivideredView.setBackgroundColor(Color.parseColor("#cccccc"));
        addView(mFirstDivideredView);

        mWeiXinLogoView = new TTSImageView(context);
        LayoutParams weiXinLogoLayoutParams = new LayoutParams(PxTools.px(90), PxTools.px(90));
        // Same offsets as the Sina logo, shifted right by one column.
        weiXinLogoLayoutParams.leftMargin = PxTools.px(80)+containWidth;
        weiXinLogoLayoutParams.topMargin = PxTools.px(20);
        weiXinLogoLayoutParams.addRule(RelativeLayout.BELOW ,thirdLoginTopSecondLine.getId());
        mWeiXinLogoView.setLayoutParams(weiXinLogoLayoutParams);
        mWeiXinLogoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mWeiXinLogoView.setPadding(PxTools.px(10), PxTools.px(10), PxTools.px(10), PxTools.px(10));
        TTSImageLoadInfo weixinImageInfo0 = new TTSImageLoadInfo();
        weixinImageInfo0.setResourceInfo(R.drawable.login_weixin_logo_img, false);
        mWeiXinLogoView.setInfo(weixinImageInfo0);
        mWeiXinLogoView.setId(++mViewID);
        mWeiXinLogoView.setOnClickListener(this);
        addView(mWeiXinLogoView);

        View secondDivideredView = new View(context);
        LayoutParams mSecondDivideLine = new LayoutParams( 1 ,PxTools.px(76));
        // The second divider starts two columns from the left edge.
        mSecondDivideLine.leftMargin = containWidth*2;
        mSecondDivideLine.addRule(RelativeLayout.CENTER_VERTICAL);
        secondDivideredView.setLayoutParams(mSecondDivideLine);
        secondDivideredView.setBackgroundColor(Color.parseColor("#cccccc"));
        addView(secondDivideredView);

        mQQLogoView = new TTSImageView(context);
        LayoutParams mQQLogoLayoutParams = new LayoutParams(PxTools.px(90), PxTools.px(90));
        mQQLogoLayoutParams.leftMargin = containWidth*2+PxTools.px(80);
        mQQLogoLayoutParams.topMargin = PxTools.px(20);
        mQQLogoLayoutParams.addRule(RelativeLayout.BELOW ,thirdLoginTopSecondLine.getId());
        mQQLogoView.setLayoutParams(mQQLogoLayoutParams);
        mQQLogoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mQQLogoView.setPadding(PxTools.px(10), PxTools.px(10), PxTools.px(10), PxTools.px(10));
        TTSImageLoadInfo qqImageInfo0 = new TTSImageLoadInfo();
        qqImageInfo0.setResourceInfo(R.drawable.login_qq_logo_img, false);
        mQQLogoView.setInfo(qqImageInfo0);
        mQQLogoView.setId(++mViewID);
        mQQLogoView.setOnClickListener(this);
        addView(mQQLogoView);

        View thirdLoginBottomDivideredView = new View(context);
        LayoutParams thirdLoginBottomDivideredViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // Pinned to the strip's bottom edge, independent of the other children.
        thirdLoginBottomDivideredViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        thirdLoginBottomDivideredView.setLayoutParams(thirdLoginBottomDivideredViewLayoutParams);
        thirdLoginBottomDivideredView.setBackgroundColor(Color.parseColor("#cccccc"));
        thirdLoginBottomDivideredView.setId(++mViewID);
        addView(thirdLoginBottomDivideredView);
    }
    @Override
    public void onClick(View view) {
        // Taps are ignored until a listener is set, and the tapped view is matched by reference
        // against the three logo fields.
        if(listener != null){
            if(view == mSinaLogoView){
                listener.sinaLogin();
            }else if(view == mWeiXinLogoView){
                listener.weixinLogin();
            }else if(view == mQQLogoView){
                listener.qqLogin();
            }
        }
    }
    /**
     * Replaces any earlier listener; passing null turns tap handling off again.
     */
    public void setThirdLoginListener(ThirdLoginListener listener){
        this.listener = listener;
    }
    public interface ThirdLoginListener{
        public void weixinLogin();
        public void sinaLogin();
        public void qqLogin();
    }
}
