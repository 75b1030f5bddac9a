/*
 * Runs one data request for a BaseActivity off the UI thread and routes the result back into it.
 * onPreExecute calls refresh() and may show a non-cancellable loading dialog. doInBackground calls
 * createData(), and onPostExecute reads the ResponseResult, delivers the data, shows error toasts
 * and may schedule a redirect to login. The activity's pending and closed flags each suppress one
 * toast or one failure delivery.
 */
package com.syritec.zhongce;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.syritec.zhongce.branch.BranchOfficeActivity;
import com.syritec.zhongce.network.ResponseResult;
import com.syritec.zhongce.pay.PayActivity;
import com.syritec.zhongce.setting.RealNameActivity;
import com.syritec.zhongce.supplier.SupplierActivity;
import com.syritec.zhongce.supplier.SupplierShopActivity;
import com.syritec.zhongce.util.Logger;

/**
 * 网络连接异步任务
 * 
 */
public class RequestTask extends AsyncTask<Void, Integer, Object> {

    private ProgressDialog loadingDialog = null;
    final BaseActivity activity;

    public RequestTask(BaseActivity activity, Context context) {
        this.activity = activity;
        // loadingDialog stays null when showLoadingDialog is false. Because show() and dismiss()
        // test the flag again, it must not switch to true between construction and onPreExecute.
        if(activity.showLoadingDialog) {
            this.loadingDialog = new ProgressDialog(context,
                    R.style.loading_dialog);// 缓冲提示对话框
            this.loadingDialog.setMessage("正在获取数据，请稍后...");// 提示语句
            this.loadingDialog.setCancelable(false);// 不可用返回键取消对话框
        }
    }

    @Override
    protected Object doInBackground(Void... params) {
        return requestData(params);
    }

    // 连接时进行操作
    protected Object requestData(Void... params) {
        return this.activity.createData();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.refresh();
        if(activity.showLoadingDialog) {
            this.loadingDialog.show();
            this.loadingDialog.setContentView(R.layout.load_foot);
        }
    }

    @Override
    protected void onPostExecute(Object data) {
        super.onPostExecute(data);
        Logger.log("BaseActivity:OnPostExecute");
        // RealNameActivity always gets onDataLoaded(null) without a cast. Every other activity
        // must return a ResponseResult from createData, or the cast throws.
        if (!this.activity.getClass().equals(RealNameActivity.class)) {
            ResponseResult result = (ResponseResult) data;
            if (result.data == null || "00404".equals(result.code)) {
                if (this.activity.getClass().equals(
                        SupplierActivity.class)
                        || this.activity
                        .getClass()
                        .equals(BranchOfficeActivity.class)
                        || this.activity
                        .getClass()
                        .equals(SupplierShopActivity.class)
                        || this.activity
                        .getClass()
                        .equals(PayActivity.class)) {
                    // Failure path, meaning no data or code 00404. Only the four listed activities
                    // still get onDataLoaded, with the possibly null result.data, unless closed is
                    // set; a set closed flag swallows that one call and is reset.
                    if (activity.closed) {
                        activity.closed = false;
                    } else {
                        activity.onDataLoaded(result.data);
                    }
                }
                // MainActivity never shows the error toast. Other activities show result.error's
                // message, so result.error must be non-null here, unless a set pending flag
                // consumes this one toast.
                if(!this.activity.getClass().equals(MainActivity.class)) {
                    if (activity.pending) {
                        activity.pending = false;
                    } else {
                        activity.showToast("操作结果:" + result.error.getMessage());
                    }
                }
                // For codes 4135, 01015 or 90009, the Handler is created in onPostExecute on the
                // UI thread, so the redirect runs there two seconds later, after the toast has
                // appeared.
                if("4135".equals(result.code)||"01015".equals(result.code)||"90009".equals(result.code)){
                    Handler handler = new Handler();
                    Runnable runnable = new LoginRedirectRunnable(this);
                    handler.postDelayed(runnable, 2000);
                }
            } else {
                // On success, leftover pending and closed flags are cleared, so the next failure
                // is handled normally.
                this.activity.onDataLoaded(result.data);
                if (activity.pending) {
                    activity.pending = false;
                }
                if (activity.closed) {
                    activity.closed = false;
                }
            }
        } else {
            this.activity.onDataLoaded(null);
        }
        // The dialog is dismissed after every branch, including the RealNameActivity one.
        if(activity.showLoadingDialog) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    // 更新进程条
    protected void updateProgress(Integer... values) {
        super.onProgressUpdate(values);
    }

}
