/*
 * Process-wide singleton that tracks live pages in creation order, oldest first: Page.onCreate
 * appends and Page.onDestroy removes. displayPage and displayPageByUri either unwind the list back
 * to an existing page with the tag or create a new page, as an Activity via Intent or, for manual
 * pages, through a static createPage found by reflection. The number of manual pages sets how much
 * of the list front goToHomePage keeps. back, goToHomePage and quit close pages from the end and
 * skip finishing manual ones. Instance methods are synchronized on the singleton; its lazy
 * creation is not.
 */
package com.caltavex.nine.support.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.caltavex.nine.support.system.SystemTools;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;

/*
 * 页面管理器，负责维护所有页面的基本信息
 */
public class PageManager
{
    private static PageManager mInstance = null;
    private LinkedList<Page> mPageList = null; 
    private PageConfig mPageConfig = null;

    /**
     * Incremented for each manual page created; only destroy and quit reset it, and goToHomePage
     * keeps this many pages plus one.
     */
    private int mManualPageCount = 0;       //手动创建的页面数量
    
    /**
     * Same lazy creation as getInstance, so either may be the first call.
     */
    public static PageManager createInstance()
    {
        if (mInstance == null)
        {
            mInstance = new PageManager();
        }
        
        return mInstance;
    }
    
    public static PageManager getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new PageManager();
        }
        
        return mInstance;
    }
    
    private PageManager()
    {
    	mPageList = new LinkedList<Page>();
        mPageConfig = new PageConfig();
    }
    
    /**
     * Empties the list without finishing any page; their later onDestroy calls find nothing to
     * remove.
     */
    public synchronized void destroy()
    {
        mPageList.clear();
        mManualPageCount = 0;
    }
    
    /*
     * 给所有页面广播状态已变化的消息
     */
    public synchronized void sendBroadcastMessage(int msg)
    {
        // Only sets a flag in each page; a page must poll isReceivedBroadcastMessage to act on it.
        for (Page p : mPageList)
        {
            p.onReceiveBroadcastMessage(msg);
        }
    }
    
    /*
     * 发送消息
     */
    public synchronized void sendMessage(String pageTag, HashMap<String, Object> params)
    {
        // Id 0 means every page whose tag matches receives params.
        sendMessage(pageTag, 0, params);
    }
    
    public synchronized void sendMessage(String pageTag, int pageId, HashMap<String, Object> params)
    {
        if (pageTag == null || params == null)
        {
            return;
        }
               
        // Matching pages get params synchronously; with a nonzero pageId only the first page with
        // that id is called and the loop stops. This relies on every listed page having a non-null
        // tag, which Page.onCreate assigns.
        for (int i = 0; i < mPageList.size(); i++)
        {
            Page p = mPageList.get(i);
            if (p.getPageTag().equals(pageTag))
            {
            	if (pageId == 0)
            	{
                    p.onReceivePageParams(params);
            	}
            	else if (p.getPageId() == pageId)
            	{
                    p.onReceivePageParams(params);
                    return;
            	}
            }
        }
    }
    
    /*
     * 退出应用
     */
    public synchronized void quit()
    {
        // Manual pages are not finished but are still dropped from the list, and no longer
        // counted.
        for (Page page : mPageList)
        {
        	if (!page.isCreateManual())
        	{
                page.finish();
        	}
        }
        mPageList.clear();
        mManualPageCount = 0;
    }
    
    /*
     * 退出二级页面
     */
    public synchronized void back()
    {
		if (!mPageList.isEmpty())
		{
			// Walks from the newest page and finishes the first non-manual one; its entry stays in
			// the list until that page's onDestroy removes it.
			int size = mPageList.size();
			
			for (int i = size - 1; i >= 0; i--)
			{
				Page page = mPageList.get(i);
				
            	if (!page.isCreateManual())
            	{
                    page.finish();
                    break;
            	}
			}
		}
    }
    
    /**
     * 退回到主页，按手动创建页面的数量保留列表前部的页面
     */
    public synchronized void goToHomePage()
    {
		// Example: with 2 manual pages and 5 listed, the last 2 are removed, leaving 3. A manual
		// page removed here is dropped without finish, and the count is left as it is.
		while (mPageList.size() > mManualPageCount + 1)
		{
			Page page = mPageList.removeLast();
			
        	if (!page.isCreateManual())
        	{
                page.finish();
        	}
		}
    }
    
    public synchronized void addPage(Page page)
    {
        if (page != null)
        {
            mPageList.addLast(page);
        }
    }
    
    public synchronized void removePage(Page page)
    {
    	if (page != null)
    	{
        	mPageList.remove(page);
    	}
    }
    
    public synchronized Page getPage(String pageTag)
    {
        for (Page page : mPageList)
        {
            if (page.getPageTag() != null && page.getPageTag().equals(pageTag))
            {
                return page;
            }
        }
        
        return null;
    }
    
    /**
     * Returns true only if a page with pageTag is listed; every newer page is then removed and
     * finished, manual or not, so the newest page with that tag ends up last. Example: [Start,
     * First, Detail, Login] with First finishes Login, then Detail.
     */
    private synchronized boolean displayPageInTheList(String pageTag)
    {
    	boolean pageInList = false;
    	
    	if (pageTag != null)
        {
    		boolean isFoundPageInList = false;
    		// 检查待显示页面是否存在于列表中
    		for (Page page : mPageList)
    		{
    			if (page.getPageTag() != null && page.getPageTag().equals(pageTag))
    			{
    				isFoundPageInList = true;
    				break;
    			}
    		}
    		
    		// 若待显示页面存在于列表中，则直接删除其后的所有页面，并直接显示对应页面
    		if (isFoundPageInList)
    		{
    			while (!mPageList.isEmpty())
    			{
    				Page page = mPageList.getLast();
    				String pageTagTemp = page.getPageTag();
    				if (pageTagTemp != null && pageTagTemp.equals(pageTag))
    				{
    					pageInList = true;
    					break;
    				}
    				else
    				{
    					mPageList.remove(page);
    					page.finish();
    				}
    			}
    		}
        }
        
    	return pageInList;
    }
    
    /*
     * 显示页面
     */
    public synchronized void displayPage(String pageTag, boolean createNew, Bundle pageParams)
    {
    	// A null tag or one not registered in PageConfig is ignored without any error.
    	if (pageTag == null || mPageConfig.getPageClass(pageTag) == null)
	    {
	    	return;
	    }
    	
        // createNew skips reuse, so a second page with the same tag is started even when one is
        // already listed.
        if (!createNew && displayPageInTheList(pageTag))
        {
        	; // do nothing
        }
        else
        {
        	PageInfo pageInfo = mPageConfig.getPageInfo(pageTag);
        	
        	if (!pageInfo.createManual)
        	{
                // 未直接返回，则表明未匹配到已经存在的页面，需要创建新的页面，进行页面跳转
                Intent intent = new Intent();
                intent.setClassName(SystemTools.getInstance().getContext(), mPageConfig.getPageClass(pageTag));
                // The stored context may not be an Activity, and Android requires this flag to
                // start an Activity from such a context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The new page reads its tag from this extra and its home-button flag from the
                // params.
                intent.putExtra(PageConfig.PAGE_TAG, pageTag);
                if (pageParams != null)
                {
                	// Added after the tag extra, so a pageTag key inside pageParams would override
                	// it.
                	intent.putExtras(pageParams);
                }
                SystemTools.getInstance().getContext().startActivity(intent);
        	}
        	else
        	{
        		try
        		{
        			// 利用反射来创建并管理页面的对应View
        	    	Class<?> pageClass = Class.forName(pageInfo.classPath);
        	    	Class<?>[] createPageParameterTypes = {HashMap.class};
        	    	Method createPage = pageClass.getMethod("createPage", createPageParameterTypes);
        	    	// createPage is called as a static method with a null HashMap, so pageParams
        	    	// never reaches manual pages. If it returns null, addPage ignores it but the
        	    	// count still rises; any exception before addPage leaves both the list and the
        	    	// count unchanged.
        	    	Page page = (Page)createPage.invoke(pageClass, (HashMap<String, Object>)null);
        	    	addPage(page);
        	    	mManualPageCount++;
        		}
        		catch (Exception e)
        		{
        			e.printStackTrace();
        		}
        	}
        }
    }
    
    /**
     * Same flow as displayPage with uri used as the page tag, but the Activity is found by
     * implicit Intent matching rather than by class name.
     */
    public synchronized void displayPageByUri(String uri, boolean createNew, Bundle pageParams)
    {
    	if (uri == null || mPageConfig.getPageClass(uri) == null)
	    {
	    	return;
	    }
    	
        if (!createNew && displayPageInTheList(uri))
        {
        	; // do nothing
        }
        else
        {
        	PageInfo pageInfo = mPageConfig.getPageInfo(uri);
        	
        	if (!pageInfo.createManual)
        	{
                // 未直接返回，则表明未匹配到已经存在的页面，需要创建新的页面，进行页面跳转
                Intent intent = new Intent();
    			
    			intent.addCategory(Intent.CATEGORY_DEFAULT);
    			intent.setAction("PageSwitch");

    			Uri data = Uri.parse("activity://" + pageInfo.classPath);
    			
    			intent.setData(data);
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			intent.putExtra(PageConfig.PAGE_TAG, uri);
                if (pageParams != null)
                {
                	intent.putExtras(pageParams);
                }
                SystemTools.getInstance().getContext().startActivity(intent);
        	}
        	else
        	{
        		try
        		{
        			// 利用反射来创建并管理页面的对应View
        	    	Class<?> pageClass = Class.forName(pageInfo.classPath);
        	    	Class<?>[] createPageParameterTypes = {HashMap.class};
        	    	Method createPage = pageClass.getMethod("createPage", createPageParameterTypes);
        	    	// Manual pages take the same reflective path as in displayPage.
        	    	Page page = (Page)createPage.invoke(pageClass, (HashMap<String, Object>)null);
        	    	addPage(page);
        	    	mManualPageCount++;
        		}
        		catch (Exception e)
        		{
        			e.printStackTrace();
        		}
        	}
        }
    } 
}
