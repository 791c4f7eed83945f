/*
 * Thread-safe FIFO holder of tasks: put adds non-null tasks and get removes the oldest one.
 */
package com.gy.amobile.person.lib.task;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskCenter {
	private Queue<ITask> taskQueue = new ConcurrentLinkedQueue<ITask>();

	/**
	 * 调用方需要判断返回值。
	 * @param task
	 * @return false：无task可以加入
	 */
	public boolean put(ITask task){
		boolean  flag = false;
		// A null task is ignored and put returns false.
		if(null != task){
			taskQueue.offer(task);
			flag = true;
		}

		return flag;
	}

	/**
	 * 获取Task
	 * @return ：无数据返回null
	 */
	public ITask get(){
		// poll returns null when the queue is empty.
		return taskQueue.poll();
	}
	
	public boolean isEmpty(){
		return taskQueue.isEmpty();
	}
}
