/*
 * GET request for one page of products. It carries page, pageSize, categoryId and type as request
 * parameters, each kept in step with a matching field. Each setter stores the value and passes it
 * to updateParams, so the parameter follows the latest call. The parsed products end up in
 * infoList.
 */
package com.caltavex.nine.request;

import com.caltavex.nine.info.ProductInfo;
import com.caltavex.nine.support.network.NetworkConfig;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkRequest;

import java.util.LinkedList;

public class DoubleNineListRequest extends NetworkRequest {
	public static final String PARAMS_PAGE = "page";
	public static final String PARAMS_PAGE_SIZE = "pageSize";
	public static final String PARAMS_CATEGORY_ID = "categoryId";
	public static final String PARAMS_TYPE = "type";
	
	private int page = 0;
	private int pageSize = 20;
	private String type = "nine";
	private long categoryId = 0;

	public LinkedList<ProductInfo> infoList = null;

	public DoubleNineListRequest(NetworkListener listener) {
		this.setUrl("http://api.shop.example/salesList.do");
		this.setRequestType(NetworkConfig.HTTP_GET);
		this.setListener(listener);
		// The constructor registers pageSize 20 and type "nine". page and categoryId are added
		// only after their setters run.
		this.setPageSize(pageSize);
		this.setType(type);
	}

	@Override
	public void parseResponse(String response) {
		if (null != response && !response.equals("")) {
			try {
				// Malformed JSON gives an empty list here rather than reaching the catch, and a
				// null or empty body leaves infoList null.
				infoList = ProductInfo.createListFromJsonString(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
		// Values are sent as decimal strings, so page 3 becomes "3".
		this.updateParams(PARAMS_PAGE, page + "");
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		this.updateParams(PARAMS_PAGE_SIZE, pageSize + "");
	}

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
		this.updateParams(PARAMS_CATEGORY_ID, categoryId + "");
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
		// Concatenating with "" turns a null type into the string "null".
		this.updateParams(PARAMS_TYPE, type + "");
	}
}
