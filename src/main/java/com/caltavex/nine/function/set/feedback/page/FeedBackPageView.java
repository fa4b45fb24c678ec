/*
 * Builds the feedback chat screen and ties it to a FeedbackAgent conversation. The constructor
 * stores the user's name and id as contact info and pushes it on a new thread. It then stacks a
 * navigation bar, a reply list and an input strip. Text sent from InputFeedView is added to the
 * default conversation and synced. Sync callbacks post adapter refreshes through mHandler, and
 * ReplyAdapter reads the conversation's reply list on every call.
 */
package com.caltavex.nine.function.set.feedback.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.caltavex.nine.R;
import com.caltavex.nine.function.set.feedback.view.InputFeedView;
import com.caltavex.nine.function.set.feedback.view.MessageView;
import com.caltavex.nine.support.config.ConfigManager;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSListView;
import com.caltavex.nine.widget.common.TTSRelativeLayout;
import com.caltavex.nine.widget.navigation.NavigationBar;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;
import com.umeng.fb.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class FeedBackPageView extends TTSRelativeLayout implements
    View.OnClickListener, NavigationBar.OnBackClickListener, InputFeedView.OnSendListener {
  private Context mContext = null;
  private NavigationBar mNavigationBar = null;
  private TTSListView mListView = null;
  private ReplyAdapter mAdapter = null;

  private InputFeedView mInputFeedView = null;
  private FeedbackAgent mAgent = null;
  /**
   * Default conversation from the agent. sendFeed appends to it and ReplyAdapter reads its reply
   * list directly, so it is set before the adapter is attached.
   */
  private Conversation mComversation = null;

  public FeedBackPageView(Context context) {
    super(context);
    Log.LOG = true;
    mAgent = new FeedbackAgent(context);
    UserInfo info = mAgent.getUserInfo();
    if (info == null) {
      info = new UserInfo();
    }

    Map<String, String> contact = info.getContact();
    if (contact == null) {
      contact = new HashMap<String, String>();
    }
    // Contact is stored under the "plain" key as name, a comma, then the user id. When the
    // configured name is null or empty, a fixed fallback name is used, so an empty name with id 42
    // gives the fallback followed by ",42".
    String userName = ConfigManager.getInstance().getUserName();
    if (ConfigManager.getInstance().getUserName() == null
        || "".equals(ConfigManager.getInstance().getUserName())) {
      userName = "游客";
    }
    StringBuilder contact_info = new StringBuilder(userName);
    contact_info = contact_info.append(",");
    contact_info.append(ConfigManager.getInstance().getCurrentUserIdString());

    contact.put("plain", contact_info.toString());
    info.setContact(contact);
    mAgent.setUserInfo(info);
    // setUserInfo above comes first so updateUserInfo has the new contact. updateUserInfo runs on
    // its own thread so the constructor does not wait for it.
    new Thread(new Runnable() {
      @Override
      public void run() {
        mAgent.updateUserInfo();
      }
    }).start();
    mComversation = mAgent.getDefaultConversation();
    // Ids start at 1000 and are bumped before each setId, so the bar, the list and the input strip
    // get 1001, 1002 and 1003.
    int mViewID = 1000;
    mContext = context;

    mNavigationBar = new NavigationBar(getContext());
    mNavigationBar.setBgResourceId(R.drawable.navigation_bg);
    mNavigationBar.setBackResourceId(R.drawable.back_icon);
    mNavigationBar.setOnBackClickListener(this);
    mNavigationBar.setTitle("意见反馈");
    mViewID++;
    mNavigationBar.setId(mViewID);
    this.addView(mNavigationBar);

    mListView = new TTSListView(context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    // Margins of px(88) keep the list clear of the navigation bar above and of the px(88)-high
    // input strip pinned to the bottom.
    params.topMargin = PxTools.px(88);
    params.bottomMargin = PxTools.px(88);
    mListView.setLayoutParams(params);
    mListView.setBackgroundColor(Color.parseColor("#f5f5f5"));
    mListView.setCacheColorHint(0);
    mListView.setDivider(new ColorDrawable(0));
    mListView.setSelector(new ColorDrawable(0));
    mListView.setDividerHeight(0);
    mListView.setVerticalScrollBarEnabled(false);
    mViewID++;
    mListView.setId(mViewID);
    this.addView(mListView);

    mInputFeedView = new InputFeedView(context);
    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, PxTools.px(88));
    params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    mInputFeedView.setLayoutParams(params1);
    mViewID++;
    mInputFeedView.setId(mViewID);
    mInputFeedView.setOnsendListener(this);
    this.addView(mInputFeedView);

    this.mAdapter = new ReplyAdapter();
    this.mListView.setAdapter(mAdapter);
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  public void onNavigationBackClick(View v) {
    PageManager.getInstance().back();
  }

  @Override
  public void sendFeed(String feed) {
    // Empty text, which InputFeedView sends when the box is blank, is dropped here. Otherwise the
    // reply is added before sync so the sync includes it.
    if (!TextUtils.isEmpty(feed)) {
      this.mComversation.addUserReply(feed);
      sync();
    }
  }

  /**
   * Adding a reply does not refresh the list; only these callbacks do, and only when they report
   * at least one reply. Each refresh is posted through mHandler so it runs on the thread the view
   * was built on.
   */
  private void sync() {
    this.mComversation.sync(new SyncListener() {

      @Override
      public void onSendUserReply(List<Reply> replyList) {
        if (replyList != null && replyList.size() >= 1) {
          mHandler.post(new Runnable() {
            @Override
            public void run() {
              mAdapter.notifyDataSetChanged();
            }
          });
        }
      }

      @Override
      public void onReceiveDevReply(List<Reply> replyList) {
        if (replyList != null && replyList.size() >= 1) {
          mHandler.post(new Runnable() {
            @Override
            public void run() {
              mAdapter.notifyDataSetChanged();
            }
          });
        }
      }
    });
  }

  /**
   * As a field initializer it runs before the constructor body, so the handler is bound to the
   * looper of the thread that constructs the view.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      mAdapter.notifyDataSetChanged();
    }
  };

  class ReplyAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      return mComversation.getReplyList().size();
    }

    @Override
    public Object getItem(int position) {
      return mComversation.getReplyList().get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      MessageView message = new MessageView(mContext);
      Reply reply = mComversation.getReplyList().get(position);
      if ("dev_reply".endsWith(reply.type)) {
        message.setMessageContent(reply.content, 2);
      } else {
        message.setMessageContent(reply.content, 1);
      }
      return message;
    }
  }
}
