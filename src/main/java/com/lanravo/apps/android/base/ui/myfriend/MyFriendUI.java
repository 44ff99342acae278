package com.lanravo.apps.android.base.ui.myfriend;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.dataset.other.FriendAvatarData;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The user's friends as the server's income data lists them (avatar and nickname). The income data
 * is asked for again on opening, and the list follows it when it arrives ("gs_5").
 */
public class MyFriendUI extends BaseUI {

    private TextView countTxt;
    private TextView emptyTxt;
    private final FriendAdapter adapter = new FriendAdapter();
    private StateRecord stateRecord;

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setActionBarLayout(R.layout.actionbar_title_back);
        creator.setContentLayout(R.layout.ui_my_friend);
    }

    @Override
    protected void initContent(Bundle bundle) {
        ((TextView) findViewById(R.id.actionbar_title)).setText("我的好友");
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        countTxt = (TextView) findViewById(R.id.ui_my_friend_count);
        emptyTxt = (TextView) findViewById(R.id.ui_my_friend_empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.ui_my_friend_list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);

        showFriends();
        stateRecord = StateRecord.a(MyFriendUI.class);
        stateRecord.b(new ObserverBuilder().a("gs_5").a(false).b(2).a(0).a(new BaseObserver() {
            @Override
            public void notify(Object[] params) {
                if (Boolean.TRUE.equals(params[0])) {
                    showFriends();
                }
            }
        }));
        UserModule.getInstance().refresh();
    }

    private void showFriends() {
        IncomeEntity income = UserModule.getCurrentIncome();
        List<FriendAvatarData> friends = income == null ? null : income.getFriendAvatars();
        adapter.friends = friends == null ? new ArrayList<FriendAvatarData>() : friends;
        adapter.notifyDataSetChanged();
        countTxt.setText(String.format(Locale.CHINA, "%d人", adapter.friends.size()));
        emptyTxt.setVisibility(adapter.friends.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (stateRecord != null) {
            stateRecord.a();
        }
        super.onDestroy();
    }

    private static class FriendAdapter extends RecyclerView.Adapter<FriendHolder> {
        List<FriendAvatarData> friends = new ArrayList<>();

        @Override
        public FriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FriendHolder(ViewUtils.inflate(parent, R.layout.view_my_friend_item));
        }

        @Override
        public void onBindViewHolder(FriendHolder holder, int position) {
            FriendAvatarData friend = friends.get(position);
            holder.name.setText(friend.nickname);
            PicassoUtils.into(PicassoUtils.load(friend.avatarUrl).fit(), holder.avatar);
        }

        @Override
        public int getItemCount() {
            return friends.size();
        }
    }

    private static class FriendHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        FriendHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.view_my_friend_item_avatar);
            name = (TextView) itemView.findViewById(R.id.view_my_friend_item_name);
        }
    }
}
