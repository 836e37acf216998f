/*
 * Runs a caller's work off the main thread through AsyncTask, with an optional progress dialog
 * shown meanwhile. The caller implements AsyncTaskCallBack. onPreExecute shows the dialog if asked
 * and then calls doBeforeBgTask, and doInBackground hands the execute arguments to doAsBgTask.
 * onPostExecute closes the dialog and passes doAsBgTask's return value to doAfterBgTask. The
 * dialog is created in the first step and released in the last.
 */
package com.lanvafen.ydt.cityplace;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

/****
 *这个类用来处理异步问题，可以在进行后台耗时操作的时候，弹出Loading提示框
 * 需要使用ASyncTask的地方，可以申明：
 * new AsyncTaskBgTool(this).execute("...");
 * 调用方实现接口：AsyncTaskCallBack
 * 实现接口的三个方法：
 * doBeforeBgTask()：在后台操作之前执行
 * doAsBgTask()：在后台线程中执行
 * doAfterBgTask()：在后台操作完成后执行
**/
public class AsyncTaskBgTool extends AsyncTask<String, String, Object> {
    private static final String sTAG = "snkTask";
    private static final String TAG = "";
    private String errMsg = null;
    /**
     * Stays null when no dialog was requested or when createDialog threw. onPostExecute checks for
     * null before dismissing it.
     */
    private CustomProgressDialog processDialog;
    private Context context;
    private String msg;
    private boolean showDialog;
    private boolean isShowMiss;

    private AsyncTaskCallBack main;

    /**
     * task构造方法
     *
     * @param main                消息接收入口
     * @param context             上下文
     * @param msg                 加载提示信息（当前不显示，提示信息始终为空）
     * @param showProgressDialog  是否显示进度对话框
     * @param isShowMiss          点击空白处是否取消对话框
     */
    public AsyncTaskBgTool(AsyncTaskCallBack main, Context context, String msg, boolean showProgressDialog, boolean isShowMiss) {
        this.main = main;
        this.context = context;
        this.msg = "";
        this.showDialog = showProgressDialog;
        this.isShowMiss = isShowMiss;
        // instanceof is false here only for null, so this logs only when no context was passed.
        if (!(context instanceof Context)) {
            Log.e(TAG, sTAG + ":Instance of Context required");
        }
    }

    /**
     * task构造方法
     *
     * @param main                消息接收入口
     * @param context             上下文
     * @param msg                 加载提示信息
     */
    public AsyncTaskBgTool(AsyncTaskCallBack main, Context context, String msg) {
        this(main, context, msg, true, true);
    }

    /**
     * task构造方法
     *
     * @param main    消息接收入口
     * @param context 上下文
     */
    public AsyncTaskBgTool(AsyncTaskCallBack main, Context context) {
        this(main, context, "加载中");
    }

    /**
     * task构造方法
     *
     * @param main 消息接收入口
     */
    public AsyncTaskBgTool(AsyncTaskCallBack main) {
        // This constructor and the next cast the callback to Context, so main must itself be a
        // Context, such as an activity, or construction throws ClassCastException.
        this(main, (Context) main, "加载中");
    }

    public AsyncTaskBgTool(AsyncTaskCallBack main, String msg) {
        this(main, (Context) main, msg);
    }

    @Override
    // 在执行后台操作之前被调用
    protected void onPreExecute() {
        // Any failure while building or showing the dialog is swallowed, so doBeforeBgTask still
        // runs and the task continues, possibly without a visible dialog.
        try {
            if (showDialog) {
                processDialog = CustomProgressDialog.createDialog(context);
                if (!isShowMiss) {
                    processDialog.setCancelable(false);
                }
                processDialog.setMessage(msg);
                processDialog.show();
            }
        } catch (Exception e) {
        }
        main.doBeforeBgTask();
    }

    @Override
    protected Object doInBackground(String... param) {
        // Runs on the worker thread, and whatever doAsBgTask returns, including null, reaches
        // onPostExecute unchanged.
        return main.doAsBgTask(param);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Object result) {

        try {
            if (processDialog != null) {
                // The dialog is dismissed before the callback runs, so doAfterBgTask starts with
                // no dialog on screen.
                processDialog.dismiss();
                processDialog = null;
            }
            if (errMsg != null) {
                Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
            }
            // Exceptions thrown by doAfterBgTask are caught and logged here instead of propagating
            // on the main thread.
            main.doAfterBgTask(result);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AsyncTaskBhException", e.toString());
        }
    }
}
