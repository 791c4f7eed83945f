package com.gy.amobile.person.lib.task;

/**
 * 异步执行任务后，通过回调返回执行结果
 * @see ITask doCallback
 * ClassName: TaskCallback
 */
public interface TaskCallback {
	/**
	 * 任务执行结果
	 * @param result
	 */
	public void callback(Object result);
}
