package com.lanravo.apps.android.base.ui.main.pagers.me.viewholders;

import android.view.View;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.utils.StringUtils;

/**
 * The settlement row of the me page: the amount waiting for settlement, the button that settles
 * it and a help button. The normal and the partner row carry the same views.
 */
public class UserSettlementViewHolder {

    private View rootView;
    private TextView settlementCount;
    private View settlementBtn;
    private View helpBtn;

    public void bindView(View view) {
        rootView = view;
        settlementCount = (TextView) view.findViewById(R.id.pager_me_userSettlement_count);
        settlementBtn = view.findViewById(R.id.pager_me_userSettlement_settlementBtn);
        helpBtn = view.findViewById(R.id.pager_me_userSettlement_helpBtn);
    }

    public View getView() {
        return rootView;
    }

    public void setSettlementCount(float count) {
        settlementCount.setText(StringUtils.formatPrice(count));
    }

    public void setSettlementClickListener(View.OnClickListener listener) {
        settlementBtn.setOnClickListener(listener);
    }

    public void setHelpClickListener(View.OnClickListener listener) {
        helpBtn.setOnClickListener(listener);
    }
}
