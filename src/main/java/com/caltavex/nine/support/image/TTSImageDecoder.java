package com.caltavex.nine.support.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;

/**
 * Decodes through the base decoder, then crops to a circle when the key matches an entry from
 * addCircleUrl.
 */
public class TTSImageDecoder extends BaseImageDecoder
{
    public TTSImageDecoder(boolean loggingEnabled)
    {
        super(loggingEnabled);
    }
    
    @Override
    public Bitmap decode(ImageDecodingInfo decodingInfo) throws IOException
    {
        Bitmap bitmap = super.decode(decodingInfo);
        String uri = decodingInfo.getImageUri();
        String key = uri;
        // For file uris, only the text after the last "/" is used as the lookup key.
        if (uri.startsWith("file"))
        {
            key = uri.substring(uri.lastIndexOf("/") + 1);
        }
        
        if (null != bitmap)
        {
            bitmap = ImageManager.getInstance().createCircleImage(key, bitmap);
        }
        
        return bitmap;
    }
}
