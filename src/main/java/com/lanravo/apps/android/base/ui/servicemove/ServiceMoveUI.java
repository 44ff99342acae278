/*
 * Activity side of the service-move contract: it builds the presenter with a ServiceMoveMethod,
 * shows a ServiceMoveDialog on request and finishes when told to. The dialog's click goes back to
 * the presenter's requestServiceMove, and the reply decides whether the view closes or shows a new
 * dialog.
 */
package com.lanravo.apps.android.base.ui.servicemove;

import android.os.Bundle;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dialog.ServiceMoveDialog;

public class ServiceMoveUI extends BaseUI implements IServiceMoveContract.View {


    private ServiceMoveDialog dialog;

    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        return createServiceMovePresenter(savedInstanceState);
    }

    protected ServiceMovePresenter createServiceMovePresenter(Bundle savedInstanceState) {
        return new ServiceMovePresenter(this, new ServiceMoveMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator actionBarUICreator) {
        setRefreshOnResume(false);
        actionBarUICreator.setContentLayout(R.layout.ui_service_move);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
    }


    /**
     * With an empty body the back key does nothing here, so closeView is the way out of this
     * screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void showServiceMoveDialog(String picUrl) {
        // Dismissing first keeps at most one dialog open, because each reply carrying a new image
        // calls this method again.
        dismissDialog();
        dialog = new ServiceMoveDialog(this, picUrl, new ServiceMoveDialog.Callback() {
            @Override
            public void onClick() {
                ((ServiceMovePresenter)presenter).requestServiceMove();
            }
        });
        dialog.show();
    }

    public void dismissDialog(){
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }
    @Override
    public void closeView() {
        dismissDialog();
        finish();
    }

}
