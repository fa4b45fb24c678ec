/*
 * Mutable record of one page's tag, class name and creation mode.
 */
package com.caltavex.nine.support.page;

public class PageInfo 
{
    public String tag = null;
    public String classPath = null;
	public boolean createManual = false;
}
