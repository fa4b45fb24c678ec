/*
 * Static registry of pages: the constructor fills a map from page tag to PageInfo, and PageManager
 * asks it for a tag's class name and whether that page is started as an Activity or built through
 * a static createPage method. It also holds the Intent extra keys that PageManager writes and Page
 * reads, and the broadcast message ids that become bit indices in each Page. A tag missing from
 * the map yields null from both lookups, which PageManager treats as an unknown page and ignores.
 */
package com.caltavex.nine.support.page;

import java.util.HashMap;

/*
 * 页面配置，记录页面标签与页面类的对应关系
 */
public class PageConfig
{
    //页面标签
	public static final String PAGE_TAG = "pageTag";
	
    /**
     * Page.onCreate falls back to this tag when the launching Intent has no pageTag extra, so a
     * page started without that extra reports itself as the start page.
     */
    public static final String PAGE_TAG_START_PAGE = "StartPage";
    public static final String PAGE_TAG_FIRST_PAGE = "FirstPage";
    public static final String PAGE_TAG_DOUBLE_NINE_PAGE = "DoubleNinePage";
    public static final String PAGE_TAG_ZHEKOU_PAGE = "ZhekouPage";
    public static final String PAGE_TAG_ZHUANTI_PAGE = "ZhuantiPage";
    public static final String PAGE_TAG_PRODUCT_DETAIL_PAGE = "ProductDetailPage";
    /**
     * Tags are compared with equals against these exact strings, both in the map and in
     * PageManager's list, so a caller's tag must match including case.
     */
    public static final String PAGE_TAG_M_PAGE = "MPage";
    
    public static final String PAGE_TAG_CART_ORDER_PAGE = "CartAndOrderPage";
    public static final String PAGE_TAG_MY_PAGE = "MyPage";
    public static final String PAGE_TAG_LOGIN_PAGE = "LoginPage";
    public static final String PAGE_TAG_MY_SET_PAGE = "MySetPage";
    public static final String PAGE_TAG_REGISTER_PAGE = "RegisterPage";
    public static final String PAGE_TAG_REGISTER_FINISH_PAGE = "RegisterFinishPage";
    public static final String PAGE_TAG_FEED_BACK_PAGE = "FeedBackPage";
    public static final String PAGE_TAG_ABOUT_US_PAGE = "AboutUsPage";
    
    //是否显示返回主页组件
    public static final String DISPLAY_HOME_BUTTON = "displayHomeButton";
    //消息定义
    public static final int USER_LOGIN_STATE_CHANGED_MSG 		= 0;
    /**
     * Message ids are BitSet indices in Page, so they must stay non-negative and distinct; two
     * equal ids would let one read clear the other's flag.
     */
    public static final int LIKE_STATE_CHANGED_MSG 				= 1;
    public static final int COMMENT_STATE_CHANGED_MSG 			= 2;
    public static final int PRAISE_STATE_CHANGED_MSG 			= 3;
    public static final int FOCUS_SOURCE_STATE_CHANGED_MSG 		= 4;
    public static final int COLLECT_STATE_CHANGED_MSG 			= 5;
    public static final int NETWORK_AVAILABLE_MSG 				= 6;
    public static final int FOCUS_PEOPLE_STATE_CHANGED_MSG 		= 7;
    public static final int FANS_PEOPLE_STATE_CHANGED_MSG 		= 8;
    public static final int PERSON_PREFERENCE_CHANGED_MSG 		= 9;
    
    //页面信息列表
    private HashMap<String, PageInfo> mPageInfoMap = new HashMap<String, PageInfo>();
    
    //构造函数，填写页面信息
    public PageConfig()
    {
        // Each classPath must name a Page subclass: with createManual false it is started as an
        // Activity by that class name, and with true its class must offer a public static
        // createPage(HashMap) that returns the page.
        PageInfo firstPage = new PageInfo();
        firstPage.tag = PAGE_TAG_FIRST_PAGE;
        firstPage.classPath = "com.caltavex.nine.function.first.FirstPage";
        firstPage.createManual = false;
        // Keyed by tag; a second put with the same tag would replace the earlier entry.
        mPageInfoMap.put(firstPage.tag, firstPage);
        
        PageInfo page99 = new PageInfo();
        page99.tag = PAGE_TAG_DOUBLE_NINE_PAGE;
        page99.classPath = "com.caltavex.nine.function.doublenine.DoubleNinePage";
        // One of three manual entries, with ZhekouPage and MyPage; PageManager builds these by
        // reflection and counts them for goToHomePage.
        page99.createManual = true;
        mPageInfoMap.put(page99.tag, page99);
        
        PageInfo pageZhekou = new PageInfo();
        pageZhekou.tag = PAGE_TAG_ZHEKOU_PAGE;
        pageZhekou.classPath = "com.caltavex.nine.function.zhekou.ZhekouPage";
        pageZhekou.createManual = true;
        mPageInfoMap.put(pageZhekou.tag, pageZhekou);
        
        PageInfo pageZhuanti = new PageInfo();
        pageZhuanti.tag = PAGE_TAG_ZHUANTI_PAGE;
        pageZhuanti.classPath = "com.caltavex.nine.function.zhuanti.ZhuantiPage";
        pageZhuanti.createManual = false;
        mPageInfoMap.put(pageZhuanti.tag, pageZhuanti);
        
        PageInfo pageProductDetail = new PageInfo();
        pageProductDetail.tag = PAGE_TAG_PRODUCT_DETAIL_PAGE;
        pageProductDetail.classPath = "com.caltavex.nine.function.product.ProductDetailPage";
        pageProductDetail.createManual = false;
        mPageInfoMap.put(pageProductDetail.tag, pageProductDetail);
        
        PageInfo pageMM = new PageInfo();
        pageMM.tag = PAGE_TAG_M_PAGE;
        pageMM.classPath = "com.caltavex.nine.function.m.MPage";
        pageMM.createManual = false;
        mPageInfoMap.put(pageMM.tag, pageMM);
        
        PageInfo myPage = new PageInfo();
        myPage.tag = PAGE_TAG_MY_PAGE;
        myPage.classPath = "com.caltavex.nine.function.set.my.page.MyPage";
        myPage.createManual = true;
        mPageInfoMap.put(myPage.tag, myPage);
        
        PageInfo loginPage = new PageInfo();
        loginPage.tag = PAGE_TAG_LOGIN_PAGE;
        loginPage.classPath = "com.caltavex.nine.function.set.login.page.LoginPage";
        loginPage.createManual = false;
        mPageInfoMap.put(loginPage.tag, loginPage);
        
        PageInfo mySetPage = new PageInfo();
        mySetPage.tag = PAGE_TAG_MY_SET_PAGE;
        mySetPage.classPath = "com.caltavex.nine.function.set.myset.page.MySetPage";
        mySetPage.createManual = false;
        mPageInfoMap.put(mySetPage.tag, mySetPage);
        
        PageInfo registerPage = new PageInfo();
        registerPage.tag = PAGE_TAG_REGISTER_PAGE;
        registerPage.classPath = "com.caltavex.nine.function.set.register.page.RegisterPage";
        registerPage.createManual = false;
        mPageInfoMap.put(registerPage.tag, registerPage);
        
        PageInfo registerFinishPage = new PageInfo();
        registerFinishPage.tag = PAGE_TAG_REGISTER_FINISH_PAGE;
        registerFinishPage.classPath = "com.caltavex.nine.function.set.register.page.RegisterFinishPage";
        registerFinishPage.createManual = false;
        mPageInfoMap.put(registerFinishPage.tag, registerFinishPage);
        
		PageInfo cartPage = new PageInfo();
		cartPage.tag = PAGE_TAG_CART_ORDER_PAGE;
		cartPage.classPath = "com.caltavex.nine.function.set.my.taobaom.CartAndOrderPage";
		cartPage.createManual = false;
		mPageInfoMap.put(cartPage.tag, cartPage);
		
		PageInfo feedBackPage = new PageInfo();
		feedBackPage.tag = PAGE_TAG_FEED_BACK_PAGE;
		feedBackPage.classPath = "com.caltavex.nine.function.set.feedback.page.FeedBackPage";
		feedBackPage.createManual = false;
		mPageInfoMap.put(feedBackPage.tag, feedBackPage);
		
		PageInfo aboutUsPage = new PageInfo();
		aboutUsPage.tag = PAGE_TAG_ABOUT_US_PAGE;
		aboutUsPage.classPath = "com.caltavex.nine.function.set.aboutus.AboutUsPage";
		aboutUsPage.createManual = false;
		mPageInfoMap.put(aboutUsPage.tag, aboutUsPage);
		 
        
        // StartPage is registered as well, so it can be displayed by tag like any other page.
        PageInfo pageStart = new PageInfo();
        pageStart.tag = PAGE_TAG_START_PAGE;
        pageStart.classPath = "com.caltavex.nine.function.startpage.StartPage";
        pageStart.createManual = false;
        mPageInfoMap.put(pageStart.tag, pageStart);
        
    }
    
    //根据页面别名获取完整类路径
    public String getPageClass(String tag)
    {
        // A null tag returns null at once, and an unregistered tag returns null as well, so
        // callers cannot tell the two apart.
        if (tag == null)
        {
            return null;
        }
        
        PageInfo info = mPageInfoMap.get(tag);
        return info == null ? null : info.classPath;
    }
    
    //获取页面信息
    public PageInfo getPageInfo(String tag)
    {
    	 // Returns the PageInfo object held in the map itself, so changing its fields changes what
    	 // later lookups return.
    	 if (tag == null)
         {
             return null;
         }
         
         return mPageInfoMap.get(tag);
    }
    
}
