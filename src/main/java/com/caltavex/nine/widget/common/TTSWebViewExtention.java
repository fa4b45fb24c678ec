/*
 * Object that TTSWebView exposes to page scripts. Only getJsUserInfo does any work; it returns
 * ConfigManager's user details.
 */
package com.caltavex.nine.widget.common;

import com.caltavex.nine.support.config.ConfigManager;

public class TTSWebViewExtention
{
    public void setWebInfo(String info)
    {
    }

    public String getJsUserInfo()
    {
        ConfigManager configManager = ConfigManager.getInstance();

        // The fields are joined by commas in the order id, name, head URL, guid, and a null value
        // becomes the text null.
        return configManager.getUserId() + "," + configManager.getUserName() + "," + configManager.getUserHeadUrl() + "," + configManager.getGuid();
    }

    public void setLoginUserInfo(String userInfo)
    {
        if(userInfo != null && userInfo.equals(""))
        {
        }
    }
}
