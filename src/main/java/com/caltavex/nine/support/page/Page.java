/*
 * Base Activity for every page: on creation it registers itself with PageManager, takes its tag
 * from the launching Intent's pageTag extra (StartPage when absent) and uses its hashCode as its
 * id, and on destruction it unregisters. Query parameters of the Intent's data Uri go to the
 * abstract onReceivePageParams on each onStart, or at once from onNewIntent, whose flag makes the
 * next onStart skip the reparse. PageManager broadcasts set bits here, which the page later reads
 * and clears with isReceivedBroadcastMessage. onResume and onPause report the tag to MobclickAgent
 * as page start and end.
 */
package com.caltavex.nine.support.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;
import com.caltavex.nine.support.px.PxTools;
import com.umeng.analytics.MobclickAgent;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Set;

/*
 * 页面基类，所有页面类均需继承于此类
 */
public abstract class Page extends Activity
{
    private String mPageTag = null; // 页面标签，用于唯一标识页面。不同的页面允许相同的页面标签值
    private int mPageId = 0;        // 页面ID，用于唯一标识页面。不同的页面不允许相同的页面ID值
	private boolean mCreateManual = false; // 是否为手动触发创建的页面
	
    /**
     * One bit per message id from PageConfig; a set bit means the message arrived and has not been
     * read yet.
     */
    private BitSet mMessageSet = new BitSet();   // 用于产生及接收广播消息

    protected boolean mDisplayHomeButton = false;   // 是否显示返回主页按钮
    
	private boolean mNewIntentMark = false;  // 是否接收到新的Intent
	
    /*
     * 消息处理
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    
        PageManager.getInstance().addPage(this);
        PxTools.createInstance(this);
        
        Intent intent = this.getIntent();
        if (intent.getStringExtra(PageConfig.PAGE_TAG) != null)
        {
            mPageTag = intent.getStringExtra(PageConfig.PAGE_TAG);
            // The id is the object's hash in both branches, so it does not depend on the tag;
            // PageManager.sendMessage treats id 0 as any page with the tag.
            mPageId = this.hashCode(); 
        }
        else
        {
            mPageTag = PageConfig.PAGE_TAG_START_PAGE; // 如果没有指定页面，则默认为启动页
            mPageId = this.hashCode();
        }
        
        mDisplayHomeButton = intent.getBooleanExtra(PageConfig.DISPLAY_HOME_BUTTON, false);
    }
    
    @Override
	protected void onNewIntent(Intent intent)
	{
    	// onNewIntent does not replace getIntent(), so without this flag the following onStart
    	// would parse the older launch Intent again.
    	mNewIntentMark = true;
		parseUriParams(intent);
	}
	
    /**
     * onNewIntent会在onStart方法之前调用
     */
    @Override
    protected void onStart()
    {
    	super.onStart();
    	
		// 解析启动参数，如果已接收到了新的Intent，则重置，否则直接获取Intent
		if (!mNewIntentMark)
		{
			parseUriParams(getIntent());
		}
		else
		{
			mNewIntentMark = false;
		}
    }
    
    private void parseUriParams(Intent intent)
    {
    	if (intent != null)
    	{
    		// 解析Uri中的查询参数
			Uri uri = intent.getData();
			if (uri != null)
			{
				Set<String> paramNames = uri.getQueryParameterNames();
				if (paramNames != null && paramNames.size() != 0)
				{
					HashMap<String, Object> params = new HashMap<String, Object>();
					
					for (String paramName : paramNames)
					{
						String value = uri.getQueryParameter(paramName);
						params.put(paramName, value);
					}
					
					onReceivePageParams(params);
				}
			}
    	}
    }
    
    
    /*
     * 消息处理：
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // A page finished by PageManager leaves the manager's list only here, once the system
        // destroys it.
        PageManager.getInstance().removePage(this);
        
        if (this instanceof NetworkListener)
        {
        	NetworkManager.getInstance().removeNetworkListener((NetworkListener)this);
        }
        
        // Hides any keyboard still attached to the focused view so it does not outlive the page.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null)
        {
        	imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    @Override
    public void onResume()
    {
        // Start and end use the same mPageTag, so changing it with setPageTag between onResume and
        // onPause would report two different pages.
        super.onResume();
    	
    	//友盟统计
    	MobclickAgent.onPageStart(mPageTag);
    	MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        
        //友盟统计
        MobclickAgent.onPageEnd(mPageTag);
        MobclickAgent.onPause(this);
    }
    
    /*
     * 实现系统返回键无效
     */
    @Override
    public void onBackPressed()
    {
        // super is not called, so the back key never finishes a page; pages close through
        // PageManager.back, goToHomePage or quit instead.
        ;
    }
    
    /*
     * 广播消息，用于状态发生改变时在页面间传递
     */
    public void onReceiveBroadcastMessage(int message)
    {        
    	// Repeated broadcasts before a read collapse into one set bit; a negative message id makes
    	// BitSet throw IndexOutOfBoundsException.
    	if (!mMessageSet.get(message))
    	{
        	mMessageSet.set(message, true);
    	}
    }
    
    /**
     * Read-and-clear: after one or more broadcasts of message it returns true once, then false
     * until the next broadcast; e.g. two broadcasts of 0 followed by two calls give true, then
     * false.
     */
    public boolean isReceivedBroadcastMessage(int message)
    {
        boolean result = true;
        
        if (mMessageSet.get(message))
        {
        	mMessageSet.set(message, false);
        }
        else
        {
        	result = false;
        }
        
        return result;
    }
    
    /*
     * 传递页面启动参数
     */
    public abstract void onReceivePageParams(HashMap<String, Object> params);
    
    
    /*
     * 其他接口
     */
    public String getPageTag()
    {
        return mPageTag;
    }
    
    public void setPageTag(String tag)
    {
        mPageTag = tag;
    }
    
    public int getPageId()
    {
        return mPageId;
    }
    
    public void setPageId(int id)
    {
        mPageId = id;
    }
    
    
    public View getManualView()
    {
    	return null;
    }
    
    public void createManualView()
    {
    	
    }

	public boolean isCreateManual() {
		return mCreateManual;
	}

	/**
	 * PageManager does not call finish on pages with this flag in quit, back or goToHomePage.
	 */
	public void setCreateManual(boolean createManual) {
		mCreateManual = createManual;
	}
    
}
