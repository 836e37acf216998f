package com.lanvafen.ydt.cityplace;

/**
*这个类是AsyncTaskBgTool工具类的回调方法定义类
**/
public interface AsyncTaskCallBack {
    /**
     * Runs on the UI thread from onPreExecute, after any progress dialog is shown.
     */
    void doBeforeBgTask();
    /**
     * 功能：耗时操作的载体，在后台线程中执行。
     * @param str
     * 任务参数，用可变参数进行传递。
     * @return 传给doAfterBgTask的结果
     */
    Object doAsBgTask(String... str);
    // 在执行完耗时的操作后，回到主线程中执行。
    void doAfterBgTask(Object result);
}
