/*
 * Parcelable carrier for a page title and URL, passed to CartAndOrderPage as an intent extra.
 * writeToParcel and the CREATOR write and read the two strings in the same order, title then url.
 */
package com.caltavex.nine.function.set.my.taobaom;

import android.os.Parcel;
import android.os.Parcelable;

public class CartAndOrderPageInfo implements Parcelable{
	
	public String title = null;
	public String url = null;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(url);
	}
    
    public static final Parcelable.Creator<CartAndOrderPageInfo> CREATOR
    = new Creator<CartAndOrderPageInfo>() {
        public CartAndOrderPageInfo createFromParcel(Parcel source) {
        	// Fields must be read in the order writeToParcel wrote them; swapping the two reads
        	// would put the URL into the title.
        	CartAndOrderPageInfo info = new CartAndOrderPageInfo();
        	info.title = source.readString();
        	info.url = source.readString();
            return info;
        }

        public CartAndOrderPageInfo[] newArray(int size) {
            return new CartAndOrderPageInfo[size];
        } 
    };

}
