/*
 * GET request for a single topic by id. parseResponse turns the body into one TopicDetailInfo,
 * including its product list, stored in info.
 */
package com.caltavex.nine.request;

import com.caltavex.nine.info.TopicDetailInfo;
import com.caltavex.nine.support.network.NetworkConfig;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkRequest;

public class TopicDetailRequest extends NetworkRequest {

	private int topicId = 0;

	public TopicDetailInfo info = null;

	public TopicDetailRequest(NetworkListener listener) {
		this.setUrl("http://api.shop.example/getTopic.do");
		this.setRequestType(NetworkConfig.HTTP_GET);
		this.setListener(listener);
	}

	@Override
	public void parseResponse(String response) {
		if (null != response && !response.equals("")) {
			try {
				// createFromJsonString has no catch of its own, so malformed JSON throws here, is
				// printed, and leaves info as it was.
				info = TopicDetailInfo.createFromJsonString(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
		// The parameter key is the literal "topicId", and it is sent only after this setter runs,
		// so 12 goes out as "12".
		this.updateParams("topicId", topicId + "");
	}
}
