/*
 * Runs the message center screen: as soon as its content is set up it asks for the count of new
 * messages and the first page of the list, and then for further pages as the list is scrolled
 * toward its end. Both requests go through HttpModule carrying this screen's StateRecord and a
 * state id, s_1 for the count and s_0 for the list. The observers registered under those ids turn
 * their arguments into calls to onMessageCountCallback and onMessageListCallback. lastVisit, read
 * from shared preferences, feeds the count request's timestamp and the rows' new mark. page
 * remembers the last page loaded, so both the next request and a retry use page + 1.
 */
package com.lanravo.apps.android.base.ui.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.BaseViewHolder;
import com.lanravo.apps.android.base.dataset.other.UserMessage;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.extended.viewholders.BottomRefreshStateViewHolder;
import com.lanravo.apps.android.base.request.GetMessageCountRequest;
import com.lanravo.apps.android.base.request.GetMessageRequest;
import com.lanravo.apps.android.base.ui.messagedetail.MessageDetailUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * The message center: how many messages came since the last visit, then the user's messages page
 * by page (the next page as the list nears its end). A tap opens the message's detail.
 */
public class MessageUI extends BaseUI {

    /** Messages the server sends in one page; a shorter page is the last. */
    private static final int PAGE_SIZE = 10;

    /**
     * One record shared by both requests and both observers.
     */
    private final StateRecord stateRecord = StateRecord.a(MessageUI.class);
    private TextView newCountText;
    private TextView emptyText;
    private MessageAdapter adapter;
    /**
     * Read once in initContent; 0 on the first visit.
     */
    private long lastVisit;
    /**
     * The last page loaded successfully, -1 before any. Later requests use page + 1, so a retry
     * after a failed page 0 asks for page 0 again.
     */
    private int page = -1;
    /**
     * Kept so that a new page request and onDestroy can cancel the call still running.
     */
    private Call listCall;
    private Call countCall;

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setActionBarLayout(R.layout.actionbar_title_back);
        creator.setContentLayout(R.layout.ui_message);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.actionbar_title)).setText("消息中心");
        newCountText = (TextView) findViewById(R.id.newCountTxt);
        emptyText = (TextView) findViewById(R.id.emptyTxt);
        RecyclerView list = (RecyclerView) findViewById(R.id.messageList);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter = new MessageAdapter());

        // The observers unpack their argument arrays by position: list answers as page, success,
        // result and message, and count answers as success and answer.
        observe("s_0", new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                onMessageListCallback((int) args[0], (boolean) args[1], (JSONObject) args[2], (String) args[3]);
            }
        });
        observe("s_1", new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                onMessageCountCallback((boolean) args[0], args[1]);
            }
        });

        // Messages newer than the last visit are the new ones; this visit is the next one's mark.
        SharedPreferences preferences = getSharedPreferences("message_center", Context.MODE_PRIVATE);
        // The old mark is read before the new one is written. In the other order lastVisit would
        // be the current time and no message would be marked as new.
        lastVisit = preferences.getLong("lastVisit", 0);
        preferences.edit().putLong("lastVisit", System.currentTimeMillis()).apply();

        requestCount();
        requestPage(0);
    }

    /**
     * Builds one observer entry for the state id and hands it to the screen's state record. Every
     * other builder setting is the same for both ids.
     */
    private void observe(String stateId, BaseObserver observer) {
        ObserverBuilder builder = new ObserverBuilder();
        builder.a(stateId);
        builder.a(false);
        builder.b(2);
        builder.a(0);
        builder.a(observer);
        stateRecord.a(builder);
    }

    private void requestCount() {
        UserEntity user = UserModule.getCurrentUser();
        GetMessageCountRequest request = new GetMessageCountRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_1");
        // The timestamp carries lastVisit, the same mark that MessageHolder compares creation
        // times with.
        request.userId = user.getUid();
        request.timestamp = lastVisit;
        countCall = HttpModule.newCall(request);
    }

    private void onMessageCountCallback(boolean success, Object answer) {
        // A failed call, an answer that isn't a JSON object, or a missing d key all count as 0,
        // since getIntValue returns 0 for a missing key. For example, d of 3 shows the line with
        // 3.
        int count = success && answer instanceof JSONObject ? ((JSONObject) answer).getIntValue("d") : 0;
        if (count > 0) {
            newCountText.setVisibility(View.VISIBLE);
            newCountText.setText(String.format(Locale.CHINA, "%d条新消息", count));
        } else {
            newCountText.setVisibility(View.GONE);
        }
    }

    private void requestPage(int pageNum) {
        // Only one list request runs at a time: a new one cancels the one before it.
        if (listCall != null) {
            listCall.cancel();
        }
        UserEntity user = UserModule.getCurrentUser();
        GetMessageRequest request = new GetMessageRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_0");
        request.tag = pageNum;
        request.unionId = user.getUnionId();
        request.channel = user.getCid();
        request.pageNum = pageNum;
        listCall = HttpModule.newCall(request);
    }

    private void onMessageListCallback(int pageNum, boolean success, JSONObject result, String message) {
        // result is read only when the call succeeded. A failure, a status other than 0, or no d
        // array all count as a failed page.
        JSONArray array = success ? result.getJSONArray("d") : null;
        if (!success || result.getIntValue("status") != 0 || array == null) {
            // Only a failed first page shows a toast: the server's message if the call went
            // through, and the call's own message otherwise. Later pages show a failure only in
            // the footer.
            if (pageNum == 0) {
                showToast(success ? result.getString("message") : message);
            }
            // page is left as it was, so a footer tap retries the same page. If page 0 loaded and
            // page 1 failed, page stays 0 and the tap asks for page 1 again.
            adapter.onLoaded(false, false, null);
            return;
        }
        page = pageNum;
        List<UserMessage> messages = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            messages.add(toMessage(array.getJSONObject(i)));
        }
        // The empty text appears only when the first page succeeds with no messages.
        if (pageNum == 0 && messages.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        }
        // A page shorter than PAGE_SIZE ends the list: 7 messages end it and 10 don't. A list of
        // exactly 10 therefore needs one more, empty, page to end.
        adapter.onLoaded(true, messages.size() < PAGE_SIZE, messages);
    }

    /**
     * Missing keys give null for the string getters and 0 or false for the int, long and boolean
     * getters.
     */
    private static UserMessage toMessage(JSONObject json) {
        UserMessage message = new UserMessage();
        message.setTitle(json.getString("title"));
        message.setType(json.getIntValue("type"));
        message.setContent(json.getString("content"));
        message.setTime(json.getString("time"));
        message.setLink(json.getString("link"));
        message.setNickname(json.getString("nickname"));
        message.setStatus(json.getIntValue("status"));
        message.setImageUrl(json.getString("imageUrl"));
        message.setCreateTime(json.getLongValue("createTime"));
        message.setUpdateTime(json.getLongValue("updateTime"));
        message.setRead(json.getBooleanValue("read"));
        message.setAvatar(json.getString("avatar"));
        return message;
    }

    private void openMessage(UserMessage message) {
        Bundle bundle = new Bundle();
        // MessageDetailUI gets the whole message under the key Message, not just an id.
        bundle.putSerializable("Message", message);
        openActivity(MessageDetailUI.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stateRecord.a();
        // Both calls still running are cancelled when the screen is destroyed.
        if (listCall != null) {
            listCall.cancel();
        }
        if (countCall != null) {
            countCall.cancel();
        }
    }

    /**
     * The messages and one footer row: 0 while more may come, 1 after a failed page (a tap asks
     * again), 2 when all are shown.
     */
    private class MessageAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private final List<UserMessage> messages = new ArrayList<>();
        private int footerState;
        private boolean loading = true;

        /**
         * Pages are appended and never replaced. A failure passes null and adds nothing.
         */
        void onLoaded(boolean success, boolean isEnd, List<UserMessage> list) {
            // Automatic requests stop after a failure or after the last page, the same rule the
            // footer state follows.
            loading = !success || isEnd;
            footerState = success ? (isEnd ? 2 : 0) : 1;
            if (list != null) {
                messages.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return position == messages.size() ? -1 : 1;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == -1) {
                return new BottomRefreshStateViewHolder(parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a failed footer reacts. It resets to 0 and asks for page + 1, which
                        // is the page that failed.
                        if (footerState == 1) {
                            footerState = 0;
                            loading = true;
                            notifyItemChanged(messages.size());
                            requestPage(page + 1);
                        }
                    }
                });
            }
            return new MessageHolder(parent);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            if (holder instanceof BottomRefreshStateViewHolder) {
                holder.bind(footerState);
            } else {
                holder.bind(messages.get(position));
            }
            // Binding within the last three positions asks for the next page once. loading is set
            // before the request and stays set until onLoaded.
            if (!loading && messages.size() - position < 3) {
                loading = true;
                requestPage(page + 1);
            }
        }

        @Override
        public int getItemCount() {
            return messages.size() + 1;
        }
    }

    private class MessageHolder extends BaseViewHolder<UserMessage> {
        private ImageView image;
        private TextView titleText;
        private TextView timeText;
        private View newMark;

        MessageHolder(ViewGroup parent) {
            super(parent, R.layout.item_message);
        }

        @Override
        protected void initViews() {
            image = findView(R.id.messageImg);
            titleText = findView(R.id.messageTitleTxt);
            timeText = findView(R.id.messageTimeTxt);
            newMark = findView(R.id.messageNewMark);
            // The listener reads data at tap time, so a reused holder opens the message it shows
            // now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(data);
                }
            });
        }

        @Override
        protected void refreshViews() {
            titleText.setText(data.getTitle());
            timeText.setText(data.getTime());
            // The mark needs both conditions: unread, and created after lastVisit. On a first
            // visit lastVisit is 0, so every unread message with a positive createTime is marked.
            newMark.setVisibility(!data.isRead() && data.getCreateTime() > lastVisit ? View.VISIBLE : View.GONE);
            loadImage(data.getAvatar(), R.drawable.icon_user_default, image);
        }
    }
}
