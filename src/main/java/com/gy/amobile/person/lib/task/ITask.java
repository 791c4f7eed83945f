package com.gy.amobile.person.lib.task;

/**
 * 使用TaskUtil执行异步任务，需要实现该接口<br/>
 *
 */
public interface ITask {
	/**
	 * 在非主线程执行
	 * @return
	 */
	public Object doTask();

	/**
	 * 在主线程执行
	 * @param result
	 */
	public void doProcessing(Object result);
	
	/**
	 * 在doProcessing之后执行，如果有callback，通过taskCallback，将任务结果返回给发起任务的activity
	 * @param result
	 */
	public void doCallback(Object result);
	
	/**
	 * 获取任务模式
	 * @return
	 */
	public TaskMode getExecuteMode();
	
	/**
	 * 获取任务id，具体id在TaskMgr中定义
	 * @return
	 */
	public int getTaskType();
	
	/**
	 * 任务附加类<br/>
	 * 给任务追加的数据，比如发起人，如何处理等<br/>
	 * 如果返回非null，会通过回调返回给原界面
	 */
        public ITask setProcessing(IProcessing processing);

	/**
	 * 追加回调函数<br/>
	 * 通过该回调，将任务结果返回给原界面
	 * @param callBack
	 */
	public ITask setCallBack(TaskCallback callBack);
	
	/**
	 * 追加param数据
	 * @param key
	 * @param param
	 */
	public void addParams(String key, Object param);
	
	/**
	 * 获取param数据
	 * @param key
	 * @return
	 */
	public Object getParams(String key);
}
