package com.gy.amobile.person.lib.task;

/**
 * 异步任务类型<br/>
 * 如果使用bgTask，则http请求方法不要用mainactivity中封装的方法<br/>
 *
 * ClassName: TaskMode
 */
public enum TaskMode {
	/**
	 * Each task picks one of these through ITask.getExecuteMode.
	 */
	masync/*ui线程*/,
	bgTask/*普通线程*/
}
